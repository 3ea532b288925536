/*
 * Loads a chat's message history on a background thread, first from the local database and then
 * page by page from the server. run settles the initial flag and calls loadHistory, which hands
 * the stored page to the callback that OIMCenter holds for targetId. It then starts loadGroupPages
 * or loadSinglePages with a page size of 50. Each server row is written to the database through
 * HistoryMessageUtil, and paging recurses while pages come back full and not every row has status
 * 1. loadLocalMessages then re-reads the database and finishLoad reports through onSyncFinished.
 * Callbacks are posted to the UI thread, and paging stops early once the registered callback is
 * gone.
 */
package com.owen.im.internal.connect.http.task;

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

import java.util.ArrayList;
import java.util.List;

/**
 * 获取聊天历史记录任务
 */
public class GetChatHistoryMessageTask extends Thread {
    /**
     * Supplies the database manager and the user id sent with every request.
     */
    public IMCore imCore;
    public String targetId;//群ID或者单聊对方的UID
    public boolean isGroup;//是否是群聊
    public boolean isInitial;
    /**
     * Anchor for loadHistory; only its send time is read, and a null anchor makes the database
     * query start from 0.
     */
    public MsgInfoBean startMsg;
    /**
     * Sets the first server page and, plus 48, the row limit of loadLocalMessages.
     */
    public int total;
    public int minPages;//起始页码下限

    /**
     * 构造函数
     */
    public GetChatHistoryMessageTask(IMCore imCoreIn, String targetIdIn, boolean isInitialIn, boolean isGroupIn, MsgInfoBean startMsgIn, int totalIn, int minPagesIn) {
        this.imCore = imCoreIn;
        this.targetId = targetIdIn;
        this.isGroup = isGroupIn;
        this.isInitial = isInitialIn;
        this.startMsg = startMsgIn;
        this.total = totalIn;
        this.minPages = minPagesIn;
    }

    /**
     * Passes a page without signalling the end; deliverPageHeld and deliverPageStream behave the
     * same, and each skips a null callback.
     */
    public static void deliverPage(HistoryMessageCallback cb, List<MsgBean> list, boolean initial) {
        if (cb != null) cb.onMessagesLoaded(list, initial);
    }

    /**
     * Delivers the page and then calls onNoMoreMessages, in that order; deliverSparsePage does
     * exactly the same.
     */
    public static void deliverFinalPage(HistoryMessageCallback cb, List<MsgBean> list, boolean initial) {
        if (cb != null) { cb.onMessagesLoaded(list, initial); cb.onNoMoreMessages(); }
    }

    public static void deliverSparsePage(HistoryMessageCallback cb, List<MsgBean> list, boolean initial) {
        if (cb != null) { cb.onMessagesLoaded(list, initial); cb.onNoMoreMessages(); }
    }

    public static void deliverPageHeld(HistoryMessageCallback cb, List<MsgBean> list, boolean initial) {
        if (cb != null) cb.onMessagesLoaded(list, initial);
    }

    public static void deliverPageStream(HistoryMessageCallback cb, List<MsgBean> list, boolean initial) {
        if (cb != null) cb.onMessagesLoaded(list, initial);
    }

    /**
     * Fetch methods use this to abandon paging once no callback is registered for the id.
     */
    public final boolean isCallbackAbsent(String targetId) {
        return OIMCenter.getInstance().getHistoryCallback(targetId) == null;
    }

    /**
     * 从数据库加载历史消息
     */
    public final void loadHistory(boolean isInitialIn) {
        // Returns at once when nothing is registered for this chat, so the stored first and last
        // history messages are not touched.
        HistoryMessageCallback historyMessageCallback = OIMCenter.getInstance().getHistoryCallback(targetId);
        if (historyMessageCallback == null) return;

        // Without an anchor, 0 is passed as the start time to the group or single-chat query.
        long startTime = startMsg == null ? 0 : startMsg.getSendTime();
        List<MsgBean> list = isGroup ? imCore.getDbManager().queryGroupHistory(isInitialIn, startTime, targetId) : imCore.getDbManager().getSingleChatDao().queryHistory(isInitialIn, startTime, targetId);

        // Records the last row as the last history message, and records the first row only when
        // there are at least two rows.
        if (!list.isEmpty()) {
            OIMCenter.getInstance().setLastHistoryMessage(targetId,
                    list.get(list.size() - 1));
            if (list.size() > 1) {
                OIMCenter.getInstance().setFirstHistoryMessage(targetId,
                        list.get(0));
            }
        }

        // When the target equals this fixed string from StringScrambler, the page is delivered as
        // it is, skipping the end-of-history checks below.
        if (StringScrambler.scramble("").intern().equals(targetId)) {
            List<MsgBean> result = list;
            ThreadUtils.runOnUiThread(() -> deliverPage(historyMessageCallback, result, isInitialIn));
            return;
        }

        if (isInitialIn) {
            // An empty initial load has nothing to show, so it also signals onNoMoreMessages.
            if (list.isEmpty()) {
                List<MsgBean> result = list;
                ThreadUtils.runOnUiThread(() -> deliverFinalPage(historyMessageCallback, result, isInitialIn));
            } else {
                // Only rows whose type is not 8, 9 or 100 count toward the sparse check; the full
                // list is still delivered.
                List<MsgBean> displayed = new ArrayList<>();
                for (MsgBean msg : list) {
                    int type = msg.getMessageType();
                    if (type != 8 && type != 9 && type != 100) {
                        displayed.add(msg);
                    }
                }
                // Ends the history when fewer than 10 rows remain after filtering and at least one
                // row was filtered. For example, 12 rows with 4 filtered leaves 8, so
                // onNoMoreMessages follows; 6 rows with none filtered go to deliverPageHeld
                // instead.
                if (displayed.size() < 10 && displayed.size() != list.size()) {
                    List<MsgBean> result = list;
                    ThreadUtils.runOnUiThread(() -> deliverSparsePage(historyMessageCallback, result, isInitialIn));
                } else {
                    List<MsgBean> result = list;
                    ThreadUtils.runOnUiThread(() -> deliverPageHeld(historyMessageCallback, result, isInitialIn));
                }
            }
        } else {
            // Later loads deliver the page with no end-of-history check.
            List<MsgBean> result = list;
            ThreadUtils.runOnUiThread(() -> deliverPageStream(historyMessageCallback, result, isInitialIn));
        }
    }

    /**
     * 完成加载 刷新UI
     */
    public final void finishLoad(HistoryMessageCallback callback, List<MsgBean> list, int pages) {
        // With a null callback nothing is reported and the last synced id is left unchanged.
        if (callback != null) {
            callback.onSyncFinished(list, pages);
            // The last synced id is the server id of the list's last row, or an empty string when
            // the list is null or empty.
            String headId="";
            if(list != null && !list.isEmpty()){
                headId=list.get(list.size() - 1).getsMsgId();
            }
            OIMCenter.getInstance().setLastSyncedMsgId(targetId,headId);
        }
    }

    public final void loadGroupPages(String groupId, MsgInfoBean firstMsg, int pageSize) {
        // Starts after the pages that total already covers, raised to minPages if that is larger.
        // For example, total 120 with page size 50 gives ceil(2.4)+1 = 4, and total 0 gives page
        // 1.
        int pageNumber = Math.max((int) Math.ceil((total * 1f) / pageSize) + 1, minPages);
        this.fetchGroupPage(groupId, firstMsg, pageSize, pageNumber);
    }

    public final void fetchGroupPage(String groupId, MsgInfoBean firstMsg, final int pageSize, int pageNumber) {
        String logTag = StringScrambler.scramble("").intern();
        // Stops before any request when the chat's callback has gone.
        if (isCallbackAbsent(groupId)) {
            SDKLogger.d(StringScrambler.scramble("").intern());
            return;
        }

        SDKLogger.d(StringScrambler.scramble("").intern() + pageSize + StringScrambler.scramble("").intern() + pageNumber);
        // Every request uses page start 0; only the page number moves through the history.
        FindGroupMessageApi findGroupMessageApi = new FindGroupMessageApi()
                .setGroupId(groupId)
                .setUserUid(imCore.getUserId())
                .setPageSize(pageSize)
                .setPageNumber(pageNumber)
                .setPageStart(0);
        try {
            FindMessageBean findMessageBean = HttpClient.execute2(findGroupMessageApi, new TypeToken<FindMessageBean>() {
            });
            if (findMessageBean != null && findMessageBean.getRows() != null && !findMessageBean.getRows().isEmpty()) {
                int syncCount = 0;
                for (FindMessageBean.RowsBean row : findMessageBean.getRows()) {
                    // Checked before each row, so an unregistered callback stops saving mid-page,
                    // and nothing further is reported.
                    if (isCallbackAbsent(groupId)) {
                        SDKLogger.d(StringScrambler.scramble("").intern());
                        return;
                    }
                    try {
                        // Saves the row; saved messages with status 1 are counted in syncCount.
                        MsgBean dbMsg = HistoryMessageUtil.processHistoryMessage(imCore, row, groupId, true, 0);
                        if (dbMsg != null && 1 == dbMsg.getMsgStatus()) syncCount++;
                        // Adds the sender to the group member table from the message's nickname
                        // and avatar when the sender is not already stored.
                        if (dbMsg != null && !imCore.getDbManager().getGroupMemberDao().containsMember(groupId, dbMsg.getFromRealUid())) {
                            GroupMember member = new GroupMember();
                            member.setUserUid(dbMsg.getFromRealUid());
                            member.setUserNickname(dbMsg.getFromNickName());
                            member.setUserAvatar(dbMsg.getFromAvatar());
                            imCore.getDbManager().getGroupMemberDao().addMember(groupId, member, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        SDKLogger.e(logTag + e + StringScrambler.scramble("").intern() + row);
                    }
                }
                // Fetches the next page only when this page was full and fewer than all of its
                // rows had status 1. For example, 50 rows with 12 at status 1 continues, while 50
                // at status 1 or a 30-row page stops.
                boolean shouldContinue = findMessageBean.getRows().size() >= pageSize && syncCount < pageSize;
                if (shouldContinue) {
                    this.fetchGroupPage(groupId, firstMsg, pageSize, pageNumber + 1);
                } else {
                    // The page after the last one fetched becomes the page count given to
                    // onSyncFinished; the conversation record is then refreshed.
                    loadLocalMessages(pageNumber + 1);
                    refreshConversation(groupId);
                }
            } else {
                // An empty page falls back to a non-initial database load, as a failed request
                // does below.
                loadHistory(false);
                refreshConversation(groupId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SDKLogger.e(logTag + e);
            loadHistory(false);
            refreshConversation(groupId);
        }
    }

    /**
     * Uses the same first-page rule as loadGroupPages.
     */
    public final void loadSinglePages(String userId, MsgInfoBean firstMsg, int pageSize) {
        int pageNumber = Math.max((int) Math.ceil((total * 1f) / pageSize) + 1, minPages);
        this.fetchSinglePage(userId, firstMsg, pageSize, pageNumber);
    }

    /**
     * Mirrors fetchGroupPage for one-to-one chats, without adding group members.
     */
    public final void fetchSinglePage(String fromUid, MsgInfoBean firstMsg, final int pageSize, int pageNumber) {
        String logTag = StringScrambler.scramble("").intern();
        if (isCallbackAbsent(fromUid)) {
            SDKLogger.d(StringScrambler.scramble("").intern());
            return;
        }

        SDKLogger.d(StringScrambler.scramble("").intern() + pageSize + StringScrambler.scramble("").intern() + pageNumber);
        FindSingleMessageApi findSingleMessageApi = new FindSingleMessageApi()
                .setFromUid(fromUid)
                .setUserUid(imCore.getUserId())
                .setPageSize(pageSize)
                .setPageNumber(pageNumber)
                .setPageStart(0);
        try {
            FindMessageBean findMessageBean = HttpClient.execute2(findSingleMessageApi, new TypeToken<FindMessageBean>() {
            });
            if (findMessageBean != null && findMessageBean.getRows() != null && !findMessageBean.getRows().isEmpty()) {
                int syncCount = 0;
                for (FindMessageBean.RowsBean row : findMessageBean.getRows()) {
                    if (isCallbackAbsent(fromUid)) {
                        SDKLogger.d(StringScrambler.scramble("").intern());
                        return;
                    }
                    try {
                        MsgBean dbMsg = HistoryMessageUtil.processHistoryMessage(imCore, row, fromUid, true, 0);
                        if (dbMsg != null && 1 == dbMsg.getMsgStatus()) syncCount++;
                    } catch (Exception e) {
                        e.printStackTrace();
                        SDKLogger.e(logTag + e + StringScrambler.scramble("").intern() + row);
                    }
                }
                // Uses the same stop rule as the group paging, e.g. 50 rows with none at status 1
                // continues.
                boolean shouldContinue = findMessageBean.getRows().size() >= pageSize && syncCount < pageSize;
                if (shouldContinue) {
                    this.fetchSinglePage(fromUid, firstMsg, pageSize, pageNumber + 1);
                } else {
                    loadLocalMessages(pageNumber + 1);
                    refreshConversation(fromUid);
                }
            } else {
                loadHistory(false);
                refreshConversation(fromUid);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SDKLogger.e(logTag + e);
            loadHistory(false);
            refreshConversation(fromUid);
        }
    }

    @Override
    public void run() {
        // Without an anchor message, a non-initial request is treated as the initial load.
        if (!isInitial && startMsg == null) {
            isInitial = true;
        }

        // The database page is delivered first, before any server paging starts.
        loadHistory(isInitial);
        if (isGroup) {
            loadGroupPages(targetId, startMsg, 50);
        } else {
            loadSinglePages(targetId, startMsg, 50);
        }
    }

    public final void refreshConversation(String targetId) {
        // Writes the stored conversation back through updateConversation; a missing record is
        // skipped and errors are only logged.
        try {
            ConversationEntity conversationEntity = imCore.getDbManager().getConversationDao().findConversation(targetId);
            if (conversationEntity != null) {
                imCore.getDbManager().updateConversation(conversationEntity);
            }
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
        }
    }

    public final void loadLocalMessages(int pageRequested) {
        // The anchor message's local send time becomes the lower bound of the re-read.
        Pair<Long, MsgBean> connectEvent = OIMCenter.getInstance().getHistoryAnchor(targetId);

        HistoryMessageCallback callback = OIMCenter.getInstance().getHistoryCallback(targetId);
        long startMsgSendTime = 0;
        // An initial load proceeds without a callback or anchor by using 0, and finishLoad then
        // skips a null callback. A later load returns when either is missing.
        if (isInitial) {
            startMsgSendTime = callback != null && connectEvent != null && connectEvent.second != null
                    ? connectEvent.second.getLocalSendTime() : 0;
        } else {
            if (connectEvent == null || callback == null) return;
            startMsgSendTime = connectEvent.second != null
                    ? connectEvent.second.getLocalSendTime() : 0;
        }

        // Reads from the anchor time up to a fixed upper bound, capped at total + 48 rows; for
        // example, total 20 allows 68.
        List<MsgBean> list = isGroup ? imCore.getDbManager().queryGroupMessagesBetween(startMsgSendTime, 9999999999999L, targetId, total + 48) : imCore.getDbManager().querySingleMessagesBetween(startMsgSendTime, 9999999999999L, targetId, total + 48);
        HistoryMessageCallback cb = callback;
        List<MsgBean> result = list;
        ThreadUtils.runOnUiThread(() -> finishLoad(cb, result, pageRequested));
    }

    /**
     * Anchor passed to the task; only sendTime is read in this file.
     */
    public static class MsgInfoBean {
        public String targetId;
        public int msgType;
        public long sendTime;

        public long getSendTime() {
            return sendTime;
        }

        public void setSendTime(long sendTime) {
            this.sendTime = sendTime;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }
    }
}
