/*
 * Static helpers for symmetric encryption with a caller-supplied key and IV, random IV creation,
 * and a keyed MAC over ciphertext. Each call builds its own Cipher or Mac, so the methods share no
 * state between calls. Failures from the crypto provider, such as a wrong key length, a wrong IV
 * size or bad padding, come back wrapped in EncryptionException. calculateHmac works on
 * ciphertext, so verifyHmac can check received bytes before they are decrypted.
 */
package com.owen.im.encrypt;

import apkmanager.stringen.v1.StringScrambler;

import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.openssl.EncryptionException;

public final class AesEncryptionManager {
    private static final String AES_ALGORITHM = "";
    private static final String HMAC_ALGORITHM = "";
    /**
     * A 16-byte IV is also what EncryptedMessageWrapper.isValid requires.
     */
    private static final int IV_LENGTH = 16;

    private AesEncryptionManager() {}

    public static byte[] encrypt(byte[] data, byte[] key, byte[] iv) throws EncryptionException {
        try {
            Cipher cipher = Cipher.getInstance(StringScrambler.scramble("").intern());
            SecretKeySpec keySpec = new SecretKeySpec(key, StringScrambler.scramble("").intern());
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            // Any exception from getInstance through doFinal, checked or runtime, is caught and
            // wrapped below.
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new EncryptionException(StringScrambler.scramble("").intern(), e);
        }
    }

    public static byte[] decrypt(byte[] encryptedData, byte[] key, byte[] iv) throws EncryptionException {
        try {
            Cipher cipher = Cipher.getInstance(StringScrambler.scramble("").intern());
            SecretKeySpec keySpec = new SecretKeySpec(key, StringScrambler.scramble("").intern());
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            return cipher.doFinal(encryptedData);
        } catch (Exception e) {
            throw new EncryptionException(StringScrambler.scramble("").intern(), e);
        }
    }

    /**
     * Each call returns 16 new random bytes from its own SecureRandom.
     */
    public static byte[] generateRandomIV() {
        SecureRandom random = new SecureRandom();
        byte[] iv = new byte[IV_LENGTH];
        random.nextBytes(iv);
        return iv;
    }

    public static byte[] calculateHmac(byte[] ciphertext, byte[] key) throws EncryptionException {
        String algorithm = StringScrambler.scramble("").intern();
        try {
            Mac mac = Mac.getInstance(algorithm);
            // The same algorithm name is used for the Mac and for its key spec.
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, algorithm);
            mac.init(secretKeySpec);
            return mac.doFinal(ciphertext);
        } catch (Exception e) {
            throw new EncryptionException(StringScrambler.scramble("").intern(), e);
        }
    }

    public static boolean verifyHmac(byte[] ciphertext, byte[] key, byte[] hmac) throws Exception {
        try {
            // A failure in calculateHmac is wrapped a second time, here as a plain Exception.
            byte[] calculatedHmac = calculateHmac(ciphertext, key);
            // Arrays.equals returns false when either the lengths or any byte differ. A mismatch
            // returns false and does not throw.
            return Arrays.equals(calculatedHmac, hmac);
        } catch (Exception e) {
            throw new Exception(StringScrambler.scramble("").intern(), e);
        }
    }
}
