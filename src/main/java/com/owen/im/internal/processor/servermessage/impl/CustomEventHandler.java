/*
 * Dispatches custom server events by type. Type 101 is a one-to-one call, 102 a group call and 103
 * a group-call notice; each one's JSON content is parsed with Gson into the matching call-event
 * class. Group events are enriched with member names and avatars from the local group-member
 * table, and every parsed event is posted to the event callback. Types 101 and 103 also become
 * local system messages, which go through saveMessageAndNotify or saveMessageWithNotify.
 * handleCustomEvent stores the IMCore in a field that all the helper methods read, so the helpers
 * depend on it having run first.
 */
package com.owen.im.internal.processor.servermessage.impl;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.google.gson.Gson;
import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.model.GroupMember;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.model.message.SystemMsgContent;
import com.owen.im.internal.model.message.call.CallMemberDTO;
import com.owen.im.internal.model.message.call.GroupCallEvent;
import com.owen.im.internal.model.message.call.GroupCallNotifyEvent;
import com.owen.im.internal.model.message.call.ICallEvent;
import com.owen.im.internal.model.message.call.SingleCallEvent;
import com.owen.im.internal.processor.servermessage.impl.base.BaseSystemMessageHandler;
import com.owen.im.proto.message.CustomEvent;
import com.owen.im.proto.message.IMServerMessage;

import java.util.ArrayList;

public class CustomEventHandler extends BaseSystemMessageHandler {
    /**
     * Set at the start of each handleCustomEvent call and read by every helper method below.
     */
    private IMCore sdkInstance;

    @Override
    public void handleCustomEvent(IMServerMessage sdkMessage, IMCore sdkInstance) {
        this.sdkInstance = sdkInstance;
        CustomEvent customEvent = sdkMessage.getCustomEvent();
        // A missing event or empty content ends handling with no callback and no message.
        if (customEvent == null) {
            return;
        }
        if (TextUtils.isEmpty(customEvent.getContent())) {
            return;
        }
        String json = customEvent.getContent();

        // Type values other than 101, 102 and 103 are ignored.
        switch (customEvent.getType()) {

            case 101: {

                SingleCallEvent event = new Gson().fromJson(json, SingleCallEvent.class);
                // For one-to-one calls, the local message is built before the event is posted, and
                // it stores the raw JSON exactly as received.
                handleSingleCall(sdkMessage, event, json);
                postCallEvent(sdkInstance, event);
                break;
            }
            case 102: {

                GroupCallEvent event = new Gson().fromJson(json, GroupCallEvent.class);
                // Member details are filled in before posting, so listeners receive the enriched
                // event.
                handleGroupCallEvent(event);
                postCallEvent(sdkInstance, event);
                break;
            }
            case 103: {
                GroupCallNotifyEvent event = new Gson().fromJson(json, GroupCallNotifyEvent.class);
                fillNotifyParticipants(event);
                postCallEvent(sdkInstance, event);
                // The event is serialized again after fillNotifyParticipants, so the stored extra
                // includes the participantDTOs list that the raw JSON lacks.
                handleGroupCallNotify(sdkMessage, event, new Gson().toJson(event));
                break;
            }
            default: {

            }
        }
    }

    /** 将解析出的通话事件交给事件回调。 */
    public final void postCallEvent(IMCore sdkInstance, ICallEvent event) {
        sdkInstance.getEventCallback().onCallEvent(event);
    }

    /**
     * 按需保存消息并通知
     *
     * @param msgBean      消息内容体
     * @param conversation 会话ID
     * @param needSave     未使用
     * @param isMeSend     未使用
     * @param dirty        为 true 时保存消息并刷新会话
     * @param notifyUI     未使用
     */
    public final void saveMessageWithNotify(MsgBean msgBean, String conversation,
                                            boolean needSave, boolean isMeSend, boolean dirty, boolean notifyUI) {
        //1、保存到本地
        if (dirty) {
            // Only dirty decides storage and the conversation refresh. onNewMessage fires either
            // way, so listeners also see messages that are never stored.
            sdkInstance.getDbManager().getMessageDao().saveMessage(msgBean, conversation);
        }
        //2、通知UI
        sdkInstance.getEventCallback().onNewMessage(msgBean);
        if (dirty) {
            // The refresh here passes false, while saveMessageAndNotify passes true.
            sdkInstance.getEventCallback().refreshConversation(msgBean, false);
        }
    }

    /**
     * 按需保存消息，通知并刷新会话时间
     *
     * @param msgBean      消息内容体
     * @param conversation 会话ID
     * @param notifyServer 是否保存到本地
     * @param isMeSend     未使用
     */
    public final void saveMessageAndNotify(MsgBean msgBean, String conversation, boolean notifyServer, boolean isMeSend) {
        //1、保存到本地
        if (notifyServer) {
            // The message is stored only when notifyServer is true, but the new-message callback
            // and the refresh with true always run.
            sdkInstance.getDbManager().getMessageDao().saveMessage(msgBean, conversation);
        }
        //2、通知UI
        sdkInstance.getEventCallback().onNewMessage(msgBean);
        sdkInstance.getEventCallback().refreshConversation(msgBean, true);
    }


    /**
     * 处理群通话通知，生成本地系统消息
     *
     * @param sdkMessage     服务端消息
     * @param groupCallEvent 群通话通知事件
     * @param json           事件 JSON
     */
    public final void handleGroupCallNotify(IMServerMessage sdkMessage, GroupCallNotifyEvent groupCallEvent, String json) {
        boolean selfJoined = false;
        if (groupCallEvent == null) {
            return;
        }
        String action = groupCallEvent.getAction();
        int actionIndex = -1;
        // The action is matched by its hash code first and then confirmed with equals, so a
        // different string with a colliding hash still leaves actionIndex at -1.
        switch (action.hashCode()) {
            case 108960:
                if (action.equals(StringScrambler.scramble("").intern())) {
                    actionIndex = 0;
                }
                break;
            case 3267882:
                if (action.equals(StringScrambler.scramble("").intern())) {
                    actionIndex = 1;
                }
                break;
            case 102846135:
                if (action.equals(StringScrambler.scramble("").intern())) {
                    actionIndex = 2;
                }
                break;
            case 1671366814:
                if (action.equals(StringScrambler.scramble("").intern())) {
                    actionIndex = 3;
                }
                break;
            default:
                break;
        }
        int msgType = 0;
        boolean notifyServer = false;
        // Index 0 gives type 504, stored, and also checks whether the current user is a
        // participant. Index 1 gives 5042 and index 2 gives 5043, neither stored. Index 3 gives
        // 5041, stored. Any unmatched action returns without creating a message.
        switch (actionIndex) {
            case 0: {
                selfJoined = groupCallEvent.getParticipants().contains(sdkInstance.getUserId());
                msgType = 504;
                notifyServer = true;
                break;
            }
            case 1: {
                msgType = 5042;
                notifyServer = false;
                break;
            }
            case 2: {
                msgType = 5043;
                notifyServer = false;
                break;
            }
            case 3: {
                msgType = 5041;
                notifyServer = true;
                break;
            }
            default:
                return;
        }

        String userId = sdkInstance.getUserId();

        // isMeSend is true when the acting user in the event is the current user.
        Boolean isMeSend = userId.equals(groupCallEvent.getUser_id());

        final String conversationId = groupCallEvent.getChat_id();
        //生成本地消息
        MsgBean callMsg = MsgBean.createBaseSystemMsg(msgType);
        callMsg.setTargetId(conversationId);
        callMsg.setsMsgId(sdkMessage.getSMsgId());
        callMsg.setLocalSendTime(sdkMessage.getSendTime());
        callMsg.setMessage_mode(1);
        callMsg.setMeSend(isMeSend);
        // The member is looked up by chat id and acting user id; avatar and nickname are set only
        // when a member is found.
        GroupMember member = sdkInstance.getDbManager().getGroupMemberDao().findMember(groupCallEvent.getChat_id(), groupCallEvent.getUser_id());
        // For group messages, fromUid is the chat id and fromRealUid is the acting user.
        callMsg.setFromUid(groupCallEvent.getChat_id());
        callMsg.setFromRealUid(groupCallEvent.getUser_id());
        if (member != null) {
            callMsg.setFromAvatar(member.getUserAvatar());
            callMsg.setFromNickName(member.getShowNickName());
        }
        SystemMsgContent systemMsgContent = new SystemMsgContent();
        systemMsgContent.setExtra(json);
        systemMsgContent.setExtraGroupCall(groupCallEvent);
        callMsg.setContent(SystemMsgContent.toJson(systemMsgContent));
        callMsg.setSystemMsgContent(systemMsgContent);
        // With type 504 and the current user among the participants, the message is stored and the
        // conversation refreshed with true. Type 504 without the current user, or type 5041, is
        // stored and refreshed with false. Types 5042 and 5043 only fire onNewMessage.
        if (msgType == 504 && selfJoined) {
            //自己参与的话，刷新会话时间
            saveMessageAndNotify(callMsg, conversationId, true, isMeSend);
        } else {
            saveMessageWithNotify(callMsg, conversationId, true, isMeSend, notifyServer, true);
        }
    }

    /**
     * 根据通话动作补全群通话成员信息
     *
     * @param groupCallEvent 群通话事件
     */
    public final void handleGroupCallEvent(GroupCallEvent groupCallEvent) {
        if (groupCallEvent == null) {
            return;
        }
        String action = groupCallEvent.getAction();
        int actionIndex = -1;
        // The same hash-code-then-equals match as in handleGroupCallNotify; an action that fails
        // the match keeps index -1.
        switch (action.hashCode()) {
            case -1183699191:
                if (action.equals(StringScrambler.scramble("").intern())) {
                    actionIndex = 0;
                }
                break;
            case 3267882:
                if (action.equals(StringScrambler.scramble("").intern())) {
                    actionIndex = 1;
                }
                break;
            case 102846135:
                if (action.equals(StringScrambler.scramble("").intern())) {
                    actionIndex = 2;
                }
                break;
            default:
                break;
        }
        // The three recognised actions rebuild the participant list from args. Any other action,
        // including an unmatched one, only enriches the participants already in the event.
        switch (actionIndex) {
            case 0:
            case 1:
            case 2: {
                fillCallMembers(groupCallEvent);
                break;
            }
            default: {
                fillParticipantInfo(groupCallEvent);
            }
        }
    }


    /**
     * 组装参与者信息(整体替换)
     *
     * @param groupCallEvent 群通话通知事件
     */
    public final void fillNotifyParticipants(GroupCallNotifyEvent groupCallEvent) {
        if (groupCallEvent == null || groupCallEvent.getParticipants() == null) {
            return;
        }
        // The whole DTO list is replaced, with one entry per participant uid in order. Each entry
        // keeps at least its id, even when the lookup finds no member or throws.
        groupCallEvent.setParticipantDTOs(new ArrayList<>());
        for (String uid : groupCallEvent.getParticipants()) {
            CallMemberDTO memberDTO = new CallMemberDTO();
            memberDTO.setId(uid);
            // A lookup failure is swallowed so that one bad uid cannot stop the loop or drop its
            // entry.
            try {
                GroupMember member = sdkInstance.getDbManager().getGroupMemberDao().findMember(groupCallEvent.getChat_id(), uid);
                if (member != null) {
                    memberDTO.setName(member.getRealShowName());
                    memberDTO.setAvatar(member.getUserAvatar());
                }
            } catch (Exception e) {

            }
            groupCallEvent.getParticipantDTOs().add(memberDTO);
        }
    }


    /**
     * 组装通话成员信息
     *
     * @param groupCallEvent 群通话事件
     */
    public final void fillCallMembers(GroupCallEvent groupCallEvent) {
        if (groupCallEvent == null || groupCallEvent.getArgs() == null) {
            return;
        }
        // Replaces the participants with one DTO per uid in args, the same way
        // fillNotifyParticipants rebuilds its list.
        groupCallEvent.setParticipants(new ArrayList<>());
        for (String uid : groupCallEvent.getArgs()) {
            CallMemberDTO memberDTO = new CallMemberDTO();
            memberDTO.setId(uid);
            try {
                GroupMember member = sdkInstance.getDbManager().getGroupMemberDao().findMember(groupCallEvent.getChat_id(), uid);
                if (member != null) {
                    memberDTO.setName(member.getRealShowName());
                    memberDTO.setAvatar(member.getUserAvatar());
                }
            } catch (Exception e) {

            }
            groupCallEvent.getParticipants().add(memberDTO);
        }
    }

    /**
     * 组装参与者信息，群成员信息
     *
     * @param groupCallEvent GroupCallEvent
     */
    public final void fillParticipantInfo(GroupCallEvent groupCallEvent) {
        if (groupCallEvent == null || groupCallEvent.getParticipants() == null) {
            return;
        }
        // Updates the existing DTOs in place by their ids and never adds or removes entries;
        // members that are not found keep whatever name and avatar they already had.
        for (CallMemberDTO memberDTO : groupCallEvent.getParticipants()) {
            try {
                GroupMember member = sdkInstance.getDbManager().getGroupMemberDao().findMember(groupCallEvent.getChat_id(), memberDTO.getId());
                if (member != null) {
                    memberDTO.setName(member.getRealShowName());
                    memberDTO.setAvatar(member.getUserAvatar());
                }
            } catch (Exception e) {

            }
        }
    }


    public final void handleSingleCall(IMServerMessage sdkMessage, SingleCallEvent singleCallEvent, String json) {
        if (singleCallEvent == null) {
            return;
        }
        boolean cancelled;
        int msgType;
        String state = singleCallEvent.getState();
        // The first recognised state produces type 504, never cancelled. The second produces 5041
        // and counts as cancelled when the discard reason equals a further StringScrambler value.
        // Any other state returns without creating a message.
        if (state.equals(StringScrambler.scramble("").intern())) {
            cancelled = false;
            msgType = 504;
        } else if (state.equals(StringScrambler.scramble("").intern())) {
            cancelled = singleCallEvent.getDiscard_reason().equals(StringScrambler.scramble("").intern());
            msgType = 5041;
        } else {
            return;
        }
        String userId = sdkInstance.getUserId();
        Boolean isMeSend = userId.equals(singleCallEvent.getFrom_id());
        final String conversationId = isMeSend ? singleCallEvent.getTo_id() : singleCallEvent.getFrom_id();

        //生成本地消息
        MsgBean callMsg = MsgBean.createBaseSystemMsg(msgType);
        callMsg.setTargetId(conversationId);
        callMsg.setsMsgId(sdkMessage.getSMsgId());
        callMsg.setLocalSendTime(sdkMessage.getSendTime());
        // Mode 0 marks a one-to-one message, where handleGroupCallNotify uses 1.
        callMsg.setMessage_mode(0);
        callMsg.setMeSend(isMeSend);
        callMsg.setFromUid(singleCallEvent.getFrom_id());
        callMsg.setFromRealUid(singleCallEvent.getFrom_id());
        SystemMsgContent systemMsgContent = new SystemMsgContent();
        systemMsgContent.setExtra(json);
        systemMsgContent.setExtraSingleCall(singleCallEvent);
        callMsg.setContent(SystemMsgContent.toJson(systemMsgContent));
        callMsg.setSystemMsgContent(systemMsgContent);

        // Type 504 is not stored, but it is emitted and refreshes the conversation with true. Type
        // 5041 is stored and refreshed only when not cancelled; a cancelled call is only emitted.
        if (msgType == 504) {
            //刷新会话时间
            saveMessageAndNotify(callMsg, conversationId, false, isMeSend);
        } else {
            saveMessageWithNotify(callMsg, conversationId, false, isMeSend, !cancelled, !cancelled);
        }
    }


}
