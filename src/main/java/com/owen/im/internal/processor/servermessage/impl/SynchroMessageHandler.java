/*
 * Dispatches server synchronization notices by the ordinal of their sync type. Ordinal 18 tells
 * listeners the friend list changed, and 13 rewrites a conversation from JSON content. Ordinals 8
 * and 9 set the pinned time, 16 sets the do-not-disturb flag, and 15 copies member nicknames into
 * the group member table. Ordinals 0 to 4 only check for empty content, and all other ordinals are
 * ignored. Conversation changes are written to the database first and then reported through the
 * conversation callback.
 */
package com.owen.im.internal.processor.servermessage.impl;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.GroupMemberNickSynchronizer;
import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.model.ConversationEntity;
import com.owen.im.internal.processor.servermessage.SystemMessageService;
import com.owen.im.logger.SDKLogger;
import com.owen.im.proto.message.IMServerMessage;
import com.owen.im.proto.message.SynchroMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handle synchronization message
 */
public class SynchroMessageHandler implements SystemMessageService {

    public static void acknowledgeType0(String content, String sessionId) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

    }

    public static void acknowledgeType1(String content, String sessionId) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

    }

    /**
     * Does not read the message; it only tells listeners the friend list changed.
     */
    public static void reloadAll(IMCore sdkHolder) {
        sdkHolder.getEventCallback().onFriendsChanged();
    }

    public static void acknowledgeType3(String content, String sessionId) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

    }

    public static void acknowledgeType4(String content, String sessionId) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

    }

    public static void acknowledgeType2(String content, String sessionId) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

    }

    @Override
    public void handleMessage(IMServerMessage message, IMCore sdkHolder) {
        ///获取发送时间
        long sendTime = message.getSendTime();
        SynchroMessage synchroMessage = message.getSynchroMessage();
        message.getSMsgId();
        ///如果消息自身的message字段为null，则不予处理
        if (synchroMessage == null)
            return;
        // dispatch on the ordinal of the synchronization type
        switch (synchroMessage.getSynchroType().ordinal()) {
            // Branches follow the declared order of the sync type enum, so reordering its
            // constants changes which branch runs.
            case 0:
                acknowledgeType0(synchroMessage.getContent(), synchroMessage.getSessionId());
                break;
            case 1:
                acknowledgeType1(synchroMessage.getContent(), synchroMessage.getSessionId());
                break;
            case 2:
                acknowledgeType2(synchroMessage.getContent(), synchroMessage.getSessionId());
                break;
            case 3:
                acknowledgeType3(synchroMessage.getContent(), synchroMessage.getSessionId());
                break;
            case 4:
                acknowledgeType4(synchroMessage.getContent(), synchroMessage.getSessionId());
                break;
            case 18:
                reloadAll(sdkHolder);
                break;
            case 13:
                applyConversationJson(sdkHolder, synchroMessage.getContent(), synchroMessage.getSessionId(), synchroMessage.getContentExt());
                break;
            case 8:
                // Ordinal 8 stores the notice's send time as the pinned time, and ordinal 9 stores
                // 0.
                updatePinnedTime(sdkHolder, sendTime, synchroMessage.getSessionId());
                break;
            case 9:
                updatePinnedTime(sdkHolder, 0L, synchroMessage.getSessionId());
                break;
            case 16:
                // Takes the status flag from the notice as the new do-not-disturb value for the
                // session.
                updateDndStatus(sdkHolder, synchroMessage.getStatus(), synchroMessage.getSessionId());
                break;
            case 15:
                syncGroupNick(sdkHolder, synchroMessage);
                break;
            default:
                ///unknown type
                break;
        }
    }

    /**
     * Reports the session id with change code 1 to the session listener.
     */
    public final void notifySessionUpdate(IMCore sdkHolder, String uid) {
        sdkHolder.getEventCallback().onSessionChanged(1, uid);
    }

    /**
     * Needs both content and a session id. The session change is announced before parsing, so it
     * fires even when the JSON is bad. A JSON error, including a missing key, is printed, and no
     * conversation callback follows.
     */
    public final void applyConversationJson(IMCore sdkHolder, String content, String sessionId, String contentExt) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(sessionId)) {
            return;
        }
        notifySessionUpdate(sdkHolder, sessionId);
        try {
            JSONObject jsonObject = new JSONObject(content);
            // One string field read from the JSON is passed, together with an empty string, to
            // updateConversation, and the entity it returns is reported with code 1.
            ConversationEntity conversation = sdkHolder.getDbManager().getConversationDao().updateConversation(sessionId, jsonObject.getString(StringScrambler.scramble("").intern()), "");
            sdkHolder.getConversationCallback().onConversationChanged(
                    1,
                    conversation
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips null inputs and an empty session id or content. Otherwise it logs, then hands the raw
     * content to the nickname synchronizer for that session.
     */
    public final void syncGroupNick(IMCore core, SynchroMessage synchroMessage) {
        if (core == null
                || synchroMessage == null)
            return;
        String sessionId = synchroMessage.getSessionId();
        String content = synchroMessage.getContent();
        if (TextUtils.isEmpty(sessionId) ||
                TextUtils.isEmpty(content)
        ) {
            return;
        }
        SDKLogger.d(StringScrambler.scramble("").intern() + sessionId + StringScrambler.scramble("").intern() + content);
        //将所有的昵称同步到群成员表，方便使用
        GroupMemberNickSynchronizer.syncGroupMemberNick(core, sessionId, content);
    }

    /**
     * Writes only when the conversation exists and the flag differs, so a repeated notice with the
     * same status causes no write and no callback.
     */
    public final void updateDndStatus(IMCore core, boolean status, String sessionId) {
        if (TextUtils.isEmpty(sessionId))
            return;
        ConversationEntity conversation = core.getDbManager().getConversationDao().findConversation(sessionId);
        if (conversation != null
                && status != conversation.getDnd()
        ) {
            //更新、数据库、通知业务层
            notifyConversationUpdate(
                    core,
                    core.getDbManager().getConversationDao().updateDnd(
                            sessionId,
                            status
                    )
            );
        }
    }


    /**
     * Follows the same rule as updateDndStatus: for example, time 0 on a conversation whose pinned
     * time is already 0 does nothing.
     */
    public final void updatePinnedTime(IMCore core, long time, String sessionId) {
        if (TextUtils.isEmpty(sessionId))
            return;
        ConversationEntity conversation = core.getDbManager().getConversationDao().findConversation(sessionId);
        if (conversation != null
                && time != conversation.getPinnedTime()
        ) {
            //更新、数据库、通知业务层
            notifyConversationUpdate(
                    core,
                    core.getDbManager().getConversationDao().updatePinnedTime(
                            sessionId,
                            time
                    )
            );
        }
    }

    /**
     * Reports the entity returned by the DAO update with change code 3, the same code
     * ScheduleDeleteMessageHandler uses for preview changes.
     */
    public final void notifyConversationUpdate(IMCore core, ConversationEntity conversation) {
        core.getConversationCallback().onConversationChanged(
                3,
                conversation
        );
    }
}
