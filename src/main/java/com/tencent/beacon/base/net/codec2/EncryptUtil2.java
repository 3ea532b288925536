/*
 * Encrypts and decrypts byte payloads with a symmetric cipher keyed by a caller-supplied string,
 * and encrypts a string with a public key picked by the configured data level. The public entry
 * points return null for null input rather than throwing. The type-based pair acts only on type 3.
 * Both symmetric methods derive key and IV the same way, so output of encryptForType decodes with
 * decryptForType only when both receive the same key string.
 */
package com.tencent.beacon.base.net.codec2;

import android.content.Context;
import android.util.Base64;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.beacon.base.util.LogUtil2;
import com.tencent.beacon.config.BeaconConfig;

import java.nio.charset.Charset;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class EncryptUtil2
{
  /**
   * Returns null for every type other than 3, so a null result can mean either an unsupported type
   * or null input.
   */
  public static byte[] decryptForType(int paramInt, String paramString, byte[] paramArrayOfByte)
    throws Exception
  {
    if (paramInt == 3) {
      return aesDecrypt(paramString, paramArrayOfByte);
    }
    return null;
  }
  
  /**
   * Decodes the Base64 key text into a public key, encrypts the string's bytes in mode 1
   * (ENCRYPT_MODE) and returns the cipher output; any failure in parsing, lookup or encryption is
   * printed and becomes null.
   */
  public static byte[] rsaEncrypt(Context paramContext, String paramString)
  {
    if (paramString == null) {
      return null;
    }
    // The public key depends on the configured data level
    String publicKeyText = BeaconConfig.getInstance().getDataLevel() == 0
        ? StringScrambler.scramble("").intern()
        : StringScrambler.scramble("").intern();
    // Uses the same data-level test as the key text, but only to fill the debug message.
    Object[] formatArgs = { BeaconConfig.getInstance().getDataLevel() == 0
        ? StringScrambler.scramble("").intern()
        : StringScrambler.scramble("").intern() };
    LogUtil2.debug(String.format(StringScrambler.scramble("").intern(), formatArgs), new Object[0]);
    try
    {
      X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(publicKeyText, 0));
      // A null context fails here inside the try block, so the method returns null instead of
      // throwing.
      int targetSdkVersion = paramContext.getApplicationInfo().targetSdkVersion;
      String algorithm = StringScrambler.scramble("").intern();
      KeyFactory keyFactory;
      // From API level 28 on, the key factory is requested without a provider
      if (targetSdkVersion >= 28) {
        keyFactory = KeyFactory.getInstance(algorithm);
      } else {
        String provider = StringScrambler.scramble("").intern();
        keyFactory = KeyFactory.getInstance(algorithm, provider);
      }
      RSAPublicKey publicKey = (RSAPublicKey)keyFactory.generatePublic(keySpec);
      Cipher cipher = Cipher.getInstance(StringScrambler.scramble("").intern());
      cipher.init(1, publicKey);
      return cipher.doFinal(paramString.getBytes(Charset.forName(StringScrambler.scramble("").intern())));
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return null;
  }
  
  /**
   * Runs in mode 2 (DECRYPT_MODE); unlike rsaEncrypt, cipher exceptions such as a wrong key reach
   * the caller.
   */
  private static byte[] aesDecrypt(String paramString, byte[] paramArrayOfByte)
    throws Exception
  {
    if ((paramString != null) && (paramArrayOfByte != null))
    {
      // The key is padded to 16 characters and also used as the IV
      StringBuilder localStringBuilder = new StringBuilder(paramString);
      int i = localStringBuilder.length();
      // Appends the padding string once per character below 16; a 10-character key gets 6 appends
      // before substring(0, 16) takes the first 16 characters, while a 20-character key skips the
      // loop and is cut to its first 16.
      while (i < 16)
      {
        paramString = StringScrambler.scramble("").intern();
        localStringBuilder.append(paramString);
        i += 1;
      }
      paramString = localStringBuilder.toString().substring(0, 16);
      String charsetName = StringScrambler.scramble("").intern();
      // Key and IV bytes both come from the same 16 characters through the named charset, so their
      // byte length depends on that charset.
      SecretKeySpec localObject2 = new SecretKeySpec(paramString.getBytes(Charset.forName(charsetName)), StringScrambler.scramble("").intern());
      Cipher localObject1 = Cipher.getInstance(StringScrambler.scramble("").intern());
      localObject1.init(2, localObject2, new IvParameterSpec(paramString.getBytes(Charset.forName(charsetName))));
      return localObject1.doFinal(paramArrayOfByte);
    }
    return null;
  }
  
  /**
   * Returns null for every type other than 3, matching decryptForType so both directions accept
   * the same types.
   */
  public static byte[] encryptForType(int paramInt, String paramString, byte[] paramArrayOfByte)
    throws Exception, NoSuchAlgorithmException
  {
    if (paramInt == 3) {
      return aesEncrypt(paramString, paramArrayOfByte);
    }
    return null;
  }
  
  /**
   * Derives key and IV exactly as aesDecrypt does; a change to either derivation must be made in
   * both methods or round trips fail.
   */
  private static byte[] aesEncrypt(String paramString, byte[] paramArrayOfByte)
    throws Exception, NoSuchAlgorithmException
  {
    if ((paramString != null) && (paramArrayOfByte != null))
    {
      // The key is padded to 16 characters and also used as the IV
      StringBuilder localStringBuilder = new StringBuilder(paramString);
      int i = localStringBuilder.length();
      while (i < 16)
      {
        paramString = StringScrambler.scramble("").intern();
        localStringBuilder.append(paramString);
        i += 1;
      }
      paramString = localStringBuilder.toString().substring(0, 16);
      String charsetName = StringScrambler.scramble("").intern();
      SecretKeySpec localObject2 = new SecretKeySpec(paramString.getBytes(Charset.forName(charsetName)), StringScrambler.scramble("").intern());
      Cipher localObject1 = Cipher.getInstance(StringScrambler.scramble("").intern());
      // Mode 1 is ENCRYPT_MODE, the only step that differs from the decrypting path.
      localObject1.init(1, localObject2, new IvParameterSpec(paramString.getBytes(Charset.forName(charsetName))));
      return localObject1.doFinal(paramArrayOfByte);
    }
    return null;
  }
}
