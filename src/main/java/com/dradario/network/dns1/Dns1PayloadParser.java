/*
 * Turns fetched data into a Dns1Payload of TCP endpoints plus optional HTTP URLs. Text records are
 * rebuilt from fixed-size indexed chunks by reassembleText. Encrypted bytes go through
 * decodePayload, which derives a key from the domain, decrypts raw or Base64 input, and parses
 * JSON. Plain text goes through parsePayload, which picks JSON or a delimited endpoint list. Both
 * routes end in parseEndpoint, which silently drops bad items, and throw Dns1ParseException only
 * when no valid TCP endpoint remains. The remaining helpers validate ports, 16-byte addresses and
 * HTTP URLs, returning -1 or null instead of throwing.
 */
package com.dradario.network.dns1;

import android.util.Base64;

import apkmanager.stringen.v1.StringScrambler;

import com.google.gson.Gson;
import com.dradario.network.util.DecoderUtil;

import java.io.ByteArrayOutputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public final class Dns1PayloadParser {
    /**
     * Locale.ROOT keeps the formatted output independent of the device locale.
     */
    public static String format(String pattern, String value) {
        return String.format(Locale.ROOT, pattern, value);
    }

    /**
     * Each record must be exactly 16 bytes: a 2-byte big-endian index followed by 14 data bytes.
     * The bytes 0x01 0x02 give index 258. Chunks are sorted by index through the TreeMap, so the
     * order in which records arrive does not matter.
     */
    public static String reassembleText(List<byte[]> records) throws Dns1ParseException {
        if (records == null || records.isEmpty()) {
            throw new Dns1ParseException(StringScrambler.scramble("").intern());
        }
        for (byte[] record : records) {
            if (record == null || record.length != 16) {
                throw new Dns1ParseException(StringScrambler.scramble("").intern());
            }
        }
        TreeMap<Integer, byte[]> orderedChunks = new TreeMap<>();
        for (byte[] record : records) {
            // The first two bytes hold the big-endian chunk index.
            int index = ((record[0] & 0xff) << 8)
                    | (record[1] & 0xff);
            byte[] chunk = Arrays.copyOfRange(record, 2, 16);
            // A repeated index is allowed if its chunk is identical, as with a record returned
            // twice. A different chunk under the same index is rejected as a conflict.
            byte[] existing = orderedChunks.get(index);
            if (existing != null) {
                if (!Arrays.equals(existing, chunk)) {
                    throw new Dns1ParseException(StringScrambler.scramble("").intern() + index
                            + StringScrambler.scramble("").intern());
                }
                continue;
            }
            orderedChunks.put(index, chunk);
        }
        // Indices must start at 0 or 1 and have no gaps. {1,2,3} passes; {0,2} fails when 2 is
        // found where 1 was expected.
        int expectedIndex = orderedChunks.firstKey();
        if (expectedIndex != 0 && expectedIndex != 1) {
            throw new Dns1ParseException(StringScrambler.scramble("").intern() + expectedIndex);
        }
        for (int index : orderedChunks.keySet()) {
            if (index != expectedIndex) {
                throw new Dns1ParseException(StringScrambler.scramble("").intern() + expectedIndex
                        + StringScrambler.scramble("").intern() + index);
            }
            expectedIndex++;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        for (byte[] chunk : orderedChunks.values()) {
            output.write(chunk, 0, chunk.length);
        }
        byte[] data = output.toByteArray();
        int length = data.length;
        // The text ends at the first zero byte, so zero padding in the last chunk is dropped. Data
        // with no zero byte is used in full.
        for (int i = 0; i < data.length; i++) {
            if (data[i] == 0) {
                length = i;
                break;
            }
        }
        try {
            return new String(data, 0, length, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Dns1ParseException(StringScrambler.scramble("").intern(), e);
        }
    }

    /**
     * The decryption key is the hex digest of the domain, so the payload only decrypts with the
     * domain it was fetched for. Raw bytes are tried first. Base64 decoding is tried only when
     * that attempt yields nothing, and a Base64 error just leaves the result null.
     */
    public static Dns1Payload decodePayload(byte[] bytes, String domain) throws Dns1ParseException {
        if (bytes == null || bytes.length == 0) {
            throw new Dns1ParseException(StringScrambler.scramble("").intern());
        }
        String key;
        try {
            key = DecoderUtil.digestToHex(domain);
        } catch (Exception e) {
            throw new Dns1ParseException(StringScrambler.scramble("").intern(), e);
        }
        String json = decryptToString(bytes, key);
        if (json == null) {
            try {
                byte[] decoded = Base64.decode(bytes, Base64.DEFAULT);
                json = decryptToString(decoded, key);
            } catch (Exception ignored) {
                // Keep the decrypted plaintext result as null.
            }
        }
        if (json == null) {
            throw new Dns1ParseException(StringScrambler.scramble("").intern());
        }
        String payload = json.trim();
        // Decrypted text must start with the JSON prefix; anything else is rejected rather than
        // read as an endpoint list.
        if (!payload.startsWith(StringScrambler.scramble("").intern())) {
            throw new Dns1ParseException(StringScrambler.scramble("").intern());
        }
        return parseJsonPayload(payload);
    }

    /**
     * Null or empty input throws. Otherwise text with the JSON prefix is parsed as JSON, and
     * anything else is read as a delimited endpoint list.
     */
    public static Dns1Payload parsePayload(String payload) throws Dns1ParseException {
        if (payload == null || payload.isEmpty()) {
            throw new Dns1ParseException(StringScrambler.scramble("").intern());
        }
        String trimmed = payload.trim();
        if (trimmed.startsWith(StringScrambler.scramble("").intern())) {
            return parseJsonPayload(trimmed);
        }
        return parseEndpoints(trimmed);
    }

    public static Dns1Payload parseEndpoints(String payload) throws Dns1ParseException {
        List<Dns1Endpoint> tcp = new ArrayList<>();
        // The -1 limit keeps trailing empty items. They are then dropped because parseEndpoint
        // returns null for empty text.
        String[] items = payload.split(StringScrambler.scramble("").intern(), -1);
        for (String item : items) {
            Dns1Endpoint endpoint = parseEndpoint(item);
            if (endpoint != null) {
                tcp.add(endpoint);
            }
        }
        if (tcp.isEmpty()) {
            throw new Dns1ParseException(StringScrambler.scramble("").intern());
        }
        // The endpoint-list form carries no HTTP URLs, so the HTTP list is always empty here.
        return new Dns1Payload(distinctList(tcp), Collections.<String>emptyList());
    }

    /**
     * The tcp list must contain at least one valid endpoint. The http list is optional; invalid
     * entries are dropped, and unlike tcp it is not deduplicated.
     */
    public static Dns1Payload parseJsonPayload(String payload) throws Dns1ParseException {
        TcpHttpHolder holder;
        try {
            holder = new Gson().fromJson(payload, TcpHttpHolder.class);
        } catch (Exception e) {
            throw new Dns1ParseException(StringScrambler.scramble("").intern(), e);
        }
        if (holder == null || holder.tcp == null || holder.tcp.isEmpty()) {
            throw new Dns1ParseException(StringScrambler.scramble("").intern());
        }
        List<Dns1Endpoint> tcp = new ArrayList<>();
        for (String item : holder.tcp) {
            Dns1Endpoint endpoint = parseEndpoint(item);
            if (endpoint != null) {
                tcp.add(endpoint);
            }
        }
        if (tcp.isEmpty()) {
            throw new Dns1ParseException(StringScrambler.scramble("").intern());
        }
        List<String> http = new ArrayList<>();
        if (holder.http != null) {
            for (String item : holder.http) {
                String url = normalizeHttpUrl(item);
                if (url != null) {
                    http.add(url);
                }
            }
        }
        return new Dns1Payload(distinctList(tcp), http);
    }

    /**
     * Removes duplicates by Dns1Endpoint equality while keeping first-seen order, so the probe
     * still tries candidates in payload order.
     */
    public static List<Dns1Endpoint> distinctList(List<Dns1Endpoint> source) {
        return new ArrayList<>(new LinkedHashSet<>(source));
    }

    /**
     * Returns null instead of throwing for any rejected item, which lets callers skip bad entries.
     * Whitespace, '@', '?', '#' and one further marker are rejected outright.
     */
    public static Dns1Endpoint parseEndpoint(String text) {
        if (text == null) {
            return null;
        }
        String item = text.trim();
        if (item.isEmpty() || item.indexOf(' ') >= 0 || item.indexOf('\t') >= 0) {
            return null;
        }
        if (item.indexOf(StringScrambler.scramble("").intern()) >= 0
                || item.indexOf('@') >= 0
                || item.indexOf('?') >= 0
                || item.indexOf('#') >= 0) {
            return null;
        }
        String host;
        int port;
        // Bracketed form: the host is everything between the first character and ']', and a ':'
        // must follow ']' directly, with the port after it.
        if (item.startsWith(StringScrambler.scramble("").intern())) {
            int end = item.indexOf(']');
            if (end < 0) {
                return null;
            }
            host = item.substring(1, end);
            if (end + 1 >= item.length() || item.charAt(end + 1) != ':') {
                return null;
            }
            port = parsePort(item.substring(end + 2));
            if (port < 0) {
                return null;
            }
        } else {
            // Otherwise the text is split at the last ':'. "example.org:53" gives host example.org
            // and port 53. "a:b:53" is rejected because its host still contains ':', so
            // unbracketed IPv6 is not accepted.
            int index = item.lastIndexOf(':');
            if (index < 0) {
                return null;
            }
            host = item.substring(0, index);
            port = parsePort(item.substring(index + 1));
            if (port < 0) {
                return null;
            }
            if (host.isEmpty() || host.indexOf('/') >= 0 || host.indexOf(':') >= 0) {
                return null;
            }
        }
        if (host.isEmpty()) {
            return null;
        }
        // The endpoint constructor may reject the host with IllegalArgumentException; that is
        // treated as one more invalid item.
        try {
            return new Dns1Endpoint(host, port);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Returns -1 for anything outside 1 to 65535. The digit check rejects signs such as "+53",
     * which Integer.parseInt would accept. The catch covers digit strings too long for an int,
     * such as "99999999999".
     */
    public static int parsePort(String value) {
        if (value == null || value.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) < '0' || value.charAt(i) > '9') {
                return -1;
            }
        }
        try {
            int port = Integer.parseInt(value);
            return port >= 1 && port <= 65535 ? port : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Returns exactly 16 bytes or null. Input containing ':' is first tried as an IPv6 literal. If
     * that fails, it is tried as 32 hex digits once a separator is removed, and finally as Base64
     * that must decode to 16 bytes.
     */
    public static byte[] parseAddressBytes(String text) {
        if (text == null) {
            return null;
        }
        String item = text.trim();
        if (item.isEmpty()) {
            return null;
        }
        if (item.indexOf(':') >= 0) {
            try {
                InetAddress address = InetAddress.getByName(item);
                if (address instanceof Inet6Address) {
                    byte[] value = address.getAddress();
                    if (value != null && value.length == 16) {
                        return value;
                    }
                }
            } catch (Exception ignored) {
                // Continue to the hex/Base64 representation.
            }
        }
        String compact = item.replace(StringScrambler.scramble("").intern(), "");
        if (compact.length() == 32) {
            boolean hex = true;
            for (int i = 0; i < compact.length(); i++) {
                char value = compact.charAt(i);
                if (!((value >= '0' && value <= '9') || (value >= 'a' && value <= 'f')
                        || (value >= 'A' && value <= 'F'))) {
                    hex = false;
                    break;
                }
            }
            if (hex) {
                byte[] value = new byte[16];
                for (int i = 0; i < value.length; i++) {
                    int start = i * 2;
                    // Each pair of hex digits becomes one byte. "ff" parses to 255 and is stored
                    // as (byte) -1.
                    value[i] = (byte) Integer.parseInt(compact.substring(start, start + 2), 16);
                }
                return value;
            }
        }
        try {
            byte[] value = Base64.decode(item, Base64.DEFAULT);
            return value != null && value.length == 16 ? value : null;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Any failure or an empty plaintext gives null rather than an exception, so decodePayload can
     * fall back to Base64 and then report a single parse error.
     */
    public static String decryptToString(byte[] bytes, String key) {
        try {
            byte[] plain = DecoderUtil.decryptBytes(bytes, key);
            if (plain == null || plain.length == 0) {
                return null;
            }
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Prefixes are compared in lower case, but the original text is returned. Two prefixes are
     * accepted unchanged and a third is rejected. Text with no known prefix gets the default
     * prefix unless it contains a marker, in which case it is rejected.
     */
    public static String normalizeHttpUrl(String url) {
        if (url == null) {
            return null;
        }
        String value = url.trim();
        if (value.isEmpty() || value.indexOf(' ') >= 0 || value.indexOf('@') >= 0
                || value.indexOf('?') >= 0 || value.indexOf('#') >= 0) {
            return null;
        }
        String lower = value.toLowerCase(Locale.ROOT);
        if (lower.startsWith(StringScrambler.scramble("").intern())) {
            return value;
        }
        String defaultPrefix = StringScrambler.scramble("").intern();
        if (lower.startsWith(defaultPrefix)) {
            return value;
        }
        if (lower.startsWith(StringScrambler.scramble("").intern())) {
            return null;
        }
        if (value.indexOf(StringScrambler.scramble("").intern()) >= 0) {
            return null;
        }
        return defaultPrefix + value;
    }

    /**
     * Target type for Gson, which fills these public fields by name from the JSON keys "http" and
     * "tcp". Either field stays null when its key is missing.
     */
    public static class TcpHttpHolder {
        public List<String> http;
        public List<String> tcp;
    }
}
