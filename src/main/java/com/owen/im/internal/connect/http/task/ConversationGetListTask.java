/*
 * Loads all stored conversations page by page, refreshes each entry's last message and passes
 * every page to the callback as soon as it is read. The whole pass runs on this thread. It is
 * repeated, up to retryCount times, when it throws or when the number of rows loaded differs from
 * the table's count.
 */
package com.owen.im.internal.connect.http.task;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.model.ConversationEntity;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.connect.http.task.callback.ConversationCallback;
import com.owen.im.logger.SDKLogger;

import java.util.ArrayList;
import java.util.List;

public class ConversationGetListTask extends Thread {
    public IMCore imCore;
    public ConversationCallback callback;
    /**
     * Number of full passes loadAllPages may attempt.
     */
    public int retryCount = 3;

    public ConversationGetListTask(IMCore imCore, ConversationCallback callback) {
        this.imCore = imCore;
        this.callback = callback;
    }

    @Override
    public void run() {
        SDKLogger.d(StringScrambler.scramble("").intern());
        loadAllPages();
    }

    public final void loadAllPages() {
        int retry = retryCount;
        int retryFail = 0;
        while (retry > 0) {
            try {
                List<ConversationEntity> resultConvers = new ArrayList<>();
                long currentCount = imCore.getDbManager().getConversationDao().getConversationCount();
                // An empty table delivers one empty list and ends without paging.
                if (currentCount == 0) {
                    deliverList(new ArrayList<>());
                    return;
                }
                long costTime = 0;
                // Paging is keyset based: each query starts after the last id and dialog time of
                // the previous page, beginning from id -1 and the current time.
                long currentId = -1;
                long dialogTime = System.currentTimeMillis();
                boolean isComplete = false;
                int count = 300;
                int pageCount = 0;
                boolean isFirst = true;
                // 第一页取300条，之后每页500条
                while (!isComplete) {
                    pageCount++;
                    long startTime2 = System.currentTimeMillis();
                    List<ConversationEntity> data = imCore.getDbManager().getConversationDao().queryConversations(currentId, count, dialogTime);
                    for (ConversationEntity entity : data) {
                        refreshLastMessage(entity);
                    }
                    costTime = costTime + (System.currentTimeMillis() - startTime2);
                    // A page shorter than the requested size ends the pass. With 750 rows, the
                    // first page returns a full 300; the second asks for 500 and gets 450, so
                    // paging stops after two pages.
                    if (data.isEmpty() || data.size() < count) {
                        isComplete = true;
                    } else {
                        currentId = data.get(data.size() - 1).getId();
                        dialogTime = data.get(data.size() - 1).getDialogTime();
                    }
                    resultConvers.addAll(data);
                    // Each page is delivered at once, so a repeated pass sends its pages to the
                    // callback again.
                    deliverList(data);
                    if (isFirst) {
                        count = 500;
                        isFirst = false;
                    }
                }

                SDKLogger.d(StringScrambler.scramble("").intern() + currentCount
                        + StringScrambler.scramble("").intern() + resultConvers.size()
                        + StringScrambler.scramble("").intern() + dialogTime
                        + StringScrambler.scramble("").intern() + pageCount
                        + StringScrambler.scramble("").intern() + costTime
                        + StringScrambler.scramble("").intern() + costTime / pageCount);
                // A size mismatch uses up a retry but is not counted as a failure, so the empty
                // delivery below does not follow it.
                if (resultConvers.size() != currentCount) {
                    retry--;
                    continue;
                }
                break;
            } catch (Exception e) {
                retry--;
                retryFail++;
            }
        }
        // The empty list is sent only when every attempt threw; passes lost to size mismatches
        // leave the callback with the pages already sent.
        if (retryFail >= retryCount) {
            SDKLogger.e(StringScrambler.scramble("").intern());
            deliverList(new ArrayList<>());
        }
    }

    public final void deliverList(List<ConversationEntity> data) {
        if (callback != null) {
            callback.onConversationList(data);
        }
    }

    /**
     * Replaces the conversation's last message with the newest stored one and saves it. This
     * happens only when the recorded last message has an id, exists in the database and does not
     * have status 1. Any exception is swallowed, so one bad entry does not stop the page.
     */
    public final void refreshLastMessage(ConversationEntity entity) {
        try {
            if (entity == null || entity.getLastMessage() == null) {
                return;
            }
            if (TextUtils.isEmpty(entity.getLastMessage().getsMsgId())) {
                return;
            }
            MsgBean msgBean = imCore.getDbManager().queryMsg(entity.getPeerUid(), entity.getLastMessage().getsMsgId());
            if (msgBean == null || msgBean.getMsgStatus() == 1) {
                return;
            }
            //用该会话中最新的一条消息刷新最新消息
            MsgBean lastMsg = imCore.getDbManager().queryLastMsg(entity.getPeerUid());
            if (lastMsg != null) {
                entity.setLastMessage(lastMsg);
                entity.setLastMsgId(lastMsg.getsMsgId());
                imCore.getDbManager().updateConversation(entity, lastMsg);
            }
        } catch (Exception e) {
        }
    }
}
