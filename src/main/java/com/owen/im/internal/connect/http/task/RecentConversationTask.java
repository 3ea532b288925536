/*
 * Reads recent conversations from the local database off the UI thread and hands them to the
 * listener on the UI thread. The unreadOnly flag selects the unread-only query, and limit is
 * passed to the query unchanged. A null result becomes an empty list. Any exception turns into
 * onLoadFailed.
 */
package com.owen.im.internal.connect.http.task;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ThreadUtils;
import com.owen.im.callback.interfaces.ConversationGetListener;
import com.owen.im.internal.connect.IMCore;
import com.owen.im.logger.SDKLogger;

import java.util.ArrayList;
import java.util.List;

public class RecentConversationTask implements Runnable {

    public boolean unreadOnly;
    public IMCore core;
    public int limit;
    public ConversationGetListener listener;

    public RecentConversationTask(IMCore core, boolean unreadOnly, int limit, ConversationGetListener listener) {
        this.unreadOnly = unreadOnly;
        this.core = core;
        this.limit = limit;
        this.listener = listener;
    }

    @Override
    public void run() {
        SDKLogger.d(StringScrambler.scramble("").intern());
        loadConversations();
    }

    public final void loadConversations() {
        try {
            List conversations;
            if (unreadOnly) {
                conversations = core.getDbManager().getConversationDao().getRecentUnreadConversations(limit);
            } else {
                conversations = core.getDbManager().getConversationDao().getRecentConversations(limit);
            }
            // Guarantees the listener gets a list, never null.
            if (null == conversations) {
                conversations = new ArrayList<>();
            }

            // The first argument of onLoaded is always 0 on this path.
            postSuccess(0, conversations);
        } catch (Exception e) {
            e.printStackTrace();
            // The exception's details are only printed; the listener is told only that loading
            // failed.
            postError();
        }

    }

    public final void notifyError() {
        listener.onLoadFailed();
    }

    public final void callbackSuccess(int fetchResult, List result) {
        listener.onLoaded(fetchResult, result);
    }


    public final void postError() {
        // onLoadFailed runs on the main thread, like the success callback.
        ThreadUtils.runOnUiThread(this::notifyError);
    }

    public final void postSuccess(int fetchResult, List result) {
        ThreadUtils.runOnUiThread(() -> callbackSuccess(fetchResult, result));
    }
}
