/*
 * Keeps one Netty TCP connection to an IM server and sends protobuf IMMessage frames over it.
 * connect() and reConnect() close any old channel and hand a ConnectRunnable to the factory's boss
 * executor. That runnable rebuilds the Bootstrap, picks an address and retries with backoff until
 * a channel opens or the client is closed. The address comes from the quality detector, from
 * IMCore on a first attempt, from the racing cache, or from a DNS node provider on retries.
 * setCryptEnd() starts the connection clock and sends authentication, and addHeartbeatHandler()
 * installs idle and heartbeat handlers into the live pipeline. The volatile mChannel and
 * mIsClosed, and the atomic mIsReconnecting, are shared between caller threads, the reconnect task
 * and Netty callbacks.
 */
package com.owen.im.internal.connect.core.client;

import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.gson.factory.GsonFactory;
import com.dradario.network.IMServerListManager;
import com.dradario.network.entity.IMServerListEntity;
import com.dradario.network.quality.NetworkQualityDetector;
import com.dradario.network.util.Utils;
import com.drasano.RecordHelper;
import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.InternalConfig;
import com.owen.im.internal.connect.core.exception.SendErrorException;
import com.owen.im.internal.connect.core.factory.ExecutorServiceFactory;
import com.owen.im.internal.connect.core.handler.AesEncryptedFrameHandler;
import com.owen.im.internal.connect.core.handler.AesEncryptionHandler;
import com.owen.im.internal.connect.core.handler.ECDHKeyExchangeHandler;
import com.owen.im.internal.connect.core.handler.HeartbeatHandler;
import com.owen.im.internal.connect.core.handler.TCPChannelInitializerHandler;
import com.owen.im.internal.connect.core.handler.TCPReadHandler;
import com.owen.im.internal.connect.core.manager.AuthMessageManager;
import com.owen.im.internal.connect.core.manager.SendMessageTimeoutManager;
import com.owen.im.internal.connect.core.manager.UnreadMessageManager;
import com.owen.im.internal.connect.http.request.TcpHttpClient;
import com.owen.im.internal.tool.MessageFactory;
import com.owen.im.logger.SDKLogger;
import com.owen.im.net.listener.annotation.Network;
import com.owen.im.net.listener.manager.NetworkManager;
import com.owen.im.net.listener.util.NetType;
import com.owen.im.net.listener.util.NetworkUtils;
import com.owen.im.proto.message.IMAuthMessage;
import com.owen.im.proto.message.IMMessage;
import com.owen.im.proto.message.IMPingMessage;
import com.owen.im.proto.message.ResponseMessage;
import com.owen.im.racing.RacingCache;
import com.owen.im.racing.dns.DnsCancelHandle;
import com.owen.im.racing.dns.DnsNodeProviderHolder;
import com.owen.im.racing.dns.NodeProvider;
import com.owen.im.racing.dns.NodeResult;
import com.owen.im.racing.dns.NodeResultCallback;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.protobuf.ProtobufDecoder;
import io.netty.handler.codec.protobuf.ProtobufEncoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32FrameDecoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32LengthFieldPrepender;
import io.netty.handler.timeout.IdleStateHandler;
import io.netty.util.internal.StringUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * ImClient backed by a Netty NioSocketChannel, with at most one reconnect task in flight, guarded
 * by mIsReconnecting.
 */
public class TcpImClientImpl implements ImClient {
    private static final String TAG = "";

    /**
     * Set by close() and cleared by connect(); the reconnect loops and connect attempts read it to
     * stop early, so it is volatile for cross-thread visibility.
     */
    private volatile boolean mIsClosed = false;

    /**
     * True from the moment reConnect() schedules a ConnectRunnable until that runnable's run()
     * finishes, so concurrent reConnect() calls are dropped rather than queued.
     */
    private AtomicBoolean mIsReconnecting = new AtomicBoolean(false);

    /**
     * Rebuilt on every connect attempt by ConnectRunnable.reConnect(); null after close(), after a
     * failed initBootstrap(), or between attempts.
     */
    private Bootstrap mBootStrap;

    /**
     * The only live connection; closeChannel() and close() null it, and sendMessage() treats null
     * as not connected.
     */
    private volatile Channel mChannel;

    private IDispatcher mDispatcher;

    private IConnectListener mConnectCallback;

    private InternalConfig mNettyConfig;

    private IMCore mIMConfig;

    /**
     * Host and port of the most recent connect target, assigned before the connect call, so they
     * still name the failed server when a failure is reported.
     */
    private String mCurrentHost = null;
    private int mCurrentPort = -1;

    /**
     * Set to true by every reConnect() call, even one that is skipped; updateAppStatus() reads it
     * to choose between reconnecting and refreshing the heartbeat handlers.
     */
    private boolean mNeedReconnect = false;

    /**
     * Zero means no connection is being timed; setCryptEnd() sets it, and
     * reportConnectionDuration() consumes it and resets it to zero.
     */
    private long connectionStartTime = 0;

    private ImClient.ISendMessageListener mSendListener;

    private SendMessageTimeoutManager mSendTimeoutManager;

    private UnreadMessageManager mUnreadManager;

    private AuthMessageManager mAuthManager;

    private ExecutorServiceFactory mFactory;

    /**
     * Only stored and logged by updateAppStatus(); nothing in this class branches on it.
     */
    private int mAppStatus = 0;

    /**
     * Builds the helper managers once per client; the factory's boss group is initialized here,
     * and reConnect() later submits work through execBossTask on this same factory.
     */
    public TcpImClientImpl(InternalConfig config, IMCore callback) {

        mNettyConfig = config;

        mIMConfig = callback;

        mFactory = new ExecutorServiceFactory();

        mFactory.initBossLoopGroup();

        mSendTimeoutManager = new SendMessageTimeoutManager(this);

        mUnreadManager = new UnreadMessageManager();

        mAuthManager = new AuthMessageManager();

    }


    /**
     * Tears down the current channel: reports how long it lasted, strips the named pipeline
     * handlers, then closes the channel and shuts down its event loop. The finally block runs the
     * close steps even if handler removal throws, and the field is nulled last so removeHandler()
     * still sees a channel while it runs. Does nothing when mChannel is already null.
     */
    private void closeChannel() {
        try {
            if (mChannel != null) {
                // Must run before mChannel is nulled, because the duration is keyed by
                // currentServer() and is only meaningful for a channel that existed.
                reportConnectionDuration();
                try {
                    removeHandler(HeartbeatHandler.class.getSimpleName());
                    removeHandler(TCPReadHandler.class.getSimpleName());
                    removeHandler(IdleStateHandler.class.getSimpleName());
                    removeHandler(ProtobufVarint32FrameDecoder.class.getSimpleName());
                    removeHandler(ProtobufDecoder.class.getSimpleName());
                    removeHandler(ProtobufVarint32LengthFieldPrepender.class.getSimpleName());
                    removeHandler(ProtobufEncoder.class.getSimpleName());
                    // 加密
                    removeHandler(AesEncryptionHandler.class.getSimpleName());
                    removeHandler(AesEncryptedFrameHandler.class.getSimpleName());
                    removeHandler(ECDHKeyExchangeHandler.class.getSimpleName());
                } finally {
                    // 确保无论如何都释放Channel和EventLoop资源
                    try {
                        mChannel.close();
                    } catch (Exception ignored) {
                        // 忽略关闭异常
                    }
                    try {
                        // Shuts down only the event loop serving this channel; the Bootstrap's
                        // group is shut down separately by close() or ConnectRunnable.
                        mChannel.eventLoop().shutdownGracefully();
                    } catch (Exception ignored) {
                        // 忽略EventLoop关闭异常
                    }
                    mChannel = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            SDKLogger.i(StringScrambler.scramble("").intern() + e.getMessage());
        }
    }

    /**
     * 获取最佳连接地址
     */
    private String getBestConnectionAddress(boolean isFirst) {
        // 1. 优先使用 IMServerListManager 提供的智能选择
        NetworkQualityDetector detector = IMServerListManager.getInstance().getQualityDetector();
        if (detector != null && detector.hasAvailableResults()) {
            IMServerListEntity.IMServerEndpoint bestServer = detector.getBestAvailableServer();
            if (bestServer != null) {
                SDKLogger.i(StringScrambler.scramble("").intern() + bestServer.getTcpUrl());
                return bestServer.getTcpUrl();
            } else {
                SDKLogger.i(StringScrambler.scramble("").intern());
            }
        } else {
            SDKLogger.i(StringScrambler.scramble("").intern());
        }

        // The detector check runs before this, so on a first attempt a detector result still takes
        // precedence over the IMCore value.
        if (isFirst && !mIMConfig.isConnected()) {
            SDKLogger.i(StringScrambler.scramble("").intern());
            return mIMConfig.getGroupId();
        }

        //先走一遍竞速流程
        String nodeAddress = RacingCache.getInstance().findFastest(mIMConfig.getMemberIds());

        // With no racing result, the previous host and port are reused; before any connect this
        // yields the placeholder host with port -1.
        if (TextUtils.isEmpty(nodeAddress)) {
            return currentServer();
        }
        return nodeAddress;
    }

    /**
     * Multiplier for the reader-idle timeout in addHeartbeatHandler(); 3 is used when no config is
     * present.
     */
    private int getIdleCount() {
        if (mNettyConfig != null) {
            return mNettyConfig.getHeartbeatIdleCount();
        }
        return 3;
    }

    /**
     * @Description 初始化 Bootstrap
     */
    private synchronized void initBootstrap() {
        NioEventLoopGroup bossLoopGroup = null;
        try {
            bossLoopGroup = new NioEventLoopGroup(4);
            mBootStrap = new Bootstrap();
            mBootStrap.group(bossLoopGroup).channel(NioSocketChannel.class);
            mBootStrap.option(ChannelOption.SO_KEEPALIVE, true);
            mBootStrap.option(ChannelOption.TCP_NODELAY, true);
            // 连接超时
            mBootStrap.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, mNettyConfig.getConnectTimeout());
            // RecvBuffer
            mBootStrap.option(ChannelOption.SO_RCVBUF, 512 * 1024);
            mBootStrap.option(ChannelOption.AUTO_READ, true);
            mBootStrap.option(ChannelOption.SO_REUSEADDR, true);

            mBootStrap.option(ChannelOption.SO_BACKLOG, 256);
            mBootStrap.handler(new TCPChannelInitializerHandler(this));
        } catch (Throwable throwable) {
            SDKLogger.e(StringScrambler.scramble("").intern() + throwable.getMessage());
            if (bossLoopGroup != null) {
                bossLoopGroup.shutdownGracefully();
            }
            mBootStrap = null;
        }
    }

    /**
     * Treats the network as usable if any one of three independent checks passes, so a single
     * check that wrongly reports "down" does not block sending or reconnecting.
     */
    private boolean isNetworkAvailable() {

        return NetworkUtils.isNetworkValidated(mIMConfig.getContext())
                || NetworkUtils.isNetworkConnected()
                || com.blankj.utilcode.util.NetworkUtils.isConnected();
    }

    /**
     * 标记连接开始时间
     */
    private void markConnectionStart() {
        try {
            NetworkQualityDetector detector =
                    IMServerListManager.getInstance().getQualityDetector();
            if (detector != null) {
                detector.markConnectionStart(currentServer());
                SDKLogger.d(StringScrambler.scramble("").intern() + currentServer());
            }
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
        }
    }

    /**
     * @Description 连接状态回调
     * @param statusCode 0：连接开始 1：连接成功，2：连接失败
     */
    private void onConnectStatusCallback(int statusCode) {
        //过滤重复回调
        if (this.mConnectStatus == statusCode)
            return;
        this.mConnectStatus = statusCode;
        //回调状态
        if (statusCode != 0) {
            String separator = StringScrambler.scramble("").intern();
            if (statusCode == 1) {
                //连接成功
                SDKLogger.i(String.format(StringScrambler.scramble("").intern(), mCurrentHost, mCurrentPort));
                SDKLogger.e(
                        StringScrambler.scramble("").intern() + NetworkUtils.isVpnConnected() +
                                separator + NetworkUtils.hasSystemProxy()
                );
            } else {
                //连接失败
                SDKLogger.e(StringScrambler.scramble("").intern());
                SDKLogger.e(
                        StringScrambler.scramble("").intern() + NetworkUtils.isVpnConnected() +
                                separator + NetworkUtils.hasSystemProxy()
                );
                if (mConnectCallback != null) {
                    //连接失败
                    mConnectCallback.onStatusChange(2);
                }
            }
        } else {
            //开始连接
            SDKLogger.i(StringScrambler.scramble("").intern());
            if (mConnectCallback != null) {
                mConnectCallback.onStatusChange(0);
            }
        }
    }

    /**
     * Starts at 2 (failed), so a first failure report without a preceding start is filtered;
     * sendMessage() also reads it to choose its failure message.
     */
    private int mConnectStatus = 2;

    /**
     * Callers must ensure mChannel is non-null; the get() check avoids the exception Netty raises
     * when removing a name that is not in the pipeline, and any other error is logged, not thrown.
     */
    private void removeHandler(String handler) {
        try {
            if (mChannel.pipeline().get(handler) != null) {
                mChannel.pipeline().remove(handler);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SDKLogger.e(StringScrambler.scramble("").intern() + handler);
        }
    }

    /**
     * 报告连接持续时间
     */
    private void reportConnectionDuration() {
        if (connectionStartTime <= 0) {
            SDKLogger.d(StringScrambler.scramble("").intern());
            return;
        }

        try {
            long duration = System.currentTimeMillis() - connectionStartTime;

            // 只记录有意义的连接（超过1秒）
            if (duration >= 1000) {
                NetworkQualityDetector detector =
                        IMServerListManager.getInstance().getQualityDetector();
                if (detector != null) {
                    detector.reportConnectionDuration(currentServer(), duration);
                    SDKLogger.d(
                            String.format(
                                    StringScrambler.scramble("").intern(),
                                    currentServer(),
                                    duration / 1000.0));
                }
            } else {
                SDKLogger.d(StringScrambler.scramble("").intern() + duration
                        + StringScrambler.scramble("").intern());
            }
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e);
        } finally {
            // Resetting in finally means a second closeChannel() for the same connection reports
            // nothing and hits the early return above.
            connectionStartTime = 0;
        }
    }

    // === ImClient 接口实现方法 ===

    @Override
    public void addHeartbeatHandler() {
        synchronized (this) {
            if (mChannel == null) {
                SDKLogger.e(StringScrambler.scramble("").intern());
                return;
            }

            if (!mChannel.isActive()) {
                SDKLogger.e(StringScrambler.scramble("").intern());
                return;
            }

            if (mChannel.pipeline() == null) {
                SDKLogger.e(StringScrambler.scramble("").intern());
                return;
            }
        }

        try {
            // 移除旧的IdleStateHandler（如果存在）
            if (mChannel.pipeline().get(IdleStateHandler.class.getSimpleName()) != null) {
                mChannel.pipeline().remove(IdleStateHandler.class.getSimpleName());
            }

            // 添加新的IdleStateHandler配置
            int heartGap = mNettyConfig == null
                    ? 20000
                    : mNettyConfig.getHeartbeatInterval();
            int idle = heartGap;
            int connect = getIdleCount();
            IdleStateHandler idleStateHandler = new IdleStateHandler(connect * idle, idle, 0, TimeUnit.MILLISECONDS);
            mChannel.pipeline().addFirst(
                    IdleStateHandler.class.getSimpleName(),
                    idleStateHandler
            );

            // 移除旧的HeartbeatHandler（如果存在）
            if (mChannel.pipeline().get(HeartbeatHandler.class.getSimpleName()) != null) {
                mChannel.pipeline().remove(HeartbeatHandler.class.getSimpleName());
            }

            // 添加新的HeartbeatHandler
            if (mChannel.pipeline().get(TCPReadHandler.class.getSimpleName()) != null) {
                mChannel.pipeline().addBefore(
                        TCPReadHandler.class.getSimpleName(),
                        HeartbeatHandler.class.getSimpleName(),
                        new HeartbeatHandler(this));
            }
        } catch (Exception e) {
            SDKLogger.e(StringScrambler.scramble("").intern() + e.getMessage());
        }
    }


    @Override
    public void authenticate() {
        IMAuthMessage authMessage = getAuthMessage();

        if (authMessage == null) {
            SDKLogger.e(StringScrambler.scramble("").intern());
            addHeartbeatHandler();
            return;
        }

        // Registered with the auth manager before sending, so the entry exists even if the write
        // later fails.
        mAuthManager.add(authMessage);

        IMMessage message = IMMessage.newBuilder()
                .setDataType(IMMessage.DataType.IMAuthMessage)
                .setAuthMessage(authMessage)
                .build();
        SDKLogger.i(
                StringScrambler.scramble("").intern()
                        + System.currentTimeMillis()
                        + StringScrambler.scramble("").intern()
                        + GsonFactory.getSingletonGson().toJson(message));
        sendMessage(message, false);
    }


    @Override
    public void close() {
        SDKLogger.i(StringScrambler.scramble("").intern());
        if (mIsClosed) {
            return;
        }
        mIsClosed = true;

        try {
            // 关闭Channel
            closeChannel();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // 关闭EventLoopGroup
            if (mBootStrap != null) {
                mBootStrap
                        .group()
                        .shutdownGracefully();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // 销毁工厂
            if (mFactory != null) {
                mFactory.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 清理引用
            mIsReconnecting.set(false);
            mChannel = null;
            mBootStrap = null;
        }
    }

    @Override
    public void connect() {
        SDKLogger.i(StringScrambler.scramble("").intern());
        NetworkManager
                .getInstance()
                .register(this);
        // close() is a no-op when already closed, so mIsClosed is cleared only afterwards;
        // otherwise reConnect() would refuse to run.
        close();
        mIsClosed = false;
        reConnect(true);
    }

    @Override
    public String currentHost() {
        return mCurrentHost;
    }

    @Override
    public int currentPort() {
        return mCurrentPort;
    }

    @Override
    public String currentServer() {
        StringBuilder sb = new StringBuilder();
        sb.append(mCurrentHost == null ? StringScrambler.scramble("").intern() : mCurrentHost);
        sb.append(StringScrambler.scramble("").intern());
        sb.append(mCurrentPort);
        return sb.toString();
    }

    @Override
    public void decertification() {
    }

    @Override
    public IMAuthMessage getAuthMessage() {
        return MessageFactory.buildAuthMessage(
                mIMConfig
        );
    }

    @Override
    public AuthMessageManager getAuthMessageManager() {
        return mAuthManager;
    }

    @Override
    public InternalConfig getConfig() {
        return mNettyConfig;
    }

    @Override
    public IConnectListener getConnectListener() {
        return mConnectCallback;
    }

    @Override
    public IDispatcher getDispatcher() {
        return mDispatcher;
    }

    @Override
    public ExecutorServiceFactory getExecutor() {
        return mFactory;
    }

    @Override
    public IMPingMessage getHeartbeatMessage() {
        return MessageFactory.buildPingMessage(
                mIMConfig
        );
    }

    @Override
    public IMCore getIMCore() {
        return mIMConfig;
    }

    @Override
    public ISendMessageListener getSendListener() {
        return mSendListener;
    }

    @Override
    public SendMessageTimeoutManager getSendTimeoutManager() {
        return mSendTimeoutManager;
    }

    @Override
    public UnreadMessageManager getUnreadMessageManager() {
        return mUnreadManager;
    }

    @Override
    public void handleHttpResponse(ResponseMessage imMessage) {
        TcpHttpClient.dispatchResponse(imMessage);
    }

    @Override
    public boolean isClosed() {
        return mIsClosed;
    }

    @Network(netType = NetType.AUTO)
    public void networkChange(NetType netType) {
        switch (netType) {
            case NONE: {
            }
            break;
            case TYPE2G:
            case TYPE3G:
            case TYPE4G:
            case TYPE5G: {
            }
            break;
            case WIFI: {
            }
            break;
        }
    }

    @Override
    public void reConnect(boolean isFirst) {

        //#1) 记录need重连标记
        mNeedReconnect = true;

        //#2) 防止重复重连
        if (!mIsClosed && !mIsReconnecting.get()) {
            synchronized (this) {
                if (!mIsClosed && !mIsReconnecting.get()) {

                    // Cleared only in ConnectRunnable.run()'s finally or by close(); until then
                    // every further reConnect() is ignored.
                    mIsReconnecting.set(true);

                    onConnectStatusCallback(0);

                    closeChannel();

                    mFactory.execBossTask(new ConnectRunnable(isFirst));
                }
            }
        }
    }

    @Override
    public void sendMessage(final IMMessage imMessage, final boolean needAck) {

        //消息为空
        if (imMessage == null || imMessage.getDataType() == null) {
            SDKLogger.i(StringScrambler.scramble("").intern());
            if (mSendListener != null) {
                mSendListener.sendFailed(imMessage, new SendErrorException(StringScrambler.scramble("").intern()));
            }
            return;
        }

        //网络不可用
        if (!isNetworkAvailable()) {
            SDKLogger.i(StringScrambler.scramble("").intern());
            if (mSendListener != null) {
                mSendListener.sendFailed(imMessage, new SendErrorException(StringScrambler.scramble("").intern()));
            }
            return;
        }

        //消息编号
        boolean nullOrEmpty = StringUtil.isNullOrEmpty(imMessage.getChatMessage().getMsgId());
        String logTag = StringScrambler.scramble("").intern();
        if (!nullOrEmpty) {
            // Only chat messages with an id, needAck true and mType other than 13 are tracked for
            // send timeout; this happens before the channel check, so a message rejected below for
            // a null channel has already been added.
            if (!needAck || imMessage.getChatMessage().getMTypeValue() == 13) {
                Log.d(logTag, StringScrambler.scramble("").intern() + imMessage);
            } else {
                mSendTimeoutManager.add(imMessage);
            }

        } else if (imMessage.getRequestMessage() != null) {
            Log.d(logTag, StringScrambler.scramble("").intern() + imMessage);
        }

        //消息状态
        if (mChannel == null) {
            if (mConnectStatus != 1) {
                SDKLogger.i(
                        StringScrambler.scramble("").intern()
                                + imMessage.getDataTypeValue());
                if (mSendListener != null) {
                    mSendListener.sendFailed(imMessage,
                            new SendErrorException(StringScrambler.scramble("").intern()));
                }
            } else {
                SDKLogger.i(
                        StringScrambler.scramble("").intern()
                                + imMessage.getDataTypeValue());
                if (mSendListener != null) {
                    mSendListener.sendFailed(imMessage,
                            new SendErrorException(StringScrambler.scramble("").intern()));
                }
            }
            return;
        }

        try {
            // 发送消息
            mChannel.writeAndFlush(imMessage).addListener(new ChannelFutureListener() {
                @Override
                public void operationComplete(ChannelFuture future) throws Exception {
                    if (!future.isSuccess()) {
                        Throwable cause = future.cause();
                        String errorMsg = cause != null ? cause.toString() : StringScrambler.scramble("").intern();
                        SDKLogger.e(StringScrambler.scramble("").intern()
                                + errorMsg
                                + StringScrambler.scramble("").intern()
                                + imMessage.getChatMessage().getMsgId());

                        if (mSendListener != null) {
                            mSendListener.sendFailed(imMessage,
                                    new SendErrorException(StringScrambler.scramble("").intern() + errorMsg));
                        }
                    }
                }
            });
        } catch (Exception e) {
            SDKLogger.i(StringScrambler.scramble("").intern() + e
                    + StringScrambler.scramble("").intern() + imMessage.getDataTypeValue());
            if (mSendListener != null) {
                mSendListener.sendFailed(imMessage, e);
            }
        }

    }

    @Override
    public void setConnectListener(IConnectListener mConnectCallback) {
        this.mConnectCallback = mConnectCallback;
    }

    @Override
    public void setCryptEnd() {
        if (mConnectCallback != null) {
            mConnectCallback.onStatusChange(1);
        }

        // 开始记录连接持续时间
        connectionStartTime = System.currentTimeMillis();
        SDKLogger.d(StringScrambler.scramble("").intern() + connectionStartTime);

        // 标记连接开始
        markConnectionStart();
        authenticate();
    }

    @Override
    public void setDispatcher(IDispatcher dispatcher) {
        this.mDispatcher = dispatcher;
    }

    @Override
    public void setNeedReconnect(boolean needReconConnect) {
        mNeedReconnect = needReconConnect;
    }

    @Override
    public void setSendListener(ISendMessageListener listener) {
        this.mSendListener = listener;
    }

    @Override
    public void updateAppStatus(int status) {
        mAppStatus = status;
        SDKLogger.i(String.format(
                StringScrambler.scramble("").intern()
                , mIsClosed
                , mAppStatus == -1
                , mNeedReconnect
        ));
        if (mNeedReconnect) {
            SDKLogger.i(String.format(
                    StringScrambler.scramble("").intern()
            ));
            reConnect(false);
        } else {
            this.addHeartbeatHandler();
        }
    }

    /**
     * Background connect loop run on the boss executor. It counts attempts in mReconnectedCount
     * and switches isFirst to false after the first attempt. Retries continue until a channel
     * opens or mIsClosed is set, with periodic or non-periodic backoff chosen by the config.
     */
    public class ConnectRunnable implements Runnable {

        private boolean isFirst = true;

        private static final long DNS1_RESOLVE_TIMEOUT_MS = 30000L;

        private int mReconnectedCount;

        /**
         * Cap used by nonPeriodicReconnect() once the attempt count exceeds the configured
         * maximum. Example: max reconnect count 5 gives 1000 × 2^4 = 16000 ms.
         */
        private final int maxInterval;

        public ConnectRunnable(boolean isFirst) {
            this.isFirst = isFirst;
            double sqrt = Math.pow(2.0, mNettyConfig.getMaxReconnectCount() - 1);
            maxInterval = (int) (
                    1000.0 * sqrt
            );
        }

        /**
         * Returns 1 when a channel was obtained and 2 otherwise. A missing or empty member id
         * list, or a closed client, fails without any network activity. Because connectServer()
         * swallows its own errors, success is judged only by mChannel being non-null afterwards.
         */
        private int connect() {
            if (mIMConfig == null
                    || mIMConfig.getMemberIds() == null
                    || mIMConfig.getMemberIds().isEmpty()) {
                SDKLogger.i(StringScrambler.scramble("").intern());
                return 2;
            }

            if (mIsClosed) {
                return 2;
            }

            try {
                connectServer();
                if (mChannel != null) {
                    SDKLogger.i(StringScrambler.scramble("").intern() + mChannel.id());
                    return 1;
                }
            } catch (Exception e) {
                SDKLogger.e(StringScrambler.scramble("").intern() + e.toString());
            }

            return 2;
        }

        /**
         * Resolves a target and blocks on Bootstrap.connect().sync() until the socket connects or
         * the attempt fails; on success mChannel is set, on failure it stays as it was. Every
         * failure is logged, sent to RecordHelper and reported to the quality detector rather than
         * thrown.
         */
        private void connectServer() {
            if (mBootStrap == null) {
                initBootstrap();
            }

            try {
                // 首次启动保持原逻辑；仅重连且DNS1可用时走域名1竞速
                if (DnsNodeProviderHolder.isAvailable() && !isFirst) {
                    NodeProvider provider = DnsNodeProviderHolder.getProvider();
                    if (provider == null) {
                        SDKLogger.e(StringScrambler.scramble("").intern());
                        // Throwing here lands in this method's own catch, so a missing provider or
                        // unresolved node counts as a failed attempt reported against the previous
                        // currentServer().
                        throw new IllegalStateException(StringScrambler.scramble("").intern());
                    }
                    NodeResult nodeResult = resolveDns1NodeSync(provider);
                    if (nodeResult == null) {
                        SDKLogger.e(StringScrambler.scramble("").intern());
                        throw new IllegalStateException(StringScrambler.scramble("").intern());
                    }
                    mCurrentHost = nodeResult.host;
                    mCurrentPort = nodeResult.port;
                    RecordHelper.getInstance().getConfig().record(nodeResult.host
                            + StringScrambler.scramble("").intern() + nodeResult.port);
                    SDKLogger.i(String.format(
                            StringScrambler.scramble("").intern(),
                            mCurrentHost,
                            mCurrentPort));
                    mChannel = mBootStrap.connect(mCurrentHost, mCurrentPort).sync().channel();
                    SDKLogger.i(StringScrambler.scramble("").intern() + mChannel.id());
                } else {
                    String server = getBestConnectionAddress(isFirst);
                    Utils.HostPortInfo info = Utils.parseHostPort(server);
                    mCurrentHost = info.getHost();
                    mCurrentPort = info.getPort();
                    RecordHelper.getInstance().getConfig().record(info.toString());
                    SDKLogger.i(String.format(
                            StringScrambler.scramble("").intern(),
                            mCurrentHost,
                            mCurrentPort));
                    mChannel = mBootStrap.connect(mCurrentHost, mCurrentPort).sync().channel();
                    SDKLogger.i(StringScrambler.scramble("").intern() + mChannel.id());
                }
            } catch (Exception e) {
                SDKLogger.e(String.format(
                        StringScrambler.scramble("").intern(),
                        mCurrentHost,
                        mCurrentPort,
                        e.getMessage()));
                String detail = StringScrambler.scramble("").intern() + currentServer()
                        + StringScrambler.scramble("").intern() + e;
                RecordHelper.getInstance().reportError(StringScrambler.scramble("").intern(), detail);
                // 上报连接失败
                reportConnectionFailure(e);
            }
        }

        /**
         * Shuts down and drops the Bootstrap left over from an earlier task so the loop starts
         * clean; skipped when the client is closed because close() has already shut the group
         * down.
         */
        private void destroyWorkLoopGroup() {
            if (mIsClosed) {
                return;
            }
            if (mBootStrap != null) {
                mBootStrap.group().shutdownGracefully();
                mBootStrap = null;
            }
        }

        /**
         * Exponential backoff that wraps at the configured maximum: 1000 × 2^(count % max − 1) ms.
         * Example with max 5: counts 1 to 5 give 1000, 2000, 4000, 8000 and then 500 (2^−1), and
         * count 6 gives 1000 again.
         */
        private long getBackoffTime(int count) {
            double sqrt = Math.pow(2.0, count % mNettyConfig.getMaxReconnectCount() - 1);
            long backoffTime = (int) (
                    sqrt * 1000.0);
            return backoffTime;
        }

        /**
         * Retry loop whose waits grow with the backoff until the attempt count passes the
         * configured maximum, after which every wait is maxInterval. Example with max 5: failures
         * 1 to 5 wait 1000, 2000, 4000, 8000 and 500 ms, and failure 6 onward waits 16000 ms.
         */
        private void nonPeriodicReconnect() {
            //等待网络的次数，每次重连失败后重新计数
            int connectWaitTime = 0;
            int waitInterval = 2000;
            while (true) {
                if (mIsClosed) {
                    break;
                }
                // While the network looks unavailable, up to 10 polls of 2000 ms pass without a
                // connect attempt; from the 11th poll on, each iteration still sleeps 2000 ms but
                // then tries to connect anyway.
                boolean isAvailable = isNetworkAvailable();
                SDKLogger.d(StringScrambler.scramble("").intern() + isAvailable);
                //当前网络不可用
                if (!isAvailable) {
                    //等待网络，最多10次后仍尝试连接
                    connectWaitTime++;
                    sleep(waitInterval);
                    if (connectWaitTime <= 10) {
                        SDKLogger.i(StringScrambler.scramble("").intern());
                        continue;
                    }
                    SDKLogger.d(StringScrambler.scramble("").intern());
                }
                mReconnectedCount = mReconnectedCount + 1;
                // From the second attempt on, isFirst is false, which enables the DNS-provider
                // path in connectServer() and disables the IMCore address in
                // getBestConnectionAddress().
                if (mReconnectedCount > 1) isFirst = false;
                long backoffTime = getBackoffTime(mReconnectedCount);
                StringBuilder str = new StringBuilder();
                str.append(StringScrambler.scramble("").intern())
                        .append(mReconnectedCount)
                        .append(StringScrambler.scramble("").intern())
                        .append(backoffTime)
                        .append(StringScrambler.scramble("").intern());
                SDKLogger.i(String.format(str.toString()));
                int status = reConnect();
                if (status != 1) {
                    //current status of connect not available
                    onConnectStatusCallback(2);
                    if (mReconnectedCount <= mNettyConfig.getMaxReconnectCount()) {
                        //当前重连次数有效，则等待指定的时间
                        sleep(backoffTime);
                    } else {
                        sleep(maxInterval);
                    }
                    // Resetting the wait counter after a failed attempt gives the next network
                    // outage a fresh 10-poll grace period.
                    connectWaitTime = 0;
                } else {
                    //current status of connect available
                    onConnectStatusCallback(status);
                    break;
                }
            }

        }

        /**
         * Same loop as nonPeriodicReconnect(), except the wait after a failure is always
         * getBackoffTime(), so the wait cycles with the attempt count instead of settling at
         * maxInterval.
         */
        private void periodicReconnect() {
            // 等待网络的次数，每次重连失败后重新计数
            int connectWaitTime = 0;
            int waitInterval = 2000;
            while (true) {
                if (mIsClosed) {
                    break;
                }
                boolean isAvailable = isNetworkAvailable();
                SDKLogger.d(StringScrambler.scramble("").intern() + isAvailable);
                // 当前网络不可用
                if (!isAvailable) {
                    // 等待网络，最多10次后仍尝试连接
                    connectWaitTime++;
                    sleep(waitInterval);
                    if (connectWaitTime <= 10) {
                        SDKLogger.i(StringScrambler.scramble("").intern());
                        continue;
                    }
                    SDKLogger.d(StringScrambler.scramble("").intern());
                }
                mReconnectedCount = mReconnectedCount + 1;
                if (mReconnectedCount > 1) {
                    isFirst = false;
                }

                // 计算指数退避时间
                long backoffTime = getBackoffTime(mReconnectedCount);

                // 记录重连日志
                SDKLogger.i(String.format(StringScrambler.scramble("").intern() + mReconnectedCount
                        + StringScrambler.scramble("").intern() + backoffTime
                        + StringScrambler.scramble("").intern()));

                int status = reConnect();
                if (status != 1) {
                    // 连接失败，记录状态并等待下一轮
                    onConnectStatusCallback(2);
                    sleep(backoffTime);
                    connectWaitTime = 0;
                } else {
                    // 连接成功，退出循环
                    onConnectStatusCallback(status);
                    break;
                }
            }
        }


        /**
         * One full attempt: shuts down and discards the previous Bootstrap's group, builds a new
         * Bootstrap and connects. The finally nulls mBootStrap even if shutdown throws, so
         * initBootstrap() never runs on a half-torn-down instance.
         */
        private int reConnect() {
            if (mIsClosed) {
                return 2;
            }
            try {
                if (mBootStrap != null) {
                    // 回收资源
                    mBootStrap.group().shutdownGracefully();
                }
            } finally {
                mBootStrap = null;
            }
            // 重新初始化Bootstrap
            initBootstrap();
            // 重新建立连接
            return connect();
        }

        @Override
        public void run() {
            // reConnect() has just reported status 0, so this status 2 passes the duplicate filter
            // and the listener sees the failure that triggered the retry.
            if (!isFirst) {
                // current status of connect not available
                onConnectStatusCallback(2);
            }

            try {
                destroyWorkLoopGroup();
                sleep(200);
                if (mNettyConfig.isPeriodicReconnect()) {
                    periodicReconnect();
                } else {
                    nonPeriodicReconnect();
                }
            } finally {
                mIsReconnecting.set(false);
            }
        }

        /**
         * 同步等待域名1竞速得到候选结果
         */
        private NodeResult resolveDns1NodeSync(NodeProvider provider) {
            final AtomicReference<NodeResult> resultRef = new AtomicReference<NodeResult>();
            final CountDownLatch latch = new CountDownLatch(1);
            NodeResultCallback callback = new NodeResultCallback() {
                @Override
                public void onResult(NodeResult result) {
                    resultRef.set(result);
                    latch.countDown();
                }

                @Override
                public void onError(String msg) {
                    SDKLogger.e(StringScrambler.scramble("").intern() + msg);
                    latch.countDown();
                }
            };
            DnsCancelHandle handle = provider.resolve(
                    StringScrambler.scramble("").intern(),
                    callback);
            try {
                boolean completed = latch.await(DNS1_RESOLVE_TIMEOUT_MS, TimeUnit.MILLISECONDS);
                if (!completed) {
                    SDKLogger.e(StringScrambler.scramble("").intern());
                    if (handle != null) {
                        handle.cancel();
                    }
                    return null;
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag that await() cleared, so callers further up can
                // still see the interruption.
                Thread.currentThread().interrupt();
                if (handle != null) {
                    handle.cancel();
                }
                return null;
            }
            return resultRef.get();
        }

        /**
         * Sleeps without propagating InterruptedException; the interrupt flag is restored so the
         * loop's next checks run with it set.
         */
        private void sleep(long timeout) {
            try {
                Thread.sleep(timeout);
            } catch (InterruptedException e) {
                // 恢复中断标志并优雅退出
                Thread.currentThread().interrupt();
            }
        }

        /**
         * 报告连接失败
         *
         * @param e 异常信息
         */
        private void reportConnectionFailure(Exception e) {
            try {
                NetworkQualityDetector detector =
                        IMServerListManager.getInstance().getQualityDetector();
                if (detector != null) {
                    detector.reportRuntimeException(currentServer(), e);
                    SDKLogger.d(StringScrambler.scramble("").intern() + currentServer());
                }
            } catch (Exception ex) {
                SDKLogger.e(StringScrambler.scramble("").intern() + ex);
            }
        }

    }


}
