/*
 * Row object for one friend subset: its id, name, update time, order, type and delete flag. It
 * also has two transient fields that ContactUtil fills when it loads the subsets for the contacts
 * screen. ContactUtil sorts subsets by ascending ugOrder and uses isDefaultSubset to decide
 * whether a subset also takes the contacts that have no subset id.
 */
package com.alneno.jimsdk.db.entity;

import androidx.annotation.Keep;

import java.util.List;

/** A friend subset (user group) (WCDB table binding: {@link DBSubsetEntity}). */
@Keep
public class SubsetEntity {

    /**
     * The id that contacts point at; IContactManager.findByUgUuid and updateUgUuid take it.
     */
    String ugUuid;
    String ugName;
    String ugUpdateDateTime;
    /**
     * Smaller values come first in ContactUtil.loadSubsetList.
     */
    long ugOrder;
    int ugType;
    int delFlag;

    public SubsetEntity() {
    }

    public String getUgUuid() {
        return ugUuid;
    }

    public void setUgUuid(String ugUuid) {
        this.ugUuid = ugUuid;
    }

    public String getUgName() {
        return ugName;
    }

    public void setUgName(String ugName) {
        this.ugName = ugName;
    }

    public String getUgUpdateDateTime() {
        return ugUpdateDateTime;
    }

    public void setUgUpdateDateTime(String ugUpdateDateTime) {
        this.ugUpdateDateTime = ugUpdateDateTime;
    }

    public long getUgOrder() {
        return ugOrder;
    }

    public void setUgOrder(long ugOrder) {
        this.ugOrder = ugOrder;
    }

    public int getUgType() {
        return ugType;
    }

    public void setUgType(int ugType) {
        this.ugType = ugType;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    /** Contacts of the subset, filled by the screens (not stored). */
    transient List<ContactEntity> contactList;
    /** Online contacts of the subset, counted by the screens (not stored). */
    transient int onlineCount;

    public List<ContactEntity> getContactList() {
        return contactList;
    }

    public void setContactList(List<ContactEntity> contactList) {
        this.contactList = contactList;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    /** The default subset is the one of type 1. */
    public boolean isDefaultSubset() {
        return ugType == 1;
    }
}
