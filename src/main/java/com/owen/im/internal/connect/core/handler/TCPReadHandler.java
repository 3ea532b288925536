/*
 * Netty inbound handler for the IM client's TCP connection. It routes each decoded IMMessage by
 * data type. Response messages go to the client's HTTP-response handler and stop there. ACKs and
 * server read receipts clear the pending entry in the send-timeout manager and notify the send
 * listener. Single and group chat messages make the handler send a to-ACK back. Every other
 * message, ACKs included, then reaches the dispatcher. When the channel goes inactive or throws,
 * it builds a JSON snapshot of channel, config, network and exception state, logs and reports it,
 * informs the network quality detector, closes the channel and asks the client to reconnect.
 */
package com.owen.im.internal.connect.core.handler;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.Utils;
import com.hjq.gson.factory.GsonFactory;
import com.dradario.network.util.DeviceIdUtil;
import com.drasano.RecordHelper;
import com.owen.im.internal.connect.core.client.ImClient;
import com.owen.im.logger.SDKLogger;
import com.owen.im.proto.message.ChatType;
import com.owen.im.proto.message.IMChatMessage;
import com.owen.im.proto.message.IMChatMessageACK;
import com.owen.im.proto.message.IMChatMessageToACK;
import com.owen.im.proto.message.IMMessage;
import com.owen.im.proto.message.IMServerMessage;
import com.owen.im.proto.message.MsgHaveReadMessage;
import com.owen.im.proto.message.ResponseMessage;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.socket.SocketChannelConfig;

import java.util.Objects;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One instance is bound to one ImClient. The inbound path and the teardown path both run on the
 * channel's event loop, so the two time fields are read without synchronization.
 */
public class TCPReadHandler extends ChannelInboundHandlerAdapter {
    private final String TAG = StringScrambler.scramble("").intern();
    
    /**
     * Owning client. It supplies the send-timeout manager, dispatcher, send listener, device id,
     * context and current server, and it performs sendMessage and reConnect. channelRead and the
     * final reConnect calls use it without a null check.
     */
    private ImClient imClient;
    
    // 添加连接状态跟踪
    private long channelCreateTime = 0;
    /**
     * Both timestamps are epoch milliseconds, and zero means unknown. collectChannelDetailInfo
     * adds the connection-time block only when channelCreateTime is positive.
     * analyzeSmartDisconnectReason turns a zero timestamp into a duration of 0 rather than a huge
     * difference.
     */
    private long lastActiveTime = 0;

    public TCPReadHandler(ImClient imClient) {
        this.imClient = imClient;
    }

    /**
     * A msg that is not an IMMessage throws ClassCastException here. Netty routes that to
     * exceptionCaught, which tears the connection down and reconnects.
     */
    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        IMMessage imMessage = (IMMessage) msg;
        SDKLogger.d(String.format("", imMessage));
        // A null message or one with no data type is only logged, so nothing is acknowledged or
        // dispatched.
        if (imMessage != null && imMessage.getDataType() != null) {
            SDKLogger.logCustomOnlyTest("", GsonFactory.getSingletonGson().toJson(imMessage));
            IMMessage.DataType dataType = imMessage.getDataType();
            // This is the only branch that returns early, so response messages never reach the
            // dispatcher.
            if (dataType == IMMessage.DataType.ResponseMessage) {
                ResponseMessage responseMessage = imMessage.getResponseMessage();
                if (responseMessage != null) {
                    imClient.handleHttpResponse(responseMessage);
                }
                return;
            }
            //回执消息
            if (dataType == IMMessage.DataType.IMChatMessageACK) {
                IMChatMessageACK chatMessageAck = imMessage.getChatMessageAck();
                // The ACK's ackMsgId keys the pending outgoing message. When remove yields null
                // (for example, the entry is already gone), dispatch does nothing. There is no
                // return, so the ACK itself still falls through to the dispatcher below.
                IMMessage remove = imClient.getSendTimeoutManager().remove(chatMessageAck.getAckMsgId());
                dispatch(remove, chatMessageAck);
            }

            //服务器下发的已读消息
            if (dataType == IMMessage.DataType.IMServerMessage) {
                IMServerMessage serverMessage = imMessage.getServerMessage();
                // A read receipt is treated like an ACK for the client message it names. It clears
                // that message's timeout entry and reports success with a synthesized ACK.
                if (serverMessage != null && serverMessage.getSMsgType() == IMServerMessage.ServerMsgType.MsgHaveReadMessage) {
                    MsgHaveReadMessage msgMsgHaveRead = serverMessage.getMsgHaveReadMessage();
                    IMMessage remove = imClient.getSendTimeoutManager().remove(msgMsgHaveRead.getCMsgId());
                    // The synthesized ACK uses the receipt's client msg id as the ack id and its
                    // server msgId as sMsgId. The send time comes from the envelope's chat
                    // message, not from the server message.
                    IMChatMessageACK ack = buildAck(msgMsgHaveRead.getCMsgId(),
                            msgMsgHaveRead.getMsgId(),
                            imMessage.getChatMessage().getSendTime());
                    dispatch(remove, ack);
                }
            }

            //各聊天类型消息
            if (dataType == IMMessage.DataType.IMChatMessage) {
                IMChatMessage chatMessage = imMessage.getChatMessage();
                ChatType chatType = chatMessage.getCType();
                //个人和群聊消息，客户端需要返回回执给IM服务器
                if (chatType == ChatType.SingleChat || chatType == ChatType.GroupChat) {
                    IMMessage toAckMessage = buildToAck(chatMessage);
                    SDKLogger.d(StringScrambler.scramble("").intern() + toAckMessage);
                    imClient.sendMessage(toAckMessage, true);
                }
            }

            // 消息都分发给用户层
            imClient.getDispatcher().receiveMessage(imMessage);
        }else {
            SDKLogger.logCustomOnlyTest("", StringScrambler.scramble("").intern() + (imMessage == null ? "" : ""));
        }
    }
    /**
     * The to-ACK swaps the direction of the received message. Its from is the local receiver id
     * and its to is the original sender. It gets a fresh msg id and keeps the original msgId and
     * sMsgId so the server can match it. The chat type is always SingleChat, even for group
     * messages.
     */
    private IMMessage buildToAck(IMChatMessage chatMessage){
        String msgId = getMsgId();
        String from = chatMessage.getFrom();
        String uid = chatMessage.getTo();
        // The receiver id falls back to toUid when getTo() is empty, has 6 or fewer characters, or
        // when the sender equals toUid. For example, a to of "123456" has length 6, so toUid is
        // used instead.
        if (TextUtils.isEmpty(uid) || uid.length() <= 6 || Objects.equals(from, chatMessage.getToUid())) {
            uid = chatMessage.getToUid();
        }
        IMChatMessageToACK build = IMChatMessageToACK.newBuilder()
                .setMsgId(msgId)
                .setAckMsgId(chatMessage.getMsgId())
                .setSMsgId(chatMessage.getSMsgId())
                .setFrom(uid)
                .setTo(from)
                .setCType(ChatType.SingleChat)
                .setToSource(getToSource())
                .build();
        return IMMessage.newBuilder()
                .setDataType(IMMessage.DataType.IMChatMessageToACK)
                .setChatMessageToACK(build)
                .build();
    }

    /**
     * Both msgId and ackMsgId are set to ackMsgId, so the listener can match the ACK by either
     * field.
     */
    private IMChatMessageACK buildAck(String ackMsgId, String sMsgId, long createTimestamp) {
        return IMChatMessageACK.newBuilder()
                .setAckMsgId(ackMsgId)
                .setMsgId(ackMsgId)
                .setSMsgId(sMsgId)
                .setSendTime(createTimestamp)
                .build();
    }

    /**
     * A success callback fires only when a pending message was actually removed and a listener is
     * registered. Otherwise the event is dropped silently.
     */
    private void dispatch(IMMessage imMessage, IMChatMessageACK imChatMessageACK) {
        if(imMessage != null && imClient != null && imClient.getSendListener() != null){
            imClient.getSendListener().sendSuccess(imMessage, imChatMessageACK);
        }
    }

    /**
     * A random UUID is lowercased, then every occurrence of a fixed substring is removed, which
     * gives the id's final form.
     */
    private String getMsgId() {
        String uuid = UUID.randomUUID().toString().toLowerCase();
        uuid = uuid.replace(StringScrambler.scramble("").intern(), "");
        return uuid;
    }

    /**
     * The IM core's device id is preferred. When it is empty, DeviceIdUtil supplies one from the
     * application context. The result is prefixed with a fixed marker before it is placed in
     * toSource.
     */
    private String getToSource(){
        String imei = imClient.getIMCore().getDeviceId();
        if(TextUtils.isEmpty(imei)){
            imei = DeviceIdUtil.getOrCreateDeviceId(Utils.getApp());
        }
        return StringScrambler.scramble("").intern() + imei;
    }

    /**
     * 收集Channel详细信息
     */
    private String collectChannelDetailInfo(Channel channel, String exceptionMessage, Throwable cause) {
        // JSON字段名及拼接用的字符串
        final String TRACKING_PREFIX = StringScrambler.scramble("").intern();
        final String TRACKING_CHANNEL = StringScrambler.scramble("").intern();
        final String TRACKING_STATE = StringScrambler.scramble("").intern();
        final String TRACKING_EVENT_LOOP = StringScrambler.scramble("").intern();
        final String TRACKING_WRITABLE = StringScrambler.scramble("").intern();
        final String TRACKING_ACTIVE = StringScrambler.scramble("").intern();
        final String TRACKING_PIPELINE = StringScrambler.scramble("").intern();
        final String TRACKING_CONFIG = StringScrambler.scramble("").intern();
        final String TRACKING_ADDRESS = StringScrambler.scramble("").intern();
        final String TRACKING_REMOTE_ADDR = StringScrambler.scramble("").intern();
        final String TRACKING_WRITE_DETAIL = StringScrambler.scramble("").intern();
        final String TRACKING_TIMESTAMP = StringScrambler.scramble("").intern();
        final String TRACKING_EXCEPTION = StringScrambler.scramble("").intern();
        final String TRACKING_EXCEPTION_TYPE = StringScrambler.scramble("").intern();
        final String TRACKING_SEPARATOR = StringScrambler.scramble("").intern();
        final String TRACKING_ERROR_PREFIX = StringScrambler.scramble("").intern();
        final String TRACKING_NULL = StringScrambler.scramble("").intern();
        
        // The method has three tiers. The full nested report comes first. If anything in it
        // throws, a simplified JSON follows, and if that throws too, a hand-concatenated string.
        // The caller always gets a string and never an exception.
        try {
            Map<String, Object> channelInfo = new HashMap<>();
            channelInfo.put(TRACKING_PREFIX, exceptionMessage);
            long currentTime = System.currentTimeMillis();
            // One timestamp is taken and reused for every duration below, so all elapsed values in
            // a report are consistent.
            channelInfo.put(TRACKING_TIMESTAMP, currentTime);
            
            // 获取系统网络信息
            Map<String, Object> systemNetworkInfo = null;
            try {
                // A failure here is only logged. The map stays null, and the network block and
                // smart analysis then treat the network as unknown.
                systemNetworkInfo = getSystemNetworkInfo();
            } catch (Exception e) {
                SDKLogger.d(StringScrambler.scramble("").intern() + e);
            }
            
            // 记录连接时间信息
            if (channelCreateTime > 0) {
                Map<String, Object> connectionTimeInfo = new HashMap<>();
                connectionTimeInfo.put(StringScrambler.scramble("").intern(), 
                        currentTime - channelCreateTime);
                connectionTimeInfo.put(StringScrambler.scramble("").intern(), 
                        currentTime - lastActiveTime);
                channelInfo.put(StringScrambler.scramble("").intern(), connectionTimeInfo);
            }
            
            Map<String, Object> channelState = new HashMap<>();
            
            // A null channel records only a placeholder state, and none of the probes below run.
            if (channel == null) {
                channelState.put(TRACKING_CHANNEL, TRACKING_NULL);
            } else {
                // 基本状态信息
                channelState.put(StringScrambler.scramble("").intern(), channel.id().asShortText());
                channelState.put(TRACKING_ACTIVE, channel.isActive());
                channelState.put(StringScrambler.scramble("").intern(), channel.isOpen());
                channelState.put(StringScrambler.scramble("").intern(), 
                        channel.isRegistered());
                channelState.put(TRACKING_WRITABLE, channel.isWritable());
                
                // 本地和远程地址
                try {
                    // Each address, the config, the pipeline, the write info and the event loop
                    // has its own try. One failing probe stores its error text under its own key,
                    // and the rest of the report survives.
                    channelState.put(TRACKING_REMOTE_ADDR, 
                            channel.remoteAddress() != null ? channel.remoteAddress().toString() : null);
                } catch (Exception e) {
                    channelState.put(TRACKING_REMOTE_ADDR, TRACKING_ERROR_PREFIX + e);
                }
                
                try {
                    channelState.put(TRACKING_ADDRESS, 
                            channel.localAddress() != null ? channel.localAddress().toString() : null);
                } catch (Exception e) {
                    channelState.put(TRACKING_ADDRESS, TRACKING_ERROR_PREFIX + e);
                }
                
                // 配置信息
                try {
                    Map<String, Object> configInfo = new HashMap<>();
                    configInfo.put(StringScrambler.scramble("").intern(), 
                            channel.config().getConnectTimeoutMillis());
                    configInfo.put(StringScrambler.scramble("").intern(), 
                            channel.config().getWriteBufferHighWaterMark());
                    configInfo.put(StringScrambler.scramble("").intern(), 
                            channel.config().getWriteBufferLowWaterMark());
                    configInfo.put(StringScrambler.scramble("").intern(), channel.config().isAutoRead());
                    
                    // Socket-level options exist only on SocketChannelConfig, so other channel
                    // types report just the generic config values.
                    if (channel.config() instanceof SocketChannelConfig) {
                        SocketChannelConfig socketConfig = (SocketChannelConfig) channel.config();
                        configInfo.put(StringScrambler.scramble("").intern(), 
                                socketConfig.isTcpNoDelay());
                        configInfo.put(StringScrambler.scramble("").intern(), 
                                socketConfig.isKeepAlive());
                        configInfo.put(StringScrambler.scramble("").intern(), socketConfig.getSoLinger());
                        configInfo.put(StringScrambler.scramble("").intern(), 
                                socketConfig.getReceiveBufferSize());
                        configInfo.put(StringScrambler.scramble("").intern(), 
                                socketConfig.getSendBufferSize());
                    }
                    channelState.put(TRACKING_CONFIG, configInfo);
                } catch (Exception e) {
                    channelState.put(TRACKING_CONFIG, TRACKING_ERROR_PREFIX + e);
                }
                
                // 添加更多有价值的诊断信息
                try {
                    // 收集Channel的ChannelHandler列表
                    StringBuilder handlerInfo = new StringBuilder();
                    int count = 0;
                    // The pipeline iterates as name-to-handler entries, and handler simple class
                    // names are joined with a separator. After 15 names a truncation marker is
                    // appended and the loop stops. With 20 handlers the report lists 15. With
                    // exactly 15 the marker still appears.
                    for (Map.Entry<String, ChannelHandler> entry : channel.pipeline()) {
                        if (count > 0) handlerInfo.append(StringScrambler.scramble("").intern());
                        handlerInfo.append(entry.getValue().getClass().getSimpleName());
                        if (++count >= 15) { // 最多记录15个处理器
                            handlerInfo.append(StringScrambler.scramble("").intern());
                            break;
                        }
                    }
                    channelState.put(TRACKING_PIPELINE, handlerInfo.toString());
                } catch (Exception e) {
                    channelState.put(TRACKING_PIPELINE, TRACKING_ERROR_PREFIX + e);
                    SDKLogger.d(StringScrambler.scramble("").intern() + e);
                }
                
                try {
                    // 添加写操作详细信息
                    Map<String, Object> writeInfo = new HashMap<>();
                    boolean isWritable = channel.isWritable();
                    writeInfo.put(StringScrambler.scramble("").intern(), isWritable);
                    
                    if (isWritable) {
                        // When writable, the report records how many bytes can be queued before
                        // the channel turns unwritable, and only if that value is non-negative.
                        // When unwritable, it records how many bytes must drain before writing
                        // resumes.
                        long writableBytes = channel.bytesBeforeUnwritable();
                        if (writableBytes >= 0) {
                            writeInfo.put(StringScrambler.scramble("").intern(), writableBytes);
                        }
                    } else {
                        long writeLimit = channel.bytesBeforeWritable();
                        writeInfo.put(StringScrambler.scramble("").intern(), writeLimit);
                    }
                    channelState.put(TRACKING_WRITE_DETAIL, writeInfo);
                } catch (Exception e) {
                    channelState.put(TRACKING_WRITE_DETAIL, TRACKING_ERROR_PREFIX + e);
                    SDKLogger.d(StringScrambler.scramble("").intern() + e);
                }
                
                try {
                    // 添加事件循环状态
                    if (channel.eventLoop() != null) {
                        Map<String, Object> loopInfo = new HashMap<>();
                        loopInfo.put(StringScrambler.scramble("").intern(), 
                                channel.eventLoop().isShuttingDown());
                        loopInfo.put(StringScrambler.scramble("").intern(), 
                                channel.eventLoop().isTerminated());
                        channelState.put(TRACKING_EVENT_LOOP, loopInfo);
                    }
                } catch (Exception e) {
                    channelState.put(TRACKING_EVENT_LOOP, TRACKING_ERROR_PREFIX + e);
                    SDKLogger.d(StringScrambler.scramble("").intern() + e);
                }
            }
            
            channelInfo.put(TRACKING_STATE, channelState);
            
            // 异常详细信息
            if (cause != null) {
                Map<String, Object> exceptionInfo = new HashMap<>();
                exceptionInfo.put(TRACKING_EXCEPTION_TYPE, cause.getClass().getName());
                exceptionInfo.put(StringScrambler.scramble("").intern(), cause.getMessage());
                exceptionInfo.put(StringScrambler.scramble("").intern(), 
                        analyzeDisconnectReason(cause));
                exceptionInfo.put(StringScrambler.scramble("").intern(), 
                        isRetryableException(cause));
                
                // 获取Stack Trace
                StackTraceElement[] stackTraceElements = cause.getStackTrace();
                if (stackTraceElements != null && stackTraceElements.length > 0) {
                    // 记录前3行堆栈信息
                    String[] relevantStacks = new String[Math.min(3, stackTraceElements.length)];
                    for (int i = 0; i < relevantStacks.length; i++) {
                        relevantStacks[i] = stackTraceElements[i].toString();
                    }
                    exceptionInfo.put(StringScrambler.scramble("").intern(), relevantStacks);
                }
                
                if (cause.getCause() != null) {
                    exceptionInfo.put(StringScrambler.scramble("").intern(), 
                            cause.getCause().getClass().getName() + TRACKING_SEPARATOR + cause.getCause().getMessage());
                }
                
                channelInfo.put(TRACKING_EXCEPTION, exceptionInfo);
            } else {
                // Without a cause, the block records a false flag. It then picks one of two fixed
                // labels, depending on whether the channel is inactive or the channel is null or
                // still active.
                Map<String, Object> exceptionInfo = new HashMap<>();
                exceptionInfo.put(StringScrambler.scramble("").intern(), false);
                
                // 检查Channel的状态，看是否处于断开状态
                if (channel != null && !channel.isActive()) {
                    exceptionInfo.put(StringScrambler.scramble("").intern(), 
                            StringScrambler.scramble("").intern());
                } else {
                    exceptionInfo.put(StringScrambler.scramble("").intern(), 
                            StringScrambler.scramble("").intern());
                }
                
                channelInfo.put(TRACKING_EXCEPTION, exceptionInfo);
            }
            
            // 当前服务器信息
            ImClient client = this.imClient;
            if (client != null) {
                channelInfo.put(StringScrambler.scramble("").intern(), client.currentServer());
            }
            
            // 添加网络状态信息
            if (systemNetworkInfo != null && !systemNetworkInfo.isEmpty()) {
                channelInfo.put(StringScrambler.scramble("").intern(), systemNetworkInfo);
            }
            
            // 智能断开原因分析
            try {
                // A null verdict is omitted from the report. An exception is recorded as text so
                // the rest of the report is kept.
                String disconnectReason = analyzeSmartDisconnectReason(channel, cause, currentTime, systemNetworkInfo);
                if (disconnectReason != null) {
                    channelInfo.put(StringScrambler.scramble("").intern(), disconnectReason);
                }
            } catch (Exception e) {
                channelInfo.put(StringScrambler.scramble("").intern(), 
                        StringScrambler.scramble("").intern() + e.toString());
                SDKLogger.d(StringScrambler.scramble("").intern() + e);
            }
            
            // The maps, including the stack-frame String array, are serialized with the shared
            // Gson instance.
            return GsonFactory.getSingletonGson().toJson(channelInfo); // 把所有信息转为JSON返回
        } catch (Exception e) {
            SDKLogger.d(StringScrambler.scramble("").intern() + e);
            
            // 发生异常时使用简化的方式收集信息，不展开复杂的嵌套结构
            try {
                // The fallback keeps only the fields that cannot fail: the message, a new
                // timestamp, the reporting error and the top-level cause. Active and writable are
                // read inside their own try.
                Map<String, Object> simpleInfo = new HashMap<>();
                simpleInfo.put(TRACKING_PREFIX, exceptionMessage);
                simpleInfo.put(TRACKING_TIMESTAMP, System.currentTimeMillis());
                simpleInfo.put(StringScrambler.scramble("").intern(), e.toString());
                
                if (cause != null) {
                    Map<String, Object> exceptionInfo = new HashMap<>();
                    exceptionInfo.put(TRACKING_EXCEPTION_TYPE, cause.getClass().getName());
                    exceptionInfo.put(StringScrambler.scramble("").intern(), cause.getMessage());
                    simpleInfo.put(TRACKING_EXCEPTION, exceptionInfo);
                }
                
                if (channel != null) {
                    Map<String, Object> channelSimpleState = new HashMap<>();
                    try {
                        channelSimpleState.put(TRACKING_ACTIVE, channel.isActive());
                        channelSimpleState.put(TRACKING_WRITABLE, channel.isWritable());
                    } catch (Exception stateError) {
                        channelSimpleState.put(TRACKING_CHANNEL, StringScrambler.scramble("").intern() + stateError);
                    }
                    simpleInfo.put(TRACKING_STATE, channelSimpleState);
                }
                
                return GsonFactory.getSingletonGson().toJson(simpleInfo);
            } catch (Exception ex) {
                SDKLogger.e(StringScrambler.scramble("").intern() + ex);
                final String TRACKING_NEWLINE = StringScrambler.scramble("").intern();
                // This last resort builds plain text without Gson. Message text has
                // TRACKING_NEWLINE occurrences replaced so that it does not break the layout built
                // here. A null message becomes TRACKING_NULL.
                return StringScrambler.scramble("").intern() + exceptionMessage + TRACKING_NEWLINE
                        + StringScrambler.scramble("").intern() + StringScrambler.scramble("").intern()
                        + ex.getClass().getSimpleName() + TRACKING_SEPARATOR
                        + (ex.getMessage() != null ? ex.getMessage().replace(TRACKING_NEWLINE, StringScrambler.scramble("").intern()) : TRACKING_NULL)
                        + TRACKING_NEWLINE
                        + (cause != null ? StringScrambler.scramble("").intern() + cause.getClass().getSimpleName() + TRACKING_SEPARATOR
                                + (cause.getMessage() != null ? cause.getMessage().replace(TRACKING_NEWLINE, StringScrambler.scramble("").intern()) : TRACKING_NULL)
                                + TRACKING_NEWLINE : "")
                        + StringScrambler.scramble("").intern();
            }
        }
    }
    
    /**
     * 获取系统网络信息
     */
    private Map<String, Object> getSystemNetworkInfo() {
        // The IM core's context is preferred, then the application context. Without either, the
        // method returns null, and the caller skips network reporting.
        try {
            Context context = imClient.getIMCore().getContext();
            if (context == null) {
                context = Utils.getApp();
            }
            if (context == null) {
                return null;
            }
            Map<String, Object> networkInfo = new HashMap<>();
            
            // The result is cast to ConnectivityManager. A wrong service type throws, and the
            // catch below turns that into an error map.
            ConnectivityManager connectivityManager = (ConnectivityManager) 
                    context.getSystemService(StringScrambler.scramble("").intern());
            
            // When the manager is null, the map stays empty, and the caller then leaves network
            // info out of the report.
            if (connectivityManager != null) {
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                if (activeNetwork != null) {
                    networkInfo.put(StringScrambler.scramble("").intern(), 
                                  activeNetwork.isConnected());
                    networkInfo.put(StringScrambler.scramble("").intern(), 
                                  activeNetwork.getTypeName());
                    
                    // The subtype name is added only for mobile networks.
                    if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                        networkInfo.put(StringScrambler.scramble("").intern(), 
                                      activeNetwork.getSubtypeName());
                    }
                } else {
                    networkInfo.put(StringScrambler.scramble("").intern(),
                                  StringScrambler.scramble("").intern());
                }
            }
            
            return networkInfo;
        } catch (Exception e) {
            SDKLogger.d(StringScrambler.scramble("").intern() + e);
            Map<String, Object> errorInfo = new HashMap<>();
            errorInfo.put(StringScrambler.scramble("").intern(), e.toString());
            return errorInfo;
        }
    }
    
    // 智能断开原因分析
    private String analyzeSmartDisconnectReason(Channel channel, Throwable cause, 
                                            long currentTime, Map<String, Object> networkInfo) {
        // Rules are checked in order, and the first match returns. Network state comes first, then
        // exception messages, then idle time and connection age when there is no cause. A cause
        // that matches no rule returns null.
        try {
            // 提取网络状态
            boolean isNetworkConnected = false;
            if (networkInfo != null && networkInfo.get(StringScrambler.scramble("").intern()) != null) {
                // An absent flag leaves isNetworkConnected false. A non-Boolean value throws
                // ClassCastException, which the outer catch turns into a reason string.
                isNetworkConnected = (Boolean) networkInfo.get(StringScrambler.scramble("").intern());
            }
            
            // 计算连接时长
            long connectionDuration = channelCreateTime > 0 ? currentTime - channelCreateTime : 0;
            long timeSinceLastActive = lastActiveTime > 0 ? currentTime - lastActiveTime : 0;
            
            // 检查Channel状态
            boolean isChannelWritable = channel != null && channel.isWritable();
            
            // 基础网络状态判断
            if (!isNetworkConnected) {
                return "";
            }
            
            // 如果有异常信息，进行更细致的分析
            if (cause != null) {
                // The message is lowercased, so these matches ignore case. A null message becomes
                // an empty string.
                String exceptionMessage = cause.getMessage() != null ? cause.getMessage().toLowerCase() : "";

                if ((exceptionMessage.contains("") || 
                    exceptionMessage.contains("")) && isNetworkConnected) {
                    return "";
                }
                
                // Channel不可写时
                if (exceptionMessage.contains("") && !isChannelWritable) {
                    return "";
                }
                
            }
            
            // 没有明显异常的情况
            if (cause == null) {
                // 检查是否是因为长时间无数据
                if (timeSinceLastActive > 60000) { // 超过1分钟
                    return "" + timeSinceLastActive / 1000 + "";
                }
                
                // 检查是否连接时间太短（可能是连接失败）
                if (connectionDuration < 5000) { // 连接少于5秒就断开
                    return "" + connectionDuration + "";
                }
                return "";
            }
            
            return null;
            
        } catch (Exception e) {
            SDKLogger.d("" + e);
            return "" + e;
        }
    }
    
    /**
     * 分析断开连接的具体原因
     */
    private String analyzeDisconnectReason(Throwable cause) {
        // Classification checks run in a fixed order, and the first match returns. Class-name
        // checks precede message checks, so a class-name match wins over a matching message. Class
        // names are compared case-sensitively, and messages after lowercasing.
        if (cause == null) {
            return StringScrambler.scramble("").intern();
        }
        
        String exceptionName = cause.getClass().getName();
        String exceptionMessage = cause.getMessage() != null ? cause.getMessage().toLowerCase() : "";
        // This keyword is tested twice. First it must be paired with specific message keywords.
        // Near the end it stands alone, and the returned text embeds the lowercased message.
        String exceptionKeyword = StringScrambler.scramble("").intern();
        
        if (exceptionName.contains(exceptionKeyword) && 
            (exceptionMessage.contains(StringScrambler.scramble("").intern()) || 
             exceptionMessage.contains(StringScrambler.scramble("").intern()))) {
            return StringScrambler.scramble("").intern();
        }
        
        if (exceptionName.contains(StringScrambler.scramble("").intern()) || 
            exceptionName.contains(StringScrambler.scramble("").intern())) {
            return StringScrambler.scramble("").intern();
        }
        
        if (exceptionName.contains(StringScrambler.scramble("").intern())) {
            return StringScrambler.scramble("").intern();
        }
        
        if (exceptionName.contains(StringScrambler.scramble("").intern())) {
            return StringScrambler.scramble("").intern();
        }
        
        if (exceptionName.contains(StringScrambler.scramble("").intern())) {
            return StringScrambler.scramble("").intern();
        }
        
        // 基于异常消息的分析
        if (exceptionMessage.contains(StringScrambler.scramble("").intern()) || 
            exceptionMessage.contains(StringScrambler.scramble("").intern())) {
            return StringScrambler.scramble("").intern();
        }
        
        if (exceptionMessage.contains(StringScrambler.scramble("").intern())) {
            return StringScrambler.scramble("").intern();
        }
        
        if (exceptionMessage.contains(StringScrambler.scramble("").intern()) || 
            exceptionMessage.contains(StringScrambler.scramble("").intern())) {
            return StringScrambler.scramble("").intern();
        }
        
        // 特殊异常类型
        if (exceptionName.contains(StringScrambler.scramble("").intern()) || 
            exceptionName.contains(StringScrambler.scramble("").intern())) {
            return StringScrambler.scramble("").intern();
        }
        
        if (exceptionName.contains(exceptionKeyword)) {
            return StringScrambler.scramble("").intern() + exceptionMessage + StringScrambler.scramble("").intern();
        }
        
        // 默认返回异常类名和消息
        return StringScrambler.scramble("").intern() + exceptionName + StringScrambler.scramble("").intern() + exceptionMessage;
    }

    /**
     * 判断异常是否为可重试的网络异常
     */
    private boolean isRetryableException(Throwable cause) {
        // A null cause counts as retryable. Name checks run in order: four retryable patterns
        // first, then non-retryable ones. Anything unmatched defaults to true.
        if (cause == null) {
            return true; // 正常断开通常可以重试
        }
        
        String exceptionName = cause.getClass().getName();
        String exceptionMessage = cause.getMessage() != null ? cause.getMessage().toLowerCase() : "";
        
        if (exceptionName.contains(StringScrambler.scramble("").intern()) ||
            exceptionName.contains(StringScrambler.scramble("").intern()) ||
            exceptionName.contains(StringScrambler.scramble("").intern()) ||
            exceptionName.contains(StringScrambler.scramble("").intern())) {
            return true;
        }
        
        if (exceptionName.contains(StringScrambler.scramble("").intern())) {
            return false;
        }
        
        if (exceptionName.contains(StringScrambler.scramble("").intern()) ||
            exceptionName.contains(StringScrambler.scramble("").intern())) {
            return false;
        }
        
        exceptionMessage.contains(StringScrambler.scramble("").intern());
        
        // 默认认为可以重试
        return true;
    }

    /**
     * super.channelInactive runs first, so later handlers see the event before this one reports
     * and reconnects. The snapshot gets a null cause, so it takes the no-exception branches.
     */
    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        Channel channel = ctx.channel();
        
        String exceptionMessage = StringScrambler.scramble("").intern();
        String stateInfo = collectChannelDetailInfo(channel, exceptionMessage, null);
        String serverFallback = StringScrambler.scramble("").intern();
        SDKLogger.e(StringScrambler.scramble("").intern() + (imClient == null ? serverFallback : imClient.currentServer()) + StringScrambler.scramble("").intern() + stateInfo);
        
        // The same current-server-plus-snapshot text is logged and sent to RecordHelper.
        // serverFallback stands in when there is no client.
        RecordHelper.getInstance().reportError(
            StringScrambler.scramble("").intern(),
            StringScrambler.scramble("").intern() + (imClient != null ? imClient.currentServer() : serverFallback) + StringScrambler.scramble("").intern() + stateInfo);

        // 上报连接断开指标
        reportRuntimeDisconnect(exceptionMessage);

        // Both the channel and the context are closed. The reconnect below is then asked for
        // without waiting for those close futures.
        if (channel != null) {
            channel.close();
            ctx.close();
        }
        SDKLogger.d(StringScrambler.scramble("").intern());
        // Every inactive event ends in reConnect(false).
        imClient.reConnect(false);
    }
    
    /**
     * super.exceptionCaught forwards the throwable down the pipeline before this handler reports
     * it.
     */
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        super.exceptionCaught(ctx, cause);
        Channel channel = ctx.channel();
        
        String exceptionMessage = StringScrambler.scramble("").intern();
        String stateInfo = collectChannelDetailInfo(channel, exceptionMessage, cause);
        String serverFallback = StringScrambler.scramble("").intern();
        SDKLogger.e(StringScrambler.scramble("").intern() + (imClient == null ? serverFallback : imClient.currentServer()) + StringScrambler.scramble("").intern() + stateInfo);

        RecordHelper.getInstance().reportError(
            StringScrambler.scramble("").intern(),
            StringScrambler.scramble("").intern() + (imClient != null ? imClient.currentServer() : serverFallback) + StringScrambler.scramble("").intern() + stateInfo);

        // 上报异常指标
        reportRuntimeException(cause);

        // Closing here makes Netty later fire channelInactive on this handler. That runs its own
        // report, quality-detector notice and reConnect(false).
        if (channel != null) {
            channel.close();
            ctx.close();
        }
        SDKLogger.e(StringScrambler.scramble("").intern());
        imClient.reConnect(false);
    }
    
    /**
     * 上报运行时异常指标
     */
    private void reportRuntimeException(Throwable cause) {
        // The quality detector comes from the IMServerListManager singleton and is keyed by the
        // client's current server. Any failure is only logged, so teardown and reconnect still
        // run.
        try {
            com.dradario.network.quality.NetworkQualityDetector detector = 
                com.dradario.network.IMServerListManager.getInstance().getQualityDetector();
            if (imClient != null && detector != null) {
                String serverAddress = imClient.currentServer();
                detector.reportRuntimeException(serverAddress, cause);
            }
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
        }
    }
    
    /**
     * 上报运行时断开连接指标
     */
    private void reportRuntimeDisconnect(String reason) {
        // The reason passed is the fixed message built in channelInactive. Errors are swallowed
        // after logging, as in reportRuntimeException.
        try {
            com.dradario.network.quality.NetworkQualityDetector detector = 
                com.dradario.network.IMServerListManager.getInstance().getQualityDetector();
            if (imClient != null && detector != null) {
                String serverAddress = imClient.currentServer();
                detector.reportRuntimeDisconnect(serverAddress, reason);
            }
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
        }
    }
}
