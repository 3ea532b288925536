/*
 * Splits a TCP byte stream into whole message frames and passes each frame's body on as its own
 * buffer. The frame header is recognised using a magic taken from the channel's AES key. decode
 * reads the 32-byte key from a channel attribute, then loops: it marks the reader index, parses a
 * header, and either rewinds to wait for more bytes or copies the body into a new buffer for the
 * next handler. isAesEncryptedMessage checks whether a body has the IV/HMAC/ciphertext length
 * layout, and its result only decides which log line is written. decode rewinds and rethrows its
 * exceptions; exceptionCaught closes the channel on IllegalArgumentException and passes other
 * causes on.
 */
package com.owen.im.internal.connect.core.handler;

import android.util.Log;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.encrypt.MessageProtocolHeader;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.util.AttributeKey;
import io.sentry.android.core.SentryLogcatAdapter;

import java.util.List;

/**
 * AES加密帧处理器
 * 作用： 用来处理 TCP 粘包/半包 问题。
 * 它会根据消息协议头，把 TCP 读取到的零碎二进制数据 拼接成一条完整的消息。
 *
 * 主要功能包括：
 * - 消息格式检测：验证消息体是否为AES加密格式
 * - 帧重组：从字节流中提取完整的消息帧
 * - 缓冲区管理：确保正确的字节流处理
 */
public class AesEncryptedFrameHandler extends ByteToMessageDecoder {

    // 日志标签
    private final String TAG = StringScrambler.scramble("").intern();

    // 通道上保存AES密钥的属性
    private static final AttributeKey<byte[]> CHANNEL_ATTR_AES_KEY =
            AttributeKey.valueOf(StringScrambler.scramble("").intern());

    // 最大HMAC长度限制（64字节）
    private static final int MAX_HMAC_LENGTH = 64;

    // 最大IV长度限制（32字节）
    private static final int MAX_IV_LENGTH = 32;

    //最大加密数据长度限制（100MB）
    private static final int MAX_ENCRYPTED_DATA_LENGTH = 100 * 1024 * 1024;

    // 长度字段大小常量
    private static final int LENGTH_FIELD_SIZE = 4;

    /**
     * Only logs when constructed; every field is a constant or the tag, so per-channel data lives
     * in channel attributes and the decoder's cumulation buffer.
     */
    public AesEncryptedFrameHandler() {
        // 初始化日志输出
       Log.i(TAG, StringScrambler.scramble("").intern());
    }

    /**
     * 检查消息是否为AES加密格式
     * 验证消息结构是否符合加密协议的要求
     *
     * @param data 待验证的消息数据
     * @return true表示消息为AES加密格式，false表示不是
     */
    private boolean isAesEncryptedMessage(byte[] data) {
        // 数据长度不足最小要求，无效
        if(data.length < 12) {
            // Twelve bytes is the smallest layout that can pass: three 4-byte length fields with
            // an empty IV, HMAC and ciphertext.
            return false;
        }

        try {
            int offset = 0;

            // 读取IV长度字段（4字节大端序）
            int ivLength = ((data[offset++] & 0xFF) << 24) |
                    ((data[offset++] & 0xFF) << 16) |
                    ((data[offset++] & 0xFF) << 8) |
                    (data[offset++] & 0xFF);

            // IV长度超出合理范围，无效
            if(ivLength < 0 || ivLength > MAX_IV_LENGTH){
                // A length whose top bit is set reads as a negative int, so the lower bound
                // rejects it along with anything above 32.
                return false;
            }

            // 检查数据长度是否足够包含IV、认证码长度字段和加密数据长度字段
            if(data.length < offset + ivLength + 8){
                // Requires room for the IV, the 4-byte HMAC length field and 4 more bytes; with
                // ivLength 16 the array must be at least 4 + 16 + 8 = 28 bytes.
                return false;
            }
            // 跳过IV数据
            offset += ivLength;

            // 读取认证码长度字段
            int hmacLength = ((data[offset++] & 0xFF) << 24) |
                    ((data[offset++] & 0xFF) << 16) |
                    ((data[offset++] & 0xFF) << 8) |
                    (data[offset++] & 0xFF);

            // 认证码长度超出合理范围，无效
            if(hmacLength < 0 || hmacLength > MAX_HMAC_LENGTH){
                return false;
            }
            // 跳过认证码数据
            offset += hmacLength;

            // 检查数据长度是否足够包含加密数据长度字段
            if(data.length < offset + LENGTH_FIELD_SIZE){
                // The HMAC length was only checked against 64, not against the array, so this
                // check keeps the next four reads inside the array.
                return false;
            }

            // 读取加密数据长度字段
            int encryptedDataLength = ((data[offset++] & 0xFF) << 24) |
                    ((data[offset++] & 0xFF) << 16) |
                    ((data[offset++] & 0xFF) << 8) |
                    (data[offset++] & 0xFF);

            // 加密数据长度超出合理范围，无效
            if(encryptedDataLength < 0 || encryptedDataLength > MAX_ENCRYPTED_DATA_LENGTH){
                return false;
            }

            // 验证是否恰好匹配指定的总长度
            int expectedTotalLength = LENGTH_FIELD_SIZE + ivLength + LENGTH_FIELD_SIZE + hmacLength + LENGTH_FIELD_SIZE + encryptedDataLength;
            // The fields must fill the array exactly, with no trailing bytes: ivLength 16,
            // hmacLength 32 and encryptedDataLength 100 give 4 + 16 + 4 + 32 + 4 + 100 = 160, so
            // only a 160-byte body passes.
            if(expectedTotalLength != data.length){
                return false;
            }

            return true;
        } catch (Exception e) {
            // An unexpected error is logged at debug level, and the body is then treated as not
            // encrypted through the false return below.
            final StringBuilder sb = new StringBuilder();
            sb.append(StringScrambler.scramble("").intern());
            sb.append(e.getMessage());
            String msg = sb.toString();
            Log.d(StringScrambler.scramble("").intern(), msg);
        }
        return false;
    }

    /**
     * 解码ByteBuf消息，按照协议头分割成多个消息帧
     *
     * @param ctx Channel处理上下文
     * @param in 接收到的字节缓冲区
     * @param out 解码后的消息输出列表
     * @throws Exception 密钥无效或解析失败时抛出
     */
    @Override
    public void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        // 获取AES密钥
        byte[] aesKey = ctx.channel().attr(CHANNEL_ATTR_AES_KEY).get();
        //打印缓冲区大小
        final StringBuilder socketFrom = new StringBuilder();
        socketFrom.append(StringScrambler.scramble("").intern());
        socketFrom.append(in.readableBytes());
        String beforeChannelId = StringScrambler.scramble("").intern();
        socketFrom.append(beforeChannelId);
        socketFrom.append(ctx.channel().id());
        String socketInfo = socketFrom.toString();
        String tag = StringScrambler.scramble("").intern();
        Log.d(tag, socketInfo);

        // Without a 32-byte key no magic can be taken, so the whole call fails instead of guessing
        // where frames start and end.
        if (aesKey == null || aesKey.length != 32) {  // AES密钥必须32字节
            Log.d(tag, StringScrambler.scramble("").intern() + ctx.channel().id());
            throw new Exception(StringScrambler.scramble("").intern());
        }

        // 取前8字节作为magic
        byte[] magic = new byte[8];
        // The first 8 key bytes are the magic that readFrom is given for recognising a header.
        System.arraycopy(aesKey, 0, magic, 0, 8);

        // 已解析出的帧数
        int frameCount = 0;

        try {
            // Drains as many whole frames as the buffer holds in one call, so several messages
            // that arrive in one TCP read each become a separate entry in out.
            while (true) {
                //标记可读读索引
                in.markReaderIndex();
                //用来调试每个遍历时缓冲区的大小情况
                Log.d(tag, StringScrambler.scramble("").intern() + in.readableBytes());
                // 读取协议头
                MessageProtocolHeader header = MessageProtocolHeader.readFrom(in, magic);
                // A null header counts as an incomplete frame. Rewinding to the mark leaves its
                // bytes in the cumulation buffer, so a later read can complete it.
                if (header == null) {
                    in.resetReaderIndex();
                    break;
                }
                Log.d(tag, StringScrambler.scramble("").intern() + header);

                byte[] msgBody = header.getMessageBody();
                // An empty body yields no output frame and is not counted. The loop goes straight
                // to the next header and skips the remaining-bytes check below.
                if (msgBody == null || msgBody.length == 0) {
                    Log.d(tag, StringScrambler.scramble("").intern());
                    continue; // 下一轮
                }

                // 检测是否是AES加密消息
               boolean isNested = isAesEncryptedMessage(msgBody);

                // isNested only picks the log prefix. Both branches log the header body length,
                // the array length, the scramble data length and the channel id, and the frame is
                // forwarded the same way in either case.
                String beforeScrambleLength = StringScrambler.scramble("").intern();
                String beforeMessageLength = StringScrambler.scramble("").intern();
                if (isNested) {
                    Log.i(tag, StringScrambler.scramble("").intern()
                            + header.getBodyLength() + beforeMessageLength + msgBody.length + beforeScrambleLength
                            + header.getScrambleDataLength() + beforeChannelId + ctx.channel().id());
                } else {
                    Log.i(tag, StringScrambler.scramble("").intern()
                            + header.getBodyLength() + beforeMessageLength + msgBody.length + beforeScrambleLength
                            + header.getScrambleDataLength() + beforeChannelId + ctx.channel().id());
                }


                // 提取消息体数据

                ByteBuf frame = ctx.alloc().buffer(msgBody.length);
                // The body is copied into a buffer from the channel's allocator, sized exactly to
                // the body. After it is added to out, releasing it is the job of the handler that
                // receives it.
                frame.writeBytes(msgBody);
                out.add(frame);
                frameCount++;

                // 剩余字节不足12字节时停止解析
                if (in.readableBytes() < 12) {
                    // With fewer than 12 bytes left this call ends, and the leftover bytes stay
                    // unread for the next decode call.
                    break;
                }
            }
            if (frameCount > 0) {
                Log.d(tag, StringScrambler.scramble("").intern() + frameCount
                        + StringScrambler.scramble("").intern() + in.readableBytes());
            }

        } catch (Exception e) {
            SentryLogcatAdapter.d(tag, StringScrambler.scramble("").intern() + ctx.channel().id()
                    + StringScrambler.scramble("").intern() + e);
            // Rewinds to the mark set for the failing frame, so its bytes are not consumed; frames
            // already added to out earlier in this call remain there.
            in.resetReaderIndex();
            throw e;
        }
    }

    /**
     * 处理异常
     */
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        String beforeCause = StringScrambler.scramble("").intern();
        String tag = StringScrambler.scramble("").intern();
        // An IllegalArgumentException closes the connection here and goes no further. Any other
        // cause is logged and then forwarded by super to the next handler.
        if (cause instanceof IllegalArgumentException) {
            // 非法参数异常，直接关闭连接
            SentryLogcatAdapter.d(tag, StringScrambler.scramble("").intern() + ctx.channel().id() + beforeCause + cause);
            ctx.close();
        } else {
            SentryLogcatAdapter.d(tag, StringScrambler.scramble("").intern() + ctx.channel().id() + beforeCause + cause);
            super.exceptionCaught(ctx, cause);
        }
    }

    /**
     * 当处理器被添加到pipeline时调用
     */
    @Override
    public void handlerAdded(ChannelHandlerContext ctx) throws Exception {
        // Logs the channel id when the decoder joins a pipeline, then keeps the inherited
        // behaviour.
        String addMessage = StringScrambler.scramble("").intern() +
                ctx.channel().id();
        Log.i(StringScrambler.scramble("").intern(), addMessage);
        super.handlerAdded(ctx);
    }
}
