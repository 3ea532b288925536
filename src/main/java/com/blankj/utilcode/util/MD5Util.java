/*
 * Computes MessageDigest digests and renders them as hex through HexDump.toHex, for a byte array,
 * for a file read in chunks, or for a string encoded to bytes first. getStringMD5 feeds getMD5.
 * The byte and string forms rethrow failures as RuntimeException, while the file form prints the
 * error and returns null.
 */
package com.blankj.utilcode.util;

import apkmanager.stringen.v1.StringScrambler;
import com.alneno.jimsdk.utils.HexDump;

import io.sentry.instrumentation.file.SentryFileInputStream;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class MD5Util {

    /**
     * 字节数组的摘要, 以十六进制字符串返回
     */
    public static String getMD5(byte[] value) {
        try {
            // The algorithm name comes from StringScrambler.scramble, and an unknown name surfaces
            // as a wrapped RuntimeException.
            MessageDigest messageDigest = MessageDigest.getInstance(StringScrambler.scramble("").intern());
            messageDigest.update(value);
            return HexDump.toHex(messageDigest.digest());
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * 按流读取文件计算MD5, 出错时返回null
     */
    public static String getStreamMD5(final String filePath) {
        String md5Str = null;
        BufferedInputStream bufferedInputStream = null;
        int bufLen;
        byte[] buffer = new byte[4096];
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance(StringScrambler.scramble("").intern());
            bufferedInputStream = new BufferedInputStream(SentryFileInputStream.Factory.create(new FileInputStream(filePath), filePath));
            // read returns -1 at end of stream, and only the first bufLen bytes of the 4096-byte
            // buffer are hashed, so a final short read of 100 bytes adds just those 100.
            while ((bufLen = bufferedInputStream.read(buffer)) > 0) {
                messageDigest.update(buffer, 0, bufLen);
            }
            bufferedInputStream.close();
            md5Str = HexDump.toHex(messageDigest.digest());
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            // Closing here as well covers the case where an exception skipped the close inside the
            // try.
            if (bufferedInputStream != null){
                try{
                    bufferedInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return md5Str;
    }

    /**
     * 单个字符串的MD5, 空白字符串返回null
     */
    public static String getStringMD5(final String str) {
        // Null, empty and whitespace-only input such as "  " returns null without hashing, and the
        // untrimmed string is what gets encoded.
        if ((str == null) || (str.trim().length() < 1)) {
            return null;
        } else {
            try {
                return getMD5(str.getBytes(StringScrambler.scramble("").intern()));
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e.getMessage(), e);
            }
        }
    }
}
