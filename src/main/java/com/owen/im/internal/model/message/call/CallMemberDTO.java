/*
 * Holds one call participant's id, name, avatar and status as a mutable bean that can travel
 * through Java serialization or an Android Parcel. The parcel constructor must read the four
 * fields in the order writeToParcel writes them: id, name, avatar, then status. A field added to
 * one side must be added at the same position on the other.
 */
package com.owen.im.internal.model.message.call;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Objects;

/** A member of a call: user id, name, avatar and state in the call (0 = not yet joined); members are equal by user id. */
public class CallMemberDTO implements Serializable, Parcelable {
    private String id;
    private String name;
    private String avatar;
    private int status;

    public CallMemberDTO() {
    }

    protected CallMemberDTO(Parcel in) {
        id = in.readString();
        name = in.readString();
        avatar = in.readString();
        status = in.readInt();
    }

    /**
     * The Parcelable mechanism looks up this static field by name to rebuild instances, and it
     * uses newArray to size typed arrays.
     */
    public static final Creator<CallMemberDTO> CREATOR = new Creator<CallMemberDTO>() {
        @Override
        public CallMemberDTO createFromParcel(Parcel in) {
            return new CallMemberDTO(in);
        }

        @Override
        public CallMemberDTO[] newArray(int size) {
            return new CallMemberDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeInt(status);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public boolean equals(Object o) {
        // Only id counts, so two members with the same id but different status are the same key in
        // sets and maps. Two members whose ids are both null are also equal.
        return o instanceof CallMemberDTO && Objects.equals(id, ((CallMemberDTO) o).id);
    }

    @Override
    public int hashCode() {
        // Stays consistent with equals by hashing id alone; a null id hashes to 0.
        return Objects.hashCode(id);
    }
}
