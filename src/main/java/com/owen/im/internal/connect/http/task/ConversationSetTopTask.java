/*
 * Asks the server to pin or unpin one conversation and mirrors the outcome in the local database.
 * run uses the group request when chatType is 1 and the single-chat request otherwise. Both
 * requests carry the user id, the target id and a status of 1 to pin or 0 to unpin. A non-null
 * response writes the pin time through the conversation DAO and reports the updated entity. Every
 * failure goes through handleFail, which informs the core's conversation callback on the running
 * thread and the optional listener on the UI thread.
 */
package com.owen.im.internal.connect.http.task;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.reflect.TypeToken;
import com.owen.im.R;
import com.owen.im.callback.interfaces.GroupOperateListener;
import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.model.ConversationEntity;
import com.owen.im.internal.connect.http.api.ConversationTopGroupApi;
import com.owen.im.internal.connect.http.api.ConversationTopSingleApi;
import com.owen.im.internal.connect.http.exception.FailHttpCodeException;
import com.owen.im.internal.connect.http.request.HttpClient;
import com.owen.im.logger.SDKLogger;

public class ConversationSetTopTask implements Runnable {
    public IMCore core;
    public String targetId;
    public int chatType;
    public boolean top;
    public GroupOperateListener listener;

    public ConversationSetTopTask(IMCore core, String targetId, int chatType, boolean top, GroupOperateListener listener) {
        this.core = core;
        this.targetId = targetId;
        this.chatType = chatType;
        this.top = top;
        this.listener = listener;
    }

    public final void notifyFail(int code, String msg) {
        if (listener != null) {
            listener.onFail(code, msg);
        }
    }

    public final void notifySuccess() {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /**
     * The core callback runs synchronously on the task's thread, and only then is the listener
     * call posted to the UI thread.
     */
    public final void handleFail(int code, String msg) {
        core.getConversationCallback().onFail(code, msg);
        ThreadUtils.runOnUiThread(() -> notifyFail(code, msg));
    }

    /**
     * Passes the fixed change code 3 with the entity returned by updateTopTime, then posts the
     * listener's success call to the UI thread.
     */
    public final void handleSuccess(ConversationEntity targetConverstations) {
        core.getConversationCallback().onConversationChanged(
                3,
                targetConverstations);
        ThreadUtils.runOnUiThread(this::notifySuccess);
    }

    @Override
    public void run() {
        // A missing or empty target id fails with code 1401 before any request is made.
        if (TextUtils.isEmpty(targetId)) {
            SDKLogger.error(StringScrambler.scramble("").intern());
            handleFail(1401, StringUtils.getString(R.string.error_conversation_no_id));
            return;
        }
        // The server status flag is 1 when top is true and 0 when it is false.
        int status = top ? 1 : 0;
        if (chatType == 1) {
            try {
                Boolean result = HttpClient.execute2(new ConversationTopGroupApi()
                        .setUserUid(core.getUserId())
                        .setStatus(status)
                        .setGroupId(targetId), new TypeToken<Boolean>() {
                });
                // Only a null result counts as no answer; the Boolean's value is not inspected, so
                // a false body still takes the success path.
                if (result != null) {
                    SDKLogger.debug(StringScrambler.scramble("").intern());
                    ConversationEntity conversation;
                    // Pinning stores the current epoch-millisecond time as the top time, while
                    // unpinning stores 0.
                    if (top) {
                        long timestamp = System.currentTimeMillis();
                        conversation = core.getDbManager().getConversationDao().updateTopTime(targetId, timestamp);
                    } else {
                        conversation = core.getDbManager().getConversationDao().updateTopTime(targetId, 0L);
                    }
                    handleSuccess(conversation);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Server-side failures keep their own code and message through
                // FailHttpCodeException; any other exception, including a DAO error after a
                // successful request, is reported as 1402 with its localized message.
                if (e instanceof FailHttpCodeException) {
                    FailHttpCodeException httpCodeException = (FailHttpCodeException) e;
                    handleFail(httpCodeException.getCode(), httpCodeException.getMsg());
                    return;
                }
                handleFail(1402, e.getLocalizedMessage());
                return;
            }
        } else {
            // Follows the same flow as the group branch, except that the target id is sent as the
            // friend's user id.
            try {
                Boolean result = HttpClient.execute2(new ConversationTopSingleApi()
                        .setUserUid(core.getUserId())
                        .setStatus(status)
                        .setFriendUserUid(targetId), new TypeToken<Boolean>() {
                });
                if (result != null) {
                    SDKLogger.debug(StringScrambler.scramble("").intern());
                    ConversationEntity conversation;
                    if (top) {
                        long timestamp = System.currentTimeMillis();
                        conversation = core.getDbManager().getConversationDao().updateTopTime(targetId, timestamp);
                    } else {
                        conversation = core.getDbManager().getConversationDao().updateTopTime(targetId, 0L);
                    }
                    handleSuccess(conversation);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (e instanceof FailHttpCodeException) {
                    FailHttpCodeException httpCodeException = (FailHttpCodeException) e;
                    handleFail(httpCodeException.getCode(), httpCodeException.getMsg());
                    return;
                }
                handleFail(1402, e.getLocalizedMessage());
                return;
            }
        }
        // Reached only when a request returned null without throwing; it is reported as code 1401
        // with the network error string.
        handleFail(1401, StringUtils.getString(R.string.error_network));
    }
}
