/*
 * Holds string constants naming media error types for the upload and preview stages, plus three
 * static helpers that share no state. getErrorTypeDescription and isValidErrorType each compare
 * the input against twelve literals, each passed through StringScrambler.scramble and then
 * interned. getErrorTypeDescription maps a recognised value to a description and falls back to a
 * default. isValidErrorType only answers whether one of its twelve keys matched.
 * isErrorCodeGreater stands apart: it compares two numeric strings as ints.
 */
package com.drasano.code;

import apkmanager.stringen.v1.StringScrambler;

/**
 * 多媒体错误类型常量
 */
public final class MediaErrorTypes {
    
    /**
     * The private constructor blocks instantiation, so every member is used statically through the
     * class name.
     */
    private MediaErrorTypes() {}
    
    // 上传阶段错误类型
    public static final String UPLOAD_MINIO_STS = "";
    public static final String UPLOAD_MINIO_UPLOAD = "";
    public static final String UPLOAD_MINIO_S3_STS = "";
    public static final String UPLOAD_MINIO_S3_UPLOAD = "";
    public static final String UPLOAD_ALI_STS = "";
    public static final String UPLOAD_ALI_UPLOAD = "";
    public static final String UPLOAD_QCLOUD_STS = "";
    public static final String UPLOAD_QCLOUD_UPLOAD = "";
    public static final String UPLOAD_HUAWEI_STS = "";
    public static final String UPLOAD_HUAWEI_UPLOAD = "";
    
    // 预览阶段错误类型
    public static final String PREVIEW_DECRYPT_FAIL = "";
    public static final String PREVIEW_NETWORK_FAIL = "";
    
    // 未知错误类型
    public static final String UNKNOWN = "";
    
    /**
     * 获取错误类型的描述，无法识别时返回默认描述
     */
    public static String getErrorTypeDescription(String errorType) {
        // The default is computed before the null check so that a null input and an unmatched
        // input both return this same value.
        String unknownDescription = StringScrambler.scramble("").intern();
        // Null returns the default instead of reaching errorType.equals, which would throw a
        // NullPointerException on a null receiver.
        if (errorType == null) return unknownDescription;
        
        // Branches are tested top to bottom and the first equal key returns, so the order of these
        // checks decides which description wins if two keys ever coincide.
        if (errorType.equals(StringScrambler.scramble("").intern())) {
            return StringScrambler.scramble("").intern();
        }
        if (errorType.equals(StringScrambler.scramble("").intern())) {
            return StringScrambler.scramble("").intern();
        }
        if (errorType.equals(StringScrambler.scramble("").intern())) {
            return StringScrambler.scramble("").intern();
        }
        if (errorType.equals(StringScrambler.scramble("").intern())) {
            return StringScrambler.scramble("").intern();
        }
        if (errorType.equals(StringScrambler.scramble("").intern())) {
            return StringScrambler.scramble("").intern();
        }
        if (errorType.equals(StringScrambler.scramble("").intern())) {
            return StringScrambler.scramble("").intern();
        }
        if (errorType.equals(StringScrambler.scramble("").intern())) {
            return StringScrambler.scramble("").intern();
        }
        if (errorType.equals(StringScrambler.scramble("").intern())) {
            return StringScrambler.scramble("").intern();
        }
        if (errorType.equals(StringScrambler.scramble("").intern())) {
            return StringScrambler.scramble("").intern();
        }
        if (errorType.equals(StringScrambler.scramble("").intern())) {
            return StringScrambler.scramble("").intern();
        }
        if (errorType.equals(StringScrambler.scramble("").intern())) {
            return StringScrambler.scramble("").intern();
        }
        if (errorType.equals(StringScrambler.scramble("").intern())) {
            return StringScrambler.scramble("").intern();
        }
        // Reached when none of the twelve keys matched, including an empty or unknown value.
        return unknownDescription;
    }
    
    /**
     * 判断错误码是否大于日志等级配置
     * 如果配置为空字符串，直接返回 true
     * 
     * @param errorCode 错误码
     * @param logLevel 日志等级配置
     * @return true-大于，false-不大于或解析失败
     */
    public static boolean isErrorCodeGreater(String errorCode, String logLevel) {
        // Only an exact empty string short-circuits to true. A null logLevel is not caught here;
        // it reaches Integer.parseInt, throws, and the method returns false.
        if ("".equals(logLevel)) {
            return true;
        }
        
        try {
            int errorCodeInt = Integer.parseInt(errorCode);
            int logLevelInt = Integer.parseInt(logLevel);
            
            // The comparison is strict: "500" against "400" gives true, but "400" against "400"
            // gives false.
            return errorCodeInt > logLevelInt;
        } catch (Exception e) {
            // Any exception becomes false, whether from null, blank, padded (" 5") or non-numeric
            // text, or from a value outside int range such as "3000000000".
            return false; // 解析失败
        }
    }
    
    /**
     * 校验错误类型是否有效
     */
    public static boolean isValidErrorType(String errorType) {
        // The null guard comes first so equals is never called on null. The || chain stops at the
        // first matching key.
        return errorType != null && (
            errorType.equals(StringScrambler.scramble("").intern()) ||
            errorType.equals(StringScrambler.scramble("").intern()) ||
            errorType.equals(StringScrambler.scramble("").intern()) ||
            errorType.equals(StringScrambler.scramble("").intern()) ||
            errorType.equals(StringScrambler.scramble("").intern()) ||
            errorType.equals(StringScrambler.scramble("").intern()) ||
            errorType.equals(StringScrambler.scramble("").intern()) ||
            errorType.equals(StringScrambler.scramble("").intern()) ||
            errorType.equals(StringScrambler.scramble("").intern()) ||
            errorType.equals(StringScrambler.scramble("").intern()) ||
            errorType.equals(StringScrambler.scramble("").intern()) ||
            errorType.equals(StringScrambler.scramble("").intern())
        );
    }
}
