/*
 * Reads one saved value from private SharedPreferences in which both the key and the value are
 * encrypted by LatM using the static encryptKey. getSavedValue encrypts the lookup key, reads the
 * stored string and decrypts it. encryptKey should be set before use, because failed encryption or
 * decryption falls back to the unchanged input.
 */
package com.owen.im.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.Utils;
import com.doo.lat.LatM;

public class BootInfoSpUtil {

    /**
     * Opened when the singleton is constructed, which requires Utils to already hold the
     * application.
     */
    final private SharedPreferences sp = Utils.getApp().getSharedPreferences(StringScrambler.scramble("").intern(), Context.MODE_PRIVATE);
    static public final String SP_NAME = "";

    public static String encryptKey;

    public String encrypt(String origin) {
        try {
            return LatM.getInstance().ea(Utils.getApp(), encryptKey, origin);
        } catch (Exception e) {
            // On any failure the plaintext is returned, so the lookup key may end up unencrypted.
            return origin;
        }
    }

    public String decrypt(String origin) {
        try {
            return LatM.getInstance().da(Utils.getApp(), encryptKey, origin);
        } catch (Exception e) {
            return origin;
        }
    }

    public static BootInfoSpUtil instance;

    public static BootInfoSpUtil getInstance() {
        if (instance == null) {
            synchronized (BootInfoSpUtil.class) {
                if (instance == null) {
                    instance = new BootInfoSpUtil();
                }
            }
        }
        return instance;
    }

    public String getSavedValue() {
        final String key = encrypt(StringScrambler.scramble("").intern());
        String localData = sp.getString(key, "");
        // A missing or empty entry returns an empty string without calling decrypt.
        if (TextUtils.isEmpty(localData)) return "";
        return decrypt(localData);
    }

}
