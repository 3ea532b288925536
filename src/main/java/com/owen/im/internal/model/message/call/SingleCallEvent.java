/*
 * Holds the fields of a one-to-one call event and carries them between components as a Parcelable,
 * and also as Serializable. In this document, CustomEventHandler fills it from JSON with Gson,
 * which by default matches JSON keys to these field names, underscores included. The Parcel
 * constructor, readFromParcel and writeToParcel must all handle the fields in the same order:
 * state, hash, mode, from_id, to_id, connection, discard_reason, duration. If any one of them
 * changes its order, every later value is read into the wrong field.
 */
package com.owen.im.internal.model.message.call;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringScrambler;

import java.io.Serializable;

public class SingleCallEvent extends ICallEvent implements Serializable, Parcelable {

    private String state;
    private String hash;
    private int mode;
    private String from_id;
    private String to_id;
    private ConnectionDTO connection;
    private String discard_reason;
    private long duration;

    /**
     * Needed by Gson, which builds the object and then sets its fields directly, and by any caller
     * that fills it through the setters.
     */
    public SingleCallEvent() {
    }

    /**
     * Reads the values in exactly the order writeToParcel writes them. A Parcel has no field
     * names, so position alone decides which value lands in which field.
     */
    public SingleCallEvent(Parcel in) {
        state = in.readString();
        hash = in.readString();
        mode = in.readInt();
        from_id = in.readString();
        to_id = in.readString();
        // A null connection written by writeParcelable comes back as null here. The ConnectionDTO
        // class loader is passed so the nested object can be rebuilt.
        connection = in.readParcelable(ConnectionDTO.class.getClassLoader());
        discard_reason = in.readString();
        duration = in.readLong();
    }

    public String getDiscard_reason() {
        return discard_reason;
    }

    public long getDuration() {
        return duration;
    }

    public String getState() {
        return state;
    }

    public int getMode() {
        return mode;
    }

    public String getFrom_id() {
        return from_id;
    }

    public String getTo_id() {
        return to_id;
    }

    public ConnectionDTO getConnection() {
        return connection;
    }

    public String getHash() {
        return hash;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setConnection(ConnectionDTO connection) {
        this.connection = connection;
    }

    public void setDiscard_reason(String discard_reason) {
        this.discard_reason = discard_reason;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }

    /**
     * The Android Parcelable mechanism looks up this static CREATOR field to rebuild instances;
     * both of its methods only delegate to the Parcel constructor or to plain array allocation.
     */
    public static final Creator<SingleCallEvent> CREATOR = new Creator<SingleCallEvent>() {
        @Override
        public SingleCallEvent createFromParcel(Parcel in) {
            return new SingleCallEvent(in);
        }

        @Override
        public SingleCallEvent[] newArray(int size) {
            return new SingleCallEvent[size];
        }
    };

    /**
     * Refills an existing instance with the same read sequence as the Parcel constructor, so both
     * must change together with writeToParcel.
     */
    public void readFromParcel(Parcel in) {
        state = in.readString();
        hash = in.readString();
        mode = in.readInt();
        from_id = in.readString();
        to_id = in.readString();
        connection = in.readParcelable(ConnectionDTO.class.getClassLoader());
        discard_reason = in.readString();
        duration = in.readLong();
    }

    @Override
    public int describeContents() {
        // Zero reports that the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order fixes the layout that both the constructor and readFromParcel expect.
        dest.writeString(state);
        dest.writeString(hash);
        dest.writeInt(mode);
        dest.writeString(from_id);
        dest.writeString(to_id);
        dest.writeParcelable(connection, flags);
        dest.writeString(discard_reason);
        dest.writeLong(duration);
    }

    @Override
    public String toString() {
        // Puts a StringScrambler label before each field value; null fields print as "null".
        return StringScrambler.scramble("").intern()
                + state + "" + StringScrambler.scramble("").intern()
                + hash + "" + StringScrambler.scramble("").intern()
                + mode + StringScrambler.scramble("").intern()
                + from_id + "" + StringScrambler.scramble("").intern()
                + to_id + "" + StringScrambler.scramble("").intern()
                + connection + StringScrambler.scramble("").intern()
                + discard_reason + "" + StringScrambler.scramble("").intern()
                + duration + "";
    }
}
