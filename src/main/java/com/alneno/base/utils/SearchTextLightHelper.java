/*
 * Builds a SpannableStringBuilder copy of a text with the searched string colored in colorPrimary.
 * Texts of at most 24 chars are colored in place. For longer texts only the first hit is colored;
 * when that hit would end past position 24, the front of the text is cut and replaced by a
 * StringScrambler prefix so the hit stays near the start. highlightAllMatches colors every
 * non-overlapping hit in short texts via indexesOfMatch, while highlightFirstMatch colors only the
 * first; both handle long texts the same way.
 */
package com.alneno.base.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.base.R;

import java.util.ArrayList;
import java.util.List;

public class SearchTextLightHelper {

    public static SpannableStringBuilder highlightAllMatches(Context context, String text, String matchStr) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        // A null or empty matchStr returns the unstyled copy; this also keeps indexesOfMatch from
        // ever being called with an empty match.
        if (TextUtils.isEmpty(matchStr)) {
            return spannableString;
        }
        if (text.length() <= 24) {
            // A matchStr longer than the text cannot occur in it, so the copy returns with no
            // span.
            if (matchStr.length() <= text.length()) {
                List<Integer> matches = indexesOfMatch(text, matchStr);
                for (int i : matches) {
                    if (i < 0) {
                        i = text.toLowerCase().indexOf(matchStr);
                    }
                    //原文可能含大写，转成小写后再查找
                    int end = i + matchStr.length();
                    if (i >= 0) {
                        ForegroundColorSpan redSpan = new ForegroundColorSpan(
                                ContextCompat.getColor(context, R.color.colorPrimary));//可以这样添加多个span
                        // INCLUSIVE_INCLUSIVE lets the color grow over text later inserted at
                        // either edge of the span.
                        spannableString.setSpan(redSpan, i, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
            }
            return spannableString;
        }
        // The case-sensitive search runs first. The fallback lowercases only the text, not
        // matchStr, so searching "ab" finds "AB" in the text, but searching "AB" does not find
        // "ab".
        int firstIndex = text.indexOf(matchStr);
        if (firstIndex < 0) {
            firstIndex = text.toLowerCase().indexOf(matchStr);
            //原文可能含大写，转成小写后再查找
        }
        if (firstIndex >= 0) {
            // Cut example: for a text of length 60 with a 4-char hit at 22, the hit ends at 26 >
            // 24 and compareIndex is 36. Since 26 < 36, everything before index 22 is dropped and
            // the hit sits right after the prefix.
            if ((firstIndex + matchStr.length()) > 24) {//需要查找的内容的位置大于24，就不能再从头开始了
                int endIndex = firstIndex + matchStr.length();
                int compareIndex = text.length() - 24;
                String updatedStr = text.substring(0, firstIndex);
                String appendStr = StringScrambler.scramble("").intern();
                // When the hit ends inside the last 24 chars, the cut keeps the last 25 chars
                // instead. For length 40 and a 3-char hit at 30, 33 >= 16, so the first 15 chars
                // are dropped.
                if (endIndex >= compareIndex) {
                    updatedStr = text.substring(0, text.length() - 25);
                }
                text = appendStr + text.substring(updatedStr.length());
                spannableString = new SpannableStringBuilder(text);
                // The text has changed, so the hit is located again, this time only in the
                // lowercased new text.
                firstIndex = text.toLowerCase().indexOf(matchStr);
                if (firstIndex >= 0) {
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(
                            ContextCompat.getColor(context, R.color.colorPrimary)
                    );
                    spannableString.setSpan(
                            redSpan,
                            firstIndex,
                            firstIndex + matchStr.length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    );
                }
            } else {
                // The hit ends by position 24, so the original text is kept and the search is
                // simply repeated on it.
                firstIndex = text.indexOf(matchStr);
                if (firstIndex < 0) {
                    firstIndex = text.toLowerCase().indexOf(matchStr);
                }
                //原文可能含大写，转成小写后再查找
                if (firstIndex >= 0) {
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(
                            ContextCompat.getColor(context, R.color.colorPrimary)
                    );
                    spannableString.setSpan(
                            redSpan,
                            firstIndex,
                            firstIndex + matchStr.length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    );
                }
            }
        }
        return spannableString;
    }

    public static List indexesOfMatch(String text, String match) {
        List indexes = new ArrayList<>();
        int index = 0;
        // Each search resumes after the previous hit, so hits never overlap: "aaaa" searched for
        // "aa" gives 0 and 2.
        while ((index = text.indexOf(match, index)) != -1) {
            indexes.add(index);
            index += match.length();
        }
        return indexes;
    }

    /**
     * Follows the same rules as highlightAllMatches, except that a short text gets only its first
     * hit colored, with the lowercase fallback applied there too.
     */
    public static SpannableStringBuilder highlightFirstMatch(Context context, String text, String matchStr) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        if (TextUtils.isEmpty(matchStr)) {
            return spannableString;
        }
        if (text.length() <= 24) {
            if (matchStr.length() <= text.length()) {
                int firstIndex = text.indexOf(matchStr);
                if (firstIndex < 0) {
                    firstIndex = text.toLowerCase().indexOf(matchStr);
                }
                //原文可能含大写，转成小写后再查找
                if (firstIndex >= 0) {
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(
                            ContextCompat.getColor(context, R.color.colorPrimary)
                    );
                    spannableString.setSpan(
                            redSpan,
                            firstIndex,
                            firstIndex + matchStr.length(),
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    );
                }
            }
            return spannableString;
        }
        int firstIndex = text.indexOf(matchStr);
        if (firstIndex < 0) {
            firstIndex = text.toLowerCase().indexOf(matchStr);
            //原文可能含大写，转成小写后再查找
        }
        if (firstIndex >= 0) {
            // This is the same cut as in highlightAllMatches. EXCLUSIVE_INCLUSIVE keeps text
            // inserted right before the hit uncolored, while text inserted right after it takes
            // the color.
            if ((firstIndex + matchStr.length()) > 24) {//需要查找的内容的位置大于24，就不能再从头开始了
                int endIndex = firstIndex + matchStr.length();
                int compareIndex = text.length() - 24;
                String updatedStr = text.substring(0, firstIndex);
                String appendStr = StringScrambler.scramble("").intern();
                if (endIndex >= compareIndex) {
                    updatedStr = text.substring(0, text.length() - 25);
                }
                text = appendStr + text.substring(updatedStr.length());
                spannableString = new SpannableStringBuilder(text);
                firstIndex = text.toLowerCase().indexOf(matchStr);
                if (firstIndex >= 0) {
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(
                            ContextCompat.getColor(context, R.color.colorPrimary)
                    );
                    spannableString.setSpan(
                            redSpan,
                            firstIndex,
                            firstIndex + matchStr.length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    );
                }
            } else {
                firstIndex = text.indexOf(matchStr);
                if (firstIndex < 0) {
                    firstIndex = text.toLowerCase().indexOf(matchStr);
                }
                //原文可能含大写，转成小写后再查找
                if (firstIndex >= 0) {
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(
                            ContextCompat.getColor(context, R.color.colorPrimary)
                    );
                    spannableString.setSpan(
                            redSpan,
                            firstIndex,
                            firstIndex + matchStr.length(),
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    );
                }
            }
        }
        return spannableString;
    }
}
