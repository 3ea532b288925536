/*
 * Holds a ciphertext, its IV and its HMAC, and converts them to and from a length-prefixed byte
 * layout. toByteArray writes each field as a 4-byte big-endian length followed by its bytes, in
 * the order IV, HMAC, ciphertext. fromByteArray reads them back in the same order and checks each
 * length against the bytes that remain before copying. A truncated or corrupt buffer therefore
 * raises IllegalArgumentException instead of an index error.
 */
package com.owen.im.encrypt;

import apkmanager.stringen.v1.StringScrambler;

public class EncryptedMessageWrapper {
    private final byte[] encryptedData;
    private final byte[] iv;
    private final byte[] hmac;

    /**
     * The arrays are stored as given, without null checks or copies. toByteArray throws
     * NullPointerException if any of them is null.
     */
    public EncryptedMessageWrapper(byte[] encryptedData, byte[] iv, byte[] hmac) {
        this.encryptedData = encryptedData;
        this.iv = iv;
        this.hmac = hmac;
    }

    // 公共getter方法
    public byte[] getEncryptedData() {
        return encryptedData;
    }

    public byte[] getHmac() {
        return hmac;
    }

    public byte[] getIv() {
        return iv;
    }

    // 转换方法
    public byte[] toByteArray() {
        // 计算总长度
        int totalLength = 4 + iv.length + 4 + hmac.length + 4 + encryptedData.length;
        // Three 4-byte prefixes plus the fields. Example: a 16-byte IV, a 32-byte HMAC and 48
        // bytes of ciphertext give 12 + 16 + 32 + 48 = 108 bytes.
        byte[] result = new byte[totalLength];

        // 写入各字段
        int offset = 0;
        // With that example the IV length sits at bytes 0–3, the IV at 4–19, the HMAC length at
        // 20–23, the HMAC at 24–55, the ciphertext length at 56–59 and the ciphertext at 60–107.
        writeInt(result, offset, iv.length);
        offset += 4;
        System.arraycopy(iv, 0, result, offset, iv.length);
        offset += iv.length;

        writeInt(result, offset, hmac.length);
        offset += 4;
        System.arraycopy(hmac, 0, result, offset, hmac.length);
        offset += hmac.length;

        writeInt(result, offset, encryptedData.length);
        offset += 4;
        System.arraycopy(encryptedData, 0, result, offset, encryptedData.length);

        return result;
    }

    public static EncryptedMessageWrapper fromByteArray(byte[] data) throws Exception {
        // 12 bytes is the smallest valid input: three zero-length fields.
        if (data == null || data.length < 12) {  // 至少需要三个4字节的长度字段
            throw new IllegalArgumentException(StringScrambler.scramble("").intern());
        }

        int offset = 0;
        int ivLength = readInt(data, offset);
        offset += 4;

        // Comparing against the bytes left, and not computing offset + ivLength, avoids int
        // overflow for large lengths. A prefix with its top bit set reads as negative and is
        // rejected.
        if (ivLength < 0 || ivLength > data.length - offset) {
            throw new IllegalArgumentException(StringScrambler.scramble("").intern());
        }
        byte[] iv = new byte[ivLength];
        System.arraycopy(data, offset, iv, 0, ivLength);
        offset += ivLength;

        // Each later length prefix needs at least 4 bytes remaining.
        if (data.length - offset < 4) {
            throw new IllegalArgumentException(StringScrambler.scramble("").intern());
        }
        int hmacLength = readInt(data, offset);
        offset += 4;

        if (hmacLength < 0 || hmacLength > data.length - offset) {
            throw new IllegalArgumentException(StringScrambler.scramble("").intern());
        }
        byte[] hmac = new byte[hmacLength];
        System.arraycopy(data, offset, hmac, 0, hmacLength);
        offset += hmacLength;

        if (data.length - offset < 4) {
            throw new IllegalArgumentException(StringScrambler.scramble("").intern());
        }
        int encryptedDataLength = readInt(data, offset);
        offset += 4;

        if (encryptedDataLength < 0 || encryptedDataLength > data.length - offset) {
            throw new IllegalArgumentException(StringScrambler.scramble("").intern());
        }
        byte[] encryptedData = new byte[encryptedDataLength];
        // Any bytes after the ciphertext are ignored.
        System.arraycopy(data, offset, encryptedData, 0, encryptedDataLength);

        // The result is not passed through isValid, so a parsed wrapper can still fail that check,
        // for example with a 12-byte IV.
        return new EncryptedMessageWrapper(encryptedData, iv, hmac);
    }

    private void writeInt(byte[] data, int offset, int value) {
        // Writes big-endian, high byte first. For example, 300 becomes 00 00 01 2C.
        data[offset] = (byte) ((value >> 24) & 0xFF);
        data[offset + 1] = (byte) ((value >> 16) & 0xFF);
        data[offset + 2] = (byte) ((value >> 8) & 0xFF);
        data[offset + 3] = (byte) (value & 0xFF);
    }

    private static int readInt(byte[] data, int offset) {
        // Masking each byte with 0xFF stops sign extension. A first byte of 0x80 or more gives a
        // negative result.
        return ((data[offset] & 0xFF) << 24) |
                ((data[offset + 1] & 0xFF) << 16) |
                ((data[offset + 2] & 0xFF) << 8) |
                (data[offset + 3] & 0xFF);
    }

    /**
     * Requires exactly 16 IV bytes and a non-empty ciphertext and HMAC.
     */
    public boolean isValid() {
        return encryptedData != null && encryptedData.length > 0
                && iv != null && iv.length == 16
                && hmac != null && hmac.length > 0;
    }
}
