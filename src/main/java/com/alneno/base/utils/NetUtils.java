package com.alneno.base.utils;

import android.text.TextUtils;

import apkmanager.stringen.v1.H4be49245;

import java.net.URL;

public class NetUtils {
    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String prefix = H4be49245._se_v1("").intern();
        if (!url.startsWith(prefix) && !url.startsWith(H4be49245._se_v1("").intern())) {
            url = prefix + url;
        }
        try {
            URL u = new URL(url);
            String host = u.getHost();
            return RegexUtil.containsPattern(host);
        } catch (Exception e) {
            return false;
        }
    }

    public static String addDefaultPrefix(String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            return "";
        }
        String prefix = H4be49245._se_v1("").intern();
        if (!baseUrl.startsWith(prefix) && !baseUrl.startsWith(H4be49245._se_v1("").intern()) && !baseUrl.startsWith(H4be49245._se_v1("").intern())) {
            baseUrl = prefix + baseUrl;
        }
        return baseUrl;
    }
}
