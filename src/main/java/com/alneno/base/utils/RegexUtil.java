/*
 * Text checks built on java.util.regex, where every pattern comes from a StringScrambler string
 * compiled anew on each call, plus hand-written length and character rules that isValidPwd
 * combines for passwords.
 */
package com.alneno.base.utils;

import apkmanager.stringen.v1.StringScrambler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtil {

    /**
     * find() succeeds on a match anywhere in the text, whereas the matchesXxx methods use
     * matches() and need the whole text to fit the pattern.
     */
    public static boolean findMatch(String text) {
        String regex = StringScrambler.scramble("").intern();
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);
        return matcher.find();
    }

    public static boolean containsAnyPattern(String text) {
        String regex1 = StringScrambler.scramble("").intern();
        Matcher matcher1 = Pattern.compile(regex1).matcher(text);
        String regex2 = StringScrambler.scramble("").intern();
        Matcher matcher2 = Pattern.compile(regex2).matcher(text);
        // The || short-circuits, so the second matcher only searches when the first finds nothing.
        return matcher1.find() || matcher2.find();
    }

    public static boolean containsPattern(String text) {
        String regex = StringScrambler.scramble("").intern();
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find();
    }

    public static boolean matchesFirstPattern(String text) {
        String regex = StringScrambler.scramble("").intern();
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.matches();
    }

    public static boolean matchesSecondPattern(String text) {
        String regex = StringScrambler.scramble("").intern();
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.matches();
    }

    public static boolean matchesThirdPattern(String text) {
        String regex = StringScrambler.scramble("").intern();
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.matches();
    }

    public static String removeMatches(String text) {
        String regex = StringScrambler.scramble("").intern();
        // Every match is deleted, then trim removes whitespace left at either end.
        return Pattern.compile(regex).matcher(text).replaceAll("").trim();
    }

    public static boolean matchesFourthPattern(String text) {
        String regex = StringScrambler.scramble("").intern();
        return Pattern.compile(regex).matcher(text).matches();
    }

    public static boolean isLengthValid(String text) {
        // Length is counted after trimming, so "  abc12  " has length 5 and fails; lengths 6 to 16
        // inclusive pass.
        int trimmedLength = text.trim().length();
        return trimmedLength >= 6 && trimmedLength <= 16;
    }

    /**
     * 新密码只允许可见 ASCII 字符（字母、数字、符号），不含空白
     */
    public static boolean matchesPwdChars(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Accepts only '!' (0x21) through '~' (0x7E); space, control characters and any
            // non-ASCII char such as 'é' fail.
            if (c <= ' ' || c > '~') {
                return false;
            }
        }
        return true;
    }

    public static boolean isValidPwd(String text) {
        // The null check must come first because isLengthValid calls trim. Since spaces fail
        // matchesPwdChars, padding that the trimmed length check would forgive still rejects the
        // password.
        return text != null && isLengthValid(text) && matchesPwdChars(text);
    }
}
