/*
 * Central message hub that sits between the connected client in IMCore and the app's listeners.
 * The constructor installs three hooks on the core: dispatcher, which routes raw incoming packets
 * to a parser chosen by data type; eventCallback, which turns parsed events into listener calls on
 * the core's handler; and sendMessageCallback, which records server acknowledgements and failures
 * in the local store. Outgoing messages get the current user's sender fields and are saved. A send
 * listener keyed by the target id may then preprocess them before preprocessingCallback queues the
 * network send on the IO pool. Listener fields and maps are the shared state; many methods near
 * the end only forward to the ones above them.
 */
package com.owen.im.internal;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.SDKSPUtils;
import com.drasano.RecordHelper;
import com.owen.im.callback.interfaces.GetChatHistoryCallback;
import com.owen.im.callback.interfaces.MessageDeleteListener;
import com.owen.im.callback.interfaces.SearchGroupTopMessageResultCallback;
import com.owen.im.callback.interfaces.SearchResultCallback;
import com.owen.im.callback.interfaces.SendForwardResultListener;
import com.owen.im.callback.interfaces.SendResultListener;
import com.owen.im.internal.build.IMMessageFactory;
import com.owen.im.internal.cache.MessageCacheType;
import com.owen.im.internal.cache.MessageCacheUtil;
import com.owen.im.internal.cache.storage.StorageType;
import com.owen.im.internal.connect.IEventCallback;
import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.core.client.ImClient;
import com.owen.im.internal.connect.db.SqlConversation;
import com.owen.im.internal.connect.db.model.ConversationEntity;
import com.owen.im.internal.connect.db.model.GroupEntity;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.connect.db.model.SearchMsgModel;
import com.owen.im.internal.connect.http.mode.FindMessageBean;
import com.owen.im.internal.connect.http.task.ClearMessageTask;
import com.owen.im.internal.connect.http.task.ConversationCreateTask;
import com.owen.im.internal.connect.http.task.ConversationDelTask;
import com.owen.im.internal.connect.http.task.GetChatHistoryLocalTask;
import com.owen.im.internal.connect.http.task.GetChatHistoryMessageBackgroundTask;
import com.owen.im.internal.connect.http.task.GetChatHistoryMessageTask;
import com.owen.im.internal.connect.http.task.GroupGetMemberListTask;
import com.owen.im.internal.connect.http.task.SearchGroupTopMessageTask;
import com.owen.im.internal.connect.http.task.SearchHistoryTask;
import com.owen.im.internal.connect.http.task.SendDeleteMultiTask;
import com.owen.im.internal.connect.http.task.SendForwardTask;
import com.owen.im.internal.connect.http.task.SendWithdrawTask;
import com.owen.im.internal.listener.AudioAndVideoCallListener;
import com.owen.im.internal.listener.ChatMessageEditListener;
import com.owen.im.internal.listener.ConfigUpdateListener;
import com.owen.im.internal.listener.ConversationMessageEditListener;
import com.owen.im.internal.listener.DeleteGroupMemberMessageListener;
import com.owen.im.internal.listener.FriendStatusChangeListener;
import com.owen.im.internal.listener.GroupStatusChangedListener;
import com.owen.im.internal.listener.GroupTopMessageUpdateListener;
import com.owen.im.internal.listener.MessageReceiveListener;
import com.owen.im.internal.listener.NotifyPushMessageListener;
import com.owen.im.internal.listener.OnlineStatusChangedListener;
import com.owen.im.internal.listener.PreprocessingCallback;
import com.owen.im.internal.listener.ReadStatusChangedListener;
import com.owen.im.internal.listener.RefreshLocalMsgListener;
import com.owen.im.internal.listener.SendMessageListener;
import com.owen.im.internal.listener.SignalingRecListener;
import com.owen.im.internal.listener.SingleTopMessageUpdateListener;
import com.owen.im.internal.listener.SubsetUpdatedListener;
import com.owen.im.internal.model.message.MergeForwardMessage;
import com.owen.im.internal.model.message.call.ICallEvent;
import com.owen.im.internal.processor.IMMessageParser;
import com.owen.im.logger.SDKLogger;
import com.owen.im.manager.ThreadManager;
import com.owen.im.proto.message.IMChatMessage;
import com.owen.im.proto.message.IMChatMessageACK;
import com.owen.im.proto.message.IMMessage;
import com.owen.im.proto.message.UserGroupUserEventMessage;
import com.owen.im.proto.message.UserGroupsEventMessage;
import com.owen.im.proto.message.UserTranslateConfigUploadMessage;
import com.owen.im.utils.HistoryMessageUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Most work is queued on the ThreadManager pools, and listener callbacks are posted to
 * imCore.getHandler(). Store reads such as findMessageInDb, getMessageList and loadChatHistory run
 * on the caller's thread.
 */
public class MessageManager {

    /**
     * Source of the current user id and profile, the database manager, the client connection and
     * the handler that every listener callback is posted to.
     */
    public IMCore imCore;
    public GroupMemberManager groupMemberManager;
    /**
     * Private pool of 20 threads, used only by loadChatHistoryFromServer; all other background
     * work goes to ThreadManager's IO or common pool.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(20);
    /**
     * Single-slot listeners: each setter replaces the previous value, and while a slot is null the
     * matching events are dropped (onFriendStatusChanged and onConfigChanged return before doing
     * any work).
     */
    public SubsetUpdatedListener subsetUpdatedListener;
    public FriendStatusChangeListener friendStatusListener;
    public GroupStatusChangedListener groupStatusListener;
    public SingleTopMessageUpdateListener singleTopMessageListener;
    public GroupTopMessageUpdateListener groupTopMessageListener;
    public DeleteGroupMemberMessageListener deleteGroupMemberListener;
    public RefreshLocalMsgListener refreshLocalMsgListener;
    public SignalingRecListener signalingRecListener;
    public ReadStatusChangedListener readStatusListener;
    public NotifyPushMessageListener notifyPushListener;
    public ChatMessageEditListener chatMessageEditListener;
    public ConversationMessageEditListener conversationMessageEditListener;
    /**
     * Every lookup in this map uses the message's target id (getTargetId or the chat packet's
     * recipient), so a listener registered under any other key never receives preprocess, success
     * or failure calls.
     */
    public ArrayMap<String, SendMessageListener> sendMessageListeners = new ArrayMap<>();
    /**
     * The keys are not used to filter delivery: notifyMessageReceived calls every listener in the
     * map for every message. The keys matter only for hasReceiveListener, isCurrentChat and
     * removal.
     */
    public ArrayMap<String, MessageReceiveListener> messageReceiveListeners = new ArrayMap<>();
    /**
     * Appended without a duplicate check, so a listener added twice is called twice per event;
     * null entries are skipped at dispatch.
     */
    public List<OnlineStatusChangedListener> onlineStatusListeners = new ArrayList<>();
    public AudioAndVideoCallListener audioVideoCallListener;
    public ConfigUpdateListener configUpdateListener;

    /**
     * The three hooks are instance field initializers, so they already exist when this body runs;
     * imCore must already have a client, because getClient() is dereferenced here.
     */
    public MessageManager(IMCore imCore, GroupMemberManager groupMemberManager) {
        this.imCore = imCore;
        this.groupMemberManager = groupMemberManager;
        // From here on, every incoming packet from the client passes through
        // dispatcher.receiveMessage.
        imCore.getClient().setDispatcher(dispatcher);
        this.imCore.setEventCallback(eventCallback);
        this.imCore.getClient().setSendListener(sendMessageCallback);
    }

    /**
     * Delegates to searchHistoryWithCursor with page size 0. Unlike searchHistory,
     * searchHistoryPaged and searchHistoryByUser, no search type is set, so the task keeps
     * whatever default it has.
     */
    public void searchMessages(String sessionId, String keyword, int startDate, Set<String> messageTypes, SearchResultCallback callback) {
        searchHistoryWithCursor(sessionId, keyword, startDate, 0, messageTypes, callback);
    }

    /**
     * Returns at once; the delete runs on the IO pool and reports through the listener that
     * SendDeleteMultiTask receives.
     */
    public void deleteMessages(List<MsgBean> messages, boolean isDeleteConversation, MessageDeleteListener listener) {
        ThreadManager.getIOPool().execute(new SendDeleteMultiTask(imCore, messages, isDeleteConversation, listener));
    }

    /**
     * Both lists are copied into new ArrayLists before queuing, so later changes to the caller's
     * lists do not reach the running task; the MsgBean objects themselves are shared, not copied.
     */
    public void forwardMessages(List<MsgBean> messages, List<SendForwardTask.ForwardInfo> targetIds, boolean appendName, String message, SendForwardResultListener listener) {
        ThreadManager.getIOPool().execute(new SendForwardTask(imCore, new ArrayList<>(messages), new ArrayList<>(targetIds), appendName, message, listener));
    }

    /**
     * Full send path for a new outgoing message: reset the failure reason, cache media by type,
     * stamp the sender, then persist. The send itself happens only if a send listener is
     * registered under the target id and hands the bean back to preprocessingCallback.
     */
    public void cacheMessage(MsgBean message) {
        // sendFailed keeps any nonzero reason already on the bean, so without this reset an
        // earlier failure's reason would be reported again for the new attempt.
        message.setSendFailureReason(0);

        // Type codes are dispatched to the cache helper they match: 1 image, 4 voice, 2 video, 5
        // file. Any other type skips caching and goes straight to the sender stamp.
        if (message.getMessageType() == 1) {
            MessageCacheUtil.cacheImageMessage(message.getTargetId(), imCore.getUserId(),
                    message, imCore);
        }
        if (message.getMessageType() == 4) {
            MessageCacheUtil.cacheVoiceMessage(message.getTargetId(), imCore.getUserId(),
                    message, imCore);
        }
        if (message.getMessageType() == 2) {
            MessageCacheUtil.cacheVideoMessage(message.getTargetId(), imCore.getUserId(), message, imCore);
        }
        if (message.getMessageType() == 5) {
            MessageCacheUtil.cacheFileMessage(message.getTargetId(), imCore.getUserId(),
                    message, imCore);
        }

        // Stamped before persisting so that both the stored row and the preprocessing listener see
        // the current user's id and profile.
        fillSenderInfo(message);


        // Does nothing for an empty target id; otherwise it queues the save and posts the
        // preprocessing notification.
        persistMessage(message);
    }

    /**
     * Retry path: it clears the reason and stamps the sender like cacheMessage, but runs no media
     * caching.
     */
    public void resendMessage(MsgBean message) {
        message.setSendFailureReason(0);
        fillSenderInfo(message);
        persistMessage(message);
        // Queues the network send directly, whether or not a send listener exists for the target,
        // so a resend does not depend on the preprocessing callback.
        sendMessageInBackground(message);
    }

    /**
     * The outcome arrives later through sendMessageCallback.sendSuccess or sendFailed, not as a
     * return value.
     */
    public final void sendMessageInBackground(MsgBean message) {
        ThreadManager.getIOPool().execute(new Runnable() {
            @Override
            public void run() {
                sendMessageToServer(message);
            }
        });
    }

    /**
     * ArrayMap.put replaces any listener already stored under the same id.
     */
    public void addReceiveListener(String listenerId, MessageReceiveListener listener) {
        messageReceiveListeners.put(listenerId, listener);
    }

    /**
     * Writes nothing to the local store itself: it only stamps the sender fields and queues the
     * send. Callers that need a stored row use sendMessage, which queues an insert as well.
     */
    public void saveAndSend(MsgBean message) {
        fillSenderInfo(message);
        sendMessageInBackground(message);
    }

    /**
     * Use the conversation's target id as listenerId; otherwise the send callbacks never find this
     * listener.
     */
    public void addSendListener(String listenerId, SendMessageListener listener) {
        sendMessageListeners.put(listenerId, listener);
    }

    public void withdrawMessage(MsgBean message, SendResultListener listener) {
        ThreadManager.getIOPool().execute(new SendWithdrawTask(imCore, message, listener));
    }

    /**
     * Persists a message and hands it to its send listener for preprocessing. The save runs on the
     * IO pool and the notification on the handler, and the code does not order the two, so the
     * listener can run before the row is written.
     */
    public final void persistMessage(MsgBean messageBean) {
        // A message without a target id is neither saved nor offered to a listener, because both
        // the storage key and the listener lookup use that id.
        if (TextUtils.isEmpty(messageBean.getTargetId())) {
            return;
        }
        saveMessageInBackground(messageBean);
        imCore.getHandler().post(new Runnable() {
            @Override
            public void run() {
                notifySendListener(messageBean);
            }
        });
    }

    public void setAudioVideoCallListener(AudioAndVideoCallListener audioVideoCallListener) {
        this.audioVideoCallListener = audioVideoCallListener;
    }

    /**
     * Feeds a locally detected failure into the same handler as client failures; a MsgBean
     * argument takes the sendFailed branch that uses the bean directly, without a store lookup.
     */
    public void notifySendFailed(MsgBean message, Exception exception) {
        sendMessageCallback.sendFailed(message, exception);
    }

    public void setChatMessageEditListener(ChatMessageEditListener chatMessageEditListener) {
        this.chatMessageEditListener = chatMessageEditListener;
    }

    public void deleteConversation(String conversationId, boolean isGroup) {
        removeConversation(conversationId, isGroup);
    }

    public void setConfigUpdateListener(ConfigUpdateListener listener) {
        this.configUpdateListener = listener;
    }

    /**
     * Deletes a conversation on the caller's thread: group rows, preferences and the group
     * listener first for groups; then, for both kinds, local messages and cached media; and
     * finally it queues the server-side delete. It is also called from onGroupStatusChanged when a
     * group is left.
     */
    public final void removeConversation(String conversationId, boolean isGroup) {
        // Group-only cleanup: the group row and its members are removed, and the group listener is
        // told with true, the flag notifyGroupAdded passes as false.
        if (isGroup) {
            imCore.getDbManager().getSqlGroup().deleteGroup(conversationId);
            imCore.getDbManager().getSqlGroupMember().deleteMembers(conversationId);
            // Each preference key joins a fixed prefix, the current user id and the conversation
            // id, so the reset affects only this user's entry for this group; one entry is reset
            // to int 0 and the other to long 0.
            String key = StringScrambler.scramble("").intern() + imCore.getUserId() + conversationId;
            SDKSPUtils.getInstance().put(key, 0);
            String key_at_my = StringScrambler.scramble("").intern() + imCore.getUserId() + conversationId;
            SDKSPUtils.getInstance().put(key_at_my, 0L);
            if (groupStatusListener != null) {
                groupStatusListener.onGroupStatusChanged(conversationId, true);
            }
        }
        // Runs for single chats too, after any group cleanup, so messages and cached files go away
        // in both cases.
        imCore.getDbManager().getSqlMessage().deleteMessages(conversationId);
        MessageCacheUtil.clearCache(conversationId);
        // Server call kind is 1 for a group and 0 for a single chat; it runs on the common pool,
        // so local deletion has already finished when it starts.
        ThreadManager.getCommonPool().execute(new ConversationDelTask(imCore, conversationId, isGroup ? 1 : 0, false));
    }

    public void setConversationMessageEditListener(ConversationMessageEditListener listener) {
        this.conversationMessageEditListener = listener;
    }

    public void clearMessages(String conversationId, int type, ClearMessageTask.DeleteMessageCallback callback) {
        ThreadManager.getIOPool().execute(new ClearMessageTask(imCore, conversationId, type, callback));
    }

    public void setFriendStatusChangeListener(FriendStatusChangeListener l) {
        this.friendStatusListener = l;
    }

    /**
     * Skipped when the database manager has no message table yet; the uuids are marked in one
     * call.
     */
    public void markMessagesRead(String conversationId, String[] messageUuids) {
        if (imCore.getDbManager().getSqlMessage() != null) {
            imCore.getDbManager().getSqlMessage().markRead(conversationId, messageUuids);
        }
    }

    public void setDeleteGroupMemberListener(DeleteGroupMemberMessageListener l) {
        this.deleteGroupMemberListener = l;
    }

    /**
     * Synchronous store query on the caller's thread. Groups look up the group URL and query by
     * time alone, ignoring msgId; single chats pass msgId together with the timestamp.
     */
    public List<MsgBean> loadChatHistory(boolean isGroup, String targetId, String msgId, long beforeTimestamp) {
        if (isGroup) {
            // The group URL is read first because queryGroupHistory needs it along with the
            // timestamp.
            String gpurl = imCore.getDbManager().getSqlGroup().queryGroupUrl(targetId);
            return imCore.getDbManager().getSqlMessage().queryGroupHistory(beforeTimestamp, targetId, gpurl);
        } else {
            return imCore.getDbManager().getSqlMessage().queryHistory(targetId, msgId, beforeTimestamp);
        }
    }

    public void setGroupStatusListener(GroupStatusChangedListener l) {
        this.groupStatusListener = l;
    }

    /**
     * Decodes a merge-forward message's payload, then optionally searches inside it for a nested
     * forward whose client sequence equals clientSeq; null means no match within the depth limit.
     */
    public final MergeForwardMessage unpackMergeForward(MsgBean msg, String clientSeq, int maxDepth) {
        MergeForwardMessage root = MergeForwardMessage.from(msg.getContentByte());
        // Depth 1 means return the outer forward as it is, without looking at clientSeq.
        if (maxDepth == 1) {
            return root;
        }
        // Example: with maxDepth 2 only the root's direct items are compared; with maxDepth 3 the
        // search also descends one level into each nested forward.
        return findNestedForwardMessage(clientSeq, root, 1, maxDepth);
    }

    public void setGroupTopMessageListener(GroupTopMessageUpdateListener l) {
        this.groupTopMessageListener = l;
    }

    /**
     * Goes through the database manager's queryMessage, which is a separate lookup from
     * findMessageInDb's getSqlMessage().findMessage.
     */
    public MsgBean getMessageById(String conversationId, String messageId) {
        return imCore.getDbManager().queryMessage(conversationId, messageId);
    }

    public void setNotifyPushListener(NotifyPushMessageListener l) {
        this.notifyPushListener = l;
    }

    /**
     * Looks up each id on the caller's thread, silently drops ids with no row, and sorts the rest
     * oldest first; a duplicated id yields a duplicated entry.
     */
    public List<MsgBean> getSortedMessages(String conversationId, List<String> messageIds) {
        List<MsgBean> result = new ArrayList<>();
        for (String msgId : messageIds) {
            MsgBean bean = findMessageInDb(conversationId, msgId);
            if (bean != null) {
                result.add(bean);
            }
        }

        // Sorted by local send time, with ties broken by server message id, so the order does not
        // depend on the order of messageIds.
        Collections.sort(result, (a, b) -> {
            return compareByLocalSendTime(a, b);
        });
        return result;
    }

    public void setReadStatusListener(ReadStatusChangedListener l) {
        this.readStatusListener = l;
    }

    /**
     * Global search across conversations: start date 0, page size 0, search type 3 and no user
     * filter. searchHistoryByUser uses the same settings plus a user id.
     */
    public void searchHistory(String keyword, Set<String> types, SearchResultCallback callback) {
        final int startDate = 0;
        final int pageSize = 0;
        final int searchType = 3;
        SearchHistoryTask task = new SearchHistoryTask(imCore, keyword, startDate, callback);
        task.setPageSize(pageSize);
        task.setMessageTypes(types);
        task.setSearchType(searchType);
        ThreadManager.getIOPool().execute(task);
    }

    public void setRefreshLocalMsgListener(RefreshLocalMsgListener l) {
        this.refreshLocalMsgListener = l;
    }

    /**
     * The cache helper returns a pair, and only its second element, the path, is used. isSend
     * picks the send or the receive cache area, always with file storage.
     */
    public String getCachedFilePath(String conversationId, String messageId, String fileType, boolean isSend) {
        MessageCacheType cacheType = isSend ? MessageCacheType.TYPE_SEND : MessageCacheType.TYPE_RECEIVE;
        return MessageCacheUtil.getCachePath(
                conversationId, messageId, fileType, StorageType.TYPE_FILE, cacheType).second;
    }

    public void setSingleTopMessageListener(SingleTopMessageUpdateListener l) {
        this.singleTopMessageListener = l;
    }

    /**
     * Loads the message row on the caller's thread and then unpacks it exactly as
     * unpackMergeForward does.
     */
    public MergeForwardMessage unpackMergeForwardById(String conversationId, String messageId, String clientSeq, int maxDepth) {
        MsgBean msg = findMessageInDb(conversationId, messageId);
        return unpackMergeForward(msg, clientSeq, maxDepth);
    }

    public void setSubsetUpdatedListener(SubsetUpdatedListener l) {
        this.subsetUpdatedListener = l;
    }

    /**
     * Asks the server for history around msgInfo on this class's own pool. For groups, a
     * member-list refresh is submitted first; with 20 threads both can run at once, so the member
     * refresh is not guaranteed to finish before the history task.
     */
    public void loadChatHistoryFromServer(String targetId, boolean loadRemoteOnly, boolean isGroup, GetChatHistoryMessageTask.MsgInfoBean msgInfo, int beforeCount, int afterCount) {
        if (isGroup) {
            final GroupGetMemberListTask task = new GroupGetMemberListTask(imCore, targetId, false, null);
            executor.submit(task);
        }

        GetChatHistoryMessageTask getHistoryTask = new GetChatHistoryMessageTask(imCore, targetId, loadRemoteOnly, isGroup, msgInfo, beforeCount, afterCount);
        // Raises the history task's priority over other tasks that run as threads.
        getHistoryTask.setPriority(Thread.MAX_PRIORITY);
        executor.submit(getHistoryTask);
    }

    /**
     * Writes the string into the row's file path column on the IO pool; nothing is reported back.
     */
    public void updateMessageInBackground(String conversationId, String messageId, String filePath) {
        ThreadManager.getIOPool().execute(new Runnable() {
            @Override
            public void run() {
                updateMessageInDb(conversationId, messageId, filePath);
            }
        });
    }

    public void loadChatHistoryBackground(String conversationId, boolean loadRemoteOnly) {
        ThreadManager.getIOPool().execute(new GetChatHistoryMessageBackgroundTask(imCore, conversationId, loadRemoteOnly));
    }

    /**
     * The oldContent argument is written as the row's content through updateContent; no callback
     * follows.
     */
    public void replaceMessageInBackground(String conversationId, String messageId, String oldContent) {
        ThreadManager.getIOPool().execute(new Runnable() {
            @Override
            public void run() {
                replaceMessageInDb(conversationId, messageId, oldContent);
            }
        });
    }

    public void loadLocalChatHistory(String targetId, boolean isGroup, long beforeTimestamp, GetChatHistoryCallback callback) {
        ThreadManager.getIOPool().execute(new GetChatHistoryLocalTask(imCore, targetId, isGroup, beforeTimestamp, callback));
    }

    public void updateMessageStatusInBackground(String conversationId, String messageId, int status) {
        ThreadManager.getIOPool().execute(new Runnable() {
            @Override
            public void run() {
                updateMessageStatusInDb(conversationId, messageId, status);
            }
        });
    }

    /**
     * Search type 2 with a caller-chosen page size and no user filter; searchHistoryFirstPage
     * calls it with page size 0.
     */
    public void searchHistoryPaged(String keyword, int startDate, int pageSize, Set<String> types, SearchResultCallback callback) {
        final int searchType = 2;
        SearchHistoryTask task = new SearchHistoryTask(imCore, keyword, startDate, callback);
        task.setPageSize(pageSize);
        task.setMessageTypes(types);
        task.setSearchType(searchType);
        ThreadManager.getIOPool().execute(task);
    }

    /**
     * Synchronous, and writes both the message-state table and the message table so that the two
     * agree on the send status.
     */
    public void updateMessageSendStatus(String conversationId, String messageId, int status) {
        imCore.getDbManager().getSqlMessageState().updateSendState(conversationId, messageId, status);
        imCore.getDbManager().getSqlMessage().updateSendState(conversationId, messageId, status);
    }

    /**
     * Same as searchHistoryPaged with page size 0.
     */
    public void searchHistoryFirstPage(String keyword, int startDate, Set<String> types, SearchResultCallback callback) {
        final int pageSize = 0;
        searchHistoryPaged(keyword, startDate, pageSize, types, callback);
    }

    public void replaceMessageContentInBackground(String conversationId, String messageId, MsgBean newMessage) {
        ThreadManager.getIOPool().execute(new Runnable() {
            @Override
            public void run() {
                replaceMessageContentInDb(conversationId, messageId, newMessage);
            }
        });
    }

    /**
     * Returns the live map rather than a copy, so changes through it affect which listeners
     * receive messages.
     */
    public ArrayMap<String, MessageReceiveListener> getMessageReceiveListenerMap() {
        return messageReceiveListeners;
    }

    public void insertMessageInBackground(MsgBean message) {
        ThreadManager.getIOPool().execute(new Runnable() {
            @Override
            public void run() {
                insertMessageInDb(message);
            }
        });
    }

    /**
     * Listeners are only appended; notifyOnlineStatusChanged walks the list on the handler thread.
     */
    public void addOnlineStatusChangedListener(OnlineStatusChangedListener listener) {
        onlineStatusListeners.add(listener);
    }

    public MsgBean findMessageInDb(String conversationId, String messageId) {
        return imCore.getDbManager().getSqlMessage().findMessage(conversationId, messageId);
    }

    public void updateSendStatusInBackground(MsgBean message) {
        ThreadManager.getIOPool().execute(new Runnable() {
            @Override
            public void run() {
                updateSendStatusInDb(message);
            }
        });
    }

    /**
     * Only queues saveMessageToDb; the caller cannot tell when the row is written.
     */
    public void saveMessageInBackground(MsgBean message) {
        ThreadManager.getIOPool().execute(new Runnable() {
            @Override
            public void run() {
                saveMessageToDb(message);
            }
        });
    }

    /**
     * Both the sender uid and the real sender uid are set to the current user. Each profile field
     * is re-read from the user config and falls back to an empty string when no config is loaded.
     */
    public final void fillSenderInfo(MsgBean messageBean) {
        messageBean.setFromUid(imCore.getUserId());
        messageBean.setFromRealUid(imCore.getUserId());
        // The null check is repeated for each field because getUserConfig() is called separately
        // each time.
        messageBean.setFromRealName(imCore.getUserConfig() == null ? "" : imCore.getUserConfig().getRealName());
        messageBean.setFromNickName(imCore.getUserConfig() == null ? "" : imCore.getUserConfig().getNickName());
        messageBean.setFromAvatar(imCore.getUserConfig() == null ? "" : imCore.getUserConfig().getAvatar());
        messageBean.setRoleName(imCore.getUserConfig() == null ? "" : imCore.getUserConfig().getRoleName());
        messageBean.setRoleNameEn(imCore.getUserConfig() == null ? "" : imCore.getUserConfig().getRoleNameEn());
        messageBean.setHeadWearUrl(imCore.getUserConfig() == null ? "" : imCore.getUserConfig().getHeadWearUrl());
    }

    /**
     * Depth-first search for a nested forward: each forward item is tested, then searched into
     * before the next item is looked at. A deep match under an earlier item therefore wins over a
     * direct match in a later one.
     */
    public final MergeForwardMessage findNestedForwardMessage(String targetSeq, MergeForwardMessage message, int currentLevel, int maxDepth) {
        List<MsgBean> messages = message.getMsgBeans();
        // A forward with no item list ends the search on this branch with null.
        if (message.getMsgBeans() == null) {
            return null;
        }

        int nextLevel = currentLevel + 1;
        for (MsgBean item : messages) {
            // only merge-forward messages can contain nested messages
            if (item.getMessageType() != 18) {
                continue;
            }

            MergeForwardMessage child = MergeForwardMessage.from(item.getContentByte());
            MergeForwardMessage found = null;

            // A matching item returns its decoded content, not the item bean, so the caller gets
            // the forward that the item wraps.
            if (item.getClientSeq().equals(targetSeq)) {
                found = child;
            } else if (nextLevel < maxDepth) {
                found = findNestedForwardMessage(targetSeq, child, nextLevel, maxDepth);
            }

            // The first non-null result ends the loop; later items are not examined.
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Ascending order by local send time: times 100 and 200 give a negative result, so 100 sorts
     * first. Equal times fall back to comparing server message ids so the order is fixed.
     */
    public static int compareByLocalSendTime(MsgBean a, MsgBean b) {
        Long timeA = a.getLocalSendTime();
        Long timeB = b.getLocalSendTime();
        // Times are compared with equals rather than ==, because as Long objects == would compare
        // references.
        if (timeA.equals(timeB)) {
            return a.getsMsgId().compareTo(b.getsMsgId());
        }
        return timeA.compareTo(timeB);
    }

    /**
     * Linear scan over the receive-listener keys using equals; an id that was never added, or was
     * removed, gives false.
     */
    public boolean hasReceiveListener(String listenerId) {
        Set<String> keys = getMessageReceiveListenerMap().keySet();
        for (String key : keys) {
            if (key.equals(listenerId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives the conversation's send listener the chance to preprocess the bean; it must call
     * preprocessingCallback.onPreprocessed to get the message sent.
     */
    public final void notifySendListener(MsgBean messageBean) {
        // Without a listener under this target id, a message persisted by cacheMessage stays
        // stored but is not sent by this path.
        SendMessageListener listener = sendMessageListeners.get(messageBean.getTargetId());
        if (listener != null) {
            listener.onPreprocess(messageBean, preprocessingCallback);
        }
    }

    public final void saveMessageToDb(MsgBean message) {
        imCore.getDbManager().getSqlMessage().saveMessage(message, message.getTargetId());
    }

    public final void setConversationReadState(String conversationId, String recipientId) {
        imCore.getDbManager().updateReadState(conversationId, recipientId);
    }

    /**
     * Converts the bean to a protocol packet and hands it to the client; the result comes back
     * through sendMessageCallback.
     */
    public final void sendMessageToServer(MsgBean message) {
        IMMessage imMessage = IMMessageFactory.fromMsgBean(message);
        imCore.getClient().sendMessage(imMessage, true);
    }

    public final void updateMessageInDb(String conversationId, String messageId, String content) {
        imCore.getDbManager().getSqlMessage().updateFilePath(conversationId, messageId, content);
    }

    public final void replaceMessageInDb(String conversationId, String messageId, String oldContent) {
        imCore.getDbManager().getSqlMessage().updateContent(conversationId, messageId, oldContent);
    }

    public final void updateMessageStatusInDb(String conversationId, String messageId, int status) {
        imCore.getDbManager().getSqlMessage().updateMessageStatus(conversationId, messageId, status);
    }

    public final void replaceMessageContentInDb(String conversationId, String messageId, MsgBean newMessage) {
        imCore.getDbManager().getSqlMessage().replaceMessage(conversationId, messageId, newMessage);
    }

    public final void insertMessageInDb(MsgBean message) {
        imCore.getDbManager().insertMessage(message);
    }

    public final void updateSendStatusInDb(MsgBean message) {
        imCore.getDbManager().updateMessage(message);
    }

    /**
     * Converts one server history row into a MsgBean with HistoryMessageUtil, using currentUserId
     * as given. A null row, a null conversion result or a thrown exception all give null.
     */
    public MsgBean parseHistoryMessage(String currentUserId, FindMessageBean.RowsBean data) {
        if (data == null) {
            return null;
        }

        try {
            MsgBean message = HistoryMessageUtil.toMsgBean(imCore, data, currentUserId);
            if (message != null) {
                return message;
            }
        } catch (Exception e) {
            // rows that cannot be converted yield null
        }

        return null;
    }

    public void removeReceiveListener(String listenerId) {
        messageReceiveListeners.remove(listenerId);
    }

    public void removeSendListener(String listenerId) {
        sendMessageListeners.remove(listenerId);
    }

    public void setSignalingRecListener(SignalingRecListener listener) {
        this.signalingRecListener = listener;
    }

    public void updateReadStatusInBackground(String conversationId, String recipientId) {
        ThreadManager.getIOPool().execute(new Runnable() {
            @Override
            public void run() {
                setConversationReadState(conversationId, recipientId);
            }
        });
    }

    /**
     * True when the conversation already holds a message with this send time; runs on the caller's
     * thread.
     */
    public boolean hasMessage(String conversationId, long sendTime) {
        return imCore.getDbManager().getSqlMessage().hasMessage(conversationId, sendTime);
    }

    public List<MsgBean> getMessageList(String conversationId) {
        return imCore.getDbManager().getSqlMessage().queryMessages(conversationId);
    }

    /**
     * Same settings as searchHistory (type 3, page size 0), narrowed to messages from userId.
     */
    public void searchHistoryByUser(String keyword, String userId, int startDate, Set<String> types, SearchResultCallback callback) {
        final int pageSize = 0;
        final int searchType = 3;
        SearchHistoryTask task = new SearchHistoryTask(imCore, keyword, startDate, callback);
        task.setPageSize(pageSize);
        task.setUserId(userId);
        task.setMessageTypes(types);
        task.setSearchType(searchType);
        ThreadManager.getIOPool().execute(task);
    }

    public void searchGroupTopMessages(String conversationId, String keyword, SearchGroupTopMessageResultCallback callback) {
        SearchGroupTopMessageTask task = new SearchGroupTopMessageTask(imCore, conversationId, keyword, callback);
        ThreadManager.getIOPool().execute(task);
    }

    /**
     * Passes every filter through but sets no search type, so the task's default type applies.
     */
    public void searchHistoryWithCursor(String keyword, String userId, int startDate, int pageSize, Set<String> types, SearchResultCallback callback) {
        SearchHistoryTask task = new SearchHistoryTask(imCore, keyword, startDate, callback);
        task.setPageSize(pageSize);
        task.setUserId(userId);
        task.setMessageTypes(types);
        ThreadManager.getIOPool().execute(task);
    }

    /**
     * Null packets are ignored. Every other packet goes to the parser IMMessageParser returns for
     * its data type; the parser receives imCore, and events come back through eventCallback.
     */
    public ImClient.IDispatcher dispatcher = new ImClient.IDispatcher() {

        @Override
        public void receiveMessage(IMMessage message) {
            if (message == null) {
                return;
            }
            // Parsing runs on whatever thread the client calls the dispatcher from; listener calls
            // happen later, after eventCallback posts them.
            IMMessageParser.forType(message.getDataType()).parse(message, imCore);
        }
    };

    /**
     * Receives the outcome of every client send. It updates the stored row and the conversation on
     * the calling thread, then posts the listener call to the handler.
     */
    public ImClient.ISendMessageListener sendMessageCallback = new ImClient.ISendMessageListener() {

        // Looks up the send listener by conversation id; when none is registered the success is
        // only recorded in the store.
        private void notifySuccess(String conversationId, MsgBean message) {
            SendMessageListener listener;
            listener = sendMessageListeners.get(conversationId);


            if (listener != null) {
                listener.onSendSuccess(message);
            }
        }

        // Makes sure the failed message's conversation exists or is refreshed, then reports the
        // failure to the send listener on the handler thread.
        private void notifyFailureToListeners(MsgBean messageBean, Throwable throwable) {
            if (messageBean == null) {
                return;
            }
            final String conversationId = messageBean.getTargetId();
            ConversationEntity conversation = imCore.getDbManager().getSqlConversation().queryConversation(conversationId);
            boolean isGroup = false;
            // Conversation ids shorter than 9 characters are treated as groups: "12345678" (8
            // chars) becomes a group and "123456789" a single chat; sendSuccess uses the same
            // rule.
            if ((conversationId.length() < 9)) {
                isGroup = true;
            }
            // A missing conversation is created; an existing one is announced as changed with code
            // 3, the same code used on success.
            if (conversation == null) {

                imCore.getConversationCallback().createConversation(conversationId, isGroup);
            } else {

                imCore.getConversationCallback().notifyConversationChanged(3, conversation);
            }

            // Posted after the conversation work, so the listener runs only once the conversation
            // list has been updated.
            imCore.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    notifyFailure(messageBean, throwable);
                }
            });
        }

        private void notifyFailure(MsgBean messageBean, Throwable throwable) {
            SendMessageListener listener = sendMessageListeners.get(messageBean.getTargetId());
            if (listener != null) {
                listener.onSendFailed(messageBean, throwable);
            }
        }

        // Called on acknowledgement. It writes the server id and time to the stored row, refreshes
        // the conversation, reloads the row and posts success to the conversation's send listener.
        @Override
        public void sendSuccess(IMMessage message, IMChatMessageACK chatMessageACK) {
            IMChatMessage chatMessage = message.getChatMessage();
            // Packets with no chat payload or no recipient are ignored, since the recipient is
            // both the row key and the listener key.
            if (chatMessage == null || TextUtils.isEmpty(chatMessage.getTo())) {
                return;
            }
            final String targetId = chatMessage.getTo();
            final String clientSeq = chatMessage.getMsgId();

            // The log template is filled with the target id, the client sequence and the server
            // message id from the acknowledgement.
            String log = StringScrambler.scramble("").intern();
            Object[] args = {targetId, clientSeq, chatMessageACK.getSMsgId()};
            SDKLogger.d(String.format(log, args));

            // Marks the row by recipient and client sequence with the acknowledgement's send time
            // and server id, and sets send status 2; sendFailed writes -1 for the same column.
            imCore.getDbManager().updateSendSuccess(targetId, clientSeq, chatMessageACK.getSendTime(), chatMessageACK.getSMsgId(), "", 2);
            // Conversation handling mirrors notifyFailureToListeners: create when absent (with the
            // 9-character group rule), otherwise notify with code 3.
            ConversationEntity conversation = imCore.getDbManager().getSqlConversation().queryConversation(targetId);

            if (conversation == null) {

                boolean isGroup = false;
                if ((targetId.length() < 9)) {
                    isGroup = true;
                }
                imCore.getConversationCallback().createConversation(targetId, isGroup);
            } else {
                imCore.getConversationCallback().notifyConversationChanged(3, conversation);
            }
            // The row is reloaded after the update so the listener gets the server id and time; if
            // the row is gone, no success is reported.
            MsgBean messageBean = imCore.getDbManager().getSqlMessage().findMessage(targetId, clientSeq);
            if(messageBean!=null){
                imCore.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        notifySuccess(targetId, messageBean);
                    }
                });
            }
        }

        // Handles every send failure. It resolves the bean, records the failure, sets status -1,
        // picks a reason code, stores it and then notifies. A failure it cannot map to a stored or
        // passed bean is only logged and recorded.
        @Override
        public void sendFailed(Object failureData, Throwable throwable) {
            String log = StringScrambler.scramble("").intern();
            Object[] args = {failureData, throwable == null ? StringScrambler.scramble("").intern() : throwable};

            SDKLogger.e(String.format(log, args));
            MsgBean messageBean = null;
            // A packet is mapped back to its stored row by recipient and message id; any exception
            // from the lookup, such as a missing chat payload, leaves the bean null.
            if (failureData instanceof IMMessage) {
                try {
                    IMMessage imMessage = (IMMessage) failureData;
                    messageBean = imCore.getDbManager().getSqlMessage()
                            .findMessage(imMessage.getChatMessage().getTo()
                                    , imMessage.getChatMessage().getMsgId());
                } catch (Exception e) {
                    e.printStackTrace();
                    messageBean = null;
                }

            } else if (failureData instanceof MsgBean) {
                // A MsgBean passed directly, as notifySendFailed does, is used as it is without a
                // store lookup.
                messageBean = (MsgBean) failureData;
            }

            // Recorded before the null check, so even failures with no bean are recorded; the
            // server argument falls back to a fixed string when the core or client is absent.
            RecordHelper.getInstance().recordSendFailure(messageBean == null ? null : messageBean.getFromRealUid(), failureData, StringScrambler.scramble("").intern(), throwable, imCore != null && imCore.getClient()!= null ? imCore.getClient().currentServer() : StringScrambler.scramble("").intern());
            // Without a bean there is no row to mark and no listener key, so processing stops
            // here.
            if (messageBean == null) {
                return;
            }
            final String conversationId = messageBean.getTargetId();
            final String clientSeq = messageBean.getClientSeq();

            // Status -1 marks the row as failed; the returned count is only logged.
            int updateCount = imCore.getDbManager().updateSendStatus(conversationId, clientSeq, -1);

            SDKLogger.e(StringScrambler.scramble("").intern() + (updateCount > 0));

            // The in-memory bean is updated too, so the listener sees status -1 even when the
            // store update matched no row.
            messageBean.setSendStatus(-1);


            // A reason already set on the bean (nonzero) is kept as it is; only a bean with reason
            // 0 gets a code mapped from the error text.
            if(messageBean.getSendFailureReason()!= 0){
                messageBean.setSendFailureReason(messageBean.getSendFailureReason());
            }else{
                // map the error text to a failure reason code
                int reason = 0;
                // The checks run in order and the first substring found wins, giving 1, 2, 13, 14,
                // 15, 3, 8 or 5; the 3 and 8 branches each accept any of three substrings. A null
                // throwable, an empty message or no match leaves 0.
                if(throwable!=null){
                    String erroString = throwable.getMessage();
                    if(!TextUtils.isEmpty(erroString)){
                        if(erroString.contains(StringScrambler.scramble("").intern())){
                            reason = 1;
                        }else if(erroString.contains(StringScrambler.scramble("").intern())){
                            reason = 2;
                        }else if(erroString.contains(StringScrambler.scramble("").intern())){
                            reason = 13;
                        }else if(erroString.contains(StringScrambler.scramble("").intern())){
                            reason = 14;
                        }else if(erroString.contains(StringScrambler.scramble("").intern())){
                            reason = 15;
                        }else if(erroString.contains(StringScrambler.scramble("").intern())||erroString.contains(StringScrambler.scramble("").intern())||erroString.contains(StringScrambler.scramble("").intern())){
                            reason = 3;
                        }else if(erroString.contains(StringScrambler.scramble("").intern())||erroString.contains(StringScrambler.scramble("").intern())||erroString.contains(StringScrambler.scramble("").intern())){
                            reason = 8;
                        }else if(erroString.contains(StringScrambler.scramble("").intern())){
                            reason = 5;
                        }
                    }
                }
                messageBean.setSendFailureReason(reason);
            }
            // A failure to store the reason is logged, and the listener is still notified below.
            try {
                imCore.getDbManager().getSqlMessage().updateFailureReason(messageBean.getTargetId(),messageBean.getClientSeq(),messageBean.getSendFailureReason());
            }catch (Exception e){
                SDKLogger.e(StringScrambler.scramble("").intern() + e);
            }


            // Runs on the calling thread, which then posts the listener call to the handler.
            notifyFailureToListeners(messageBean, throwable);
        }
    };

    /**
     * Parsed server events arrive here. Most handlers post the matching notify method to the
     * core's handler; onPushMessage, onAllConversationsRead, onGroupMembersChanged, the
     * friend-removed branch and onGroupStatusChanged first change stored data on the calling
     * thread.
     */
    public IEventCallback eventCallback = new IEventCallback() {
        @Override
        public void onMessageReceived(final MsgBean message) {
            // Posted so that receive listeners always run on the handler thread, never on the
            // parser's thread.
            imCore.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    notifyMessageReceived(message);
                }
            });
        }

        @Override
        public void onPushMessage(final MsgBean message, final boolean updateConversation) {
            if (updateConversation) {
                // The conversation is looked up by the message's target id.
                final ConversationEntity conversation = imCore.getDbManager().getSqlConversation().queryConversation(message.getTargetId());
                // A message mode of 1 marks a group message, which picks the group conversation
                // update below.
                boolean group = message.getMessage_mode() == 1;
                if (conversation == null) {
                    // A missing conversation is created under the sender's uid, not the target id
                    // used for the lookup.
                    imCore.getConversationCallback().createConversation(message.getFromUid(), group);
                } else {
                    boolean isSelfSent = message.getFromRealUid().equals(imCore.getUserId());
                    // Unread counting is skipped for the user's own messages and for send status
                    // 4; for example, a message from another user with status 2 counts, and the
                    // same message with status 4 does not.
                    boolean shouldCountUnread = !isSelfSent && message.getSendStatus() != 4;
                    SqlConversation sqlConversation = imCore.getDbManager().getSqlConversation();
                    // Debug log of the unread decision, the message, the self-sent flag and the
                    // current user id.
                    String format = StringScrambler.scramble("").intern() + shouldCountUnread
                            + StringScrambler.scramble("").intern() + message.toString()
                            + StringScrambler.scramble("").intern() + isSelfSent
                            + StringScrambler.scramble("").intern() + imCore.getUserId();

                    Log.d(StringScrambler.scramble("").intern(), format);
                    ConversationEntity updatedConversation;
                    // Both branches pass empty strings for the two middle arguments and return the
                    // updated entity that the next two calls use.
                    if (group) {
                        updatedConversation = sqlConversation.updateGroupConversation(message, message.getTargetId(), "", "", shouldCountUnread);
                    } else {
                        updatedConversation = sqlConversation.updateSingleConversation(message, message.getTargetId(), "", "", shouldCountUnread);
                    }
                    // The updated entity is stored with this message and then announced with
                    // change code 3.
                    imCore.getDbManager().updateConversationMessage(updatedConversation, message);
                    imCore.getConversationCallback().notifyConversationChanged(3, updatedConversation);
                }
            }
            imCore.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    notifyPushMessage(message, updateConversation);
                }
            });
        }

        @Override
        public void onConfigChanged(final int operation, final Object data) {
            // With no config listener the event is dropped at once, before any post.
            if (configUpdateListener == null) {
                return;
            }
            // Operations other than 1, 2 and 3 fall through the switch and are ignored.
            switch (operation) {
                case 1:
                    imCore.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            notifyTranslateConfigUploaded(data);
                        }
                    });
                    break;
                case 2:
                    imCore.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            notifyTranslateConfigChanged();
                        }
                    });
                    break;
                case 3:
                    imCore.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            notifyTranslateConfigReset();
                        }
                    });
                    break;
            }
        }

        @Override
        public void onAllConversationsRead() {
            for (ConversationEntity entity : imCore.getDbManager().getSqlConversation().queryAll()) {
                // A conversation whose re-query returns null is left unchanged and is not
                // announced.
                ConversationEntity updated = imCore.getDbManager().getSqlConversation().queryConversationByPeer(entity.getPeerUid(), 0);
                if (updated != null) {
                    updated.setReadTag(0);
                    updated.setUnReadCount(0);
                    imCore.getDbManager().saveConversation(updated);
                    imCore.getConversationCallback().notifyConversationChanged(1, updated);
                }
            }
        }

        @Override
        public void onFriendStatusChanged(final int bizType, final String targetId) {
            // The early return comes before the switch, so without a friend listener even the
            // message deletion for bizType 2 is skipped.
            if (friendStatusListener == null) {
                return;
            }
            switch (bizType) {
                case 1:
                    imCore.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            notifyFriendAdded(targetId);
                        }
                    });
                    break;
                case 2:
                    // The removed friend's messages are deleted on the calling thread before the
                    // listener is told.
                    imCore.getDbManager().getSqlMessage().deleteMessages(targetId);
                    imCore.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            notifyFriendRemoved(targetId);
                        }
                    });
                    break;
                case 3:
                    imCore.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            notifyFriendRequest(targetId);
                        }
                    });
                    break;
            }
        }

        @Override
        public void onMessageEdited(MsgBean message) {
            imCore.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    notifyMessageEdited(message);
                }
            });
        }

        @Override
        public void onSingleTopMessageUpdated(String conversationId) {
            imCore.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    notifySingleTopMessageUpdated(conversationId);
                }
            });
        }

        @Override
        public void onRefreshLocalMsg() {
            imCore.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    notifyRefreshLocalMsg();
                }
            });
        }

        @Override
        public void onCallEvent(final ICallEvent info) {
            imCore.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    notifyCallStatus(info);
                }
            });
        }

        @Override
        public void onGroupMembersChanged(String srcId) {
            if (groupMemberManager != null) {
                groupMemberManager.refreshGroupMembers(srcId, null);
            }
        }

        @Override
        public void onReadStatusChanged(final String srcId,final String from, final int dateType, final long date, final long timeout) {
            imCore.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    notifyReadStatusChanged(srcId, from, dateType, date, timeout);
                }
            });
        }

        @Override
        public void onSignalingReceived(String conversationId) {
            imCore.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    notifySignalingReceived(conversationId);
                }
            });
        }

        @Override
        public void onGroupMemberMessageDeleted(String[] memberIds) {
            imCore.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    notifyDeleteGroupMembers(memberIds);
                }
            });
        }

        @Override
        public void onGroupInfoChanged(final GroupEntity entity) {
            if (groupStatusListener != null) {
                imCore.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        notifyGroupInfoChanged(entity);
                    }
                });
            }
        }

        @Override
        public void onFriendInfoChanged(String conversationId, String json) {
            if (friendStatusListener == null) {
                return;
            }
            imCore.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    notifyFriendInfoChanged(conversationId, json);
                }
            });
        }

        @Override
        public void onGroupUpdated(final GroupEntity entity) {
            imCore.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    notifyGroupUpdated(entity);
                }
            });
        }

        @Override
        public void onSubsetEvent(Object data) {
            if (subsetUpdatedListener == null) {
                return;
            }
            if (data instanceof UserGroupsEventMessage) {
                final UserGroupsEventMessage message = (UserGroupsEventMessage) data;
                imCore.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        notifyUserGroupsChanged(message);
                    }
                });
            } else {
                // Member-level subset event; its operate code is mapped to flags in
                // notifyUserGroupUserChanged.
                final UserGroupUserEventMessage message = (UserGroupUserEventMessage) data;
                imCore.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        notifyUserGroupUserChanged(message);
                    }
                });
            }
        }

        @Override
        public void onOnlineStatusChanged(final String uid, final boolean isOnline, final String type) {
            imCore.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    notifyOnlineStatusChanged(uid, isOnline, type);
                }
            });
        }

        @Override
        public void onGroupTopMessageUpdated(final String gn) {
            imCore.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    notifyGroupTopChanged(gn);
                }
            });
        }

        @Override
        public void onGroupStatusChanged(final int bizType, final String gn) {
            // Joining queues conversation creation on the common pool and then posts
            // notifyGroupAdded, which passes false as the removed flag.
            if (bizType == 1) {
                ThreadManager.getCommonPool().execute(new ConversationCreateTask(imCore, gn, true));
                imCore.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        notifyGroupAdded(gn);
                    }
                });
            } else {
                // Leaving runs the full removal on the calling thread, including deleting messages
                // and reporting true to the group listener.
                removeConversation(gn, true);
            }
        }

        private void notifyGroupAdded(String gid) {
            if (groupStatusListener != null) {
                groupStatusListener.onGroupStatusChanged(gid, false);
            }
        }

        private void notifyCallStatus(ICallEvent info) {
            if (audioVideoCallListener != null) {
                audioVideoCallListener.onCallStatusChanged(info);
            }
        }

        // Null messages are not passed to the push listener.
        private void notifyPushMessage(MsgBean message, boolean updateConversation) {
            if (notifyPushListener != null && message != null) {
                notifyPushListener.onNotifyPushMessage(message, updateConversation);
            }
        }

        // Casts the event data to the upload message type on the handler thread, so operation 1
        // must carry that type.
        private void notifyTranslateConfigUploaded(Object data) {
            configUpdateListener.onTranslateConfigUploaded((UserTranslateConfigUploadMessage) data);
        }

        private void notifyTranslateConfigChanged() {
            configUpdateListener.onTranslateConfigChanged();
        }

        private void notifyTranslateConfigReset() {
            configUpdateListener.onTranslateConfigReset();
        }

        private void notifyFriendAdded(String gn) {
            friendStatusListener.onFriendAdded(gn);
        }

        private void notifyFriendRemoved(String gn) {
            friendStatusListener.onFriendRemoved(gn);
        }

        private void notifyFriendRequest(String gn) {
            friendStatusListener.onFriendRequest(gn);
        }

        private void notifyFriendInfoChanged(String gn, String userConfigStr) {
            friendStatusListener.onFriendInfoChanged(gn, userConfigStr);
        }

        // The first two parameter names do not match what is passed: onReadStatusChanged supplies
        // srcId first and from second.
        private void notifyReadStatusChanged(String type, String srcId, int dateType, long date, long timeout) {
            if (readStatusListener != null) {
                readStatusListener.onReadStatusChanged(type, srcId, dateType, date, timeout);
            }
        }

        private void notifyRefreshLocalMsg() {
            if (refreshLocalMsgListener != null) {
                refreshLocalMsgListener.onRefreshLocalMsg();
            }
        }

        private void notifyDeleteGroupMembers(String[] memberIds) {
            if (deleteGroupMemberListener != null) {
                deleteGroupMemberListener.onDeleteGroupMemberMessage(memberIds);
            }
        }

        private void notifyGroupUpdated(GroupEntity group) {
            if (groupStatusListener != null) {
                groupStatusListener.onGroupInfoChanged(group);
            }
        }

        // operate -1, 1 and 2 each set one of the three flags; any other value leaves all three
        // false.
        private void notifyUserGroupsChanged(UserGroupsEventMessage message) {
            subsetUpdatedListener.onSubsetUpdated(message.getUgUuid(), message.getUgName(), message.getUgOrder(), message.getUgType(),
                    message.getOperate() == -1,
                    message.getOperate() == 1,
                    message.getOperate() == 2);
        }

        private void notifyUserGroupUserChanged(UserGroupUserEventMessage message) {
            subsetUpdatedListener.onSubsetMemberUpdated(message.getUguUserUid(), message.getUguUgUuid(),
                    message.getOperate() == -1,
                    message.getOperate() == 1,
                    message.getOperate() == 2);
        }

        private void notifyGroupInfoChanged(GroupEntity entity) {
            groupStatusListener.onGroupInfoChanged(entity);
        }

        // Every registered receive listener gets the message together with its target id; the map
        // keys are not compared with the message.
        private void notifyMessageReceived(MsgBean msg) {
            Set<String> keys = messageReceiveListeners.keySet();
            for (String key : keys) {
                MessageReceiveListener listener = messageReceiveListeners.get(key);
                if (listener != null) {
                    listener.onMessageReceived(msg, msg.getTargetId());
                }
            }
        }

        private void notifySingleTopMessageUpdated(String conversationId) {
            if (singleTopMessageListener != null) {
                singleTopMessageListener.onSingleTopMessageUpdated(conversationId);
            }
        }

        private void notifySignalingReceived(String conversationId) {
            if (signalingRecListener != null) {
                signalingRecListener.onSignalingReceived(conversationId);
            }
        }

        // Runs on the handler thread; each non-null entry is called in insertion order.
        private void notifyOnlineStatusChanged(String uid, boolean isOnline, String type) {
            for (OnlineStatusChangedListener listener : onlineStatusListeners) {
                if (listener != null) {
                    listener.onOnlineStatusChanged(uid, isOnline, type);
                }
            }
        }

        private void notifyGroupTopChanged(String groupId) {
            if (groupTopMessageListener != null) {
                groupTopMessageListener.onGroupTopMessageUpdated(groupId);
            }
        }

        // The chat edit listener is called first, then the conversation edit listener; either may
        // be unset.
        private void notifyMessageEdited(MsgBean message) {
            if (chatMessageEditListener != null) {
                chatMessageEditListener.onMessageEdited(message);
            }
            if (conversationMessageEditListener != null) {
                conversationMessageEditListener.onMessageEdited(message);
            }
        }
    };

    /**
     * Callback that a send listener uses to finish preprocessing: it stores the bean the listener
     * hands back, then queues its network send.
     */
    public PreprocessingCallback preprocessingCallback = new PreprocessingCallback() {
        @Override
        public void onPreprocessed(MsgBean messageBean) {

            // Passing null ends the send: nothing is saved and nothing is sent.
            if (messageBean == null) {
                return;
            }

            // The save runs on whatever thread the listener calls from, before the send is queued
            // on the IO pool.
            imCore.getDbManager().getSqlMessage().saveMessage(messageBean, messageBean.getTargetId());
            sendMessageInBackground(messageBean);
        }
    };

    // ---- other names that the screens use for the methods above ----

    /** Result of looking a message up in the local store (null when it isn't there). */
    public interface FindMessageCallback {
        /**
         * findMessage and findMsgByClientSeq call this on the core's handler after the IO-pool
         * lookup has finished.
         */
        void onResult(MsgBean message);
    }

    /**
     * Only queues the store update of translation status; nothing is reported back.
     * updateTranslation does the same for the translated text.
     */
    public void updateTranslateStatus(MsgBean message) {
        ThreadManager.getIOPool().execute(() -> imCore.getDbManager().updateMessageTranslateStatus(message));
    }

    public void updateTranslation(MsgBean message) {
        ThreadManager.getIOPool().execute(() -> imCore.getDbManager().updateMessageTranslation(message));
    }

    public void updateSendStatus(MsgBean message) {
        updateSendStatusInBackground(message);
    }

    /** A new message sent from outside a chat screen: stored, then sent. */
    public void sendMessage(MsgBean message) {
        // The insert and the send are both queued on the IO pool, and the code does not make the
        // send wait for the insert. No send listener preprocessing takes place.
        insertMessageInBackground(message);
        saveAndSend(message);
    }

    /**
     * Stamps and sends without writing to the store.
     */
    public void send(MsgBean message) {
        saveAndSend(message);
    }

    /**
     * The send happens only if a send listener under the target id calls preprocessingCallback;
     * without one the message is just cached and stored.
     */
    public void sendWithPreprocessing(MsgBean message) {
        cacheMessage(message);
    }

    /** Sends a read receipt; its ACK marks the read messages (IMChatMessageACKService). */
    public void sendReadReceipt(MsgBean message) {
        // The packet is added to the client's unread manager before sendMessage, so it is already
        // tracked when the acknowledgement arrives.
        ThreadManager.getIOPool().execute(() -> {
            IMMessage imMessage = IMMessageFactory.fromMsgBean(message);
            imCore.getClient().getUnreadMessageManager().add(imMessage);
            imCore.getClient().sendMessage(imMessage, true);
        });
    }

    public void sendForward(List<MsgBean> messages, List<SendForwardTask.ForwardInfo> targetIds, boolean appendName, String message, SendForwardResultListener listener) {
        forwardMessages(messages, targetIds, appendName, message, listener);
    }

    /**
     * Registers the listener under the target id and sends nothing itself.
     */
    public void sendBatch(String targetId, SendMessageListener listener) {
        addSendListener(targetId, listener);
    }

    public void withdraw(MsgBean message, SendResultListener listener) {
        withdrawMessage(message, listener);
    }

    public void onSendFailed(MsgBean message, Exception exception) {
        notifySendFailed(message, exception);
    }

    /**
     * Passes targetId into parseHistoryMessage's currentUserId slot; findMessage with a row
     * argument does the same.
     */
    public MsgBean toMsgBean(String targetId, FindMessageBean.RowsBean data) {
        return parseHistoryMessage(targetId, data);
    }

    public MsgBean findMessage(String targetId, FindMessageBean.RowsBean data) {
        return parseHistoryMessage(targetId, data);
    }

    /**
     * Synchronous lookup on the caller's thread; null when no row matches.
     */
    public MsgBean findMessage(String conversationId, String messageId) {
        return findMessageInDb(conversationId, messageId);
    }

    /**
     * Asynchronous lookup: the query runs on the IO pool and the result, possibly null, is posted
     * to the handler; callback must not be null.
     */
    public void findMessage(String conversationId, String messageId, FindMessageCallback callback) {
        ThreadManager.getIOPool().execute(() -> {
            MsgBean bean = findMessageInDb(conversationId, messageId);
            imCore.getHandler().post(() -> callback.onResult(bean));
        });
    }

    /**
     * The client sequence is passed as the message id to the same lookup.
     */
    public void findMsgByClientSeq(String conversationId, String clientSeq, FindMessageCallback callback) {
        findMessage(conversationId, clientSeq, callback);
    }

    public MsgBean getMessage(String conversationId, String messageId) {
        return getMessageById(conversationId, messageId);
    }

    public MsgBean getMsgBean(String conversationId, String messageId) {
        return getMessageById(conversationId, messageId);
    }

    public MsgBean loadMessage(String conversationId, String messageId) {
        return getMessageById(conversationId, messageId);
    }

    public List<MsgBean> loadMessages(String conversationId, ArrayList<String> messageIds) {
        return getSortedMessages(conversationId, messageIds);
    }

    /**
     * Returns exactly what loadChatHistory returns for the same arguments.
     */
    public List<MsgBean> loadMessagesAround(boolean isGroup, String targetId, String msgId, long beforeTimestamp) {
        return loadChatHistory(isGroup, targetId, msgId, beforeTimestamp);
    }

    public void loadHistory(String targetId, boolean loadRemoteOnly, boolean isGroup, GetChatHistoryMessageTask.MsgInfoBean msgInfo, int beforeCount, int afterCount) {
        loadChatHistoryFromServer(targetId, loadRemoteOnly, isGroup, msgInfo, beforeCount, afterCount);
    }

    public void loadHistoryMessages(String targetId, boolean loadRemoteOnly, boolean isGroup, GetChatHistoryMessageTask.MsgInfoBean msgInfo, int beforeCount, int afterCount) {
        loadChatHistoryFromServer(targetId, loadRemoteOnly, isGroup, msgInfo, beforeCount, afterCount);
    }

    public void queryChatHistory(String targetId, boolean isGroup, long beforeTimestamp, GetChatHistoryCallback callback) {
        loadLocalChatHistory(targetId, isGroup, beforeTimestamp, callback);
    }

    public MergeForwardMessage getMergeForwardMessage(String conversationId, String messageId, String clientSeq, int maxDepth) {
        return unpackMergeForwardById(conversationId, messageId, clientSeq, maxDepth);
    }

    public String buildFilePath(String conversationId, String messageId, String fileType, boolean isSend) {
        return getCachedFilePath(conversationId, messageId, fileType, isSend);
    }

    public void updateFilePath(String conversationId, String messageId, String filePath) {
        updateMessageInBackground(conversationId, messageId, filePath);
    }

    public void updateMessageContent(String conversationId, String messageId, String content) {
        replaceMessageInBackground(conversationId, messageId, content);
    }

    public void updateReadStatus(String conversationId, String messageId, int status) {
        updateMessageStatusInBackground(conversationId, messageId, status);
    }

    public void saveEditedMessage(String conversationId, String messageId, MsgBean newMessage) {
        replaceMessageContentInBackground(conversationId, messageId, newMessage);
    }

    /**
     * The conversation id is passed as both conversation and recipient to the background
     * read-state update; isGroup is not used.
     */
    public void syncUnreadStatus(String conversationId, boolean isGroup) {
        updateReadStatusInBackground(conversationId, conversationId);
    }

    /**
     * Synchronous keyword search over the local message table only.
     */
    public List<SearchMsgModel> searchMsg(String keyword) {
        return imCore.getDbManager().getSqlMessage().searchMessages(keyword);
    }

    /**
     * searchFileMessages and searchTextMessages run the same search; only the types set decides
     * what is returned.
     */
    public void searchFileMessages(String conversationId, String keyword, int startDate, Set<String> types, SearchResultCallback callback) {
        searchMessages(conversationId, keyword, startDate, types, callback);
    }

    public void searchTextMessages(String conversationId, String keyword, int startDate, Set<String> types, SearchResultCallback callback) {
        searchMessages(conversationId, keyword, startDate, types, callback);
    }

    /**
     * An empty keyword and start date 0 leave the type set as the only filter.
     */
    public void getFileMessages(String conversationId, Set<String> types, SearchResultCallback callback) {
        searchMessages(conversationId, "", 0, types, callback);
    }

    /** One page (page size 20) of the conversation's messages, restricted to the given client ids when any. */
    public void queryMediaMessages(String conversationId, int page, Set<String> clientSeqs, SearchResultCallback callback) {
        // Page size 20 is fixed here; the overload below takes any size.
        queryMediaMessages(conversationId, page, 20, clientSeqs, callback);
    }

    /**
     * The page query runs on the IO pool and the list is posted to the callback on the handler.
     */
    public void queryMediaMessages(String conversationId, int page, int pageSize, Set<String> clientSeqs, SearchResultCallback callback) {
        ThreadManager.getIOPool().execute(() -> {
            List<MsgBean> list = imCore.getDbManager().getSqlMessage().queryMessagesPage(conversationId, page, pageSize, clientSeqs);
            imCore.getHandler().post(() -> callback.onResult(list));
        });
    }

    /**
     * Clear kind is 1 for a group and 0 for a single chat; no callback is passed, so the caller
     * gets no completion signal.
     */
    public void clearChat(String conversationId, boolean isGroup) {
        clearMessages(conversationId, isGroup ? 1 : 0, null);
    }

    /**
     * Always clears as a single chat.
     */
    public void clearChat(String conversationId) {
        clearChat(conversationId, false);
    }

    /** Deletes the conversation's messages sent before the given time; true when any was deleted. */
    public boolean deleteMessagesBefore(String conversationId, long time) {
        // Loads the full message list and deletes row by row on the caller's thread. The
        // comparison is strict: with time 1000, a message at 999 is deleted and one at 1000 is
        // kept; the flag turns true after the first successful delete.
        boolean deleted = false;
        for (MsgBean bean : getMessageList(conversationId)) {
            if (bean.getLocalSendTime() < time) {
                deleted |= imCore.getDbManager().getSqlMessage().deleteMessage(conversationId, bean.getClientSeq());
            }
        }
        return deleted;
    }

    /** Deletes the group's messages of the given senders. */
    public void removeMessagesBySender(String conversationId, String[] senderIds) {
        // A null or empty sender list deletes nothing and skips loading the message list.
        if (senderIds == null || senderIds.length == 0) {
            return;
        }
        java.util.Set<String> senders = new java.util.HashSet<>(java.util.Arrays.asList(senderIds));
        for (MsgBean bean : getMessageList(conversationId)) {
            if (senders.contains(bean.getFromRealUid()) || senders.contains(bean.getFromUid())) {
                imCore.getDbManager().getSqlMessage().deleteMessage(conversationId, bean.getClientSeq());
            }
        }
    }

    /** Friend removed (false) or added (true) by a contact sync: handled like the server's friend event. */
    public void setFriendState(String uid, boolean isFriend) {
        // Added maps to bizType 1 and removed to 2; with no friend listener nothing happens, so a
        // removal then leaves the messages in place.
        eventCallback.onFriendStatusChanged(isFriend ? 1 : 2, uid);
    }

    /**
     * True when a receive listener is registered under the conversation id; that is the only check
     * made.
     */
    public boolean isCurrentChat(String conversationId) {
        return hasReceiveListener(conversationId);
    }

    /**
     * Removes the id from both listener maps, so it stops getting both receive and send callbacks.
     */
    public void clearMsgListener(String listenerId) {
        removeReceiveListener(listenerId);
        removeSendListener(listenerId);
    }

    public void setAudioAndVideoCallListener(AudioAndVideoCallListener listener) {
        setAudioVideoCallListener(listener);
    }

    public void setEditListener(ChatMessageEditListener listener) {
        setChatMessageEditListener(listener);
    }

    public void setMessageEditListener(ConversationMessageEditListener listener) {
        setConversationMessageEditListener(listener);
    }

    public void setGroupChangeCallback(GroupTopMessageUpdateListener listener) {
        setGroupTopMessageListener(listener);
    }

    public void setOnMsgTopChangeListener(SingleTopMessageUpdateListener listener) {
        setSingleTopMessageListener(listener);
    }

    public void setOnNewMessageListener(NotifyPushMessageListener listener) {
        setNotifyPushListener(listener);
    }

    public void setReloadCallback(RefreshLocalMsgListener listener) {
        setRefreshLocalMsgListener(listener);
    }

    public void setRemoveSenderCallback(DeleteGroupMemberMessageListener listener) {
        setDeleteGroupMemberListener(listener);
    }

    /**
     * Replaces rather than adds: the config listener is a single slot, so any earlier listener
     * stops receiving events; the other add* methods below behave the same way.
     */
    public void addConfigUpdateListener(ConfigUpdateListener listener) {
        setConfigUpdateListener(listener);
    }

    public void addFriendStatusChangeListener(FriendStatusChangeListener listener) {
        setFriendStatusChangeListener(listener);
    }

    /**
     * Replaces the single group status listener, which removeConversation, notifyGroupAdded and
     * both group-info events use.
     */
    public void addGroupStatusChangedListener(GroupStatusChangedListener listener) {
        setGroupStatusListener(listener);
    }

    public void addSignalingRecListener(SignalingRecListener listener) {
        setSignalingRecListener(listener);
    }

    public void addSubsetUpdatedListener(SubsetUpdatedListener listener) {
        setSubsetUpdatedListener(listener);
    }
}
