/*
 * Reads the total unread count from the conversation table on the calling thread and hands it to
 * the listener on the UI thread. If the query throws, the error is only printed and the listener
 * is never called.
 */
package com.owen.im.internal.connect.http.task;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ThreadUtils;
import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.listener.ConversationGeAllUnReadCountListener;
import com.owen.im.logger.SDKLogger;

public class ConversationGetAllUnReadCountTask implements Runnable {

    public IMCore imCore;
    public ConversationGeAllUnReadCountListener listener;

    public ConversationGetAllUnReadCountTask(IMCore imCore, ConversationGeAllUnReadCountListener listener) {
        this.imCore = imCore;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {

            int count = imCore.getDbManager().getConversationDao().getAllUnReadCount();
            SDKLogger.d(StringScrambler.scramble("").intern() + count);
            postCount(count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void postCount(int count) {
        // Posting through ThreadUtils runs the listener on the main thread, whatever thread run
        // used.
        ThreadUtils.runOnUiThread(() -> deliverCount(count));
    }

    public final void deliverCount(int count) {
        listener.onUnReadCount(count);
    }
}
