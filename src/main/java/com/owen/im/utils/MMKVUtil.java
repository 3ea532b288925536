/*
 * Supplies one MMKV store opened by ID. getMMKV and getInstance both delegate to getKeyValue,
 * which opens the store on first use and caches it in a static field.
 */
package com.owen.im.utils;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.mmkv.MMKV;

/**
 * @ClassName : MMKVUtil
 * @Description : MMKV数据缓存工具类
 */
public class MMKVUtil {

    private static final String KEY_VALUE = "key_value";
    private static final String PRE_SEND_CACHE = "pre_send_cache";
    public static final String FORWARD_KEY = "forward";
    private static final String FORWARD_FILE = "forward_file";

    private static final String PRE_SEND_READ_CACHE = "pre_send_read_cache";
    private static final String THIS_MSG_RECEIVE = "this_msg_receive";
    private static MMKV mmkv;
    private static MMKV keyValue;
    private static MMKV preSendMMkv;
    private static MMKV forwardMMKV;
    private static MMKV preSendRead;
    private static MMKV thisMsgReceiveMMkv;

    public static MMKV getKeyValue() {
        // After the first successful call, the cached store is returned without locking.
        if (keyValue == null) {
            synchronized (MMKV.class) {
                // The store is opened by ID and kept for the life of the process.
                keyValue = MMKV.mmkvWithID(StringScrambler.scramble("").intern());
            }
        }
        return keyValue;
    }

    public static MMKV getMMKV() {
        return getKeyValue();
    }

    public static MMKV getInstance() {
        return getKeyValue();
    }
}
