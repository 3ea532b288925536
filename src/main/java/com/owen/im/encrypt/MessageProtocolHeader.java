/*
 * Frames a byte body as an 8-byte magic, a 4-byte big-endian length, the body, and 0..256 random
 * trailing bytes. create builds a frame and writeTo serializes it. readFrom parses an inbound
 * buffer: it finds the magic within the first 4096 readable bytes, checks the length, reads the
 * body, then jumps to the next magic so the trailing random bytes are skipped. When data is
 * incomplete or no magic is found it returns null and restores the reader index, so the caller can
 * retry once more bytes arrive.
 */
package com.owen.im.encrypt;

import android.util.Log;

import apkmanager.stringen.v1.StringScrambler;

import io.netty.buffer.ByteBuf;
import io.sentry.android.core.SentryLogcatAdapter;

import java.security.SecureRandom;
import java.util.Arrays;

import lombok.Getter;

@Getter
public final class MessageProtocolHeader {
    /**
     * Caps each magic search at 4096 bytes, so one call never scans an unbounded buffer.
     */
    private static final int MAX_MAGIC_CHECK_LENGTH = 4096;
    /**
     * 8 magic bytes plus the 4-byte length; the smallest input readFrom will look at.
     */
    public static final int PROTOCOL_HEADER_LENGTH = 12;
    private static final String TAG = "";
    private static final SecureRandom SECURE_RANDOM = new SecureRandom();
    private byte[] magic;
    private int bodyLength;
    private byte[] messageBody;
    private byte[] scrambleData;

    public static Builder builder() {
        return new Builder();
    }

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

    public static MessageProtocolHeader create(byte[] magic, byte[] messageBody) {
        return create(magic, messageBody, generateScrambleData());
    }

    public static MessageProtocolHeader create(byte[] magic, byte[] messageBody, byte[] scrambleData) {
        if (magic == null) {
            throw new IllegalArgumentException(StringScrambler.scramble("").intern());
        }

        if (messageBody == null) {
            throw new IllegalArgumentException(StringScrambler.scramble("").intern());
        }

        // A null trailer becomes an empty array, so writeTo writes nothing after the body.
        byte[] actualScrambleData = scrambleData != null ? scrambleData : new byte[0];

        return MessageProtocolHeader.builder()
                .magic(magic)
                .bodyLength(messageBody.length)
                .messageBody(messageBody)
                .scrambleData(actualScrambleData).build();
    }

    private static byte[] generateScrambleData() {
        // nextInt(257) returns 0..256 inclusive, so the trailer can be empty.
        int length = SECURE_RANDOM.nextInt(257);
        byte[] data = new byte[length];
        SECURE_RANDOM.nextBytes(data);
        return data;
    }

    /**
     * Returns the absolute index of the first full 8-byte match, searching only inside [fromIndex,
     * end), where end is capped at writerIndex. Example: fromIndex 0, scanLen 20, 30 readable
     * bytes gives end 20 and limit 12, so matches may start at 0..12 and must fit inside the
     * window. A magic that is not exactly 8 bytes long never matches.
     */
    private static int indexOfMagic(ByteBuf buf, int fromIndex, int scanLen, byte[] magic) {
        if (magic == null || magic.length != 8) {
            return -1;
        }
        final int end = Math.min(buf.readerIndex() + buf.readableBytes(), fromIndex + scanLen);
        final int limit = end - 8;
        outer:
        for (int i = fromIndex; i <= limit; i++) {
            for (int j = 0; j < 8; j++) {
                if ((buf.getByte(i + j) & 0xFF) != (magic[j] & 0xFF)) continue outer;
            }
            return i;
        }
        return -1;
    }

    public static MessageProtocolHeader readFrom(ByteBuf buf, byte[] magic) {
        // Too little data returns null without touching the reader index.
        if (buf.readableBytes() < PROTOCOL_HEADER_LENGTH) return null;
        // The mark lets every later failure path return to this point.
        buf.markReaderIndex();
        try {
            int magicStartIndex = buf.readerIndex();
            boolean atMagic = startsWithMagic(buf, magicStartIndex, magic);
            String tag = StringScrambler.scramble("").intern();
            if (!atMagic) {
                final int MAX_SCAN = Math.min(buf.readableBytes(), MAX_MAGIC_CHECK_LENGTH);
                int pos = indexOfMagic(buf, magicStartIndex, MAX_SCAN, magic);
                if (pos < 0) {
                    SentryLogcatAdapter.d(tag, StringScrambler.scramble("").intern());
                    buf.resetReaderIndex();
                    return null;
                }
                // The bytes before the found magic are skipped, and the mark moves here, so later
                // resets return to the magic and never to the discarded bytes.
                buf.readerIndex(pos);
                buf.markReaderIndex();
            }

            byte[] headerMagic = new byte[8];
            buf.readBytes(headerMagic);
            // Compares the 8 bytes actually read; a mismatch rewinds to the mark.
            if (!java.util.Arrays.equals(headerMagic, magic)) {
                buf.resetReaderIndex();
                return null;
            }

            Log.d(tag, StringScrambler.scramble("").intern() + bytesToHex(headerMagic));

            if (buf.readableBytes() < 4) {
                buf.resetReaderIndex();
                return null;
            }
            int bodyLength = buf.readInt();
            // readInt is signed, so zero and negative lengths are both rejected as invalid.
            if (bodyLength <= 0) {
                SentryLogcatAdapter.d(tag, StringScrambler.scramble("").intern() + bodyLength);
                buf.resetReaderIndex();
                return null;
            }
            Log.d(tag, StringScrambler.scramble("").intern() + bodyLength);

            // An incomplete body rewinds to the magic so the frame is parsed again once more data
            // arrives.
            if (buf.readableBytes() < bodyLength) {
                SentryLogcatAdapter.d(tag, StringScrambler.scramble("").intern());
                buf.resetReaderIndex();
                return null;
            }

            byte[] messageBody = new byte[bodyLength];
            buf.readBytes(messageBody);

            final int MAX_SCAN = Math.min(buf.readableBytes(), MAX_MAGIC_CHECK_LENGTH);
            // No bytes follow the body, so the frame ended exactly after it.
            if (MAX_SCAN == 0) {
                Log.d(tag, StringScrambler.scramble("").intern());
                return MessageProtocolHeader.builder().magic(headerMagic).bodyLength(bodyLength).messageBody(messageBody)
                        .scrambleData(new byte[0]).build();
            }

            // The trailing random bytes are skipped by moving to the next magic; they are not
            // kept, and the returned header always holds an empty trailer.
            int nextMagicPos = indexOfMagic(buf, buf.readerIndex(), MAX_SCAN, magic);
            if (nextMagicPos >= 0) {
                Log.d(tag, StringScrambler.scramble("").intern());
                buf.readerIndex(nextMagicPos);
            } else {
                // With no magic in the window, the reader stays right after the body, and the next
                // call scans past the leftover trailer bytes.
                Log.d(tag, StringScrambler.scramble("").intern());
            }

            return MessageProtocolHeader.builder().magic(headerMagic).bodyLength(bodyLength).messageBody(messageBody)
                    .scrambleData(new byte[0]).build();
        } catch (Exception e) {
            buf.resetReaderIndex();
            throw e;
        }
    }

    private static boolean startsWithMagic(ByteBuf buf, int index, byte[] magic) {
        if (buf.readableBytes() < 8 || magic == null || magic.length != 8)
            return false;
        // Requires at least 8 bytes between index and writerIndex, so getByte stays within the
        // written data.
        if ((buf.readerIndex() + buf.readableBytes() - index) < 8) return false;
        for (int k = 0; k < 8; k++) {
            if ((buf.getByte(index + k) & 0xFF) != (magic[k] & 0xFF)) return false;
        }
        return true;
    }

    public int getMessageBodyLength() {
        // Returns the real array length, which can differ from bodyLength when the builder sets
        // them separately.
        return messageBody != null ? messageBody.length : 0;
    }

    public int getScrambleDataLength() {
        return scrambleData != null ? scrambleData.length : 0;
    }

    @Override
    public String toString() {
        return String.format(StringScrambler.scramble("").intern(), bodyLength, getScrambleDataLength());
    }

    /**
     * Writes the same layout readFrom parses; a null body writes only the magic and length.
     */
    public void writeTo(ByteBuf buf) {
        buf.writeBytes(this.magic);
        buf.writeInt(this.bodyLength);
        if (this.messageBody != null) {
            buf.writeBytes(this.messageBody);
        }
        if (this.scrambleData != null && this.scrambleData.length > 0) {
            buf.writeBytes(this.scrambleData);
        }
        // The logged total is 12 + body + trailer, the same size encryptByteBuf allocates.
        String debugInfo = StringScrambler.scramble("")
                .intern() + (PROTOCOL_HEADER_LENGTH + bodyLength + (scrambleData != null ? scrambleData.length : 0)) + StringScrambler.scramble("").intern() + magic.length + StringScrambler.scramble("").intern()
                + bytesToHex(magic) + StringScrambler.scramble("").intern() + bodyLength + StringScrambler.scramble("").intern() + (scrambleData != null ? scrambleData.length : 0);
        Log.d(StringScrambler.scramble("").intern(), debugInfo);
    }

    /**
     * Stores the given array references as they are, without copying or checking them; create is
     * the path that checks for null.
     */
    public static class Builder {
        private int bodyLength;
        private byte[] magic;
        private byte[] messageBody;
        private byte[] scrambleData;

        public Builder bodyLength(int bodyLength) {
            this.bodyLength = bodyLength;
            return this;
        }

        public MessageProtocolHeader build() {
            MessageProtocolHeader header = new MessageProtocolHeader();
            header.magic = magic;
            header.bodyLength = bodyLength;
            header.messageBody = messageBody;
            header.scrambleData = scrambleData;
            return header;
        }

        public Builder magic(byte[] magic) {
            this.magic = magic;
            return this;
        }

        public Builder messageBody(byte[] messageBody) {
            this.messageBody = messageBody;
            return this;
        }

        public Builder scrambleData(byte[] scrambleData) {
            this.scrambleData = scrambleData;
            return this;
        }
    }
}
