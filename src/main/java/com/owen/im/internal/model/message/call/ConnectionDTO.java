/*
 * Groups an endpoint, a room and a token for a connection, and carries them through a Parcel or
 * Java serialization. writeToParcel, the Parcel constructor and readFromParcel all use the order
 * endpoint, room, token. GroupCallEvent nests one of these through writeParcelable and
 * readParcelable.
 */
package com.owen.im.internal.model.message.call;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringScrambler;

import java.io.Serializable;

public class ConnectionDTO implements Serializable, Parcelable {

    private String endpoint;
    private String room;
    private String token;

    public ConnectionDTO() {
    }

    public ConnectionDTO(Parcel in) {
        endpoint = in.readString();
        room = in.readString();
        token = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is ignored; the three strings are written in the exact order both readers expect.
        dest.writeString(endpoint);
        dest.writeString(room);
        dest.writeString(token);
    }

    public static final Creator<ConnectionDTO> CREATOR = new Creator<ConnectionDTO>() {
        @Override
        public ConnectionDTO createFromParcel(Parcel in) {
            return new ConnectionDTO(in);
        }

        @Override
        public ConnectionDTO[] newArray(int size) {
            return new ConnectionDTO[size];
        }
    };

    /**
     * Refills this instance in place with the same read order as the Parcel constructor, for
     * callers that reuse an object rather than going through CREATOR.
     */
    public void readFromParcel(Parcel in) {
        endpoint = in.readString();
        room = in.readString();
        token = in.readString();
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return StringScrambler.scramble("").intern() + endpoint + "" +
                StringScrambler.scramble("").intern() + room + "" +
                StringScrambler.scramble("").intern() + token + "";
    }
}
