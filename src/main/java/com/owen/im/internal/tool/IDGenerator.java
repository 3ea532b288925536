/*
 * Generates random identifiers: a lower-case random UUID, and a message id formatted from that
 * UUID, with one fixed substring removed, together with the current time in milliseconds.
 */
package com.owen.im.internal.tool;

import apkmanager.stringen.v1.StringScrambler;

import java.util.UUID;

public class IDGenerator {

    /**
     * 生成消息唯一ID
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString().toLowerCase();
    }

    /**
     * 消息ID生成原则   uuid+当前时间
     */
    public static String generateMsgId() {
        return String.format(StringScrambler.scramble("").intern(), generateUuid().replace(StringScrambler.scramble("").intern(), ""), System.currentTimeMillis());
    }
}
