/*
 * Keeps the conversation list in step between the local database, background server tasks and UI
 * listeners. Work that touches the server is handed to the common thread pool as task objects, and
 * results come back through ConversationCallback or the core's conversation event callback. List
 * changes reach listeners through dispatchUpdate, which posts to the core's handler; draft updates
 * and failures are posted to the same handler. Flag 3 is sent for full loads and single-entity
 * changes, and flag 2 for the changed set from a sync. A watcher can also be installed that
 * re-reads the total unread count when it is told of an update.
 */
package com.owen.im.internal;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.owen.im.callback.interfaces.ConversationGetListener;
import com.owen.im.callback.interfaces.GroupOperateListener;
import com.owen.im.internal.connect.IEventCallback;
import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.model.ConversationEntity;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.connect.http.task.ConversationCreateTask;
import com.owen.im.internal.connect.http.task.ConversationDelTask;
import com.owen.im.internal.connect.http.task.ConversationGetAllUnReadCountTask;
import com.owen.im.internal.connect.http.task.ConversationGetListTask;
import com.owen.im.internal.connect.http.task.ConversationSetDndTask;
import com.owen.im.internal.connect.http.task.ConversationSetReadTagTask;
import com.owen.im.internal.connect.http.task.ConversationSetTopTask;
import com.owen.im.internal.connect.http.task.ConversationSyncTask;
import com.owen.im.internal.connect.http.task.ReadAllMessageTask;
import com.owen.im.internal.connect.http.task.RecentConversationTask;
import com.owen.im.internal.connect.http.task.UpdateDraftTask;
import com.owen.im.internal.connect.http.task.callback.ConversationCallback;
import com.owen.im.internal.listener.ConversationGeAllUnReadCountListener;
import com.owen.im.internal.listener.ConversationUpdateListener;
import com.owen.im.internal.model.message.TextMsgContent;
import com.owen.im.manager.ThreadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConversationManager {

    private IMCore core;

    /**
     * Copy-on-write, so a listener can be removed, or the unread watcher swapped, while
     * notifyListeners is looping over the list.
     */
    private final List<ConversationUpdateListener> updateListeners  = new CopyOnWriteArrayList<>();

    public ConversationManager(IMCore core) {
        this.core = core;
        // The field initializer has already run, so eventCallback is non-null when the core
        // receives it.
        this.core.setConversationCallback(eventCallback);
    }

    /**
     * Posting defers the listener calls to the handler's thread; the list reference is handed over
     * unchanged.
     */
    private void dispatchUpdate(int flag, final List<ConversationEntity> list) {
        core.getHandler().post(() -> notifyListeners(flag, list));
    }

    public IEventCallback.ConversationEventCallback eventCallback = new IEventCallback.ConversationEventCallback() {
        @Override
        public void onConversationChanged(int flag, ConversationEntity entity) {
            // A null entity is dropped silently. Otherwise it is wrapped in a one-element list, so
            // listeners always receive a list.
            if (entity != null) {
                List<ConversationEntity> list = new ArrayList<>();
                list.add(entity);
                dispatchUpdate(flag, list);
            }
        }

        @Override
        public void onConversationUpdated(String conversationId, String draft) {
            // The draft change goes to each listener's onConversationUpdated, separate from the
            // flagged list path.
            core.getHandler().post(() -> notifyUpdate(conversationId, draft));
        }

        private void notifyUpdate(String conversationId, String draft) {
            for (ConversationUpdateListener listener : updateListeners) {
                listener.onConversationUpdated(conversationId, draft);
            }
        }

        @Override
        public void onFail(int code, String msg) {
            core.getHandler().post(() -> notifyFail(code, msg));
        }

        private void notifyFail(int code, String msg) {
            for (ConversationUpdateListener listener : updateListeners) {
                listener.onFail(code, msg);
            }
        }

        @Override
        public void onConversationCreate(String targetId, Boolean isGroup) {
            // Creation runs as a ConversationCreateTask on the common pool; no update listener is
            // told about it from here.
            ThreadManager.getCommonPool().execute(new ConversationCreateTask(core, targetId, isGroup));
        }
    };

    /**
     * Runs a ConversationSyncTask on the common pool. A full load is forwarded with flag 3 even
     * when the list is null or empty. An incremental change is forwarded with flag 2 only when it
     * has entries.
     */
    public void syncConversations() {
        ThreadManager.getCommonPool().execute(new ConversationSyncTask(core, new ConversationCallback() {
            @Override
            public void onLoaded(List<ConversationEntity> t) {
                dispatchUpdate(3, t);
            }

            @Override
            public void onChanged(List<ConversationEntity> t) {
                if (t == null || t.isEmpty()) {
                    return;
                }
                dispatchUpdate(2, t);
            }
        }));
    }

    public void addUpdateListener(ConversationUpdateListener listener) {
        updateListeners.add(listener);
    }

    public void removeUpdateListener(ConversationUpdateListener listener) {
        updateListeners.remove(listener);
    }

    public void setTop(String id, int type, boolean top) {
        setTopWithCallback(id, type, top, null);
    }

    public void setTopWithCallback(String id, int type, boolean top, GroupOperateListener listener) {
        ThreadManager.getCommonPool().execute(new ConversationSetTopTask(core, id, type, top, listener));
    }

    /**
     * Loads the list in the background and forwards it with flag 3; incremental changes reported
     * by this task are ignored.
     */
    public void loadConversationList() {
        Thread thread = new ConversationGetListTask(core, new ConversationCallback() {
            @Override
            public void onLoaded(List<ConversationEntity> t) {
                dispatchUpdate(3, t);
            }

            @Override
            public void onChanged(List<ConversationEntity> t) {

            }
        });
        thread.setPriority(Thread.MAX_PRIORITY);
        ThreadManager.getCommonPool().execute(thread);
    }

    public void saveDraft(final String id, final String message, ArrayList<HashMap<String, Object>> atList) {
        // Encoding and storage happen off the caller's thread. saveDraftInternal takes the id as
        // its last argument, not its first.
        ThreadManager.getCommonPool().execute(() -> saveDraftInternal(message, atList, id));
    }

    /**
     * When the message is empty, atList must be non-null because it is then checked. When both are
     * empty, the draft is written as an empty string; otherwise the text and mentions are wrapped
     * in TextMsgContent and serialized with Gson. Nothing is written while the database is closed.
     */
    public final void saveDraftInternal(String message, ArrayList<HashMap<String, Object>> atList, String id) {
        TextMsgContent msgContent;
        String finalContent = "";
        if (!TextUtils.isEmpty(message) || !atList.isEmpty()) {
            msgContent = TextMsgContent.obtain(message, atList);
            finalContent = new Gson().toJson(msgContent);
        }
        if (core.getDbManager().isOpened()) {
            ConversationEntity conversationEntity = core.getDbManager().getConversationDao().updateDraft(id, finalContent);
            // A non-null result from updateDraft is announced with flag 3 through the event
            // callback, which posts it to the handler.
            if (conversationEntity != null) {
                eventCallback.onConversationChanged(3, conversationEntity);
            } else {
                // Without a returned conversation, the draft is sent to the server only when the
                // text itself is non-empty, so a draft made only of mentions is not sent. Ids
                // shorter than 9 characters count as groups: an 8-character id gives isGroup true,
                // while a 9-character id or a null id gives false.
                if (!TextUtils.isEmpty(message)) {
                    boolean isGroup = false;
                    if (null != id && id.length() < 9) {
                        isGroup = true;
                    }
                    ThreadManager.getCommonPool().execute(new UpdateDraftTask(core, id, finalContent, isGroup));
                }

            }
        }
    }

    /**
     * The count is computed by a task on the common pool and delivered to this listener only.
     */
    public void getAllUnReadCount(ConversationGeAllUnReadCountListener listener) {
        ThreadManager.getCommonPool().execute(new ConversationGetAllUnReadCountTask(core, listener));
    }

    public void setReadTag(ConversationEntity conversationEntity, int readTag, boolean report) {
        ThreadManager.getCommonPool().execute(new ConversationSetReadTagTask(core, conversationEntity, readTag, report));
    }

    public void deleteConversation(String targetId, int chatType) {
        ThreadManager.getCommonPool().execute(new ConversationDelTask(core, targetId, chatType, true));
    }

    public void setDoNotDisturb(final String id, int type, boolean isDnd) {
        setDoNotDisturbWithCallback(id, type, isDnd, null);
    }

    public void setDoNotDisturbWithCallback(final String id, int type, boolean isDnd, GroupOperateListener listener) {
        ThreadManager.getCommonPool().execute(new ConversationSetDndTask(core, id, type, isDnd, listener));
    }

    /**
     * Writes on the calling thread and then notifies with flag 3; sendMessage calls it from the
     * common pool.
     */
    public final void saveMessage(ConversationEntity conversation, MsgBean mReceiveEntity) {
        core.getDbManager().saveMessage(conversation, mReceiveEntity);
        eventCallback.onConversationChanged(3, conversation);
    }

    /**
     * Does nothing for a null bean or when the database has no current conversation. The current
     * conversation is read on the caller's thread, sMsgId is set to the local send time as a
     * decimal string (1700 gives "1700") and the target to that conversation's peer uid. The save
     * then runs on the pool.
     */
    public void sendMessage(MsgBean bean) {
        if (bean != null) {
            ConversationEntity currentDialog = core.getDbManager().getConversationDao().getCurrentConversation();
            if (currentDialog == null) return;
            bean.setsMsgId(String.valueOf(bean.getLocalSendTime()));
            bean.setTargetId(currentDialog.getPeerUid());
            ThreadManager.getCommonPool().execute(() -> saveMessage(currentDialog, bean));
        }
    }

    /**
     * Empty ids are ignored. The lookup runs on the caller's thread, and an unknown id sends
     * nothing.
     */
    public void refreshConversation(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        ConversationEntity entity = getConversation(id);
        if (entity != null)
            eventCallback.onConversationChanged(3, entity);
    }

    /**
     * Reads the dao directly on the calling thread, unlike the task-based methods.
     */
    public ConversationEntity getConversation(String id) {
        return core.getDbManager().getConversationDao().getConversation(id);
    }

    public String getDraft(final String id) {
        return core.getDbManager().getConversationDao().getDraft(id);
    }

    /**
     * Filtering and the count limit are handled by RecentConversationTask; the result goes to this
     * listener, not to the update listeners.
     */
    public void getRecentConversations(boolean filterTop, int count, ConversationGetListener listener) {
        ThreadManager.getCommonPool().execute(new RecentConversationTask(core, filterTop, count, listener));
    }

    public void readAllMessages(ReadAllMessageTask.ReadFailListener listener) {
        ThreadManager.getCommonPool().execute(new ReadAllMessageTask(core, listener));
    }

    /**
     * Always passes true as isGroup, whatever the target is.
     */
    public void createConversation(String targetUid) {
        eventCallback.onConversationCreate(targetUid, true);
    }

    /**
     * Runs on the handler's thread when reached through dispatchUpdate. Being public, it can also
     * be called directly, and then listeners run on the caller's thread. Listeners are called in
     * the order they were added.
     */
    public final void notifyListeners(int flag, List<ConversationEntity> list) {
        for (ConversationUpdateListener listener : updateListeners) {
            listener.onConversationListChanged(flag, list);
        }
    }

    // ---- other names that the screens use for the methods above ----

    public void addConversationUpdateListener(ConversationUpdateListener listener) {
        addUpdateListener(listener);
    }

    public void removeConversationUpdateListener(ConversationUpdateListener listener) {
        removeUpdateListener(listener);
    }

    public void setReadState(ConversationEntity conversationEntity, int readTag, boolean report) {
        // setReadState, updateConversation and updateUnreadCount all run the same
        // ConversationSetReadTagTask.
        setReadTag(conversationEntity, readTag, report);
    }

    public void updateConversation(ConversationEntity conversationEntity, int readTag, boolean report) {
        setReadTag(conversationEntity, readTag, report);
    }

    public void updateUnreadCount(ConversationEntity conversationEntity, int readTag, boolean report) {
        setReadTag(conversationEntity, readTag, report);
    }

    public void getConversationList(boolean filterTop, int count, ConversationGetListener listener) {
        getRecentConversations(filterTop, count, listener);
    }

    public void loadConversations(boolean filterTop, int count, ConversationGetListener listener) {
        getRecentConversations(filterTop, count, listener);
    }

    public void queryConversations() {
        loadConversationList();
    }

    public void insertMessage(MsgBean bean) {
        // Same as sendMessage, including the silent skip when there is no current conversation.
        sendMessage(bean);
    }

    public void syncConversation(String targetUid) {
        // Creates the conversation as a group through onConversationCreate; it does not run
        // syncConversations.
        createConversation(targetUid);
    }

    public void setMute(String id, int type, boolean isDnd) {
        setDoNotDisturb(id, type, isDnd);
    }

    public void setDnd(String id, int type, boolean isDnd, GroupOperateListener listener) {
        setDoNotDisturbWithCallback(id, type, isDnd, listener);
    }

    public void setNoPrompt(String id, int type, boolean isDnd, GroupOperateListener listener) {
        setDoNotDisturbWithCallback(id, type, isDnd, listener);
    }

    public void setPinned(String id, int type, boolean top, GroupOperateListener listener) {
        setTopWithCallback(id, type, top, listener);
    }

    public void setTop(String id, int type, boolean top, GroupOperateListener listener) {
        setTopWithCallback(id, type, top, listener);
    }

    /** Tells the listener the total of unread messages now and after every change of the conversation list. */
    public void setOnTotalUnreadChangedListener(ConversationGeAllUnReadCountListener listener) {
        // Only one watcher exists at a time. The previous one is unregistered first, so passing
        // null just stops the updates.
        if (totalUnreadWatcher != null) {
            removeUpdateListener(totalUnreadWatcher);
            totalUnreadWatcher = null;
        }
        if (listener == null) {
            return;
        }
        // The watcher asks for a fresh total on each onConversationUpdate callback and ignores
        // contact and failure callbacks.
        totalUnreadWatcher = new ConversationUpdateListener() {
            @Override
            public void onConversationUpdate(int type, List list) {
                getAllUnReadCount(listener);
            }

            @Override
            public void onContactUpdate(String fromUGUid, String fromUserUid) {
            }

            @Override
            public void onFail(int code, String message) {
            }
        };
        addUpdateListener(totalUnreadWatcher);
        // The first total is requested at once instead of waiting for a change.
        getAllUnReadCount(listener);
    }

    /**
     * The single registered unread watcher, or null; only setOnTotalUnreadChangedListener writes
     * it.
     */
    private ConversationUpdateListener totalUnreadWatcher;
}
