/*
 * Filters the local keyword search down to one conversation and posts the matching messages to the
 * callback through the core's handler. The whole store is searched first, and the filtering
 * happens in memory.
 */
package com.owen.im.internal.connect.http.task;

import com.owen.im.callback.interfaces.SearchGroupTopMessageResultCallback;
import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.connect.db.model.SearchMsgModel;

import java.util.ArrayList;
import java.util.List;

/** The stored messages of one group that contain a keyword, handed to the callback on the main thread. */
public class SearchGroupTopMessageTask implements Runnable {
    private final IMCore core;
    private final String conversationId;
    private final String keyword;
    private final SearchGroupTopMessageResultCallback callback;

    public SearchGroupTopMessageTask(IMCore core, String conversationId, String keyword,
                                     SearchGroupTopMessageResultCallback callback) {
        this.core = core;
        this.conversationId = conversationId;
        this.keyword = keyword;
        this.callback = callback;
    }

    @Override
    public void run() {
        List<MsgBean> result = new ArrayList<>();
        // A null keyword is searched as an empty string rather than passed on.
        List<SearchMsgModel> found = core.getDbManager().getSqlMessage().searchMessages(keyword == null ? "" : keyword);
        if (found != null) {
            for (SearchMsgModel model : found) {
                MsgBean bean = model.getMsgBean();
                // A hit counts when the conversation id equals either the model's group id or the
                // message's target id, so both group and single chats match. Entries without a
                // message are skipped.
                if (bean != null && (conversationId.equals(model.getGroupId()) || conversationId.equals(bean.getTargetId()))) {
                    result.add(bean);
                }
            }
        }
        if (callback != null) {
            core.getHandler().post(() -> callback.onResult(result));
        }
    }
}
