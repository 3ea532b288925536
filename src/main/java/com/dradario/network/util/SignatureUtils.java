/*
 * Prepares inputs for request signing. randomId strips a StringScrambler constant from a random
 * UUID string. encrypt hands non-empty text to AesEncryptUtils and returns null on empty input or
 * failure. buildSignString concatenates its seven arguments with no separators after rejecting
 * empty string arguments. None of these methods call one another, and each logs under its own
 * StringScrambler tag.
 */
package com.dradario.network.util;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.drasano.Logger;

import java.util.UUID;

public class SignatureUtils {

    /**
     * 基于随机 UUID 生成随机ID。
     *
     * @return 随机生成的唯一ID字符串
     */
    public static String randomId() {
        // A fresh UUID is used on every call, so repeated calls give different ids.
        return UUID.randomUUID().toString().replace(StringScrambler.scramble("").intern(), "");
    }

    /**
     * 使用AES算法加密指定的明文字符串。
     *
     * @param plainText 待加密的明文字符串
     * @return 加密后的字符串；若输入为空或加密失败则返回null
     */
    public static String encrypt(String plainText) {
        // TextUtils.isEmpty is true for both null and "".
        boolean empty = TextUtils.isEmpty(plainText);
        String tag = StringScrambler.scramble("").intern();
        if (empty) {
            Logger.logInfoTagged(tag, StringScrambler.scramble("").intern());
            return null;
        }
        try {
            String encrypted = AesEncryptUtils.encrypt(plainText);
            Logger.logDebugTagged(tag, StringScrambler.scramble("").intern());
            return encrypted;
        } catch (Exception e) {
            Logger.logWarnTagged(tag, StringScrambler.scramble("").intern() + e);
            return null;
        }
    }

    /**
     * 构建用于请求签名的原始字符串。
     * <p>
     * 格式：accessKeyId + signatureVersion + randomId + method + path + timestamp + encryptedBody
     * </p>
     *
     * @param accessKeyId        访问密钥ID
     * @param signatureVersion   签名版本号
     * @param randomId           随机字符串
     * @param method             请求方法
     * @param path               请求路径
     * @param timestamp          时间戳
     * @param encryptedBody      请求体
     * @return 拼接后的签名字符串；若任一字符串参数为空则返回null
     */
    public static String buildSignString(String accessKeyId, int signatureVersion, String randomId,
                                         String method, String path, long timestamp, String encryptedBody) {
        boolean empty = TextUtils.isEmpty(accessKeyId);
        String tag = StringScrambler.scramble("").intern();
        // signatureVersion and timestamp are primitives and are never checked.
        if (empty || TextUtils.isEmpty(randomId) ||
                TextUtils.isEmpty(method) || TextUtils.isEmpty(path) || TextUtils.isEmpty(encryptedBody)) {
            Logger.logInfoTagged(tag, StringScrambler.scramble("").intern());
            return null;
        }

        // With "ak", 2, "r", "GET", "/p", 100 and "b", the result is "ak2rGET/p100b". Because
        // there are no separators, different splits of the same parts give the same string.
        String signString = accessKeyId + signatureVersion + randomId +
                method + path + timestamp + encryptedBody;

        // The full sign string is written to the debug log.
        Logger.logDebugTagged(tag, StringScrambler.scramble("").intern() + signString);
        return signString;
    }
}
