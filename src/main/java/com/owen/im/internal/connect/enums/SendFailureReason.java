/*
 * Defines fixed int codes for why a message send failed, grouped by network, server, upload and
 * translation, connection, file and flow-limit causes. getReasonText maps each code to a text.
 * Callers pass the codes as plain ints, so any int value can reach getReasonText and nothing
 * checks its range.
 */
package com.owen.im.internal.connect.enums;

import apkmanager.stringen.v1.StringScrambler;

/**
 * 消息发送失败原因常量
 */
public final class SendFailureReason {
    
    // 网络相关
    public static final int NETWORK_UNAVAILABLE = 1;  // 网络不可用
    /**
     * Codes 1 to 15 have no gaps and UNKNOWN takes 0, so an int field that was never assigned
     * reads as UNKNOWN.
     */
    public static final int CONNECTION_NOT_READY = 2; // 连接未就绪
    public static final int TIMEOUT = 3;              // 超时
    
    // 服务器相关
    public static final int SERVER_REJECTED = 4;      // 服务器拒绝
    public static final int INVALID_RESPONSE = 5;     // 无效响应
    
    // 上传/翻译相关
    public static final int UPLOAD = 6;               // 上传阶段失败
    public static final int TRANSLATION = 7;          // 翻译阶段失败
    
    // 连接相关
    public static final int CONNECTION_LOST = 8;      // 连接中断
    
    // 文件相关
    public static final int FILE_MISSING = 9;         // 文件缺失
    public static final int FILE_TOO_LARGE = 10;       // 文件过大
    
    // 流程限制相关
    public static final int RATE_LIMITED = 11;         // 发送过于频繁
    public static final int ENCRYPTION = 12;          // 加密失败
    public static final int GROUP_MUTED = 13;          // 群组禁言
    public static final int GROUP_UNAVAILABLE = 14;   // 群组不可用
    public static final int NOT_GROUP_MEMBER = 15;    // 非群成员
    
    // 未知错误
    public static final int UNKNOWN = 0;               // 未知原因
    
    /**
     * The class holds only static members, and this private constructor stops code outside it from
     * creating an instance.
     */
    private SendFailureReason() {
        // 工具类，防止实例化
    }
    
    /**
     * 获取原因对应的文本描述
     * 
     * @param reason 原因码
     * @return 文本描述
     */
    public static String getReasonText(int reason) {
        // A switch on int constants compiles to a direct lookup. Each listed code has its own case
        // that returns the interned result of StringScrambler.scramble. intern() hands back the
        // pooled instance, so two calls that produce equal text give the same String object.
        switch (reason) {
            case NETWORK_UNAVAILABLE:
                return StringScrambler.scramble("").intern();
            case CONNECTION_NOT_READY:
                return StringScrambler.scramble("").intern();
            case TIMEOUT:
                return StringScrambler.scramble("").intern();
            case SERVER_REJECTED:
                return StringScrambler.scramble("").intern();
            case INVALID_RESPONSE:
                return StringScrambler.scramble("").intern();
            case UPLOAD:
                return StringScrambler.scramble("").intern();
            case TRANSLATION:
                return StringScrambler.scramble("").intern();
            case CONNECTION_LOST:
                return StringScrambler.scramble("").intern();
            case FILE_MISSING:
                return StringScrambler.scramble("").intern();
            case FILE_TOO_LARGE:
                return StringScrambler.scramble("").intern();
            case RATE_LIMITED:
                return StringScrambler.scramble("").intern();
            case ENCRYPTION:
                return StringScrambler.scramble("").intern();
            case GROUP_MUTED:
                return StringScrambler.scramble("").intern();
            case GROUP_UNAVAILABLE:
                return StringScrambler.scramble("").intern();
            case NOT_GROUP_MEMBER:
                return StringScrambler.scramble("").intern();
            // UNKNOWN (0) has no case of its own and lands here. So does any code outside 0 to 15,
            // such as 16 or -1. No code is rejected, and all of them share this one fallback text.
            default:
                return StringScrambler.scramble("").intern();
        }
    }
}
