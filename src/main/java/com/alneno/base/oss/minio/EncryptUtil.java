/*
 * Symmetric encryption helpers built on javax.crypto, with hex output. desEncryptToHexLower
 * encodes the string with the platform default charset and encrypts it through desEncryptToHex,
 * desEncrypt and doCipher, using one fixed key as both key and IV. It then lowercases the
 * uppercase hex from bytesToHex. A failure gives null bytes, which bytesToHex turns into an empty
 * string.
 */
package com.alneno.base.oss.minio;

import apkmanager.stringen.v1.StringScrambler;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {
  public static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3',
      '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
  public static final char[] EMPTY_CHARS = new char[0];
  
  public static String bytesToHex(byte[] data, boolean toUpperCase) {
    if (data == null)
      return "";
    char[] toDigits = toUpperCase ? HEX_DIGITS : EMPTY_CHARS;
    int len = data.length;
    if (len <= 0)
      return "";
    // Each byte becomes two hex characters, so the output length is len doubled.
    char[] out = new char[len << 1];
    int i = 0;
    for (int j = 0; i < len; ++i) {
      // Masking before the shift keeps negative bytes in range. For 0xAB (-85), 0xF0 & -85 is 160
      // and 160 >> 4 is 10, giving 'A'. Then 0x0F & -85 is 11, giving 'B'.
      out[j++] = toDigits[(0xF0 & data[i]) >> 4];
      out[j++] = toDigits[0x0F & data[i]];
    }
    return new String(out);
  }
  
  public static String desEncryptToHexLower(String data) {
    byte[] realData = data.getBytes();
    String secretKey = StringScrambler.scramble("").intern();
    return desEncryptToHex(realData, secretKey.getBytes(), StringScrambler.scramble("").intern(), secretKey.getBytes()).toLowerCase();
  }
  
  public static byte[] desEncrypt(byte[] data, byte[] secretKey, String algorithm, byte[] iv) {
    return doCipher(data, secretKey, StringScrambler.scramble("").intern(), algorithm, iv, true);
  }
  
  public static String desEncryptToHex(byte[] data, byte[] secretKey, String algorithm, byte[] iv) {
    return bytesToHex(desEncrypt(data, secretKey, algorithm, iv), true);
  }
  
  public static byte[] doCipher(byte[] data, byte[] secretKey, String secretKeyAlgorithm, String algorithm, byte[] iv, boolean isEncrypt) {
    // Null or empty data or key returns null without touching the cipher API.
    if (data == null || data.length == 0 || secretKey == null || secretKey.length == 0)
      return null;
    try {
      SecretKey secretKeyObj = null;
      // Only the fixed algorithm name builds the key through DESKeySpec and SecretKeyFactory,
      // which need at least 8 key bytes. Any other name wraps the raw bytes in SecretKeySpec.
      if (StringScrambler.scramble("").intern().equals(secretKeyAlgorithm)) {
        DESKeySpec desKey = new DESKeySpec(secretKey);

        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(secretKeyAlgorithm);
        secretKeyObj = keyFactory.generateSecret(desKey);
      } else {
        secretKeyObj = new SecretKeySpec(secretKey, secretKeyAlgorithm);
      }

      Cipher cipher = Cipher.getInstance(algorithm);
      // Cipher mode 1 encrypts, 2 decrypts
      if (iv == null || iv.length == 0) {
        cipher.init(isEncrypt ? 1 : 2, secretKeyObj);
      } else {
        cipher.init(isEncrypt ? 1 : 2, secretKeyObj, new IvParameterSpec(iv));
      }
      return cipher.doFinal(data);
    }
    catch (Throwable e) {
      e.printStackTrace();
    }
    return null;
  }
}
