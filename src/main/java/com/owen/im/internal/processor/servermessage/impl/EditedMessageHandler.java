/*
 * Applies a server notice that a message was edited. It works out which conversation the edit
 * belongs to, parses the edited content as a history row, rewrites the stored copy and reads it
 * back. The copy read back is then offered to the conversation's last-message preview and handed
 * to the event callback as an edited message. Failures inside the convert-and-store step are
 * caught and logged.
 */
package com.owen.im.internal.processor.servermessage.impl;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.GsonUtils;
import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.model.ConversationEntity;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.connect.http.mode.FindMessageBean;
import com.owen.im.internal.processor.servermessage.impl.base.BaseSystemMessageHandler;
import com.owen.im.logger.SDKLogger;
import com.owen.im.proto.message.ChatType;
import com.owen.im.proto.message.EditedOneMsg;
import com.owen.im.proto.message.IMServerMessage;
import com.owen.im.utils.HistoryMessageUtil;

import java.util.Objects;

public class EditedMessageHandler extends BaseSystemMessageHandler {
    @Override
    public void onHandleMessage(IMServerMessage message, IMCore sdkHolder) {
        EditedOneMsg editedOneMsg = message.getEditedOneMsg();
        // Any missing part of the edit ends handling quietly, with nothing stored or announced.
        if (editedOneMsg == null || editedOneMsg.getContent() == null || editedOneMsg.getDialogId() == null) {
            return;
        }
        String uid;
        // For a one-to-one chat the dialog id contains the local user's id, so removing that id
        // and one further fixed string leaves the peer's id as the conversation key.
        if (ChatType.SingleChat == editedOneMsg.getChatType()) {
            uid = editedOneMsg.getDialogId()
                    .replace(sdkHolder.getUserId(), "")
                    .replace(StringScrambler.scramble("").intern(), "");
        } else if (ChatType.GroupChat == editedOneMsg.getChatType()) {
            uid = editedOneMsg.getDialogId();
        } else {
            // Chat types other than single and group are ignored.
            return;
        }
        // An empty key, such as when the dialog id held only the local user's id, stops handling.
        if (TextUtils.isEmpty(uid)) return;
        SDKLogger.i(StringScrambler.scramble("").intern() + uid + StringScrambler.scramble("").intern() + editedOneMsg.getContent());
        FindMessageBean.RowsBean rowsBean = GsonUtils.fromJson(editedOneMsg.getContent(), FindMessageBean.RowsBean.class);
        if (rowsBean == null || TextUtils.isEmpty(rowsBean.getBody())) {
            return;
        }
        try {
            // Converts the row the same way history messages are converted; a null result stops
            // handling.
            MsgBean msgBean = HistoryMessageUtil.processHistoryMessage(sdkHolder, rowsBean, uid, false, 0);
            if (msgBean == null) {
                return;
            }
            msgBean.setTargetId(uid);
            sdkHolder.getDbManager().getMessageDao().updateMessage(uid, msgBean.getsMsgId(),msgBean);
            // Reads the row back so the preview and listeners see the message as the database now
            // holds it, not the freshly parsed bean.
            MsgBean msgBean2 = sdkHolder.getDbManager().getMessageDao().findMessage(uid, msgBean.getsMsgId());
            if (msgBean2 != null) {
                refreshConversation(sdkHolder, uid, msgBean2);
                sdkHolder.getEventCallback().onMessageEdited(msgBean2);
            }
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
        }
    }

    /**
     * Replaces the conversation's last-message preview with the edited message only when the
     * newest stored message has the same server id, so an edit to an older message leaves the
     * preview alone. A missing last message, an empty id or a missing conversation skips the
     * update, and any exception is swallowed.
     */
    public final void refreshConversation(IMCore sdkHolder, String uid, MsgBean currentMessage) {
        try {
            MsgBean lastMsg = sdkHolder.getDbManager().getLastMessage(uid);
            ConversationEntity conversation = sdkHolder.getDbManager().getConversationDao().queryConversation(uid);
            if (lastMsg != null && !TextUtils.isEmpty(lastMsg.getsMsgId())) {
                if (Objects.equals(lastMsg.getsMsgId(), currentMessage.getsMsgId())) {
                    if (conversation != null) {
                        sdkHolder.getDbManager().updateLastMessage(conversation, currentMessage);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
