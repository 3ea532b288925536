/*
 * Holds the data of an audio or video call event in a chat and carries it across an Android
 * Parcel. The Parcel constructor, readFromParcel and writeToParcel all handle the same thirteen
 * fields in one fixed order: six strings, five ints, then two CallMemberDTO lists. CREATOR
 * unparcels by calling the Parcel constructor. callType drives both isVideo and
 * getSimpleDisplayContent, where the value 2 selects video and every other value is treated as
 * audio. The three file-path getters return null.
 */
package com.alneno.jimsdk.jetim.model.content.chat;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.StringUtils;
import com.owen.im.internal.model.message.call.CallMemberDTO;
import com.alneno.imsdk.R;

import java.util.List;

public class MsgBizCallContent extends MsgBaseContent {
    private String initiatorId;//发起者ID
    private String operatorId;//操作者ID
    private String chatId;
    private String callId;
    private String roomId;
    private String token;
    private int status;
    private int callType;//音视频类型
    private int duration;
    private int timeout;
    private int chatType;
    private List<CallMemberDTO> roomUsers;
    private List<CallMemberDTO> operatedUsers;

    public MsgBizCallContent() {
        super();
    }

    /**
     * Rebuilds an instance from a parcel. Each read must match writeToParcel in type and position,
     * because a Parcel has no field names, so one shifted read misaligns every field after it.
     */
    public MsgBizCallContent(Parcel in) {
        initiatorId = in.readString();
        operatorId = in.readString();
        chatId = in.readString();
        callId = in.readString();
        roomId = in.readString();
        token = in.readString();
        status = in.readInt();
        callType = in.readInt();
        duration = in.readInt();
        timeout = in.readInt();
        chatType = in.readInt();
        // createTypedArrayList returns null when writeTypedList was given a null list, so a null
        // member list comes back as null, not as an empty list.
        roomUsers = in.createTypedArrayList(CallMemberDTO.CREATOR);
        operatedUsers = in.createTypedArrayList(CallMemberDTO.CREATOR);
    }

    /**
     * Required by Parcelable; createFromParcel goes through the Parcel constructor, so that
     * constructor and readFromParcel must stay identical.
     */
    public static final Parcelable.Creator<MsgBizCallContent> CREATOR = new Parcelable.Creator<MsgBizCallContent>() {
        @Override
        public MsgBizCallContent createFromParcel(Parcel in) {
            return new MsgBizCallContent(in);
        }

        @Override
        public MsgBizCallContent[] newArray(int size) {
            return new MsgBizCallContent[size];
        }
    };

    public String getInitiatorId() {
        return initiatorId;
    }

    public void setInitiatorId(String initiatorId) {
        this.initiatorId = initiatorId;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public List<CallMemberDTO> getRoomUsers() {
        return roomUsers;
    }

    public void setRoomUsers(List<CallMemberDTO> roomUsers) {
        this.roomUsers = roomUsers;
    }

    public List<CallMemberDTO> getOperatedUsers() {
        return operatedUsers;
    }

    public void setOperatedUsers(List<CallMemberDTO> operatedUsers) {
        this.operatedUsers = operatedUsers;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written holds a file descriptor.
        return 0;
    }

    @Override
    public void readFromParcel(Parcel in) {
        initiatorId = in.readString();
        operatorId = in.readString();
        chatId = in.readString();
        callId = in.readString();
        roomId = in.readString();
        token = in.readString();
        status = in.readInt();
        callType = in.readInt();
        duration = in.readInt();
        timeout = in.readInt();
        chatType = in.readInt();
        roomUsers = in.createTypedArrayList(CallMemberDTO.CREATOR);
        operatedUsers = in.createTypedArrayList(CallMemberDTO.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(initiatorId);
        dest.writeString(operatorId);
        dest.writeString(chatId);
        dest.writeString(callId);
        dest.writeString(roomId);
        dest.writeString(token);
        dest.writeInt(status);
        dest.writeInt(callType);
        dest.writeInt(duration);
        dest.writeInt(timeout);
        dest.writeInt(chatType);
        dest.writeTypedList(roomUsers);
        dest.writeTypedList(operatedUsers);
    }

    @Override
    public String getLocalFilePath() {
        // A call event has no attached file, so this getter and the two below return null.
        return null;
    }

    @Override
    public String getOrgFilePath() {
        return null;
    }

    @Override
    public String getThuFilePath() {
        return null;
    }

    @Override
    public String getSimpleDisplayContent() {
        // Example: callType 2 gives the video-call label, while 1, 0 or any other value falls
        // through to the audio-call label.
        return callType == 2 ? StringUtils.getString(R.string.chat_quote_content_video_call) : StringUtils.getString(R.string.chat_quote_content_audio_call);
    }


    @Override
    public String toString() {
        // Joins every field, each preceded by a StringScrambler.scramble result. Null strings and
        // lists appear as null, and the lists use their own toString.
        return StringScrambler.scramble("").intern() + initiatorId + ""
                + StringScrambler.scramble("").intern() + operatorId + ""
                + StringScrambler.scramble("").intern() + chatId + ""
                + StringScrambler.scramble("").intern() + callId + ""
                + StringScrambler.scramble("").intern() + roomId + ""
                + StringScrambler.scramble("").intern() + token + ""
                + StringScrambler.scramble("").intern() + status
                + StringScrambler.scramble("").intern() + callType
                + StringScrambler.scramble("").intern() + duration
                + StringScrambler.scramble("").intern() + timeout
                + StringScrambler.scramble("").intern() + chatType
                + StringScrambler.scramble("").intern() + roomUsers
                + StringScrambler.scramble("").intern() + operatedUsers + "";
    }

    /**
     * Uses the same test as getSimpleDisplayContent, so the two always agree on which calls count
     * as video.
     */
    public boolean isVideo() {
        return callType == 2;
    }
}
