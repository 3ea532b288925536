/*
 * Downloads recent message history for one single or group chat, then hands the locally stored
 * messages to the registered history callback. run starts at page 1 of the group or single
 * endpoint, and each page's rows go through HistoryMessageUtil.processHistoryMessage. On the group
 * path, senders missing from the member table are also added. Paging recurses until a page
 * contains the last-read message id, page 5 has been handled, or a page comes back empty.
 * notifyResult then queries the database from the anchor message onward and posts the list to the
 * UI thread. The conversation is refreshed from the database once per fetched page as the
 * recursion unwinds.
 */
package com.owen.im.internal.connect.http.task;

import android.text.TextUtils;
import android.util.Pair;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.reflect.TypeToken;
import com.owen.im.OIMCenter;
import com.owen.im.callback.interfaces.HistoryMessageCallback;
import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.model.ConversationEntity;
import com.owen.im.internal.connect.db.model.GroupMember;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.connect.http.api.FindGroupMessageApi;
import com.owen.im.internal.connect.http.api.FindSingleMessageApi;
import com.owen.im.internal.connect.http.mode.FindMessageBean;
import com.owen.im.internal.connect.http.request.HttpClient;
import com.owen.im.logger.SDKLogger;
import com.owen.im.utils.HistoryMessageUtil;

import java.util.List;

import org.json.JSONException;

public class GetChatHistoryMessageBackgroundTask implements Runnable {
    public IMCore core;
    public String targetId;
    public boolean isGroup;
    /**
     * Rows requested per page; with the five-page cap and the default of 100, at most 500 rows are
     * fetched per run.
     */
    public int pageSize = 100;

    public GetChatHistoryMessageBackgroundTask(IMCore core, String targetId, boolean isGroup) {
        this.core = core;
        this.targetId = targetId;
        this.isGroup = isGroup;
    }

    public final void fetchGroupPage(String targetId, int pageNumber) {
        SDKLogger.debug(StringScrambler.scramble("").intern());
        FindGroupMessageApi api = new FindGroupMessageApi()
                .setGroupId(targetId)
                .setUserUid(core.getUserId())
                .setPageSize(pageSize);
        // Uses 1-based paging, so page 2 with 100 rows starts at offset 100.
        api.setPageNumber(pageNumber).setPageStart((pageNumber - 1) * pageSize);

        try {
            FindMessageBean res = HttpClient.execute2(api, new TypeToken<FindMessageBean>() {
            });
            if (res != null && res.getRows() != null && !res.getRows().isEmpty()) {
                boolean isLastRead = false;
                String lastReadMsgId = OIMCenter.getInstance().getLastReadMsgId(targetId);
                for (FindMessageBean.RowsBean rowsBean : res.getRows()) {
                    // A match only sets a flag; the rest of the page is still processed, and
                    // paging stops after this page.
                    if (rowsBean.getSmsgId().equals(lastReadMsgId)) {
                        isLastRead = true;
                    }
                    try {
                        // A JSONException skips just this row; any other exception leaves the loop
                        // and is only printed by the outer catch, so no result is delivered for
                        // this run.
                        MsgBean msg = HistoryMessageUtil.processHistoryMessage(core, rowsBean, targetId, true, 0);
                        if (msg != null) {
                            //群成员在本地没有则做新增
                            if (!core.getDbManager().getGroupMemberDao().containsMember(targetId,msg.getFromRealUid())) {
                                GroupMember groupMember = new GroupMember();
                                groupMember.setUserUid(msg.getFromRealUid());
                                groupMember.setUserNickname(msg.getFromNickName());
                                groupMember.setUserAvatar(msg.getFromAvatar());
                                core.getDbManager().getGroupMemberDao().addMember(targetId,groupMember,false);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                //最多拉取5页，遇到最后已读消息即停止
                if (pageNumber < 5 && !isLastRead) {
                    fetchGroupPage(targetId, pageNumber + 1);
                } else {
                    notifyResult(pageNumber >= 5);
                }
            } else {
                // A null or empty page ends paging; on page 1 this still delivers whatever the
                // database already holds.
                notifyResult(false);
            }
            // Runs after the recursive call returns, so deeper pages refresh first and page 1
            // refreshes last.
            ConversationEntity conversation = core.getDbManager().getConversationDao().findConversation(targetId);
            if (conversation != null) {
                core.getDbManager().refreshConversation(conversation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void fetchSinglePage(String targetId, int pageNumber) {
        SDKLogger.debug(StringScrambler.scramble("").intern());
        FindSingleMessageApi api = new FindSingleMessageApi()
                .setFromUid(targetId)
                .setUserUid(core.getUserId())
                .setsMsgId("")
                .setPageSize(pageSize);
        api.setPageNumber(pageNumber).setPageStart((pageNumber - 1) * pageSize);

        try {
            FindMessageBean res = HttpClient.execute2(api, new TypeToken<FindMessageBean>() {
            });
            if (res != null && res.getRows() != null && !res.getRows().isEmpty()) {
                List<FindMessageBean.RowsBean> items = res.getRows();
                boolean isLastRead = false;
                String lastReadMsgId = OIMCenter.getInstance().getLastReadMsgId(targetId);
                for (FindMessageBean.RowsBean rowsBean : items) {
                    if (rowsBean.getSmsgId().equals(lastReadMsgId)) {
                        isLastRead = true;
                    }
                    try {
                        // Unlike the group path, the returned message is not used to update group
                        // members.
                        HistoryMessageUtil.processHistoryMessage(core, rowsBean, targetId, true, 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (pageNumber < 5 && !isLastRead) {
                    fetchSinglePage(targetId, pageNumber + 1);
                } else {
                    notifyResult(pageNumber >= 5);
                }
            } else {
                notifyResult(false);
            }
            ConversationEntity conversation = core.getDbManager().getConversationDao().findConversation(targetId);
            if (conversation != null) {
                core.getDbManager().refreshConversation(conversation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a registered anchor for this target, nothing is delivered. The query starts at the
     * anchor message's localSendTime, or at 0 when the anchor has no message. It passes 500 as the
     * last argument when the page cap was reached and 0 otherwise.
     */
    public final void notifyResult(boolean needForce) {
        HistoryMessageCallback callback = OIMCenter.getInstance().getHistoryCallback(targetId);
        Pair pair = OIMCenter.getInstance().getHistoryAnchor(targetId);
        if (pair == null) return;
        long afterSendTime = pair.second == null ? 0L : ((MsgBean) pair.second).getLocalSendTime();
        List<MsgBean> items;
        if (isGroup) {
            items = core.getDbManager().getGroupMessages(
                    afterSendTime,
                    9999999999999L,
                    targetId,
                    needForce ? 500 : 0);
        } else {
            items = core.getDbManager().getSingleMessages(
                    afterSendTime,
                    9999999999999L,
                    targetId,
                    needForce ? 500 : 0);
        }
        // The callback and items are captured on this thread, and the callback itself is only
        // invoked on the UI thread.
        ThreadUtils.runOnUiThread(() -> deliverHistory(callback, items));
    }

    public static void deliverHistory(HistoryMessageCallback callback, List<MsgBean> msg) {
        if (callback != null) {
            // Passes -1 as the second argument on every delivery.
            callback.onHistoryMessages(msg, -1);
        }
    }

    @Override
    public void run() {
        // An empty target id returns silently, without any callback.
        if (TextUtils.isEmpty(targetId)) return;
        if (isGroup) {
            fetchGroupPage(targetId, 1);
        } else {
            fetchSinglePage(targetId, 1);
        }
    }
}
