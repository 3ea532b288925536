/*
 * Defines string constants for media upload and preview sub-modules, plus two static lookups that
 * share no state. Both compare the input against literals passed through StringScrambler.scramble
 * and interned. getSubModuleDescription sorts eight keys into two groups of four, each group
 * mapping to one description, with a default for anything else. isValidSubModule checks the input
 * against eight keys.
 */
package com.drasano.code;

import apkmanager.stringen.v1.StringScrambler;

/**
 * 多媒体子模块常量定义
 */
public final class MediaSubModules {
    
    /**
     * The private constructor prevents instances; all access is static.
     */
    private MediaSubModules() {}
    
    // 图片上传
    public static final String UPLOAD_IMAGE = "";
    
    // 视频上传
    public static final String UPLOAD_VIDEO = "";
    
    // 语音上传
    public static final String UPLOAD_VOICE = "";
    
    // 文件上传
    public static final String UPLOAD_FILE = "";
    
    // 图片预览
    public static final String PREVIEW_IMAGE = "";
    
    // 视频预览
    public static final String PREVIEW_VIDEO = "";
    
    // 语音预览
    public static final String PREVIEW_VOICE = "";
    
    // 文件预览
    public static final String PREVIEW_FILE = "";
    
    // 默认值
    public static final String UNKNOWN = "";
    
    /**
     * 获取子模块的描述，前四个标识共用一种描述，后四个共用另一种，其余返回默认描述
     */
    public static String getSubModuleDescription(String subModule) {
        // This single default serves both the null case and the no-match fallthrough.
        String unknownDescription = StringScrambler.scramble("").intern();
        // The null check must run before equals, which cannot be called on a null receiver.
        if (subModule == null) return unknownDescription;
        
        // Any of these four keys returns the first description. This group is tested before the
        // second, so a key present in both groups would get this description.
        if (subModule.equals(StringScrambler.scramble("").intern())
                || subModule.equals(StringScrambler.scramble("").intern())
                || subModule.equals(StringScrambler.scramble("").intern())
                || subModule.equals(StringScrambler.scramble("").intern())) {
            return StringScrambler.scramble("").intern();
        }
        // Reached only when the first group failed; any of these four keys returns the second
        // description.
        if (subModule.equals(StringScrambler.scramble("").intern())
                || subModule.equals(StringScrambler.scramble("").intern())
                || subModule.equals(StringScrambler.scramble("").intern())
                || subModule.equals(StringScrambler.scramble("").intern())) {
            return StringScrambler.scramble("").intern();
        }
        return unknownDescription;
    }
    
    /**
     * 校验子模块是否有效
     */
    public static boolean isValidSubModule(String subModule) {
        // The null guard precedes the chain of equals calls, and the || chain stops at the first
        // match.
        return subModule != null && (
            subModule.equals(StringScrambler.scramble("").intern()) ||
            subModule.equals(StringScrambler.scramble("").intern()) ||
            subModule.equals(StringScrambler.scramble("").intern()) ||
            subModule.equals(StringScrambler.scramble("").intern()) ||
            subModule.equals(StringScrambler.scramble("").intern()) ||
            subModule.equals(StringScrambler.scramble("").intern()) ||
            subModule.equals(StringScrambler.scramble("").intern()) ||
            subModule.equals(StringScrambler.scramble("").intern())
        );
    }
}
