/*
 * Applies a server change to a conversation's read tag. It updates the tag in the database and, if
 * a conversation comes back, may record a last message id and then reports the conversation with
 * change code 1. When the new tag is 0, the conversation's last message id is written into a JSON
 * map held in MMKV under a single key, with one entry per peer uid.
 */
package com.owen.im.internal.processor.servermessage.impl;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.google.gson.reflect.TypeToken;
import com.hjq.gson.factory.GsonFactory;
import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.model.ConversationEntity;
import com.owen.im.internal.processor.servermessage.SystemMessageService;
import com.owen.im.proto.message.DialogReadTagChangeEventMessage;
import com.owen.im.proto.message.IMServerMessage;
import com.owen.im.utils.MMKVUtil;

import java.util.HashMap;
import java.util.Map;

public class DialogReadTagChangeEventMessageHandler implements SystemMessageService {

    @Override
    public void handleMessage(IMServerMessage sdkMessage, IMCore sdkInstance) {
        DialogReadTagChangeEventMessage eventMessage = sdkMessage.getDialogReadTagChangeEventMessage();
        int readTag = eventMessage.getReadTag();
        String peerUid = eventMessage.getPeerUid();
        // 更新会话的已读标记
        ConversationEntity conversation = sdkInstance.getDbManager().getConversationDao().updateReadTag(peerUid, readTag);
        if (conversation != null) {
            if (readTag == 0) {
                String storeKey = StringScrambler.scramble("").intern();
                // Reads the stored JSON map; a missing or empty value starts a fresh empty map.
                String original = MMKVUtil.getKeyValue().getString(storeKey, "");

                Map<String, String> map = new HashMap<>();

                if (!TextUtils.isEmpty(original)) {
                    map = GsonFactory.getSingletonGson().fromJson(original, new TypeToken<Map<String, String>>() {
                    }.getType());
                }

                // A conversation with no last message id is recorded with an empty string rather
                // than being left out.
                String lastMsgId = !TextUtils.isEmpty(conversation.getLastMsgId()) ? conversation.getLastMsgId() : "";

                // Putting the same peer again replaces its earlier entry, and the whole map is
                // written back as JSON.
                map.put(conversation.getPeerUid(), lastMsgId);
                MMKVUtil.getKeyValue().putString(storeKey, GsonFactory.getSingletonGson().toJson(map));
            }
            sdkInstance.getConversationCallback().onConversationChanged(1, conversation);
        }
    }
}
