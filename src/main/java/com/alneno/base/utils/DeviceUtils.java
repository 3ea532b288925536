/*
 * Builds a random identifier from a version-4 UUID, lowercased, with every occurrence of one fixed
 * substring removed.
 */
package com.alneno.base.utils;

import apkmanager.stringen.v1.StringScrambler;

import java.util.UUID;

public class DeviceUtils {

    /**
     * 生成随机字符串
     *
     * @return 随机字符串
     */
    public static String generateUniqueId() {
        return UUID.randomUUID().toString().toLowerCase().replace(StringScrambler.scramble("").intern(), "");
    }
}
