/*
 * Persists an integer list as JSON, plus two integer counters, in the SPUtil store named by
 * spName. Each entry sits under a key built at runtime by StringScrambler. savePattern writes the
 * list, and getPattern and hasPattern read it back through the shared Gson instance. The count
 * methods read, bump or remove their own integer entries. Each call looks the store up by name, so
 * callers must pass the same spName for reads to see earlier writes.
 */
package com.alneno.base.utils;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.SPUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PatternCipherUtil {

    public static void clearPattern(String spName) {
        SPUtil.getInstance(spName).remove(StringScrambler.scramble("").intern());
    }

    /**
     * Returns null both when nothing is stored and when the stored string is empty; otherwise Gson
     * decodes the JSON array into a List of Integer.
     */
    public static List getPattern(String spName) {
        String jsonStr = SPUtil.getInstance(spName).getString(StringScrambler.scramble("").intern());
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        return GsonUtils.getGson().fromJson(jsonStr, new TypeToken<List<Integer>>() {
        }.getType());
    }

    /**
     * Unlike getPattern, this also reports false for a stored empty array or a JSON null, so a
     * saved empty list counts as no pattern.
     */
    public static boolean hasPattern(String spName) {
        String jsonStr = SPUtil.getInstance(spName).getString(StringScrambler.scramble("").intern());
        if (TextUtils.isEmpty(jsonStr)) {
            return false;
        }

        List<Integer> savedList = GsonUtils.getGson().fromJson(jsonStr, new TypeToken<List<Integer>>() {
        }.getType());
        return savedList != null && !savedList.isEmpty();
    }

    public static void savePattern(String spName, List list) {
        String str2 = GsonUtils.getGson().toJson(list); // 将列表转换为 JSON 字符串
        SPUtil.getInstance(spName).put(StringScrambler.scramble("").intern(), str2, true);
    }

    public static int getErrorCount(String spName) {
        return SPUtil.getInstance(spName).getInt(StringScrambler.scramble("").intern(), 0);
    }

    /**
     * Reads and then writes, with 0 as the default: no entry gives 1, and a stored 2 becomes 3.
     */
    public static void incrementErrorCount(String spName) {
        int errorCount = SPUtil.getInstance(spName).getInt(StringScrambler.scramble("").intern(), 0);
        SPUtil.getInstance(spName).put(StringScrambler.scramble("").intern(), errorCount + 1);
    }

    public static void clearFailCount(String spName) {
        SPUtil.getInstance(spName).remove(StringScrambler.scramble("").intern());
    }

    public static void clearErrorCount(String spName) {
        SPUtil.getInstance(spName).remove(StringScrambler.scramble("").intern());
    }

    public static int getFailCount(String spName) {
        return SPUtil.getInstance(spName).getInt(StringScrambler.scramble("").intern(), 0);
    }

    public static void incrementFailCount(String spName) {
        // Same read-then-write as incrementErrorCount, on the key built for this counter, so a
        // missing entry is stored as 1.
        int failCount = SPUtil.getInstance(spName).getInt(StringScrambler.scramble("").intern(), 0);
        SPUtil.getInstance(spName).put(StringScrambler.scramble("").intern(), failCount + 1);
    }
}
