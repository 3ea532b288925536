/*
 * Performs an elliptic-curve Diffie-Hellman key exchange on each newly active channel before any
 * later inbound handler receives data. On activation it generates a key pair, sends the encoded
 * public key in a packet built by KeyExchangeWrapper and schedules a 25-second timeout check.
 * channelRead parses the server's reply, derives an AES key from the shared secret, stores it and
 * a completion flag as channel attributes, cancels the timeout and notifies the ImClient. Until
 * that flag is true, reads are consumed here. Key-generation failures close the channel and
 * reconnect. Build errors, bad replies and timeouts do the same, and are also reported to the
 * network quality detector.
 */
package com.owen.im.internal.connect.core.handler;

import apkmanager.stringen.v1.StringScrambler;

import com.dradario.network.IMServerListManager;
import com.dradario.network.quality.NetworkQualityDetector;
import com.drasano.Logger;
import com.owen.im.encrypt.ECDHKeyManager;
import com.owen.im.encrypt.KeyExchangeWrapper;
import com.owen.im.internal.connect.core.client.ImClient;
import com.owen.im.logger.SDKLogger;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelOutboundInvoker;
import io.netty.util.AttributeKey;
import io.sentry.android.core.SentryLogcatAdapter;

import java.security.KeyPair;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 【协议密钥协商处理器】
 */
public class ECDHKeyExchangeHandler extends ChannelInboundHandlerAdapter {

    private static final String TAG = "";
    
    // Channel属性键
    public static final AttributeKey<byte[]> CHANNEL_ATTR_AES_KEY = AttributeKey.valueOf(StringScrambler.scramble("").intern());
    /**
     * Set to true only in channelRead, after the AES key is stored; null and false both mean the
     * exchange is still pending, so every reader checks for null first.
     */
    private static final AttributeKey<Boolean> CHANNEL_ATTR_KEY_EXCHANGED = AttributeKey.valueOf(StringScrambler.scramble("").intern());
    
    /**
     * Delay after sending the public key before the flag is checked; 25000 ms is 25 seconds.
     */
    private static final long KEY_EXCHANGE_TIMEOUT_MS = 25000L;
    private ImClient imClient;
    /**
     * Written in channelActive; channelRead uses its private key, so a reply can only be processed
     * after this was set.
     */
    private volatile KeyPair keyPair;
    /**
     * Pending timeout check; cancelled when the exchange succeeds or in reConnect.
     */
    private ScheduledFuture<?> timeoutTask;
    private ScheduledExecutorService scheduler;

    public ECDHKeyExchangeHandler(ImClient client) {
        this.imClient = client;
        // One-thread scheduler owned by this handler, so the timeout check runs off the channel's
        // event loop.
        this.scheduler = Executors.newScheduledThreadPool(1);
    }

    private void keyExchange(ChannelHandlerContext ctx, byte[] out) {
        SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), 
            StringScrambler.scramble("").intern() + ctx.channel().id());
        
        try {
            ByteBuf buf = KeyExchangeWrapper.buildPacket(out);
            ctx.writeAndFlush(buf);
            releaseBuf(buf);
            
            // Runs 25 s later on the scheduler thread and rereads the channel flag, so if the
            // exchange finished in time the task does nothing even if cancellation came too late.
            this.timeoutTask = scheduler.schedule(() -> {
                Boolean exchanged = ctx.channel().attr(CHANNEL_ATTR_KEY_EXCHANGED).get();
                if (exchanged == null || !exchanged) {
                    SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), 
                        StringScrambler.scramble("").intern());
                    reportKeyExchangeTimeout(KEY_EXCHANGE_TIMEOUT_MS);
                    reConnect(ctx);
                }
            }, KEY_EXCHANGE_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            
        } catch (Exception e) {
            // Any exception from building, writing or scheduling lands here; the message is a
            // fixed prefix plus the exception text.
            String errorMsg = StringScrambler.scramble("").intern();
            SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), errorMsg + e);
            reportKeyExchangeFailure(errorMsg + e);
            reConnect(ctx);
        }
    }

    /**
     * 重连：关闭当前通道并尝试重新连接
     */
    private void reConnect(ChannelHandlerContext ctx) {
        // cancel(false) does not interrupt a task that is already running, which matters when the
        // timeout task itself calls reConnect; cancelling here stops an older timer from forcing a
        // second reconnect later.
        if (timeoutTask != null && !timeoutTask.isCancelled()) {
            timeoutTask.cancel(false);
        }
        
        // Closes both the channel and the context before asking the client to reconnect with the
        // false argument.
        ChannelOutboundInvoker channel = ctx.channel();
        if (channel != null) {
            channel.close();
            ctx.close();
        }
        SDKLogger.d(StringScrambler.scramble("").intern());
        imClient.reConnect(false);
    }

    /**
     * Guards against null and already-freed buffers, since releasing a Netty buffer whose
     * reference count is 0 throws IllegalReferenceCountException.
     */
    private void releaseBuf(ByteBuf buf) {
        if (buf != null && buf.refCnt() > 0) {
            buf.release();
        }
    }
    
    /**
     * 报告密钥交换失败异常
     */
    private void reportKeyExchangeFailure(String errorMessage) {
        // Reports only when both imClient and the detector exist; any exception is caught and
        // logged, so the caller's reconnect still runs.
        String TAG = StringScrambler.scramble("").intern();
        try {
            IMServerListManager serverListManager = IMServerListManager.getInstance();
            NetworkQualityDetector qualityDetector = serverListManager.getQualityDetector();
            if (imClient != null && qualityDetector != null) {
                qualityDetector.reportRuntimeException(imClient.currentServer(), 
                    new Exception(StringScrambler.scramble("").intern() + errorMessage));
                Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern() + errorMessage);
            }
        } catch (Exception e) {
            Logger.logInfoTagged(TAG, StringScrambler.scramble("").intern() + e);
        }
    }
    
    /**
     * 报告密钥交换超时异常
     */
    private void reportKeyExchangeTimeout(long timeoutMillis) {
        String TAG = StringScrambler.scramble("").intern();
        // The reported message is a prefix, the timeout in milliseconds (25000 here) and this
        // suffix.
        String suffix = StringScrambler.scramble("").intern();
        try {
            IMServerListManager serverListManager = IMServerListManager.getInstance();
            NetworkQualityDetector qualityDetector = serverListManager.getQualityDetector();
            if (imClient != null && qualityDetector != null) {
                qualityDetector.reportRuntimeException(imClient.currentServer(), 
                    new Exception(StringScrambler.scramble("").intern() + timeoutMillis + 
                                suffix));
                Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern() + timeoutMillis + 
                                suffix);
            }
        } catch (Exception e) {
            Logger.logInfoTagged(TAG, StringScrambler.scramble("").intern() + e);
        }
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        // 在Channel连接时，生成并发送本地公钥
        this.keyPair = ECDHKeyManager.generateKeyPair();
        // A null key pair means generation failed; nothing is sent and the channel is closed and
        // reconnected.
        if (keyPair != null) {
            byte[] selfPublicKey = keyPair.getPublic().getEncoded();
            this.keyExchange(ctx, selfPublicKey); 
        } else {
            reConnect(ctx);
        }
        // The activation event is passed on in both branches, after the public key write has been
        // issued.
        super.channelActive(ctx);
    }



    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // Read on every message; it decides between pass-through and key-exchange handling.
        Boolean alreadyKeyExchanged = ctx.channel().attr(CHANNEL_ATTR_KEY_EXCHANGED).get();
        SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), 
            StringScrambler.scramble("").intern() + msg.getClass().getSimpleName() + 
            StringScrambler.scramble("").intern() + (alreadyKeyExchanged != null && alreadyKeyExchanged) + 
            StringScrambler.scramble("").intern() + ctx.channel().id());
        
        // 当已经完成协商时，才传入下一个处理器
        if (alreadyKeyExchanged != null && alreadyKeyExchanged) {
            // After the exchange, messages pass unchanged to the next handler.
            super.channelRead(ctx, msg);
            return;
        }
        
        // 尚未完成密钥交换时，只允许处理密钥交换相关的消息
        if (msg instanceof ByteBuf) {
            ByteBuf buf = (ByteBuf) msg;
            // An empty array from parsePacket is treated as a failed parse and leads to the else
            // branch.
            byte[] serverCipherKey = KeyExchangeWrapper.parsePacket(buf);
            if (serverCipherKey.length > 0) {
                SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
                // Combines this side's private key with the server's public key; the resulting
                // secret is turned into the AES key stored below.
                byte[] sharedSecret = ECDHKeyManager.computeSharedSecret(keyPair.getPrivate(), serverCipherKey);
                byte[] aesKeyArray = ECDHKeyManager.deriveAESKey(sharedSecret);

                // 缓存aeskey
                ctx.channel().attr(CHANNEL_ATTR_AES_KEY).set(aesKeyArray);
                // 设置密钥协商完成标志
                ctx.channel().attr(CHANNEL_ATTR_KEY_EXCHANGED).set(true);
                
                // 取消超时任务
                if (timeoutTask != null && !timeoutTask.isCancelled()) {
                    timeoutTask.cancel(false);
                }
                
                // 通知客户端密钥协商完成
                imClient.setCryptEnd();
                SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), 
                    StringScrambler.scramble("").intern());
                // The buffer is consumed here and not passed on, so it is released after use.
                releaseBuf(buf);
            } else {
                releaseBuf(buf);
                // 解析失败，重连
                String errorMsg = StringScrambler.scramble("").intern();
                SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), errorMsg);
                reportKeyExchangeFailure(errorMsg);
                reConnect(ctx);
            }
        } else {
            // 收到非ByteBuf，异常处理：重连
            String errorMsg = StringScrambler.scramble("").intern();
            // Before the exchange, any message that is not a ByteBuf is dropped, reported as a
            // failure and followed by a reconnect.
            SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), errorMsg);
            reportKeyExchangeFailure(errorMsg);
            reConnect(ctx);
        }
    }
}
