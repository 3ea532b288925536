/*
 * Turns a relative file path into a full URL by adding SpManager's base URL in front. This happens
 * only after setConfigInfo has supplied a non-null config. Empty values, and values that already
 * start with one of two fixed prefixes, come back unchanged.
 */
package com.alneno.jimsdk.utils;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.dradario.network.entity.RaceHttpResultEntity;

public class NetFilePathConvertor {
    /**
     * volatile makes sure the double-checked locking in getInstance hands out a fully built
     * instance.
     */
    private static volatile NetFilePathConvertor instance;

    /**
     * Only checked for null here; nothing inside it is read.
     */
    private RaceHttpResultEntity mConfigInfo;

    public static NetFilePathConvertor getInstance() {
        if (instance == null) {
            synchronized (NetFilePathConvertor.class) {
                if (instance == null) {
                    instance = new NetFilePathConvertor();
                }
            }
        }
        return instance;
    }

    public String resolveUrl(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        if (value.startsWith(StringScrambler.scramble("").intern())
                || value.startsWith(StringScrambler.scramble("").intern())) {
            return value;
        }
        // Until setConfigInfo supplies a config, relative paths come back without the prefix.
        if (null == mConfigInfo) {
            return value;
        }
        return SpManager.getInstance()
                .getBaseUrl() + value;
    }

    public void setConfigInfo(RaceHttpResultEntity data) {
        mConfigInfo = data;
    }
}
