package com.alneno.base.oss.minio.model;

import android.text.format.DateFormat;

import apkmanager.stringen.v1.StringScrambler;

public class Constants {
    public static String getPathPattern(int type) {
        if (type == 1) {
            return StringScrambler._se_v1("").intern();
        }
        if (type == 2) {
            return StringScrambler._se_v1("").intern();
        }
        if (type == 3) {
            return StringScrambler._se_v1("").intern();
        }
        if (type == 10) {
            return StringScrambler._se_v1("").intern();
        }
        if (type == 11) {
            return StringScrambler._se_v1("").intern();
        }
        String pattern = StringScrambler._se_v1("").intern();
        switch (type) {
            case 5:
                pattern = StringScrambler._se_v1("").intern();
                break;
            case 6:
                pattern = StringScrambler._se_v1("").intern();
                break;
            case 7:
                pattern = StringScrambler._se_v1("").intern();
                break;
            case 8:
                pattern = StringScrambler._se_v1("").intern();
                break;
            default:
                break;
        }
        return replaceDatePattern(pattern);
    }

    public static String replaceDatePattern(String pattern) {
        String date = DateFormat.format(StringScrambler._se_v1("").intern(), System.currentTimeMillis()).toString();
        return pattern.replace(StringScrambler._se_v1("").intern(), date);
    }
}
