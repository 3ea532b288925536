package com.alneno.base.utils;

import apkmanager.stringen.v1.H4be49245;

import java.util.UUID;

public class DeviceUtils {

    /**
     * 生成随机字符串
     *
     * @return 随机字符串
     */
    public static String generateUniqueId() {
        return UUID.randomUUID().toString().toLowerCase().replace(H4be49245._se_v1("").intern(), "");
    }
}
