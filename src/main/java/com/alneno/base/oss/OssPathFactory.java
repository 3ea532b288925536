/*
 * Maps a numeric business type to an object-storage path and, for some types, stamps the current
 * time into that path. getPathByType returns fixed paths for some types and sends the rest through
 * formatDatePath. resolvePath adds one more constant prefix when the config type matches a set
 * value, and UploadManager uses it to build object keys. Every constant comes from StringScrambler
 * at runtime and is interned.
 */
package com.alneno.base.oss;

import android.text.format.DateFormat;

import apkmanager.stringen.v1.StringScrambler;

public class OssPathFactory {

    /**
     * 根据类型返回OSS路径
     * @param type 业务类型常量
     */
    public static String getPathByType(int type) {
        String path;
        // 1. 处理明确指定路径的类型
        if (type == 1) {
            return StringScrambler.scramble("").intern();
        } else if (type == 2) {
            return StringScrambler.scramble("").intern();
        } else if (type == 3) {
            return StringScrambler.scramble("").intern();
        } else if (type == 10) {
            return StringScrambler.scramble("").intern();
        } else if (type == 11) {
            return StringScrambler.scramble("").intern();
        }
        // 2. 处理需要动态拼接日期的类型
        switch (type) {
            case 5:
                path = StringScrambler.scramble("").intern();
                break;
            case 6:
                path = StringScrambler.scramble("").intern();
                break;
            case 7:
                path = StringScrambler.scramble("").intern();
                break;
            case 8:
                path = StringScrambler.scramble("").intern();
                break;
            default:
                path = StringScrambler.scramble("").intern();
                break;
        }
        return formatDatePath(path);
    }

    /**
     * 用当前时间替换路径模板中的日期占位符
     */
    public static String formatDatePath(String template) {
        // 获取当前时间格式
        String timeStr = DateFormat.format(StringScrambler.scramble("").intern(),
                System.currentTimeMillis()).toString();
        // String.replace swaps every occurrence of the placeholder for the formatted time. A
        // template without the placeholder comes back unchanged.
        return template.replace(StringScrambler.scramble("").intern(), timeStr);
    }

    public static String resolvePath(String configType, int fileType) {

        // The constant is on the left of equals, so a null configType gives false and takes the
        // else branch instead of throwing.
        if (StringScrambler.scramble("").intern().equals(configType)){
            return StringScrambler.scramble("").intern() +
                    OssPathFactory.getPathByType(fileType);
        } else {
            return OssPathFactory.getPathByType(fileType);
        }
    }
}
