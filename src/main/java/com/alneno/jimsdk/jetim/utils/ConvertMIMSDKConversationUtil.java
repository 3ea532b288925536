/*
 * Builds the conversation id/type pair from a notification's chat id, returning null when there is
 * no id to open.
 */
package com.alneno.jimsdk.jetim.utils;

import android.text.TextUtils;

import androidx.core.util.Pair;

/**
 * 通知 → 会话: turns the chat id carried by a message notification into the conversation the chat screens open:
 * first = the conversation id (peer uid or group id), second = its dialog type (0 single, 1 group).
 */
public final class ConvertMIMSDKConversationUtil {

    private ConvertMIMSDKConversationUtil() {
    }

    public static Pair<String, String> toConversationIds(boolean groupChat, String chatId) {
        // Null or empty ids give null, not a pair, so callers must null-check the result.
        if (TextUtils.isEmpty(chatId)) {
            return null;
        }
        // The chat id passes through unchanged: (true, "g7") gives ("g7", "1"), and (false, "u3")
        // gives ("u3", "0").
        return new Pair<>(chatId, String.valueOf(groupChat ? 1 : 0));
    }
}
