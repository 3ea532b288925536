/*
 * Describes one step of a group call and can be sent by Java serialization or through a Parcel. It
 * holds a hash and chat id, an integer stage and mode, an action string with its argument list,
 * the participant members, a nested ConnectionDTO, a reason and a duration. writeToParcel, the
 * Parcel constructor and readFromParcel share one order of ten entries, so a change to one must be
 * copied to the other two. The nested connection is stored as a Parcelable together with its class
 * name, while the participant list relies on CallMemberDTO.CREATOR on the reading side.
 */
package com.owen.im.internal.model.message.call;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringScrambler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupCallEvent extends ICallEvent implements Serializable, Parcelable {

    private String hash;

    private String chat_id;

    private int stage;

    private String action;

    private List<String> args;

    private int mode;

    private ArrayList<CallMemberDTO> participants;

    private ConnectionDTO connection;

    private String reason;

    /**
     * 通话时长
     */
    private int duration;

    public GroupCallEvent() {
    }

    /**
     * Reads in the exact order writeToParcel writes; args come back through createStringArrayList,
     * which yields null for a list written as null.
     */
    public GroupCallEvent(Parcel in) {
        hash = in.readString();
        chat_id = in.readString();
        stage = in.readInt();
        action = in.readString();
        args = in.createStringArrayList();
        mode = in.readInt();
        participants = in.createTypedArrayList(CallMemberDTO.CREATOR);
        // readParcelable needs a class loader to find ConnectionDTO's CREATOR from the class name
        // stored by writeParcelable; a null connection is written and read back as null.
        connection = in.readParcelable(ConnectionDTO.class.getClassLoader());
        reason = in.readString();
        duration = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hash);
        dest.writeString(chat_id);
        dest.writeInt(stage);
        dest.writeString(action);
        dest.writeStringList(args);
        dest.writeInt(mode);
        dest.writeTypedList(participants);
        // flags are handed on to the nested ConnectionDTO, whose writeToParcel ignores them.
        dest.writeParcelable(connection, flags);
        dest.writeString(reason);
        dest.writeInt(duration);
    }

    public static final Creator<GroupCallEvent> CREATOR = new Creator<GroupCallEvent>() {
        @Override
        public GroupCallEvent createFromParcel(Parcel in) {
            return new GroupCallEvent(in);
        }

        @Override
        public GroupCallEvent[] newArray(int size) {
            return new GroupCallEvent[size];
        }
    };

    /**
     * Refills this instance with the same sequence as the constructor, replacing the lists and the
     * connection with newly read objects rather than merging into the old ones.
     */
    public void readFromParcel(Parcel in) {
        hash = in.readString();
        chat_id = in.readString();
        stage = in.readInt();
        action = in.readString();
        args = in.createStringArrayList();
        mode = in.readInt();
        participants = in.createTypedArrayList(CallMemberDTO.CREATOR);
        connection = in.readParcelable(ConnectionDTO.class.getClassLoader());
        reason = in.readString();
        duration = in.readInt();
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getChat_id() {
        return chat_id;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public List<String> getArgs() {
        return args;
    }

    public void setArgs(List<String> args) {
        this.args = args;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Returns the stored ArrayList itself, so changes made by the caller alter this event.
     */
    public ArrayList<CallMemberDTO> getParticipants() {
        return participants;
    }

    public void setParticipants(ArrayList<CallMemberDTO> participants) {
        this.participants = participants;
    }

    public ConnectionDTO getConnection() {
        return connection;
    }

    public void setConnection(ConnectionDTO connection) {
        this.connection = connection;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return StringScrambler.scramble("").intern() + hash + "" +
                StringScrambler.scramble("").intern() + chat_id + "" +
                StringScrambler.scramble("").intern() + stage +
                StringScrambler.scramble("").intern() + action + "" +
                StringScrambler.scramble("").intern() + args +
                StringScrambler.scramble("").intern() + mode +
                StringScrambler.scramble("").intern() + participants +
                StringScrambler.scramble("").intern() + connection +
                StringScrambler.scramble("").intern() + reason + "" +
                StringScrambler.scramble("").intern() + duration +
                "";
    }
}
