/*
 * Gives server-message handlers one fixed path: handleMessage, which is also reached through
 * handle, calls onHandleMessage, and that by default falls through to handleCustomEvent, an empty
 * hook. A subclass overrides whichever step it needs. fillGroupSender is a helper that decorates a
 * group message with the sender's stored member data.
 */
package com.owen.im.internal.processor.servermessage.impl.base;

import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.connect.db.model.GroupMember;
import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.processor.servermessage.SystemMessageService;
import com.owen.im.proto.message.IMServerMessage;

/** Base of the server-message handlers that override {@link #onHandleMessage} (custom events: {@link #handleCustomEvent}). */
public abstract class BaseSystemMessageHandler implements SystemMessageService {
    @Override
    public void handleMessage(IMServerMessage message, IMCore core) {
        onHandleMessage(message, core);
    }

    public void onHandleMessage(IMServerMessage message, IMCore core) {
        handleCustomEvent(message, core);
    }

    public void handleCustomEvent(IMServerMessage message, IMCore core) {
    }

    /** Fills the sender's group nickname and avatar into a message of a group, from the stored member. */
    public void fillGroupSender(MsgBean message, String groupId, String userUid) {
        // Takes the core from the OIM singleton, not from a handler argument, so that instance
        // must already be set up.
        IMCore core = com.owen.im.OIM.getInstance().core;
        GroupMember member = core.getDbManager().getSqlGroupMember().getMember(groupId, userUid);
        if (member == null) {
            return;
        }
        // An empty group nickname keeps the message's existing name, but the avatar is always
        // copied, even when it is empty.
        if (!android.text.TextUtils.isEmpty(member.getNicknameInGroup())) {
            message.setFromNickName(member.getNicknameInGroup());
        }
        message.setFromAvatar(member.getUserAvatar());
    }
}
