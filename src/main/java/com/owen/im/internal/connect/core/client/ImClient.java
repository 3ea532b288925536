/*
 * Defines the connection client that the rest of the SDK talks to. It covers the lifecycle
 * (connect, reconnect, close), authentication and sending. It also gives access to the managers,
 * config and thread pools the connection uses. Received messages leave through the IDispatcher,
 * status through the IConnectListener, and send outcomes through the ISendMessageListener; each is
 * set from outside with its setter.
 */
package com.owen.im.internal.connect.core.client;

import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.InternalConfig;
import com.owen.im.internal.connect.core.factory.ExecutorServiceFactory;
import com.owen.im.internal.connect.core.manager.AuthMessageManager;
import com.owen.im.internal.connect.core.manager.SendMessageTimeoutManager;
import com.owen.im.internal.connect.core.manager.UnreadMessageManager;
import com.owen.im.proto.message.IMAuthMessage;
import com.owen.im.proto.message.IMChatMessageACK;
import com.owen.im.proto.message.IMMessage;
import com.owen.im.proto.message.IMPingMessage;
import com.owen.im.proto.message.ResponseMessage;

/** The IM connection (implemented over TCP by {@link TcpImClientImpl}). */
public interface ImClient {

    void connect();

    void reConnect(boolean isFirst);

    void close();

    boolean isClosed();

    void authenticate();

    void decertification();

    void setCryptEnd();

    void setNeedReconnect(boolean needReconnect);

    void updateAppStatus(int status);

    void sendMessage(IMMessage message, boolean needAck);

    void handleHttpResponse(ResponseMessage response);

    void addHeartbeatHandler();

    String currentHost();

    int currentPort();

    String currentServer();

    IMAuthMessage getAuthMessage();

    IMPingMessage getHeartbeatMessage();

    AuthMessageManager getAuthMessageManager();

    SendMessageTimeoutManager getSendTimeoutManager();

    UnreadMessageManager getUnreadMessageManager();

    InternalConfig getConfig();

    ExecutorServiceFactory getExecutor();

    IMCore getIMCore();

    IConnectListener getConnectListener();

    void setConnectListener(IConnectListener listener);

    IDispatcher getDispatcher();

    void setDispatcher(IDispatcher dispatcher);

    ISendMessageListener getSendListener();

    void setSendListener(ISendMessageListener listener);

    /** Connection status changes and disconnects of the client. */
    interface IConnectListener {
        void onStatusChange(int status);

        void onDisconnect(int code, String msg);
    }

    /** Hands every received message to the SDK. */
    interface IDispatcher {
        void receiveMessage(IMMessage message);
    }

    /** Outcome of sending a chat message: its ACK, or the reason it failed (an IMMessage or MsgBean). */
    interface ISendMessageListener {
        /**
         * The ack is the server's answer paired with the message that was sent.
         */
        void sendSuccess(IMMessage message, IMChatMessageACK ack);

        /**
         * failureData is untyped, so a receiver has to check whether it got an IMMessage or a
         * MsgBean before casting.
         */
        void sendFailed(Object failureData, Throwable throwable);
    }
}
