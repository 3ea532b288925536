/*
 * Converts bytes to lowercase hex, two characters per byte.
 */
package com.alneno.jimsdk.utils;

/**
 * 字节数组转十六进制字符串
 */
public final class HexDump {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private HexDump() {
    }

    public static String toHexString(byte[] data) {
        if (data == null) {
            // Null yields an empty string instead of throwing, as does an empty array.
            return "";
        }
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // Masking after the shift drops the sign extension of negative bytes. 0xA5 (-91) gives
            // index 10 ('a') here and 5 below, so the output is "a5".
            out[i * 2] = HEX_DIGITS[(data[i] >> 4) & 0x0F];
            out[i * 2 + 1] = HEX_DIGITS[data[i] & 0x0F];
        }
        return new String(out);
    }

    public static String toHex(byte[] data) {
        return toHexString(data);
    }
}
