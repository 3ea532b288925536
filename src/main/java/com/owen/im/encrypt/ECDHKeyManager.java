/*
 * Creates elliptic-curve key pairs, computes a shared secret from a local private key and a peer's
 * X.509-encoded public key, and hashes that secret into a 32-byte AES key. Below Android O, a
 * static block installs Bouncy Castle and the methods request a provider by name. From O on, they
 * use the platform's default providers. generateKeyPair and computeSharedSecret return null on
 * failure and do not throw, so callers must check for null. deriveAESKey throws
 * EncryptionException instead.
 */
package com.owen.im.encrypt;

import android.os.Build;

import apkmanager.stringen.v1.StringScrambler;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.KeyAgreement;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.EncryptionException;

public final class ECDHKeyManager {
    private static final String ALGORITHM_EC = "";
    private static final String ALGORITHM = "";
    private static final String PROVIDER = "";

    static {
        // 根据 Android 版本选择不同的 Provider
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Security.addProvider ignores a provider whose name is already installed, so any
            // provider of the same name is removed first so that the new Bouncy Castle instance
            // can register.
            try {
                Security.removeProvider(StringScrambler.scramble("").intern());
                Security.addProvider(new BouncyCastleProvider());
            } catch (Exception e) {
                // If the removal or the add throws, Bouncy Castle is added again, but only when no
                // security manager is installed.
                if (System.getSecurityManager() == null) {
                    Security.addProvider(new BouncyCastleProvider());
                }
            }
        }
    }

    private ECDHKeyManager() {
    }

    public static KeyPair generateKeyPair() {
        final String cureName = StringScrambler.scramble("").intern();
        final String provider = StringScrambler.scramble("").intern();
        final String algorithm = StringScrambler.scramble("").intern();
        try {
            KeyPairGenerator kpg;
            // From Android O the default provider is chosen for the algorithm. Older versions ask
            // for the named provider installed by the static block.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                kpg = KeyPairGenerator.getInstance(algorithm);
            } else {
                kpg = KeyPairGenerator.getInstance(algorithm, provider);
            }
            kpg.initialize(new ECGenParameterSpec(cureName));
            return kpg.generateKeyPair();
        } catch (Exception e) {
            // Only InvalidAlgorithmParameterException gets a retry, which reinstalls Bouncy Castle
            // and uses the named provider at any SDK level. Any other failure, or a failed retry,
            // returns null.
            if (e instanceof InvalidAlgorithmParameterException) {
                try {
                    Security.removeProvider(provider);
                    Security.addProvider(new BouncyCastleProvider());
                    KeyPairGenerator kpg = KeyPairGenerator.getInstance(algorithm, provider);
                    kpg.initialize(new ECGenParameterSpec(cureName));
                    return kpg.generateKeyPair();
                } catch (Exception ex) {
                    return null;
                }
            }
            return null;
        }
    }

    /**
     * Any failure, including malformed public-key bytes, prints the stack trace and returns null.
     */
    public static byte[] computeSharedSecret(PrivateKey privateKey, byte[] publicKeyBytes) {
        final String provider = StringScrambler.scramble("").intern();
        final String algorithm = StringScrambler.scramble("").intern();
        try {
            KeyAgreement keyAgreement;
            KeyFactory keyFactory;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                keyAgreement = KeyAgreement.getInstance(algorithm);
                // From O the key factory is requested under its own algorithm name. Below O it
                // uses the agreement's algorithm name and provider.
                keyFactory = KeyFactory.getInstance(StringScrambler.scramble("").intern());
            } else {
                keyAgreement = KeyAgreement.getInstance(algorithm, provider);
                keyFactory = KeyFactory.getInstance(algorithm, provider);
            }
            keyAgreement.init(privateKey);

            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
            PublicKey publicKey = keyFactory.generatePublic(keySpec);

            // lastPhase is true because a two-party agreement finishes after one peer key.
            keyAgreement.doPhase(publicKey, true);
            return keyAgreement.generateSecret();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * The result is the first 32 bytes of the digest of the shared secret. A null secret, or a
     * digest shorter than 32 bytes, throws inside the try and comes out as EncryptionException.
     */
    public static byte[] deriveAESKey(byte[] sharedSecret) throws EncryptionException {
        try {
            MessageDigest digest = MessageDigest.getInstance(StringScrambler.scramble("").intern());
            byte[] hash = digest.digest(sharedSecret);
            byte[] aesKey = new byte[32]; // AES-256 requires a 32-byte key
            System.arraycopy(hash, 0, aesKey, 0, 32);
            return aesKey;
        } catch (Exception e) {
            throw new EncryptionException(StringScrambler.scramble("").intern(), e);
        }
    }

}
