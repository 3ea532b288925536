/*
 * Builds array-like strings from lists by plain concatenation, without escaping. The opening,
 * separator, closing and null texts are all StringScrambler constants. toJsonArray uses each
 * element's toString, while toWrappedJsonArray puts a wrapper constant on both sides of each
 * non-null string. toStringOrEmpty and toQuotedJsonArray only delegate.
 */
package com.dradario.network.util;

import apkmanager.stringen.v1.StringScrambler;

import java.util.List;

/**
 * 无依赖的轻量 JSON 构建辅助类。
 * 仅用于拼接扁平字符串，不支持嵌套或转义。
 */
public class JsonHelper {

    /**
     * 将列表拼接为数组字符串，元素直接使用其 toString 结果。
     *
     * @param list 需要转换的列表，允许为 null
     * @return 拼接后的数组字符串
     */
    public static String toJsonArray(List list) {
        // A null list returns the same text used for null elements.
        String nullText = StringScrambler.scramble("").intern();
        if (list == null) {
            return nullText;
        }
        // An empty list returns its own constant rather than the opening text followed by the
        // closing text.
        if (list.isEmpty()) {
            return StringScrambler.scramble("").intern();
        }
        // This only sizes the buffer and never truncates the output. It allows at least 64
        // characters, or about 100 per element: three elements reserve 302.
        StringBuilder sb = new StringBuilder(Math.max(64, list.size() * 100 + 2));
        sb.append(StringScrambler.scramble("").intern());
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(StringScrambler.scramble("").intern());
            }
            Object element = list.get(i);
            // Element text is inserted raw, so any quotes or separators inside it pass through
            // unchanged.
            sb.append(element == null ? nullText : element.toString());
        }
        sb.append(StringScrambler.scramble("").intern());
        return sb.toString();
    }

    /**
     * 将对象转为字符串，null 则返回默认文本。
     *
     * @param object 待转字符串的对象
     * @return 对象的字符串表示，或默认文本
     */
    public static String toStringOrDefault(Object object) {
        return object == null ? StringScrambler.scramble("").intern() : object.toString();
    }

    /**
     * 将字符串列表拼接为数组字符串，每个非 null 元素前后加上包裹符。
     *
     * @param list 需要转换的字符串列表，允许为 null
     * @return 拼接后的数组字符串
     */
    public static String toWrappedJsonArray(List list) {
        String nullText = StringScrambler.scramble("").intern();
        if (list == null) {
            return nullText;
        }
        if (list.isEmpty()) {
            return StringScrambler.scramble("").intern();
        }
        // The estimate is about 35 characters per element, so ten elements reserve 352.
        StringBuilder sb = new StringBuilder(Math.max(64, list.size() * 35 + 2));
        sb.append(StringScrambler.scramble("").intern());
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(StringScrambler.scramble("").intern());
            }
            // A non-String element throws ClassCastException here.
            String element = (String) list.get(i);
            if (element == null) {
                sb.append(nullText);
            } else {
                String wrapper = StringScrambler.scramble("").intern();
                sb.append(wrapper).append(element).append(wrapper);
            }
        }
        sb.append(StringScrambler.scramble("").intern());
        return sb.toString();
    }

    /** 与 toStringOrDefault 相同 */
    public static String toStringOrEmpty(Object object) {
        return toStringOrDefault(object);
    }

    /** 与 toWrappedJsonArray 相同 */
    public static String toQuotedJsonArray(List list) {
        return toWrappedJsonArray(list);
    }
}
