/*
 * Checks whether a string looks like a web URL by adding a default scheme prefix, parsing it, and
 * testing its host with RegexUtil. It also adds that prefix to base URLs that lack one.
 */
package com.alneno.base.utils;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import java.net.URL;

public class NetUtils {
    public static boolean isValidUrl(String url) {
        // Null or empty input gives false before any parsing.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String prefix = StringScrambler.scramble("").intern();
        // The default prefix is added unless the URL starts with one of two accepted prefixes. For
        // example, "site.org" is tested with the default prefix in front.
        if (!url.startsWith(prefix) && !url.startsWith(StringScrambler.scramble("").intern())) {
            url = prefix + url;
        }
        try {
            URL u = new URL(url);
            String host = u.getHost();
            return RegexUtil.containsPattern(host);
        } catch (Exception e) {
            // A malformed URL, or any other exception, gives false.
            return false;
        }
    }

    public static String addDefaultPrefix(String baseUrl) {
        // Null or empty input returns "", not null.
        if (TextUtils.isEmpty(baseUrl)) {
            return "";
        }
        String prefix = StringScrambler.scramble("").intern();
        // This accepts three existing prefixes, one more than isValidUrl, before it adds the
        // default.
        if (!baseUrl.startsWith(prefix) && !baseUrl.startsWith(StringScrambler.scramble("").intern()) && !baseUrl.startsWith(StringScrambler.scramble("").intern())) {
            baseUrl = prefix + baseUrl;
        }
        return baseUrl;
    }

    public static String addHttpPrefix(String baseUrl) {
        return addDefaultPrefix(baseUrl);
    }
}
