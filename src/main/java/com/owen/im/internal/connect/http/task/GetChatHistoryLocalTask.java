/*
 * Reads one page of a conversation's locally stored history from before a timestamp and posts it
 * to the callback through the core's handler; no network request is made.
 */
package com.owen.im.internal.connect.http.task;

import com.owen.im.callback.interfaces.GetChatHistoryCallback;
import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.SqlMessage;

import java.util.ArrayList;
import java.util.List;

/** A page of a chat's stored messages older than a time, handed to the callback on the main thread. */
public class GetChatHistoryLocalTask implements Runnable {
    private final IMCore core;
    private final String targetId;
    private final boolean isGroup;
    private final long beforeTimestamp;
    private final GetChatHistoryCallback callback;

    public GetChatHistoryLocalTask(IMCore core, String targetId, boolean isGroup, long beforeTimestamp,
                                   GetChatHistoryCallback callback) {
        this.core = core;
        this.targetId = targetId;
        this.isGroup = isGroup;
        this.beforeTimestamp = beforeTimestamp;
        this.callback = callback;
    }

    @Override
    public void run() {
        SqlMessage messages = core.getDbManager().getSqlMessage();
        // Group history also needs the group's URL from the group table, looked up by the same
        // target id. The single-chat query gets null as its second argument.
        List list = isGroup
                ? messages.queryGroupHistory(beforeTimestamp, targetId, core.getDbManager().getSqlGroup().queryGroupUrl(targetId))
                : messages.queryHistory(targetId, null, beforeTimestamp);
        // A null query result becomes an empty list, so the callback never gets null, and its last
        // argument is then true.
        List result = list == null ? new ArrayList() : list;
        if (callback != null) {
            core.getHandler().post(() -> callback.onHistory(result, false, result.isEmpty()));
        }
    }
}
