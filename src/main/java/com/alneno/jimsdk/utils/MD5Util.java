package com.alneno.jimsdk.utils;

import apkmanager.stringen.v1.H4be49245;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class MD5Util {

    public static String toMd5Hex(byte[] data) {
        try {
            MessageDigest instance = MessageDigest.getInstance(H4be49245._se_v1("").intern());
            return HexDump.toHexString(instance.digest(data));
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public static String md5String(String source) {

        if (source == null || source.trim()
                .length() < 1) {
            return null;
        }

        try {
            return toMd5Hex(source.getBytes(H4be49245._se_v1("").intern()));
        } catch (UnsupportedEncodingException e) {

            throw new RuntimeException(e.getMessage(), e);
        }
    }
}
