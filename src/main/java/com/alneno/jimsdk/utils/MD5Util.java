/*
 * Turns bytes, or a string's encoded bytes, into a hex digest string using MessageDigest and
 * HexDump. Checked failures are rethrown as RuntimeException, so callers handle no checked
 * exceptions.
 */
package com.alneno.jimsdk.utils;

import apkmanager.stringen.v1.StringScrambler;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class MD5Util {

    public static String toMd5Hex(byte[] data) {
        try {
            MessageDigest instance = MessageDigest.getInstance(StringScrambler.scramble("").intern());
            return HexDump.toHexString(instance.digest(data));
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public static String md5String(String source) {

        // Null, empty or whitespace-only input returns null instead of a hash; for example, "  "
        // gives null.
        if (source == null || source.trim()
                .length() < 1) {
            return null;
        }

        try {
            return toMd5Hex(source.getBytes(StringScrambler.scramble("").intern()));
        } catch (UnsupportedEncodingException e) {

            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public static String getMD5(String source) {
        return md5String(source);
    }
}
