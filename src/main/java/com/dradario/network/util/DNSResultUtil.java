/*
 * Builds DNS A-record queries, parses raw responses into IPv4 address strings, checks text for
 * IPv4 and IPv6 form, and turns TXT record values into host names. TXT values are decoded through
 * DecoderUtil and parsed as JSON into a prefix list and a suffix list. The lists are then either
 * joined as every prefix-suffix pair or handed to IMServerListUtils with the first suffix.
 * buildDnsQuery and parseDnsResponse are linked by the transaction id: a response is read only
 * when its id equals the expected one. Most methods log failures and return empty, partial or null
 * results instead of throwing.
 */
package com.dradario.network.util;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.dradario.network.entity.IMServerListEntity;
import com.drasano.Logger;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import unnamed.Joiner;

public class DNSResultUtil {

    /**
     * Writes a DNS query in wire format: a 12-byte header, the name as length-prefixed labels,
     * then type and class. Only the low 16 bits of transactionId are written, high byte first; for
     * example, 0x1A2B writes 0x1A then 0x2B.
     */
    public static byte[] buildDnsQuery(String domain, int transactionId) {
        ByteArrayOutputStream query = new ByteArrayOutputStream();

        try {
            query.write((transactionId >> 8) & 0xFF); // Transaction ID (2 bytes)
            query.write(transactionId & 0xFF);

            query.write(0x01); // Flags (2 bytes): 0x0100, standard query, recursion desired
            query.write(0x00);

            query.write(0x00); // Questions (2 bytes): 1
            query.write(0x01);

            query.write(0x00); // Answer RRs: 0
            query.write(0x00);

            query.write(0x00); // Authority RRs: 0
            query.write(0x00);

            query.write(0x00); // Additional RRs: 0
            query.write(0x00);

            String[] domainParts = domain.split(StringScrambler.scramble("")
                    .intern());
            for (String part : domainParts) {
                // Each piece becomes one length byte followed by its bytes. For example, pieces
                // www, example, com become 3 www 7 example 3 com, then the 0 written after the
                // loop. The length byte is the char count, and write keeps only its low 8 bits. It
                // therefore matches the byte count only when every char encodes to one byte and a
                // piece has at most 255 chars.
                query.write(part.length());
                query.write(part.getBytes(StringScrambler.scramble("")
                        .intern()));
            }
            query.write(0x00); // Terminate domain name

            // Query Type: A (0x0001)
            query.write(0x00);
            query.write(0x01);
            // Query Class: IN (0x0001)
            query.write(0x00);
            query.write(0x01);
        } catch (Exception e) {
            // A failed write or an unknown charset name is only logged. The bytes written so far
            // are still returned, so the query may be cut short.
            Logger.logInfoTagged(StringScrambler.scramble("")
                    .intern(),
                    StringScrambler.scramble("")
                            .intern() + e);
        }

        return query.toByteArray();
    }

    /**
     * Joins every prefix to every suffix with a fixed separator, with prefixes in the outer loop,
     * then joins all results into one string. For example, prefixes a, b and suffixes x, y give
     * a+x, a+y, b+x, b+y in that order. If either list is empty the result is an empty string.
     */
    public static String combineDomains(List<String> prefixes, List<String> suffixes) {
        List<String> fullDomains = new ArrayList<>();
        if (suffixes.isEmpty() || prefixes.isEmpty()) {
            Logger.logDebugTagged(
                    StringScrambler.scramble("")
                            .intern(),
                    StringScrambler.scramble("")
                            .intern() + suffixes.isEmpty() + StringScrambler.scramble("")
                            .intern() + prefixes.isEmpty()
            );
            return "";
        }
        for (String prefix : prefixes) {
            for (String suffix : suffixes) {
                fullDomains.add(prefix + StringScrambler.scramble("")
                        .intern() + suffix);
            }
        }

        return Joiner.join(StringScrambler.scramble("")
                .intern(), fullDomains);
    }

    /**
     * Requires exactly four pieces after the split, each parsing as a decimal int from 0 to 255.
     * Integer.parseInt also accepts a leading plus sign and leading zeros, so such pieces pass
     * too.
     */
    public static boolean isIpv4(String ipAddress) {
        if (ipAddress == null || ipAddress.isEmpty()) {
            return false;
        }
        String[] parts = ipAddress.split(StringScrambler.scramble("")
                .intern());
        if (parts.length != 4) {
            return false;
        }
        for (String part : parts) {
            try {
                int num = Integer.parseInt(part);
                if (num < 0 || num > 255) {
                    return false;
                }
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Strips one wrapping char at each end when the text starts and ends with the given markers,
     * then requires the colon text. The text must match one pattern and must not match another.
     * After the split it may have at most two pieces, and the colon-separated groups across the
     * non-empty pieces are counted, accepting up to 8. Any exception, such as a bad pattern, gives
     * false.
     */
    public static boolean isIpv6(String ipAddress) {
        String colon = StringScrambler.scramble("")
                .intern();
        if (ipAddress == null || ipAddress.isEmpty()) {
            return false;
        }

        try {
            if (ipAddress.startsWith(StringScrambler.scramble("")
                    .intern()) && ipAddress.endsWith(StringScrambler.scramble("")
                    .intern())) {
                // Removes exactly the first and last char, so each marker is treated as a single
                // char.
                ipAddress = ipAddress.substring(1, ipAddress.length() - 1);
            }

            if (!ipAddress.contains(colon)) {
                return false;
            }

            if (!(ipAddress.matches(StringScrambler.scramble("")
                    .intern()) && !ipAddress.matches(StringScrambler.scramble("")
                    .intern()))) {
                return false;
            }

            String[] parts = ipAddress.split(StringScrambler.scramble("")
                    .intern(), -1);
            if (parts.length > 2) {
                return false;
            }

            // For example, pieces 1:2:3 and 4 count 3 + 1 = 4 groups; an empty piece adds nothing.
            int groupCount = 0;
            for (String part : parts) {
                if (!part.isEmpty()) {
                    String[] subParts = part.split(colon, -1);
                    groupCount += subParts.length;
                }
            }

            return groupCount <= 8;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isIpAddress(String ipAddress) {
        return isIpv4(ipAddress) || isIpv6(ipAddress);
    }

    /**
     * Reads a DNS response from the first size bytes of response and returns the IPv4 addresses of
     * its A answers in answer order. A wrong id, a nonzero response code or truncation returns the
     * addresses gathered so far, possibly none. An index past the array end is caught, logged and
     * handled the same way.
     */
    public static List<String> parseDnsResponse(byte[] response, int size, int expectedId) {
        List<String> ipAddressList = new ArrayList<>();

        if (size < 12) {
            return ipAddressList;
        }

        try {
            // Transaction ID
            int transactionId = ((response[0] & 0xFF) << 8) | (response[1] & 0xFF);
            if (transactionId != expectedId) {
                return ipAddressList;
            }

            // Check response code for errors
            int flags = response[3] & 0x0F;
            // The low 4 bits of byte 3 hold the response code. For example, 0x83 gives 3, and the
            // response is dropped.
            if (flags != 0x00) { // Should be 0 for a successful response
                return ipAddressList;
            }

            // Number of questions
            int questionCount = ((response[4] & 0xFF) << 8) | (response[5] & 0xFF);

            // Number of answer RRs
            int answerCount = ((response[6] & 0xFF) << 8) | (response[7] & 0xFF);
            // Skip headers to first question
            int index = 12;

            // Parse questions (we don't really use this data)
            for (int i = 0; i < questionCount; i++) {
                // Skip domain name
                while (index < size && response[index] != 0) {
                    // Each label is a length byte plus that many bytes, so index jumps by length +
                    // 1; for example, 3 followed by www moves 4. The loop stops on the zero byte.
                    index += (response[index] & 0xFF) + 1;
                }
                index += 1 + 4; // skip terminator and QTYPE + QCLASS

                if (index > size) {
                    return ipAddressList;
                }
            }

            // Parse answers
            for (int i = 0; i < answerCount; i++) {
                // 12 is the smallest possible answer: a 2-byte compressed name plus 10 bytes of
                // type, class, TTL and data length.
                if (index + 12 > size) { // minimum answer size check
                    return ipAddressList;
                }

                // Answer name (may be compressed)
                if ((response[index] & 0xC0) == 0xC0) { // compressed name
                    // The top two bits set mark a 2-byte pointer to an earlier name, such as 0xC0
                    // 0x0C. The pointer is skipped, not followed.
                    index += 2;
                } else {
                    while (index < size && response[index] != 0) {
                        index += (response[index] & 0xFF) + 1;
                    }
                    index += 1; // skip terminator
                }

                // Check for enough space for type (2), class (2), ttl (4) and data length (2)
                if (index + 10 > size) {
                    return ipAddressList;
                }

                // Type (2 bytes)
                int type = ((response[index] & 0xFF) << 8) | (response[index + 1] & 0xFF);
                index += 2;

                // Class (2 bytes)
                byte classCode = response[index];
                byte unknownTag = response[index + 1];
                index += 2;

                // TTL (4 bytes)
                index += 4;

                // Data length (2 bytes)
                int dataLength = ((response[index] & 0xFF) << 8) | (response[index + 1] & 0xFF);
                index += 2;

                // Check if data length is reasonable
                if (index + dataLength > size) {
                    return ipAddressList;
                }

                // Only type 1 with exactly 4 data bytes is kept; for example, data C0 A8 01 01
                // becomes 192.168.1.1. Other records are stepped over by dataLength below.
                if (type == 1 && dataLength == 4) { // A record and IPv4 address
                    try {
                        byte[] ip = new byte[]{response[index], response[index + 1],
                                response[index + 2], response[index + 3]};
                        InetAddress address = InetAddress.getByAddress(ip);
                        ipAddressList.add(address.getHostAddress());
                    } catch (Exception e) {
                        Logger.logInfoTagged(StringScrambler.scramble("")
                                .intern(), StringScrambler.scramble("")
                                .intern() + e);
                    }
                }
                // Advancing by dataLength for every record, kept or not, leaves index at the start
                // of the next answer.
                index += dataLength;
            }
        } catch (Exception e) {
            Logger.logInfoTagged(StringScrambler.scramble("")
                    .intern(), StringScrambler.scramble("")
                    .intern() + e);
        }

        return ipAddressList;
    }

    /**
     * Parses decodedSegments as a JSON object of string lists and appends the lists under two
     * fixed keys to the given lists. A missing key adds nothing. A null parse result makes the
     * lookups throw, and the callers in this class catch that.
     */
    public static void parseHostLists(String decodedSegments,
                                      List<String> domainPrefixes,
                                      List<String> domainSuffixes) {


        Logger.logDebugTagged(StringScrambler.scramble("")
                .intern(), StringScrambler.scramble("")
                .intern() + decodedSegments);
        java.lang.reflect.Type typeOfHashMap = new TypeToken<Map<String, List<String>>>() {
        }.getType();
        Map<String, List<String>> listMap = GsonUtils.fromJson(decodedSegments, typeOfHashMap);
        List<String> prefix = listMap.get(StringScrambler.scramble("")
                .intern());
        if (prefix != null) {
            domainPrefixes.addAll(prefix);
        }
        List<String> suffix = listMap.get(StringScrambler.scramble("")
                .intern());
        if (suffix != null) {
            domainSuffixes.addAll(suffix);
        }

    }

    /**
     * Runs the same steps as parseHostLists. resolveHostString and resolveDecodedHostString use
     * this method, while parseServerEntity uses the other.
     */
    public static void parseHostListsFallback(String decodedSegments, List<String> domainPrefixes, List<String> domainSuffixes) {
        Logger.logDebugTagged(StringScrambler.scramble("")
                .intern(), StringScrambler.scramble("")
                .intern() + decodedSegments);
        java.lang.reflect.Type typeOfHashMap = new TypeToken<Map<String, List<String>>>() {
        }.getType();
        Map<String, List<String>> listMap = GsonUtils.fromJson(decodedSegments, typeOfHashMap);
        List<String> prefix = listMap.get(StringScrambler.scramble("")
                .intern());
        if (prefix != null) {
            domainPrefixes.addAll(prefix);
        }
        List<String> suffix = listMap.get(StringScrambler.scramble("")
                .intern());
        if (suffix != null) {
            domainSuffixes.addAll(suffix);
        }
    }

    /**
     * Decodes all TXT values together through DecoderUtil, reads prefix and suffix lists from the
     * result and returns their combineDomains string. A decode or parse failure is logged and can
     * leave the lists empty or partly filled; if either list is empty, the result is an empty
     * string.
     */
    public static String resolveHostString(String[] txtRecords) {
        if (txtRecords == null || txtRecords.length == 0) {
            return "";
        }

        List<String> domainPrefixes = new ArrayList<>();
        List<String> domainSuffixes = new ArrayList<>();
        try {
            String decodedString = DecoderUtil.decodeSortedSegments(
                    Arrays.asList(txtRecords)
            );
            parseHostListsFallback(
                    decodedString, domainPrefixes, domainSuffixes
            );
        } catch (Exception e) {
            Logger.logInfoTagged(StringScrambler.scramble("")
                    .intern(),
                    StringScrambler.scramble("")
                            .intern() + e);
        }

        return combineDomains(domainPrefixes, domainSuffixes);
    }

    public static IMServerListEntity parseServerEntity(String[] txtRecords) {
        if (txtRecords == null || txtRecords.length == 0) {
            return null;
        }

        List<String> domainPrefixes = new ArrayList<>();
        List<String> domainSuffixes = new ArrayList<>();
        try {
            String decodedString = DecoderUtil.decodeSortedSegments(
                    Arrays.asList(txtRecords)
            );
            parseHostLists(
                    decodedString, domainPrefixes, domainSuffixes
            );
        } catch (Exception e) {
            Logger.logInfoTagged(StringScrambler.scramble("")
                    .intern(),
                    StringScrambler.scramble("")
                            .intern() + e);
        }
        // With no prefixes there is nothing to list, so null is returned. This also covers parsing
        // that failed before any prefix was added.
        if (domainPrefixes.isEmpty()) {
            return null;
        }
        // Only the first suffix is used, and an empty string is passed when none was parsed.
        String suffix = domainSuffixes.isEmpty() ? "" : domainSuffixes.get(0);

        return IMServerListUtils.createServerListEntity(suffix, domainPrefixes);
    }

    /**
     * Unlike resolveHostString, this decrypts each TXT value on its own with a fixed key text, and
     * the prefix and suffix lists grow across values. A value that fails is logged and skipped
     * while the others still contribute; for example, three values with one bad one still combine
     * the lists from the other two.
     */
    public static String resolveDecodedHostString(String[] txtRecords) {
        if (txtRecords == null || txtRecords.length == 0) {
            return "";
        }

        List<String> domainPrefixes = new ArrayList<>();
        List<String> domainSuffixes = new ArrayList<>();
        for (String encodedString : txtRecords) {
            try {
                String decodedString = DecoderUtil.decryptBase64Aes(
                        encodedString, StringScrambler.scramble("")
                                .intern()
                );
                parseHostListsFallback(
                        decodedString, domainPrefixes, domainSuffixes
                );
            } catch (Exception e) {
                Logger.logInfoTagged(StringScrambler.scramble("")
                        .intern(),
                        StringScrambler.scramble("")
                                .intern() + e);
            }

        }

        return combineDomains(domainPrefixes, domainSuffixes);
    }
}
