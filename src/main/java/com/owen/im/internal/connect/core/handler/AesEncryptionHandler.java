/*
 * Encrypts outbound buffers and decrypts inbound ones with the channel's AES key, but only once a
 * key attribute and a key-exchanged flag are both set on the channel; until then buffers pass
 * through unchanged. decode and encode have the same shape. Each reads the two attributes and
 * calls MessageEncryptionService when encryption is enabled, and any failure is wrapped in a new
 * Exception that keeps the original as its cause.
 */
package com.owen.im.internal.connect.core.handler;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.encrypt.MessageEncryptionService;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageCodec;
import io.netty.util.AttributeKey;
import io.sentry.android.core.SentryLogcatAdapter;

import java.util.List;

/**
 * 基于AES的消息加密与解密编解码处理器。
 * <p>
 * 该类扩展了Netty的MessageToMessageCodec类，对Socket传输的消息进行AES加密和解密的转换操作。
 * 主要功能包括：
 * 1. 在出站通道中，如果已完成密钥交换且AES密钥已存在，则对消息进行加密。
 * 2. 在入站通道中，如果已完成密钥交换且AES密钥已存在，则对消息进行解密。
 * 3. 未启用加密时，直接传递原始消息的副本。
 * </p>
 */
public class AesEncryptionHandler extends MessageToMessageCodec<ByteBuf, ByteBuf> {
    private static final String TAG = "";
    // 通道上保存AES密钥的属性
    private static final AttributeKey<byte[]> CHANNEL_ATTR_AES_KEY =
            AttributeKey.valueOf(StringScrambler.scramble("").intern());
    // 通道上保存密钥交换是否完成的属性
    private final static AttributeKey<Boolean> CHANNEL_ATTR_KEY_EXCHANGED =
            AttributeKey.valueOf(StringScrambler.scramble("").intern());

    @Override
    public void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        // 从通道获取AES密钥
        byte[] aesKey = ctx.channel().attr(CHANNEL_ATTR_AES_KEY).get();
        //获取密钥交换
        Boolean keyExchange = ctx.channel().attr(CHANNEL_ATTR_KEY_EXCHANGED).get();
        // Encryption is on only when the key is non-null and the exchange flag is exactly true. A
        // missing flag counts as not exchanged, so traffic before the handshake completes is
        // passed through unchanged.
        String tag = StringScrambler.scramble("").intern();
        //是否启用加密
        Boolean encryptionEnabled = aesKey != null && keyExchange != null && keyExchange;
        //如果启用加密
        if (encryptionEnabled) {
            SentryLogcatAdapter.d(tag, StringScrambler.scramble("").intern());
            try {
                // 入站使用解密逻辑处理 ByteBuf
                out.add(MessageEncryptionService.decryptToByteBuf(in, aesKey));

                SentryLogcatAdapter.d(tag, StringScrambler.scramble("").intern());
            } catch (Exception e) {
                SentryLogcatAdapter.d(tag, StringScrambler.scramble("").intern() + e.getMessage());
                // Wrapping the error keeps the decryption failure as the cause for whichever
                // handler deals with the pipeline exception.
                throw new Exception(StringScrambler.scramble("").intern(), e);
            }
        } else {
            // retain is needed because MessageToMessageCodec releases the incoming buffer after
            // decode returns. The extra reference keeps the same buffer alive for the next
            // handler, which then owns it.
            SentryLogcatAdapter.d(tag, StringScrambler.scramble("").intern());
            // 不加密，直接传递副本
            out.add(in.retain());
        }
    }

    /**
     * Unlike decryptToByteBuf, the encrypting call is also given ctx along with the message and
     * key.
     */
    @Override
    public void encode(ChannelHandlerContext ctx, ByteBuf msg, List<Object> out) throws Exception {
        // 从通道获取AES密钥
        byte[] aesKey = ctx.channel().attr(CHANNEL_ATTR_AES_KEY).get();
        //获取密钥交换
        Boolean keyExchange = ctx.channel().attr(CHANNEL_ATTR_KEY_EXCHANGED).get();
        String tag = StringScrambler.scramble("").intern();
        //是否启用加密
        Boolean encryptionEnabled = aesKey != null && keyExchange != null && keyExchange;
        //如果启用加密
        if (encryptionEnabled) {
            SentryLogcatAdapter.d(tag, StringScrambler.scramble("").intern());
            try {
                //加密
                out.add(MessageEncryptionService.encryptByteBuf(ctx, msg, aesKey));
                SentryLogcatAdapter.d(tag, StringScrambler.scramble("").intern());
            } catch (Exception e) {
                SentryLogcatAdapter.d(tag, StringScrambler.scramble("").intern() + e.getMessage());
                // Wrapping here keeps the encryption error as the cause, so a failed write still
                // reports the underlying reason.
                throw new Exception(StringScrambler.scramble("").intern(), e);
            }
        } else {
            // Same rule as in decode: the codec releases msg after encode returns, so retain lets
            // the unencrypted buffer continue to the next outbound handler.
            SentryLogcatAdapter.d(tag, StringScrambler.scramble("").intern());
            // 不加密，直接传递副本
            out.add(msg.retain());
        }
    }
}
