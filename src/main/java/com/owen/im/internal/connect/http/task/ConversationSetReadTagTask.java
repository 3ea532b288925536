/*
 * Sets a conversation's read tag locally and on the server and reports each change through the
 * conversation callback. Dialog type 99 is handled locally only. For read tag 0, the conversation
 * is first marked read locally and its last message id is recorded in an MMKV map; then the server
 * request is sent. A successful response applies the tag again and reports a second update.
 */
package com.owen.im.internal.connect.http.task;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.hjq.gson.factory.GsonFactory;
import com.owen.im.R;
import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.model.ConversationEntity;
import com.owen.im.internal.connect.http.api.SetReadTagApi;
import com.owen.im.internal.connect.http.exception.FailHttpCodeException;
import com.owen.im.internal.connect.http.request.HttpClient;
import com.owen.im.logger.SDKLogger;
import com.owen.im.utils.MMKVUtil;

import java.util.HashMap;
import java.util.Map;

public class ConversationSetReadTagTask implements Runnable {
    public ConversationEntity conversation;
    public int readTag;
    public boolean isLocal;
    public IMCore imCore;

    public ConversationSetReadTagTask(IMCore imCore, ConversationEntity conversation, int readTag, boolean isLocal) {
        this.conversation = conversation;
        this.readTag = readTag;
        this.isLocal = isLocal;
        this.imCore = imCore;
    }

    @Override
    public void run() {

        // Key of the MMKV entry that holds a JSON map from peer id to the last message id recorded
        // when the conversation was marked read.
        String savesKey = StringScrambler.scramble("").intern();
        // For dialog type 99, the tag and a zero unread count are saved locally and reported, and
        // no request is sent.
        if (conversation.getDialogType() == 99) {
            conversation.setReadTag(readTag);
            conversation.setUnReadCount(0);
            imCore.getDbManager().getConversationDao().updateReadTag(conversation.getPeerUid(), readTag);
            notifyUpdate(conversation);
            return;
        }
        try {
            if (conversation != null && readTag == 0) {
                // A missing entry starts a new map; otherwise the stored JSON is parsed. The
                // peer's entry is then replaced, with an empty string when there is no last
                // message id.
                String json = MMKVUtil.getKeyValue().getString(savesKey, "");
                Map<String, String> map;
                if (TextUtils.isEmpty(json)) {
                    map = new HashMap<>();
                } else {
                    map = GsonFactory.getSingletonGson().fromJson(json, new TypeToken<Map<String, String>>() {
                    }.getType());
                }
                map.put(conversation.getPeerUid(),
                        !TextUtils.isEmpty(conversation.getLastMsgId()) ? conversation.getLastMsgId() : "");
                MMKVUtil.getKeyValue().putString(savesKey, GsonFactory.getSingletonGson().toJson(map));

                conversation.setReadTag(readTag);
                conversation.setUnReadCount(0);
                // This local change happens before the request, so it stays in place even if the
                // request later fails.
                imCore.getDbManager().getConversationDao().updateReadTag(conversation.getPeerUid(), readTag);
                notifyUpdate(conversation);
            }
        } catch (Exception e) {
            // Errors in the local step are only logged, and the server request still goes out.
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
        }
        try {
            String response = HttpClient.execute2(new SetReadTagApi().setUserUid(imCore.getUserId()).setPeerUid(conversation.getPeerUid())
                    .setDialogType(conversation.getDialogType())
                    .setReadTag(readTag)
                    .setLatestSMsgId(conversation.getLastMsgId())
                    , new TypeToken<String>() {
                    });
            if (response != null) {
                SDKLogger.d(StringScrambler.scramble("").intern());
                if (conversation != null) {
                    // Only read tag 0 sets the unread count to zero; other tags keep the current
                    // count.
                    if (readTag == 0) {
                        //已读时未读数置零
                        conversation.setUnReadCount(0);
                    }
                    conversation.setReadTag(readTag);
                    imCore.getDbManager().getConversationDao().updateReadTag(conversation.getPeerUid(), readTag);
                    notifyUpdate(conversation);
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Server codes pass through; other exceptions become 1402, and a null response falls
            // through to 1401.
            if (e instanceof FailHttpCodeException) {
                FailHttpCodeException httpCodeException = (FailHttpCodeException) e;
                notifyFail(httpCodeException.getCode(), httpCodeException.getMsg());
            } else {
                notifyFail(1402, e.getLocalizedMessage());
            }
            return;
        }
        notifyFail(1401, StringUtils.getString(R.string.error_network));
    }

    public final void notifyFail(int code, String msg) {
        imCore.getConversationCallback().onFail(code, msg);
    }

    public final void notifyUpdate(ConversationEntity entity) {
        imCore.getConversationCallback().onConversationChanged(1, entity);
    }
}
