/*
 * Deletes a batch of messages from one conversation. The server request names them by server
 * message id; on success each one is removed locally by target id and client sequence. The
 * listener always gets the original list and a flag through the core's handler, even for null or
 * empty input.
 */
package com.owen.im.internal.connect.http.task;

import com.google.gson.reflect.TypeToken;
import com.owen.im.callback.interfaces.MessageDeleteListener;
import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.connect.http.api.MessageDeleteApi;
import com.owen.im.internal.connect.http.request.HttpClient;
import com.owen.im.logger.SDKLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes messages of one chat: on the server (for both sides when {@code bothSides}), then locally.
 * The listener gets the messages and whether it worked.
 */
public class SendDeleteMultiTask implements Runnable {
    private final IMCore core;
    private final List<MsgBean> messages;
    private final boolean bothSides;
    private final MessageDeleteListener listener;

    public SendDeleteMultiTask(IMCore core, List<MsgBean> messages, boolean bothSides, MessageDeleteListener listener) {
        this.core = core;
        this.messages = messages;
        this.bothSides = bothSides;
        this.listener = listener;
    }

    @Override
    public void run() {
        boolean ok = false;
        if (messages != null && !messages.isEmpty()) {
            // The receiver and chat type come from the first message only, so every message in the
            // list must belong to that same conversation.
            MsgBean first = messages.get(0);
            List<String> ids = new ArrayList<>();
            for (MsgBean bean : messages) {
                ids.add(bean.getsMsgId());
            }
            try {
                HttpClient.execute2(new MessageDeleteApi()
                                .setUserUid(core.getUserId())
                                .setReceiveId(first.getTargetId())
                                .setChatType(String.valueOf(first.getMessage_mode()))
                                .setOperationStatus(bothSides ? 1 : 0)
                                .setsMsgIdList(ids),
                        new TypeToken<Object>() {
                        });
                for (MsgBean bean : messages) {
                    core.getDbManager().getSqlMessage().deleteMessage(bean.getTargetId(), bean.getClientSeq());
                }
                // Set only after every local delete has returned. A throw during the local loop
                // leaves it false even though the server request has already succeeded.
                ok = true;
            } catch (Exception e) {
                SDKLogger.e("delete messages failed: " + e);
            }
        }
        if (listener != null) {
            boolean result = ok;
            // Posts the same list reference it was given, so the listener sees null when the task
            // got null.
            core.getHandler().post(() -> listener.onResult(messages, result));
        }
    }
}
