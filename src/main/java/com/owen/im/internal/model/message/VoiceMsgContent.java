/*
 * Describes a voice message as a local path, duration and file name plus the protobuf VoiceMessage
 * sent on the wire, whose name holds the path. It is built either from a local audio file,
 * measuring its duration, or from received bytes. setNetPath swaps in a remote path in the
 * protobuf only.
 */
package com.owen.im.internal.model.message;

import apkmanager.stringen.v1.StringScrambler;

import com.google.protobuf.InvalidProtocolBufferException;
import com.owen.im.internal.tool.MediaUtils;
import com.owen.im.proto.message.VoiceMessage;

import java.io.File;

public class VoiceMsgContent extends MsgContent {

    /**
     * 语音本地存储完整路径
     */
    private String path;
    /**
     * 时长
     */
    private long length;

    private String name;

    private VoiceMessage mVoiceMessage;

    public static VoiceMsgContent from(byte[] bytes) {
        return new VoiceMsgContent(bytes);
    }

    public static VoiceMsgContent obtain(String path) {
        return new VoiceMsgContent(path);
    }

    /**
     * 构建语音对象
     *
     * @param filePath 语音存放的文件路径
     */
    public VoiceMsgContent(String filePath) {
        // name is only set here, so objects built from bytes return null from getName.
        this.path = filePath;
        name = new File(filePath).getName();
        length = MediaUtils.getAudioDuration(filePath);
        mVoiceMessage = VoiceMessage.newBuilder().setLength(MediaUtils.getAudioDuration(path)).setName(filePath).build();

    }

    public VoiceMsgContent(byte[] data) {
        try {
            // A parse failure leaves mVoiceMessage and path null and length 0.
            mVoiceMessage = VoiceMessage.parseFrom(data);
            path = mVoiceMessage.getName();
            this.length = mVoiceMessage.getLength();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }

    }


    public long getLength() {
        return length;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public VoiceMessage getVoiceMessage() {
        return mVoiceMessage;
    }

    public void setNetPath(String path) {
        // Duration is re-measured from the local path field while the protobuf name becomes the
        // given remote path; the path field itself keeps the local value.
        mVoiceMessage = VoiceMessage.newBuilder().setLength(MediaUtils.getAudioDuration(this.path)).setName(path).build();
    }

    @Override
    public String toString() {
        return StringScrambler.scramble("").intern() + path + "" +
                StringScrambler.scramble("").intern() + length +
                StringScrambler.scramble("").intern() + name + "" +
                StringScrambler.scramble("").intern() + mVoiceMessage + "";
    }
}
