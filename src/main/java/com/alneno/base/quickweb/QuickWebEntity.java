/*
 * Holds one quick-web entry (id, picture, name, URL, password flag and password, order, type and
 * delete permission) and carries it between Android components as a Parcelable; QuickWebManager
 * also writes the same objects to JSON. Identity rests on qaUuid alone, so equals and hashCode let
 * list and map lookups match a fresh copy to a stored one even when its other fields differ.
 */
package com.alneno.base.quickweb;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringScrambler;

import java.util.Objects;

public class QuickWebEntity implements Parcelable {
    /**
     * This is the only field read by equals and hashCode, so it is the entry's identity.
     */
    private String qaUuid;
    private String qaAppPic;
    private String qaName;
    private String qaAppUrl;
    /**
     * Read by isPwdOpen, where only the value 1 counts as on; 0, 2 or any other value reads as
     * off.
     */
    private int qaPwdOpen;
    private String qaPwd;
    private long qaOrder;
    private int appType;
    private int allowUserDelete;

    public QuickWebEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
     * field in one method but not the other shifts every later value, for example an int read
     * where a string was written.
     */
    public QuickWebEntity(Parcel in) {
        qaUuid = in.readString();
        qaAppPic = in.readString();
        qaName = in.readString();
        qaAppUrl = in.readString();
        qaPwdOpen = in.readInt();
        qaPwd = in.readString();
        qaOrder = in.readLong();
        appType = in.readInt();
        allowUserDelete = in.readInt();
    }

    public boolean isPwdOpen() {
        return qaPwdOpen == 1;
    }

    public void setAllowUserDelete(int allowUserDelete) {
        this.allowUserDelete = allowUserDelete;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setQaAppPic(String qaAppPic) {
        this.qaAppPic = qaAppPic;
    }

    public void setQaAppUrl(String qaAppUrl) {
        this.qaAppUrl = qaAppUrl;
    }

    public void setQaName(String qaName) {
        this.qaName = qaName;
    }

    public void setQaUuid(String qaUuid) {
        this.qaUuid = qaUuid;
    }

    public int getAllowUserDelete() {
        return allowUserDelete;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        QuickWebEntity entity = (QuickWebEntity) o;
        // Two entities with uuid "a" but different names or URLs are equal, which lets
        // updateQuickWeb swap in a newer copy; two entities with null uuids are also equal.
        return Objects.equals(qaUuid, entity.qaUuid);
    }

    @Override
    public int hashCode() {
        // Hashes only qaUuid to match equals. Changing the uuid of an entity already used as a map
        // key would leave that entry unreachable.
        return Objects.hash(qaUuid);
    }

    @Override
    public String toString() {
        // Joins every field, qaPwd included, each after a scrambled label constant; the trailing
        // empty string only closes the chain.
        return StringScrambler.scramble("").intern() + qaUuid +
                StringScrambler.scramble("").intern() + qaAppPic +
                StringScrambler.scramble("").intern() + qaName +
                StringScrambler.scramble("").intern() + qaAppUrl +
                StringScrambler.scramble("").intern() + qaPwdOpen +
                StringScrambler.scramble("").intern() + qaPwd +
                StringScrambler.scramble("").intern() + qaOrder +
                StringScrambler.scramble("").intern() + appType +
                StringScrambler.scramble("").intern() + allowUserDelete +
                "";
    }

    public int getAppType() {
        return appType;
    }

    public String getQaAppPic() {
        return qaAppPic;
    }

    public String getQaAppUrl() {
        return qaAppUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(qaUuid);
        dest.writeString(qaAppPic);
        dest.writeString(qaName);
        dest.writeString(qaAppUrl);
        dest.writeInt(qaPwdOpen);
        dest.writeString(qaPwd);
        dest.writeLong(qaOrder);
        dest.writeInt(appType);
        dest.writeInt(allowUserDelete);
    }

    /**
     * Parcelable requires this field. createFromParcel delegates to the Parcel constructor, and
     * newArray returns an array of nulls of the requested size.
     */
    public static final Creator<QuickWebEntity> CREATOR = new Creator<QuickWebEntity>() {
        @Override
        public QuickWebEntity createFromParcel(Parcel in) {
            return new QuickWebEntity(in);
        }

        @Override
        public QuickWebEntity[] newArray(int size) {
            return new QuickWebEntity[size];
        }
    };

    public String getQaName() {
        return qaName;
    }

    public String getQaPwd() {
        return qaPwd;
    }

    public String getQaUuid() {
        return qaUuid;
    }
}
