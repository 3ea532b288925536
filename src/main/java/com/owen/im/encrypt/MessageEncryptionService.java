/*
 * Turns payload bytes into encrypted frames for a Netty channel and back. On the way out, the
 * readable bytes are encrypted by AesEncryptionManager with a fresh IV, an HMAC is computed over
 * the ciphertext, and EncryptedMessageWrapper packs all three. MessageProtocolHeader then frames
 * the result, using the first 8 key bytes as its magic, and writes it into a newly allocated
 * buffer. On the way in, the wrapper bytes are parsed, checked for validity and HMAC, then
 * decrypted. Both directions consume every readable byte of the input and rethrow failures as a
 * plain Exception that carries the cause.
 */
package com.owen.im.encrypt;

import android.util.Log;

import apkmanager.stringen.v1.StringScrambler;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.sentry.android.core.SentryLogcatAdapter;

/** 消息加密服务 负责消息的加密和解密操作 */
public class MessageEncryptionService {

    private static final String TAG = "";

    /**
     * Masks each byte with 0xFF so negative bytes format as 0..255, and puts the separator between
     * bytes but not after the last one; null or empty input returns a fixed string.
     */
    private static String bytesToHex(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return StringScrambler.scramble("").intern();
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(String.format(StringScrambler.scramble("").intern(), bytes[i] & 0xFF));
            if (i < bytes.length - 1) {
                sb.append(StringScrambler.scramble("").intern());
            }
        }
        return sb.toString();
    }

    /**
     * 解密消息
     *
     * @param buf 待解密的ByteBuf
     * @param decryptKey 解密密钥
     * @return 解密后的ByteBuf
     * @throws Exception 解密异常
     */
    public static ByteBuf decryptToByteBuf(ByteBuf buf, byte[] decryptKey) throws Exception {
        String tag = StringScrambler.scramble("").intern();
        // A null key releases the input before throwing, because the caller gets no buffer back to
        // release.
        if (decryptKey == null) {
            releaseBuf(buf);
            throw new IllegalStateException(StringScrambler.scramble("").intern());
        }

        // Input with fewer than 12 readable bytes, or null input, is rejected before anything is
        // read; the buffer is not released on this path.
        if (buf == null || buf.readableBytes() < 12) {
            throw new IllegalArgumentException(StringScrambler.scramble("").intern());
        }

        try {
            // 读取封装数据
            int totalLength = buf.readableBytes();
            // Reading the whole readable region moves readerIndex up to writerIndex.
            byte[] receivedData = new byte[totalLength];
            buf.readBytes(receivedData);

            // 反序列化封装对象
            EncryptedMessageWrapper wrapper = EncryptedMessageWrapper.fromByteArray(receivedData);
            if (!wrapper.isValid()) {
                throw new SecurityException(StringScrambler.scramble("").intern());
            }

            // 验证HMAC（完整性检查）
            if (!AesEncryptionManager.verifyHmac(wrapper.getEncryptedData(), decryptKey, wrapper.getHmac())) {
                throw new SecurityException(StringScrambler.scramble("").intern());
            }

            // 解密消息
            byte[] decryptedBytes = AesEncryptionManager.decrypt(
                    wrapper.getEncryptedData(), decryptKey, wrapper.getIv());

            SentryLogcatAdapter.d(tag, StringScrambler.scramble("").intern() + totalLength + StringScrambler.scramble("").intern() + decryptedBytes.length);

            // Wraps the decrypted array without copying it, so the result owns that array.
            return Unpooled.wrappedBuffer(decryptedBytes);

        } catch (Exception e) {
            SentryLogcatAdapter.d(tag, StringScrambler.scramble("").intern() + e.getMessage());
            throw new Exception(StringScrambler.scramble("").intern(), e);
        }
    }

    /**
     * 加密ByteBuf
     *
     * @param ctx Channel上下文
     * @param buf 待加密的ByteBuf
     * @param encryptKey 加密密钥
     * @return 加密后的ByteBuf
     * @throws Exception 加密异常
     */
    public static ByteBuf encryptByteBuf(ChannelHandlerContext ctx, ByteBuf buf, byte[] encryptKey) throws Exception {
        String tag = StringScrambler.scramble("").intern();
        if (encryptKey == null) {
            releaseBuf(buf);
            throw new IllegalStateException(StringScrambler.scramble("").intern());
        }

        if (buf == null) {
            throw new IllegalArgumentException(StringScrambler.scramble("").intern());
        }

        try {
            // 获取待加密的数据
            byte[] plainText = new byte[buf.readableBytes()];
            buf.readBytes(plainText);

            // 生成IV并加密
            byte[] iv = AesEncryptionManager.generateRandomIV();
            byte[] encryptedData = AesEncryptionManager.encrypt(plainText, encryptKey, iv);

            // 计算HMAC
            byte[] hmac = AesEncryptionManager.calculateHmac(encryptedData, encryptKey);

            // 使用封装对象序列化
            EncryptedMessageWrapper wrapper = new EncryptedMessageWrapper(encryptedData, iv, hmac);
            byte[] totalData = wrapper.toByteArray();

            // 创建协议包装
            byte[] magic = new byte[8];
            // The frame magic is key bytes 0..7, so both sides derive the same magic from the
            // shared key; a key shorter than 8 bytes throws here and ends in the catch below.
            System.arraycopy(encryptKey, 0, magic, 0, 8);
            MessageProtocolHeader header = MessageProtocolHeader.create(magic, totalData);

            Log.d(tag, StringScrambler.scramble("").intern() + header);
            // 创建新的ByteBuf
            ByteBuf outBuf = ctx.alloc().buffer(header.getBodyLength() + MessageProtocolHeader.PROTOCOL_HEADER_LENGTH + header.getScrambleData().length);
            header.writeTo(outBuf);
            return outBuf;

        } catch (Exception e) {
            // On failure the input is released here; on success it is left to the caller.
            releaseBuf(buf);
            SentryLogcatAdapter.d(tag, StringScrambler.scramble("").intern() + e.getMessage());
            throw new Exception(StringScrambler.scramble("").intern(), e);
        }
    }

    /**
     * The refCnt check skips buffers that are already fully released, so calling this twice does
     * not throw.
     */
    private static void releaseBuf(ByteBuf buf) {
        if (buf != null && buf.refCnt() > 0) {
            buf.release();
        }
    }

}
