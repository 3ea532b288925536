/*
 * Maps an int upload type to a path pattern. Types 1, 2, 3, 10 and 11 return fixed patterns as
 * they are. Every other type gets a pattern (5 to 8 have their own, the rest share a default), and
 * the current date is then written into it.
 */
package com.alneno.base.oss.minio.model;

import android.text.format.DateFormat;

import apkmanager.stringen.v1.StringScrambler;

public class Constants {
    public static String getPathPattern(int type) {
        if (type == 1) {
            return StringScrambler.scramble("").intern();
        }
        if (type == 2) {
            return StringScrambler.scramble("").intern();
        }
        if (type == 3) {
            return StringScrambler.scramble("").intern();
        }
        if (type == 10) {
            return StringScrambler.scramble("").intern();
        }
        if (type == 11) {
            return StringScrambler.scramble("").intern();
        }
        // Default pattern for types with no branch, such as 0, 4, 9 or negatives.
        String pattern = StringScrambler.scramble("").intern();
        switch (type) {
            case 5:
                pattern = StringScrambler.scramble("").intern();
                break;
            case 6:
                pattern = StringScrambler.scramble("").intern();
                break;
            case 7:
                pattern = StringScrambler.scramble("").intern();
                break;
            case 8:
                pattern = StringScrambler.scramble("").intern();
                break;
            default:
                break;
        }
        return replaceDatePattern(pattern);
    }

    public static String replaceDatePattern(String pattern) {
        // Formats the current time with Android's DateFormat and a fixed format. String.replace
        // then substitutes every literal occurrence of the placeholder, and a pattern without one
        // comes back unchanged.
        String date = DateFormat.format(StringScrambler.scramble("").intern(), System.currentTimeMillis()).toString();
        return pattern.replace(StringScrambler.scramble("").intern(), date);
    }
}
