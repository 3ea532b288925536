/*
 * Static string helpers: blank and case-insensitive containment checks, regex matching with a
 * pattern built from StringScrambler on each call, and hex digests of text. The digest methods
 * take their algorithm, charset and padding from StringScrambler values. toHexStringEndWith also
 * prepends a prefix and appends the text after the last separator, and md5WithSuffix and hexDigest
 * only forward to the two digest methods. containsIgnoreCaseOrPinyin calls containsIgnoreCase up
 * to twice. No state is kept between calls.
 */
package com.alneno.jimsdk.utils;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtils {
    private static final String DEFAULT_SUFFIX = "";

    public static final String REGEX_WEB_URL = "";

    /**
     * 返回默认字符串
     */
    public static String getDefaultText() {
        // intern() returns the canonical instance, so repeated calls give the same String object.
        return StringScrambler.scramble("").intern();
    }

    /**
     * 判断字符串是否为null或者全部是空格，如果s为null，或者全是空格返回true
     */
    public static boolean isBlank(String s) {
        if (s == null) {
            return true;
        } else {
            // An empty string skips the loop and counts as blank; Character.isWhitespace decides
            // what counts as a space.
            for (int i = 0, len = s.length(); i < len; i++) {
                if (!Character.isWhitespace(s.charAt(i))) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * 通过正则表达式匹配获取相应内容
     *
     * @param text 需要匹配的文本
     */
    public static List findMatches(String text) {
        // Null or empty text yields Collections.emptyList(), which is immutable, while other
        // inputs get a new modifiable list.
        if (TextUtils.isEmpty(text)) {
            return Collections.emptyList();
        } else {
            List results = new ArrayList();
            try {
                String regex = StringScrambler.scramble("").intern();
                Pattern htmlUrlPtn = Pattern.compile(regex);
                Matcher htmlUrlMatc = htmlUrlPtn.matcher(text);

                // Each successive non-overlapping match is added as its full matched text, in
                // order of appearance.
                while (htmlUrlMatc.find()) {
                    results.add(htmlUrlMatc.group());
                }
            } catch (Exception e) {
                // 出错时返回已匹配到的结果
            }
            // If compiling or matching throws, the matches collected so far are still returned.
            return results;
        }
    }

    public static boolean matchesPattern(String text) {
        if (text != null && text.length() > 0) {
            String regex = StringScrambler.scramble("").intern();
            // Pattern.matches succeeds only when the whole text matches, not a part of it.
            return Pattern.matches(regex, text);
        } else {
            return false;
        }
    }

    /**
     * 返回给定字符串的hash码
     */
    public static String toHexString(String string) {
        byte[] data;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(StringScrambler.scramble("").intern());
            // string must not be null, since getBytes is called on it directly; both checked
            // exceptions are rethrown unchecked.
            data = messageDigest.digest(string.getBytes(StringScrambler.scramble("").intern()));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(StringScrambler.scramble("").intern(), e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(StringScrambler.scramble("").intern(), e);
        }

        StringBuilder hash = new StringBuilder(data.length * 2);
        byte[] bytes = data;
        int count = data.length;

        for (int index = 0; index < count; ++index) {
            byte b = bytes[index];
            // Masking with 255 maps the signed byte to 0..255, e.g. byte -1 becomes 255 and prints
            // as "ff".
            int digest = b & 255;
            // Values below 16 give a single hex digit, so a prefix is appended before them to keep
            // the per-byte width even.
            if (digest < 16) {
                hash.append(StringScrambler.scramble("").intern());
            }

            hash.append(Integer.toHexString(digest));
        }

        return hash.toString();
    }

    /**
     * 返回加前缀后字符串的hash码，末尾保留原字符串最后一个分隔符之后的部分
     */
    public static String toHexStringEndWith(String string) {
        String source = StringScrambler.scramble("").intern() + string;
        int lastDivideIndex = source.lastIndexOf(StringScrambler.scramble("").intern());
        String streamAfterLastDivide = "";
        if (lastDivideIndex >= 0) {
            // The kept tail starts at the separator itself and is searched in the prefixed source,
            // so it comes from the last separator anywhere in it.
            streamAfterLastDivide = source.substring(lastDivideIndex);
        }

        String hash = source;

        try {
            MessageDigest messageDigest = MessageDigest.getInstance(StringScrambler.scramble("").intern());
            // getBytes() here uses the platform default charset, unlike toHexString.
            byte[] digest = messageDigest.digest(source.getBytes());
            StringBuilder hexBuilder = new StringBuilder();
            byte[] bytes = digest;
            int count = digest.length;

            for (int index = 0; index < count; ++index) {
                byte b = bytes[index];
                String hex = Integer.toHexString(b & 255);
                // A single-digit value such as 5 is padded to "05".
                if (hex.length() == 1) {
                    hexBuilder.append('0');
                }

                hexBuilder.append(hex);
            }

            hexBuilder.append(streamAfterLastDivide);
            hash = hexBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            // If the algorithm is missing, the prefixed source is returned unhashed and without
            // the tail appended again.
            e.printStackTrace();
        }

        return hash;
    }

    /**
     * 判断是否包含指定字符串，忽略大小写
     *
     * @param src    源字符串
     * @param target 指定字符串
     */
    public static boolean containsIgnoreCase(String src, String target) {
        if (src == null || target == null) {
            return false;
        }

        final int targetLen = target.length();
        if (targetLen == 0) {
            return true;
        }

        // Start positions are tried from the last possible one backwards; if target is longer than
        // src the loop never runs. For src "Hello", target "LL": i starts at 3 ("lo"), then i=2
        // matches "ll" and returns true.
        for (int i = src.length() - targetLen; i >= 0; i--) {
            if (src.regionMatches(true, i, target, 0, targetLen)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 忽略大小写匹配，同时支持拼音匹配
     */
    public static boolean containsIgnoreCaseOrPinyin(String src, String target) {
        if (src == null || target == null) {
            return false;
        }

        if (containsIgnoreCase(src, target)) {
            return true;
        }
        // Only reached on a direct miss; the same check is repeated on the
        // PinYinStringHelper.toPinyin form of src.
        return containsIgnoreCase(PinYinStringHelper.toPinyin(src), target);
    }

    /**
     * 上传文件名：加前缀后的 hash，保留扩展名
     */
    public static String md5WithSuffix(String string) {
        return toHexStringEndWith(string);
    }

    public static String hexDigest(String string) {
        return toHexString(string);
    }
}
