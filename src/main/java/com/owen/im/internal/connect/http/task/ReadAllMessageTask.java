/*
 * Sends the mark-all-read request for the current user. Only if it returns without throwing does
 * it fire the core's all-conversations-read event, on the calling thread. Failures reach the
 * listener through the handler.
 */
package com.owen.im.internal.connect.http.task;

import com.google.gson.reflect.TypeToken;
import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.http.api.ReadAllMessageApi;
import com.owen.im.internal.connect.http.exception.FailHttpCodeException;
import com.owen.im.internal.connect.http.request.HttpClient;

/** Marks every conversation read on the server, then locally (all unread counts and read marks cleared). */
public class ReadAllMessageTask implements Runnable {
    private final IMCore core;
    private final ReadFailListener listener;

    public ReadAllMessageTask(IMCore core, ReadFailListener listener) {
        this.core = core;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            HttpClient.execute2(new ReadAllMessageApi().setUserUid(core.getUserId()), new TypeToken<Object>() {
            });
            core.getEventCallback().onAllConversationsRead();
        } catch (FailHttpCodeException e) {
            // Server errors keep their own code and message. Any other exception is reported as
            // code -1 with the exception's message, which may be null.
            fail(e.getCode(), e.getMsg());
        } catch (Exception e) {
            fail(-1, e.getMessage());
        }
    }

    private void fail(int code, String message) {
        if (listener != null) {
            // Only failures reach the listener; success is signalled solely by the event above.
            core.getHandler().post(() -> listener.onFail(code, message));
        }
    }

    public interface ReadFailListener {
        void onFail(int code, String message);
    }
}
