/*
 * Deletes one conversation on the server and reports the removal through the conversation
 * callback, either before or after the request depending on deleteLocalFirst. The conversation
 * must exist locally. Each failure path ends in onFail with a code and a message.
 */
package com.owen.im.internal.connect.http.task;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.owen.im.R;
import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.model.ConversationEntity;
import com.owen.im.internal.connect.http.api.ConversationDelApi;
import com.owen.im.internal.connect.http.exception.FailHttpCodeException;
import com.owen.im.internal.connect.http.request.HttpClient;
import com.owen.im.logger.SDKLogger;

public class ConversationDelTask implements Runnable {

    /**
     * False reports the deletion before the HTTP call, whatever its outcome; true reports it only
     * after a non-null response.
     */
    public boolean deleteLocalFirst;
    public int dialogType;
    public String peerUid;
    public IMCore imCore;

    public ConversationDelTask(IMCore imCore, String peerUid, int dialogType, boolean deleteLocalFirst) {
        this.deleteLocalFirst = deleteLocalFirst;
        this.peerUid = peerUid;
        this.dialogType = dialogType;
        this.imCore = imCore;
    }


    @Override
    public void run() {
        // A missing id is reported as code 1401 without touching the database.
        if (TextUtils.isEmpty(peerUid)) {
            SDKLogger.e(StringScrambler.scramble("").intern());
            notifyFail(1401, StringUtils.getString(R.string.error_conversation_no_id));
            return;
        }
        try {
            ConversationEntity entity = imCore.getDbManager().getConversationDao().findConversation(peerUid);
            // If no local conversation is found, the request is skipped and control falls through
            // to the final 1401 network error.
            if (entity != null) {
                //网络删除前先本地删除
                if (!deleteLocalFirst) {
                    notifyDeleted(entity);

                }
                Boolean response = HttpClient.execute2(new ConversationDelApi()
                                .setUserUid(imCore.getUserId())
                                .setPeerUid(peerUid)
                                .setDialogType(dialogType)
                        , new TypeToken<Boolean>() {
                        });
                if (response != null) {
                    SDKLogger.d(StringScrambler.scramble("").intern());
                    if (deleteLocalFirst) {
                        notifyDeleted(entity);
                    }
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Server error codes pass through as they are; any other exception becomes 1402 with
            // its localized message.
            if (e instanceof FailHttpCodeException) {
                FailHttpCodeException httpCodeException = (FailHttpCodeException) e;
                notifyFail(httpCodeException.getCode(), httpCodeException.getMsg());
            } else {
                notifyFail(1402, e.getLocalizedMessage());
            }
            return;
        }
        // Reached when the conversation was missing or the response was null.
        notifyFail(1401, StringUtils.getString(R.string.error_network));
    }

    public final void notifyFail(int code, String msg) {
        imCore.getConversationCallback().onFail(code, msg);
    }

    public final void notifyDeleted(ConversationEntity entity) {
        imCore.getConversationCallback().onConversationChanged(2, entity);
    }
}
