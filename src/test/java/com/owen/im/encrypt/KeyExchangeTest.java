/*
 * Checks how the link encryption helpers fail: ECDHKeyManager.generateKeyPair returns null instead
 * of throwing, and AesEncryptionManager.encrypt reports its failure as a Bouncy Castle
 * EncryptionException, with a fresh IV from generateRandomIV.
 */
package com.owen.im.encrypt;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.bouncycastle.openssl.EncryptionException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The IM link's key exchange and AES layer, as far as the hidden algorithm names let them go. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KeyExchangeTest {

    @Test
    public void hiddenCurveAndAlgorithmNamesStopTheKeyExchange() throws Exception {
        // the curve, provider and algorithm names are hidden strings (""): no key pair can be made
        assertNull(ECDHKeyManager.generateKeyPair());
        // the AES transformation is hidden too: encryption reports it through its own exception
        assertThrows(EncryptionException.class,
                () -> AesEncryptionManager.encrypt(new byte[16], new byte[32], AesEncryptionManager.generateRandomIV()));
    }
}
