/*
 * Turns Chinese text into uppercase pinyin forms for indexing: a single leading letter, the first
 * character's initial, every character's initial, or the full toneless spelling. The specialHanzi
 * table swaps certain leading characters for replacement text before conversion. getFirstLetter
 * checks the first character against two patterns, returns an accepted character itself when it
 * matches a third pattern, and otherwise falls back to getPinyinInitial. Each pattern is compiled
 * anew on every call.
 */
package com.alneno.jimsdk.utils;

import apkmanager.stringen.v1.StringScrambler;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinYinStringHelper {
    /**
     * Filled once by the static block and public and mutable; keys are compared with the first
     * trimmed character of the input.
     */
    public static Map<String, String> specialHanzi = new HashMap<>();
    static {
        specialHanzi.put(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
        specialHanzi.put(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
        specialHanzi.put(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
        specialHanzi.put(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
        specialHanzi.put(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
        specialHanzi.put(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
        specialHanzi.put(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
        specialHanzi.put(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
    }

    /**
     * Returns the fallback string for null, blank, or text whose first character fails both start
     * checks. Those checks look at the untrimmed first character, while the letter chosen below
     * comes from the trimmed text.
     */
    public static String getFirstLetter(String first) {
        String emptyStr = StringScrambler.scramble("").intern();
        if (first == null) {
            return emptyStr;
        }
        if (first.trim().length() == 0) {
            return emptyStr;
        }
        if (!isStartWithChinese(first) && !isStartWithHanzi(first)) {
            return emptyStr;
        }
        char startChar = first.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile(StringScrambler.scramble("").intern());
        if (pattern.matcher("" + startChar).matches()) {
            return ("" + startChar).toUpperCase();
        } else {
            String tempStr = getPinyinInitial(first);
            if (tempStr != null && tempStr.length() > 0) {
                return tempStr.substring(0, 1);
            }
            return emptyStr;
        }
    }

    /**
     * Blank input yields null. When the leading character has a special entry, the whole input is
     * replaced by its mapped text. The first reading of the first character supplies its initial;
     * a character with no reading, such as 'b', is kept as is and uppercased to "B".
     */
    public static String getPinyinInitial(String chinese) {
        if (chinese.trim().length() < 1) {
            return null;
        }
        String special = chinese.trim().substring(0, 1);
        if (specialHanzi.containsKey(special)) {
            chinese = specialHanzi.get(special);
        }
        char[] arr = chinese.toCharArray();

        String res = "";
        char ch = arr[0];
        String[] temp = PinyinHelper.toHanyuPinyinStringArray(ch);
        if (temp != null) {
            res += temp[0].charAt(0);
        } else {
            res += ch;
        }
        return res.toUpperCase();
    }

    /**
     * Letters are lower-case, without tones and with ü written as v, then the whole result is
     * uppercased. Only characters matching the pattern are looked up; the rest are copied. A
     * character with several readings uses the first.
     */
    public static String toPinyin(String chinese) {
        if (chinese.trim().length() < 1) {
            return null;
        }
        String special = chinese.trim().substring(0, 1);
        if (specialHanzi.containsKey(special)) {
            // Every occurrence of the leading special character is replaced, not only the first.
            chinese = chinese.replace(special, specialHanzi.get(special));
        }
        char[] nameChar = chinese.toCharArray();
        String[] pinyinArray = new String[nameChar.length];
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);

        String pinyin = "";
        try {
            for (int i = 0, l = nameChar.length; i < l; i++) {
                if (Character.toString(nameChar[i]).matches(StringScrambler.scramble("").intern())) {
                    pinyinArray = PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat);
                    if (pinyinArray != null && pinyinArray.length > 0) {
                        pinyin += pinyinArray[0];
                    } else {
                        pinyin += Character.toString(nameChar[i]);
                    }
                } else {
                    pinyin += Character.toString(nameChar[i]);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        return pinyin.toUpperCase();
    }

    /**
     * Unlike getPinyinInitial, no special mapping is applied and each character is converted: a
     * Chinese character contributes the first letter of its first reading, anything else is
     * copied, so "a1" gives "A1".
     */
    public static String getPinyinInitials(String chinese) {
        if (chinese.trim().length() < 1) {
            return null;
        }

        StringBuilder result = new StringBuilder();

        for (int i = 0; i < chinese.length(); i++) {
            char ch = chinese.charAt(i);

            String[] temp = PinyinHelper.toHanyuPinyinStringArray(ch);
            if (temp != null) {
                result.append(temp[0].charAt(0));
            } else {
                result.append(ch);
            }
        }
        return result.toString().toUpperCase();
    }

    /**
     * Only the first character is tested; an empty string throws StringIndexOutOfBoundsException.
     */
    public static boolean isStartWithChinese(String firstValue) {
        char first = firstValue.charAt(0);
        Pattern pattern = Pattern.compile(StringScrambler.scramble("").intern());
        if (pattern.matcher("" + first).matches()) {
            return true;
        }

        return false;
    }

    /**
     * Same structure as isStartWithChinese but with its own pattern; getFirstLetter accepts text
     * that passes either check.
     */
    public static boolean isStartWithHanzi(String firstValue) {
        char first = firstValue.charAt(0);
        Pattern pattern = Pattern.compile(StringScrambler.scramble("").intern());
        if (pattern.matcher("" + first).matches()) {
            return true;
        }

        return false;
    }

}
