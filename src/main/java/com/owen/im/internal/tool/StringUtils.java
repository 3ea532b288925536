/*
 * Collects every substring of the input that matches one fixed regular expression, in the order
 * found.
 */
package com.owen.im.internal.tool;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * 返回正则匹配到的所有子串
     */
    public static List findMatches(String input) {
        // Null or empty input returns an immutable empty list; other input gets a new mutable
        // list.
        if (TextUtils.isEmpty(input)) {
            return Collections.emptyList();
        }
        List matches = new ArrayList();
        try {
            String regex = StringScrambler.scramble("").intern();
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(input);
            while (matcher.find()) {
                matches.add(matcher.group());
            }
            return matches;
        } catch (Exception ignored) {
        }
        // Reached only if compiling or matching throws; matches found before the failure are still
        // returned.
        return matches;
    }


}
