/*
 * Frames a public key for exchange by appending random noise of random length, so the packet size
 * changes from one exchange to the next. buildPacket writes two 16-bit headers, then the key
 * bytes, then the noise. parsePacket reads the two headers, works out a data length from them,
 * checks it and reads that many bytes. Bytes after that are left unread in the buffer. All noise
 * comes from one shared static SecureRandom.
 */
package com.owen.im.encrypt;

import apkmanager.stringen.v1.StringScrambler;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.security.SecureRandom;

public class KeyExchangeWrapper {
    private static final String TAG = "KeyExchangeWrapper";
    private static final int MIN_NOISE_LENGTH = 1;
    private static final int MAX_NOISE_LENGTH = 1024;
    private static final SecureRandom random = new SecureRandom();

    public static ByteBuf buildPacket(byte[] publicKeyData) {
        int realDataLength = publicKeyData.length;
        // 生成随机长度的噪声数据
        int noiseLength = random.nextInt(MAX_NOISE_LENGTH) + MIN_NOISE_LENGTH;
        // The noise length ranges from 1 to 1024: nextInt(1024) yields 0–1023, and 1 is added.
        byte[] noiseData = new byte[noiseLength];
        random.nextBytes(noiseData);

        // 包格式：[总长度(2字节)][噪声数据长度(2字节)][真实数据][噪声数据]
        int totalLength = 2 + realDataLength + noiseLength;
        // The total-length header does not count its own 2 bytes. Example: a 65-byte key with 100
        // bytes of noise gives a total of 167 and a 169-byte buffer.
        ByteBuf packet = Unpooled.buffer(totalLength + 2);  // +2 用于存放总长度

        // 写入总长度
        packet.writeShort(totalLength);
        // 写入噪声数据长度
        packet.writeShort(noiseLength);
        // 写入真实数据
        packet.writeBytes(publicKeyData);
        // 写入噪声数据
        packet.writeBytes(noiseData);

        return packet;
    }

    public static byte[] parsePacket(ByteBuf packet) {
        // At least 4 readable bytes are needed for the two headers, and a null buffer is rejected
        // the same way.
        if (packet == null || packet.readableBytes() < 4) {
            throw new IllegalArgumentException(StringScrambler.scramble("").intern());
        }

        // 读取总长度
        int totalLength = packet.readShort();
        // 读取噪声数据长度
        int noiseLength = packet.readShort();

        // 读取真实数据
        int dataLength = totalLength - 4 - noiseLength;
        // readShort is signed, so headers of 0x8000 or more read as negative and are rejected
        // here, as is a data length larger than the readable bytes.
        if (totalLength < 0 || noiseLength < 0 || dataLength < 0 || dataLength > packet.readableBytes()) {
            throw new IllegalArgumentException(StringScrambler.scramble("").intern());
        }
        byte[] publicKeyData = new byte[dataLength];
        // The read advances the buffer's reader index past the data only.
        packet.readBytes(publicKeyData);


        return publicKeyData;
    }
}
