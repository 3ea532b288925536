/*
 * Pulls the user's conversation list from the server in pages and merges it into the local
 * database. run reads the last sync time saved in preferences for this user and starts fetchPage
 * at page 1 with pages of 100. Each non-empty page goes through processConversations, which splits
 * the entries into kept and deleted ones and derives each kept entry's last message with
 * buildLastMessage. It then saves the last messages and conversations, deletes the flagged entries
 * and reports the deletions to the callback. fetchPage then reports the kept entries and recurses
 * to the next page until one comes back short, at which point it stores a new sync time.
 */
package com.owen.im.internal.connect.http.task;

import android.util.Pair;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.SDKSPUtils;
import com.google.gson.reflect.TypeToken;
import com.hjq.gson.factory.GsonFactory;
import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.model.ConversationEntity;
import com.owen.im.internal.connect.db.model.ConversationLastMsgEntity;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.connect.http.api.ConversationListApi;
import com.owen.im.internal.connect.http.mode.FindMessageBean;
import com.owen.im.internal.connect.http.request.HttpClient;
import com.owen.im.internal.connect.http.task.callback.ConversationCallback;
import com.owen.im.internal.tool.TimeUtils;
import com.owen.im.logger.SDKLogger;
import com.owen.im.utils.HistoryMessageUtil;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.ArrayList;
import java.util.List;

public class ConversationSyncTask implements Runnable {
    public IMCore core;
    public ConversationCallback callback;

    public ConversationSyncTask(IMCore core, ConversationCallback callback) {
        this.core = core;
        this.callback = callback;
    }

    /**
     * Mutates the given entities in place through buildLastMessage and returns only those not
     * flagged as deleted, in server order.
     */
    public final List<ConversationEntity> processConversations(List<ConversationEntity> conversations) {
        String message = StringScrambler.scramble("").intern();
        String tag = StringScrambler.scramble("").intern();
        SentryLogcatAdapter.d(tag, message);
        List<ConversationLastMsgEntity> lastMsgEntities = new ArrayList<>();
        List<ConversationEntity> updatedConversations = new ArrayList<>();
        List<ConversationEntity> deletedConversations = new ArrayList<>();

        for (ConversationEntity conversation : conversations) {
            FindMessageBean.RowsBean rowBean = conversation.getMessageDialogHistory();
            // Called before the delete check, so even deleted entries have their last-message
            // fields set or cleared.
            Pair<String, MsgBean> lastMessagePair = buildLastMessage(conversation, rowBean);
            // Starts as a blank entity, so when no last message is found the saved row carries
            // only the peer uid.
            ConversationLastMsgEntity lastMsg = new ConversationLastMsgEntity();
            //判断是否被删除
            if (1 == conversation.getDelFlag()) {
                deletedConversations.add(conversation);
                //单聊会话被删除时，将对应的缓存值重置为0
                if (conversation.getDialogType() == 1) {
                    String key = StringScrambler.scramble("").intern() + core.getUserId() + conversation.getPeerUid();
                    SDKSPUtils.getInstance().put(key,0);
                }
                continue;
            } else {
                if (null != lastMessagePair.second) { //消息处理完成可以使用
                    // Converts the MsgBean to a ConversationLastMsgEntity by a JSON round trip, so
                    // fields are copied by matching JSON names and the rest stay at their
                    // defaults.
                    String jsonString = GsonFactory.getSingletonGson().toJson(lastMessagePair.second);
                    lastMsg = GsonFactory.getSingletonGson().fromJson(jsonString, ConversationLastMsgEntity.class);
                }
                lastMsg.setPeerUid(lastMessagePair.first);
                lastMsgEntities.add(lastMsg);
                updatedConversations.add(conversation);
            }
        }

        if (!lastMsgEntities.isEmpty()) {
            core.getDbManager().getLastMsgDao().saveLastMessages(lastMsgEntities);
        }

        SentryLogcatAdapter.d(tag, StringScrambler.scramble("").intern());
        if (!updatedConversations.isEmpty()) {
            core.getDbManager().getConversationDao().saveConversations(updatedConversations);
        }

        // Runs even when the list is empty, and the callback hears about a page's deletions before
        // fetchPage reports that page's updates.
        core.getDbManager().getConversationDao().deleteConversations(deletedConversations);
        notifyDeleted(deletedConversations);
        return updatedConversations;
    }

    /**
     * Returns the peer uid paired with the resolved last message, with null as the second value
     * when none can be determined.
     */
    public final Pair<String, MsgBean> buildLastMessage(ConversationEntity conversation,
                                                   FindMessageBean.RowsBean rowBean) {
        SDKLogger.debug(StringScrambler.scramble("").intern());
        // With no history row the cached last message and its id are cleared; when processing
        // below fails or yields nothing, the existing values are left unchanged.
        if (null == rowBean) {
            SDKLogger.debug("");
            conversation.setLastMessage(null);
            conversation.setLastMsgId((null));
            return new Pair<>(conversation.getPeerUid(), null);
        }
        MsgBean msg = null;
        try {
            msg = HistoryMessageUtil.processHistoryMessage(core, rowBean, conversation.getPeerUid(), false, 0);
            if (msg != null) {
                //消息状态异常时改用本地记录的最后一条消息
                if (msg.getMsgStatus() != 1) {
                    msg = core.getDbManager().getLastMessage(conversation.getPeerUid());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            msg = null;
        }
        if (null == msg) return new Pair<>(conversation.getPeerUid(), null);

        //更新缓存中会话最后一条信息
        conversation.setLastMessage(msg);
        conversation.setLastMsgId((msg.getsMsgId()));
        //更新排序时间 至少应该晚于本地发送时间才能更新
        if ((0L == conversation.getDialogTime() || conversation.getDialogTime() < msg.getLocalSendTime()) &&
                0L != msg.getLocalSendTime()) {
            conversation.setDialogTime(msg.getLocalSendTime());
        }
        return new Pair<>(conversation.getPeerUid(), msg);
    }

    public final void notifyDeleted(List<ConversationEntity> entities) {
        if (callback != null) {
            callback.onConversationsDeleted(entities);
        }
    }

    /**
     * Default page size that run hands to fetchPage; fetchPage's parameter of the same name
     * shadows it.
     */
    public final int pageSize = 100;

    /**
     * The offset comes from the 1-based page number, so page 3 with size 100 starts at 200.
     */
    public final void fetchPage(int pageNumber, int pageSize, long lastSyncTime) {
        ConversationListApi api = new ConversationListApi();
        api
                .setUserUid(core.getUserId())
                .setPageStart((pageNumber - 1) * pageSize)
                .setPageNumber(pageNumber)
                .setPageSize(pageSize);
        // Without a saved sync time (0), no lastSyncTime filter is sent.
        if (lastSyncTime > 0L) {
            api.setLastSyncTime(lastSyncTime);
        }
        TypeToken<ConversationListApi.Response> typeToken = new TypeToken<ConversationListApi.Response>() {
        };
        try {
            SDKLogger.debug(StringScrambler.scramble("").intern());
            ConversationListApi.Response response = HttpClient.execute2(api, typeToken);
            // A null or empty page ends the sync without notifying the callback or storing a new
            // sync time.
            if (response != null && response.getItems() != null && response.getItems().size() > 0) {
                SDKLogger.debug(StringScrambler.scramble("").intern() + pageNumber + StringScrambler.scramble("").intern()
                        + response.getItems().size());
                List<ConversationEntity> updates = processConversations(response.getItems());
                notifyUpdated(updates);
                // A short page is taken as the last one and saves a fresh unique timestamp under a
                // key built from the user id. A full page recurses with the same lastSyncTime,
                // adding one stack frame per page.
                if (response.getItems() != null && response.getItems().size() < pageSize) {
                    long nextSyncTime = TimeUtils.nextUniqueTimestamp();
                    SDKSPUtils.getInstance().put("" + core.getUserId(), nextSyncTime);
                    SDKLogger.debug("" +
                            response.getTotalCount());
                } else {
                    fetchPage((pageNumber + 1), pageSize, lastSyncTime);
                }
            }
        } catch (Exception e) {
            // Exceptions from the request or the database stop paging at the current page and
            // leave the stored sync time unchanged.
            e.printStackTrace();
            SDKLogger.debug("" + e.toString());
        }
    }

    public final void notifyUpdated(List<ConversationEntity> updates) {
        if (callback != null) {
            callback.onConversationsUpdated(updates);
        }
    }

    @Override
    public void run() {
        String key = StringScrambler.scramble("").intern() + core.getUserId();
        long lastSyncTime = SDKSPUtils.getInstance().getLong(key, 0L);
        fetchPage(1, pageSize, lastSyncTime);
    }
}
