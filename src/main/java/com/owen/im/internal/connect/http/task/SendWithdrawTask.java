/*
 * Recalls a sent message over HTTP and mirrors the result locally. run() sends a
 * MessageWithdrawApi request with status 2, using a chat type string chosen from the message mode.
 * Only when the response is non-null does it set the stored message's status to 2 under the
 * target, delete the message's cached files and report success. Every outcome is posted to the
 * listener on the core handler, carrying the message's client sequence.
 */
package com.owen.im.internal.connect.http.task;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.google.gson.reflect.TypeToken;
import com.owen.im.callback.interfaces.SendResultListener;
import com.owen.im.internal.cache.MessageCacheUtil;
import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.connect.http.api.MessageWithdrawApi;
import com.owen.im.internal.connect.http.request.HttpClient;

public class SendWithdrawTask implements Runnable {

    public MsgBean msg;
    public String targetId;
    public boolean groupMode;
    public SendResultListener listener;
    public IMCore core;

    /**
     * msg must be non-null here, since its target id and mode are read at construction; mode 1
     * means group.
     */
    public SendWithdrawTask(IMCore core, MsgBean msg, SendResultListener listener) {
        this.core = core;
        this.msg = msg;
        this.targetId = msg.getTargetId();
        this.groupMode = msg.getMessage_mode() == 1;
        this.listener = listener;
    }

    public final void postResult(String msgClientSeq, boolean success) {
        if (this.listener != null) {
            this.core.getHandler().post(() -> deliverResult(msgClientSeq, success));
        }
    }

    public final void deliverResult(String msgClientSeq, boolean success) {
        this.listener.onResult(msgClientSeq, success);
    }

    @Override
    public void run() {
        MsgBean msgBean = this.msg;
        String emptyMsg = StringScrambler.scramble("").intern();
        // A message without a client sequence fails at once, reporting the separator string as its
        // sequence, and no request is sent.
        if (msgBean != null && !TextUtils.isEmpty(this.msg.getClientSeq())) {
            String targetIdStr = this.targetId;
            String chatType;
            if (this.groupMode) {
                chatType = emptyMsg;
            } else {
                chatType = StringScrambler.scramble("").intern();
            }
            try {
                Boolean result = HttpClient.execute2(
                        new MessageWithdrawApi().setUid(this.msg.getFromRealUid())
                        .setChatType(chatType)
                        .setsMsgId(this.msg.getsMsgId())
                        .setUserUid(this.core.getUserId())
                        .setOperateNick(this.core.getToken())
                        .setReceiveId(targetIdStr)
                        .setStatus(2),
                        new TypeToken<Boolean>() {}
                );
                // Only a non-null result counts as withdrawn; a null result or an exception falls
                // through to the failure report below.
                if (result != null) {
                    // The database status changes before the files are deleted and the listener is
                    // told, so the callback sees the stored state already updated.
                    this.core.getDbManager().getMessageDao().updateMessageStatus(targetIdStr, this.msg.getsMsgId(), "", 2);
                    MessageCacheUtil.deleteMessageFiles(this.targetId, this.msg, this.core);
                    this.postResult(this.msg.getClientSeq(), true);
                    return;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            this.postResult(this.msg.getClientSeq(), false);
        } else {
            this.postResult(emptyMsg, false);
        }
    }

}
