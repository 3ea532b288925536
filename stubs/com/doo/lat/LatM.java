// Stand-in for com.doo.lat.LatM (a private native transform library, not to be had): the transforms the callers
// need, as real, documented ones that the local server (stubs) can mirror. No secret of the product is known or
// used; the shapes are worked out from the callers:
//  ep  (password/security code, prefixed by the server's one-time key) -> Base64 of the UTF-8 text, so the server
//      can read it back and strip its key;
//  dis / dq / dsw (data, QR payloads and sensitive words sent by the server) -> Base64 decoding (inverse of ep);
//  dos (tenant-coded request values and response fields: the callers use it both ways) -> a self-inverse XOR of the
//      text's chars with the tenant code's chars (identity for an empty code);
//  isv (request signature of a path and time) -> hex HMAC-SHA256 of path + time, keyed by the tenant code;
//  ea / da (keys and values in the app's own preferences) -> AES-GCM with a key from SHA-256 of the given key and
//      an IV from the HMAC of the text (the same text gives the same result, so an encrypted key finds its value
//      again), IV in front, Base64; da(ea(x)) == x.
package com.doo.lat;

import android.content.Context;
import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class LatM {

    private static final LatM INSTANCE = new LatM();
    private static final int IV_LENGTH = 12;

    private LatM() {
    }

    public static LatM getInstance() {
        return INSTANCE;
    }

    /** password / security code for the server */
    public String ep(Context context, String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private static String decode(String text) {
        return new String(Base64.decode(text, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    /** data sent by the server */
    public String dis(Context context, String text) {
        return decode(text);
    }

    /** a signed QR payload */
    public String dq(Context context, String text) {
        return decode(text);
    }

    /** a sensitive word sent by the server */
    public String dsw(Context context, String text) {
        return decode(text);
    }

    /** tenant-coded value (self-inverse) */
    public String dos(Context context, String tenantCode, String text) {
        if (text == null || tenantCode == null || tenantCode.isEmpty()) {
            return text;
        }
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ tenantCode.charAt(i % tenantCode.length()));
        }
        return new String(chars);
    }

    /** signature of a request path at a time */
    public String isv(Context context, String tenantCode, String path, long time) {
        try {
            byte[] key = (tenantCode == null ? "" : tenantCode).getBytes(StandardCharsets.UTF_8);
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.length == 0 ? new byte[1] : key, "HmacSHA256"));
            byte[] sign = mac.doFinal((path + time).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(sign.length * 2);
            for (byte b : sign) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SecretKeySpec aesKey(String key) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest((key == null ? "" : key).getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }

    /** encrypts a value of the app's preferences */
    public String ea(Context context, String key, String text) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(aesKey(key));
        byte[] iv = java.util.Arrays.copyOf(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)), IV_LENGTH);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, aesKey(key), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array(),
                Base64.NO_WRAP);
    }

    /** decrypts a value written by {@link #ea} */
    public String da(Context context, String key, String text) throws GeneralSecurityException {
        byte[] data = Base64.decode(text, Base64.NO_WRAP);
        if (data.length <= IV_LENGTH) {
            throw new GeneralSecurityException("not an encrypted value");
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, aesKey(key), new GCMParameterSpec(128, data, 0, IV_LENGTH));
        return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
    }
}
