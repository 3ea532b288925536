/*
 * Turns do-not-disturb on or off for a friend or group on the server, then updates the stored
 * conversation and reports the result. On success, the conversation callback and then the optional
 * listener are called on the calling thread. On failure, the conversation callback is called
 * directly and the listener on the UI thread.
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
import com.owen.im.internal.connect.http.api.ConversationDndGroupApi;
import com.owen.im.internal.connect.http.api.ConversationDndSingleApi;
import com.owen.im.internal.connect.http.exception.FailHttpCodeException;
import com.owen.im.internal.connect.http.request.HttpClient;
import com.owen.im.logger.SDKLogger;

/**
 * 免打扰
 */
public class ConversationSetDndTask implements Runnable {
    public IMCore imCore;
    public String peerId;
    public int dialogType;
    public boolean dnd;
    public GroupOperateListener listener;

    public ConversationSetDndTask(IMCore imCore, String peerId, int dialogType, boolean dnd, GroupOperateListener listener) {
        this.imCore = imCore;
        this.peerId = peerId;
        this.dialogType = dialogType;
        this.dnd = dnd;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(peerId)) {
            SDKLogger.e(StringScrambler.scramble("").intern());
            notifyFail(1401, StringUtils.getString(R.string.error_conversation_no_id));
            return;
        }
        // The flag is sent as 1 for on and 0 for off.
        int dnd = this.dnd ? 1 : 0;
        try {
            // Dialog type 1 uses the group endpoint keyed by group id; any other type uses the
            // single-chat endpoint keyed by friend user id.
            Boolean response = dialogType == 1 ?
                    HttpClient.execute2(new ConversationDndGroupApi().setUserUid(imCore.getUserId()).setStatus(dnd).setGroupId(peerId),
                            new TypeToken<Boolean>() {
                            })
                    : HttpClient.execute2(new ConversationDndSingleApi().setUserUid(imCore.getUserId()).setStatus(dnd).setFriendUserUid(peerId),
                    new TypeToken<Boolean>() {
                    });
            if (response != null) {
                SDKLogger.d(StringScrambler.scramble("").intern());
                // The local row changes only after the server returns a non-null response.
                ConversationEntity entity = imCore.getDbManager().getConversationDao().updateDnd(peerId, this.dnd);
                entity.setDnd(this.dnd);
                notifySuccess(entity);
                return;
            }
        } catch (Exception e) {
            // Server codes pass through unchanged; other exceptions are printed and reported as
            // 1402.
            if (e instanceof FailHttpCodeException) {
                FailHttpCodeException httpCodeException = (FailHttpCodeException) e;
                notifyFail(httpCodeException.getCode(), httpCodeException.getMsg());
            } else {
                e.printStackTrace();
                notifyFail(1402, e.getLocalizedMessage());
            }
            return;
        }
        // A null response ends here as 1401 with the network error text.
        notifyFail(1401, StringUtils.getString(R.string.error_network));
    }

    public final void deliverFail(int code, String msg) {
        if (listener != null) {
            listener.onFail(code, msg);
        }
    }

    /**
     * Reports on both channels; the listener part is posted to the UI thread through deliverFail,
     * which skips a null listener.
     */
    public final void notifyFail(int code, String msg) {
        imCore.getConversationCallback().onFail(code, msg);
        ThreadUtils.runOnUiThread(() -> deliverFail(code, msg));
    }

    public final void notifySuccess(ConversationEntity entity) {
        // When no entity is given, nothing is reported, not even to the listener.
        if (entity == null) {
            return;
        }
        imCore.getConversationCallback().onConversationChanged(1, entity);
        if (listener != null) {
            listener.onSuccess();
        }
    }
}
