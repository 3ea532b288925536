package com.dradario.network.util;

import android.util.Base64;

import apkmanager.stringen.v1.StringScrambler;

import com.dradario.network.entity.IMServerListEntity;
import com.dradario.network.proto.Nav;
import com.drasano.Logger;

import java.util.Comparator;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * 
 * A utility class for decoding the response data from IM navigation server
 * To parse the encrypted response bytes into a usable entity object
 * We need to decrypt the response data first
 *
 */
public class DecoderUtil {
    /**
     * Loads and parses an encrypted base64 response into an {@link IMServerListEntity}.
     *
     * @param tag TAG
     * @param guid app id, also used to derive the decryption key
     * @param base64Data Base64-encoded encrypted response payload.
     * @return Parsed server-list entity, or {@code null} on failure.
     */
    public static IMServerListEntity loadIMServerList(String tag, String guid, String base64Data) {
        Nav.IMServerListResponseBody body = parseResponseBody(tag, guid, base64Data);
        Logger.logDebugTagged(tag, StringScrambler.scramble("").intern() + body);
        if (body == null) return null;

        IMServerListEntity response = new IMServerListEntity();

        response.setAppId(guid);
        response.setCacheTtl(body.getCacheTtl());
        response.setServerTimestamp(System.currentTimeMillis());

        List<IMServerListEntity.IMServerEndpoint> endpoints = new ArrayList<>();
        for (Nav.IMServerEndpoint e : body.getImEndpointsList()) {
            endpoints.add(new IMServerListEntity.IMServerEndpoint(e));
        }
        response.setImServers(endpoints);

        if (body.hasMeta()) {
            response.setNavigationMeta(new IMServerListEntity.NavigationMeta(body.getMeta()));
        }

        if (body.hasFallbackEndpoints()) {
            response.setFallbackEndpoints(new IMServerListEntity.FallbackEndpoints(body.getFallbackEndpoints()));
        }

        return response;
    }

    /**
     * Decrypt base64 encrypted String using a key derived from the provided app id
     * @param base64Data Base64-encoded encrypted text
     * @param guid app id
     * @return the decrypted text
     */
    public static String decryptBase64String(String base64Data, String guid)
            throws UnsupportedEncodingException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {
        SecretKeySpec secretKeySpec = deriveSecretKey(guid);
        final Cipher cipher = Cipher.getInstance(StringScrambler.scramble("").intern());
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
        return new String(cipher.doFinal(Base64.decode(base64Data, Base64.DEFAULT)));
    }

    /**
     * Same as decryptBase64String: Base64 text decrypted with the key derived from {@code key}
     */
    public static String decryptBase64Aes(String base64Data, String key)
            throws UnsupportedEncodingException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {
        return decryptBase64String(base64Data, key);
    }

    /**
     * Decrypt byte array
     * @param base64DecodedData encrypted bytes
     * @param guid key source
     * @return the decrypted bytes
     */
    public static byte[] decryptBytes(byte[] base64DecodedData, String guid)
            throws UnsupportedEncodingException,
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {
        SecretKeySpec secretKeySpec = deriveSecretKey(guid);
        Cipher cipher = Cipher.getInstance(StringScrambler.scramble("").intern());
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
        byte[] decryptedData = cipher.doFinal(base64DecodedData);
        return decryptedData;
    }

    /**
     *
     * Decrypt then parse
     * @param tag TAG
     * @param guid app id
     * @param base64Data Base64-encoded encrypted response payload
     * @return the parsed response body, or {@code null} on failure
     */
    public static Nav.IMServerListResponseBody parseResponseBody(String tag, String guid, String base64Data) {

        try {
            byte[] encryptedBytes = Base64.decode(base64Data,  Base64.DEFAULT );
            String hashedKey = digestToHex(guid);
            byte[] decryptedBytes = decryptBytes(encryptedBytes, hashedKey);

            if (decryptedBytes != null && decryptedBytes.length > 0) {
                Nav.IMServerListResponseBody protoResponse = Nav.IMServerListResponseBody.parseFrom(decryptedBytes);
                Logger.logDebugTagged(tag, StringScrambler.scramble("").intern());
                return protoResponse;
            } else {
                Logger.logInfoTagged(tag, StringScrambler.scramble("").intern());
                return null;
            }

        } catch (Exception e) {
            Logger.logWarnTagged(tag, StringScrambler.scramble("").intern() + e);
        }
        return null;
    }


    public static SecretKeySpec deriveSecretKey(String guid) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        final String key = guid;
        final byte[] keyBytes = key.getBytes(StringScrambler.scramble("").intern());
        final MessageDigest messageDigest = MessageDigest.getInstance(StringScrambler.scramble("").intern());

        final byte[] digest = messageDigest.digest(keyBytes);

        final byte[] truncatedKey = Arrays.copyOf(digest, 16); // 128-bit key
        final SecretKeySpec secretKeySpec = new SecretKeySpec(truncatedKey, StringScrambler.scramble("").intern());
        return secretKeySpec;
    }

    public static String digestToHex(String key) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance(StringScrambler.scramble("").intern());
        byte[] digest = messageDigest.digest(key.getBytes());
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < digest.length; i++) {
            if ((digest[i] & 0xff) < 0x10) {
                stringBuilder.append(StringScrambler.scramble("").intern() + Integer.toHexString(digest[i] & 0xff));
            } else {
                stringBuilder.append(Integer.toHexString(digest[i] & 0xff));
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Turns pairs of hex digits into characters, stopping at the first zero value.
     */
    public static String hexToString(String hex) {
        StringBuilder output = new StringBuilder();
        for (int i = 0; i < hex.length(); i += 2) {
            String str = i + 1 < hex.length()
                    ? hex.substring(i, i + 2)
                    : hex.charAt(i) + StringScrambler.scramble("").intern();
            int charCode = Integer.parseInt(str, 16);
            if (charCode == 0) break;
            output.append((char) charCode);
        }
        return output.toString();
    }

    /**
     * Hashes the given string and returns the result as a lowercase hexadecimal string.
     *
     * The input string is first encoded as UTF-8 bytes before hashing.
     *
     * @param input the string to hash
     * @return the hash as a hexadecimal string, or an empty string if the digest algorithm is unavailable
     */
    public static String digestToHexUtf8(String input) {
        String hashString = "";
        try {
            final byte[] hashInBytes = MessageDigest.getInstance(StringScrambler.scramble("").intern()).digest(input.getBytes(StandardCharsets.UTF_8));

            // bytes to hex
            StringBuilder sb = new StringBuilder();
            for (byte b : hashInBytes) {
                // sign extend fix by and
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) sb.append('0');
                sb.append(hex);
            }
            hashString = sb.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hashString;
    }

    /**
     * Decodes a list of sequenced segments into a single string.
     * The first two characters of each segment, with a filler string removed, are parsed
     * as a hexadecimal sequence index; the rest, with the same filler removed, is the segment content.
     * Segments are sorted in ascending order based on their sequence indices, concatenated
     * and then decoded with {@link #hexToString(String)}.
     * 
     * @param segments a List of String segments to be decoded
     * @return the concatenated and decoded string
     */
    public static String decodeSortedSegments(List segments) {
        List ipv6WithSequenceList = new java.util.ArrayList();
        java.util.Iterator it = segments.iterator();
        while(it.hasNext()){
            String x = (String) it.next();
            String head = x.substring(0, 2);
            String filler = StringScrambler.scramble("").intern();
            int index = Integer.parseInt(head.replace(filler, ""), 16);
            String segment = x.substring(2).replace(filler, "");

            ipv6WithSequenceList.add(new DecoderUtil.Ipv6WithSequence(index, segment));
        }

        ipv6WithSequenceList.sort(Comparator.comparingInt(Ipv6WithSequence::getIndex));

        StringBuilder stringBuilder1 = new StringBuilder();
        java.util.Iterator x = ipv6WithSequenceList.iterator();
        while(x.hasNext()) {
            Ipv6WithSequence entry = (Ipv6WithSequence)x.next();
            stringBuilder1.append(entry.getSegment());
        }
        return hexToString(stringBuilder1.toString());
    }

    public static class Ipv6WithSequence {
        public final String segment;
        public final int index;

        public Ipv6WithSequence(int index, String segment) {
            this.index = index;
            this.segment = segment;
        }

        /**
         * @return the segment
         */
        public String getSegment() {
            return segment;
        }

        /**
         * @return the index
         */
        public int getIndex() {
            return index;
        }
    }
}
