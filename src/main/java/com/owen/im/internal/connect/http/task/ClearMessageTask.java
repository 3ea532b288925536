/*
 * Clears one conversation in a background Runnable: first the server request, then the local
 * delete. The outcome is posted to the core's handler.
 */
package com.owen.im.internal.connect.http.task;

import com.google.gson.reflect.TypeToken;
import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.http.api.ClearMessageApi;
import com.owen.im.internal.connect.http.request.HttpClient;
import com.owen.im.logger.SDKLogger;

/** Clears a chat's history on the server, then the local messages of the chat. */
public class ClearMessageTask implements Runnable {
    private final IMCore core;
    private final String conversationId;
    private final int chatType;
    private final DeleteMessageCallback callback;

    public ClearMessageTask(IMCore core, String conversationId, int chatType, DeleteMessageCallback callback) {
        this.core = core;
        this.conversationId = conversationId;
        this.chatType = chatType;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Stays false unless the server call returns without throwing and the local delete reports
        // success; a server failure skips the local delete entirely.
        boolean ok = false;
        try {
            HttpClient.execute2(new ClearMessageApi().setChatType(chatType).setReceiveId(conversationId),
                    new TypeToken<Object>() {
                    });
            ok = core.getDbManager().getSqlMessage().deleteMessages(conversationId);
        } catch (Exception e) {
            SDKLogger.e("clear messages of " + conversationId + " failed: " + e);
        }
        if (callback != null) {
            // Copied into an effectively final local so that the posted lambda can capture it.
            boolean result = ok;
            core.getHandler().post(() -> callback.onResult(result));
        }
    }

    public interface DeleteMessageCallback {
        void onResult(boolean success);
    }
}
