/*
 * Converts between strings, byte arrays and streams. Every charset name goes through
 * resolveCharset, so a blank or unsupported name falls back to one fixed default charset. The
 * string and byte conversions return null for null input. readBytes turns a missing or failed
 * stream from readAll into an empty array.
 */
package com.alneno.jimsdk.utils;

import apkmanager.stringen.v1.StringScrambler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class ConvertUtil {

    /**
     * Size of the chunk read per call in readAll; the output buffer grows as needed, so this
     * doesn't cap the total size.
     */
    private static final int BUFFER_SIZE = 8192;
    public static String bytesToStringWithCharset(byte[] data, String charsetName){
        if(data == null){
            return null;
        }
        charsetName = resolveCharset(charsetName);

        try {
            return new String(data, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return new String(data);
        }
    }

    public static byte[] stringToBytesWithCharset(String data, String charsetName){
        if(data == null){
            return null;
        }
        charsetName = resolveCharset(charsetName);

        try {
            return data.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return data.getBytes();
        }
    }


    /**
     * 字符串转bytes
     *
     * @param data String
     * @return bytes
     */
    public static byte[] stringToBytes(String data){
        return stringToBytesWithCharset(data, "");
    }

    /**
     * bytes转string
     *
     * @param data bytes
     * @return String
     */
    public static String bytesToString(byte[] data){
        return bytesToStringWithCharset(data, "");
    }
    /**
     * bytes转inputStream
     *
     * @param data bytes
     * @return InputStream
     */
    public static InputStream toInputStream(byte[] data) {
        // An empty array gives null rather than an empty stream, so callers must check for null.
        if (data != null && data.length > 0) {
            return  new ByteArrayInputStream(data);
        }
        return null;
    }

    /**
     * 获取字节数组
     *
     * @param is 输入流
     * @return 字节数组
     */
    public static byte[] readBytes(InputStream is){
        ByteArrayOutputStream in = readAll(is);

        byte[] result;
        // readAll returns null both for a null stream and after an IOException; both become an
        // empty array here, so a failed read can't be told apart from empty input.
        if(in == null){
            result = new byte[0];
        }else {
            result = in.toByteArray();
        }
        return result;
    }

    public static ByteArrayOutputStream readAll(InputStream is){
        if(is == null){
            return null;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] temp = new byte[BUFFER_SIZE];
            int size;
            // Only the size bytes actually filled are appended, until read returns -1. Example: a
            // 20000-byte stream can arrive in reads of 8192, 8192 and 3616 bytes.
            while ((size = is.read(temp, 0, temp.length)) != -1) {
                bos.write(temp, 0, size);
            }
            return bos;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    public static String resolveCharset(String charsetName) {
        // isBlank is checked first so Charset.isSupported is never handed null.
        if(isBlank(charsetName) || !Charset.isSupported(charsetName)){
            charsetName = StringScrambler.scramble("").intern();
        }
        return charsetName;
    }

    public static boolean isBlank(String cs) {
        if(cs==null){
            return true;
        }
        int strLen = cs.length();
        // Whitespace is judged by Character.isWhitespace, so a string made only of spaces, tabs or
        // newlines counts as blank.
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
