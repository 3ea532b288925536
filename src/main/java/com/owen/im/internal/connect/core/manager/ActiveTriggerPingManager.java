/*
 * Tracks pings sent after a message failed to send, keyed by the ping's msgId. One
 * ConcurrentHashMap holds an ActiveTriggerTimer per id, the other the failed original message. add
 * fills both, creating a timer only for a new id, and remove drops both and cancels the timer.
 * Each timer is built with the client, this manager and the ping.
 */
package com.owen.im.internal.connect.core.manager;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.core.client.ImClient;
import com.owen.im.internal.connect.core.manager.schedule.ActiveTriggerTimer;
import com.owen.im.logger.SDKLogger;
import com.owen.im.proto.message.IMMessage;
import com.owen.im.proto.message.IMPingMessage;

import io.netty.util.internal.StringUtil;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Map;

public class ActiveTriggerPingManager {

    private Map<String, ActiveTriggerTimer> mMsgSendFailPingMap;
    private Map<String, IMMessage> mSendFailMessageMap;

    private ImClient mImClient;

    public ActiveTriggerPingManager(ImClient client) {
        mMsgSendFailPingMap = new ConcurrentHashMap<>();
        mSendFailMessageMap = new ConcurrentHashMap<>();
        mImClient = client;
    }

    /**
     * 增加消息到失败消息集合中去
     *
     * @param imPingMessage            ping消息体
     * @param imMessageError 原始消息体
     */
    public void add(IMPingMessage imPingMessage, IMMessage imMessageError) {
        if (imPingMessage == null) {
            return;
        }
        // ConcurrentHashMap rejects null keys and values, so msgId and imMessageError must be
        // non-null. A repeated msgId replaces the stored failed message but keeps the first timer
        // and its ping.
        String msgId = imPingMessage.getMsgId();

        //保存到失败的消息集合中
        mSendFailMessageMap.put(msgId, imMessageError);

        //检测集合中是否存在该消息。不存在着进行添加
        if (!mMsgSendFailPingMap.containsKey(msgId)) {
            SDKLogger.i(StringScrambler.scramble("").intern() + msgId);
            mMsgSendFailPingMap.put(msgId, new ActiveTriggerTimer(mImClient, this, imPingMessage));
        }


        SDKLogger.d(StringScrambler.scramble("").intern() + mMsgSendFailPingMap.size());
        SDKLogger.d(StringScrambler.scramble("").intern() + mMsgSendFailPingMap.toString());

    }

    public void clear() {

        // Empties only the timer map; stored failed messages stay, and the timers are not
        // cancelled here.
        mMsgSendFailPingMap.clear();
    }

    /**
     * 是否存在IMPingMessage message对象
     *
     * @param msgId IMPingMessage message对象 msgId
     */
    public boolean hasPingMessage(String msgId) {
        return mMsgSendFailPingMap.containsKey(msgId);
    }

    /**
     * 移除PingMessage对象，并取消其定时任务
     *
     * @param msgId IMPingMessage message对象 msgId
     * @return 被移除的PingMessage，不存在时为null
     */
    public IMPingMessage remove(String msgId) {
        if (StringUtil.isNullOrEmpty(msgId)) {
            return null;
        }
        SDKLogger.d(StringScrambler.scramble("").intern() + mMsgSendFailPingMap.size());
        // The failed message is removed only when a timer existed for the id, so a failed message
        // with no timer is left in place.
        ActiveTriggerTimer task = mMsgSendFailPingMap.remove(msgId);
        SDKLogger.d(StringScrambler.scramble("").intern() + mMsgSendFailPingMap.size());
        if (task != null) {
            SDKLogger.d(String.format(StringScrambler.scramble("").intern(), msgId));
            mSendFailMessageMap.remove(msgId);
            IMPingMessage pingMessage = task.getPingMessage();
            task.cancel();
            return pingMessage;
        }
        return null;
    }

}
