/*
 * Carries a group call notification with a chat id, hash, mode, action and user id. It keeps the
 * participants twice, as plain strings and as CallMemberDTO objects. It travels by Java
 * serialization or a Parcel, and writeToParcel, the Parcel constructor and readFromParcel walk its
 * seven fields in one order, so they must change together. Nothing in this class links the two
 * participant lists; each is stored, written and read on its own.
 */
package com.owen.im.internal.model.message.call;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringScrambler;

import java.io.Serializable;
import java.util.List;

public class GroupCallNotifyEvent extends ICallEvent implements Serializable, Parcelable {

    private String chat_id;

    private String hash;

    private int mode;

    private List<String> participants;

    private List<CallMemberDTO> participantDTOs;

    private String action;

    private String user_id;

    public GroupCallNotifyEvent() {
    }

    /**
     * Mirrors writeToParcel: two strings, an int, the string list, the typed list, then two
     * strings; reading the lists out of order would shift every later value.
     */
    public GroupCallNotifyEvent(Parcel in) {
        chat_id = in.readString();
        hash = in.readString();
        mode = in.readInt();
        participants = in.createStringArrayList();
        participantDTOs = in.createTypedArrayList(CallMemberDTO.CREATOR);
        action = in.readString();
        user_id = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chat_id);
        dest.writeString(hash);
        dest.writeInt(mode);
        dest.writeStringList(participants);
        // The member list follows the string list, so the reader must call createTypedArrayList
        // with CallMemberDTO.CREATOR at the same point.
        dest.writeTypedList(participantDTOs);
        dest.writeString(action);
        dest.writeString(user_id);
    }

    public static final Creator<GroupCallNotifyEvent> CREATOR = new Creator<GroupCallNotifyEvent>() {
        @Override
        public GroupCallNotifyEvent createFromParcel(Parcel in) {
            return new GroupCallNotifyEvent(in);
        }

        @Override
        public GroupCallNotifyEvent[] newArray(int size) {
            return new GroupCallNotifyEvent[size];
        }
    };

    /**
     * Replaces every field of this instance with data read in the constructor's order, so the
     * Parcel must hold data written by writeToParcel.
     */
    public void readFromParcel(Parcel in) {
        chat_id = in.readString();
        hash = in.readString();
        mode = in.readInt();
        participants = in.createStringArrayList();
        participantDTOs = in.createTypedArrayList(CallMemberDTO.CREATOR);
        action = in.readString();
        user_id = in.readString();
    }

    public String getChat_id() {
        return chat_id;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public List<String> getParticipants() {
        return participants;
    }

    public void setParticipants(List<String> participants) {
        this.participants = participants;
    }

    public List<CallMemberDTO> getParticipantDTOs() {
        return participantDTOs;
    }

    public void setParticipantDTOs(List<CallMemberDTO> participantDTOs) {
        this.participantDTOs = participantDTOs;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        return StringScrambler.scramble("").intern() + chat_id + "" +
                StringScrambler.scramble("").intern() + hash + "" +
                StringScrambler.scramble("").intern() + mode +
                StringScrambler.scramble("").intern() + participants +
                StringScrambler.scramble("").intern() + participantDTOs +
                StringScrambler.scramble("").intern() + action + "" +
                StringScrambler.scramble("").intern() + user_id + "";
    }
}
