/*
 * Encrypts a string using a key hashed from a fixed text and a fresh random 16-byte IV for each
 * call, and returns Base64 of the IV followed by the ciphertext. deriveKey feeds encrypt and is
 * public, so code that reads the output can rebuild the same key. Such code must take the first 16
 * decoded bytes as the IV.
 */
package com.dradario.network.util;

import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringScrambler;

import com.drasano.Logger;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 使用 AES 对字符串进行加密
 */
public class AesEncryptUtils {

    public static String encrypt(String password) {
        // Null and empty input both log and return null; an empty string is never encrypted.
        if (TextUtils.isEmpty(password)) {
            Logger.logInfoTagged(StringScrambler.scramble("")
                    .intern(), StringScrambler.scramble("")
                    .intern());
            return null;
        }

        try {
            byte[] raw = deriveKey();
            SecretKeySpec secretKeySpec = new SecretKeySpec(raw, StringScrambler.scramble("")
                    .intern());
            byte[] iv = new byte[16];
            // Because each call draws a new IV, the same password gives a different output every
            // time.
            SecureRandom random = new SecureRandom();
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(StringScrambler.scramble("")
                    .intern());
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));
            byte[] encryptedTextBytes = cipher.doFinal(
                    password.getBytes(StandardCharsets.UTF_8)
            );
            // The IV goes at bytes 0 to 15 and the ciphertext follows. For example, 32 ciphertext
            // bytes give a 48-byte buffer before Base64.
            byte[] ivAndCipherTextBytes = new byte[iv.length + encryptedTextBytes.length];
            System.arraycopy(iv, 0, ivAndCipherTextBytes, 0, iv.length);
            System.arraycopy(encryptedTextBytes, 0, ivAndCipherTextBytes, iv.length, encryptedTextBytes.length);

            return Base64.encodeToString(ivAndCipherTextBytes, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, such as an unknown algorithm or a key size the cipher rejects, is
            // logged with the exception and reported as null.
            Logger.logWarnTagged(StringScrambler.scramble("")
                    .intern(), StringScrambler.scramble("")
                    .intern() + e);
            return null;
        }
    }

    /**
     * Returns the digest of a fixed text, so the key is identical on every call and its length is
     * the digest's output size.
     */
    public static byte[] deriveKey() throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance(StringScrambler.scramble("")
                .intern());
        return md.digest(StringScrambler.scramble("")
                .intern().getBytes(StandardCharsets.UTF_8));
    }
}
