/*
 * Runs the local keyword search, then walks the hits in the order returned and keeps those that
 * pass matches until the page is full. The list is posted through the core's handler. The setters
 * must be called before the task runs, because run reads the fields directly.
 */
package com.owen.im.internal.connect.http.task;

import android.text.TextUtils;

import com.owen.im.callback.interfaces.SearchResultCallback;
import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.connect.db.model.SearchMsgModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Searches the stored messages for a keyword: only the given message types (when set), only one chat or
 * sender (userId, when set), sent after startDate (seconds, when > 0), at most pageSize results (when > 0).
 * The messages go to the callback on the main thread.
 */
public class SearchHistoryTask implements Runnable {
    private final IMCore core;
    private final String keyword;
    private final int startDate;
    private final SearchResultCallback callback;
    /**
     * Zero or less means no limit; the field defaults to 0.
     */
    private int pageSize;
    /**
     * Type numbers as strings, compared with String.valueOf of each message's type; null or empty
     * turns the filter off.
     */
    private Set<String> messageTypes;
    private int searchType;
    private String userId;

    public SearchHistoryTask(IMCore core, String keyword, int startDate, SearchResultCallback callback) {
        this.core = core;
        this.keyword = keyword;
        this.startDate = startDate;
        this.callback = callback;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setMessageTypes(Set<String> messageTypes) {
        this.messageTypes = messageTypes;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void run() {
        List<MsgBean> result = new ArrayList<>();
        List<SearchMsgModel> found = core.getDbManager().getSqlMessage().searchMessages(keyword == null ? "" : keyword);
        if (found != null) {
            for (SearchMsgModel model : found) {
                MsgBean bean = model.getMsgBean();
                if (bean == null || !matches(model, bean)) {
                    continue;
                }
                result.add(bean);
                // The check comes after the add, so pageSize 20 returns exactly the first 20
                // matches in search order and stops reading further hits.
                if (pageSize > 0 && result.size() >= pageSize) {
                    break;
                }
            }
        }
        if (callback != null) {
            core.getHandler().post(() -> callback.onResult(result));
        }
    }

    private boolean matches(SearchMsgModel model, MsgBean bean) {
        if (messageTypes != null && !messageTypes.isEmpty()
                && !messageTypes.contains(String.valueOf(bean.getMessageType()))) {
            return false;
        }
        // A message passes when userId equals its group id, its target id or its real sender id,
        // so one id selects either a chat or a sender.
        if (!TextUtils.isEmpty(userId) && !userId.equals(model.getGroupId())
                && !userId.equals(bean.getTargetId()) && !userId.equals(bean.getFromRealUid())) {
            return false;
        }
        // startDate is scaled by 1000 before comparing with localSendTime. For example, startDate
        // 5 keeps messages whose localSendTime is 5000 or more.
        return startDate <= 0 || bean.getLocalSendTime() >= startDate * 1000L;
    }
}
