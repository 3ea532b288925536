/*
 * Interface through which a group-call query reports either the running call and whether it is
 * video, or a failure code and message.
 */
package com.alneno.jimsdk.jetim.callback.interfaces;

import com.alneno.jimsdk.jetim.model.content.chat.MsgBizCallContent;

/**
 * Result of the running-group-call query (GroupGetChatCallTask). The task reports through onSuccess, which hands
 * the result on to onChatCall, the method the chat screen implements.
 */
public interface GroupGetChatCallListener {

    default void onSuccess(boolean video, MsgBizCallContent call) {
        onChatCall(video, call);
    }

    /**
     * Empty by default, so an implementer may handle only onFail; one that overrides onSuccess
     * instead never reaches this method.
     */
    default void onChatCall(boolean video, MsgBizCallContent call) {
    }

    void onFail(int code, String message);
}
