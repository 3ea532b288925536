/*
 * Holds one mentioned user as a uid plus a name, and lets it travel by Java serialization or
 * through an Android Parcel. Parcel writing and reading both use the order uid then name. Identity
 * rests on uid alone, so two instances with the same uid but different names are equal and hash
 * alike.
 */
package com.owen.im.internal.model.message.at;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import apkmanager.stringen.v1.StringScrambler;

import java.util.Objects;

import java.io.Serializable;

public class AtUser implements Serializable, Parcelable {

    private String uid;
    private String name;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public AtUser(String uid) {
        this.uid = uid;
    }

    public AtUser(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    /**
     * Reads fields in the same order writeToParcel writes them; swapping the two reads would put
     * the name into uid.
     */
    public AtUser(Parcel in) {
        uid = in.readString();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(name);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AtUser atUser = (AtUser) o;
        return Objects.equals(uid, atUser.uid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uid);
    }

    @Override
    public String toString() {
        return StringScrambler.scramble("").intern() + uid + "" +
                StringScrambler.scramble("").intern() + name + "";
    }

    public static final Creator<AtUser> CREATOR = new Creator<AtUser>() {
        @Override
        public AtUser createFromParcel(Parcel in) {
            return new AtUser(in);
        }

        @Override
        public AtUser[] newArray(int size) {
            return new AtUser[size];
        }
    };
}
