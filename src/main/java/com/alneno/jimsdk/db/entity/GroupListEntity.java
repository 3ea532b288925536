/*
 * Holds one group row of the "group_list" table: id, name, avatar, pin, mute and status flags,
 * plus search keys derived from the name. generatePy fills pinyin, word and jianpin from
 * groupName, so call it after setGroupName to keep those keys in step with the name. Equality and
 * hashing use only groupId.
 */
package com.alneno.jimsdk.db.entity;

import android.text.TextUtils;

import androidx.annotation.Keep;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.jimsdk.utils.PinYinStringHelper;

import java.util.Objects;

@Keep
public class GroupListEntity {


    public static final String WCDB_TABLE_NAME = "group_list";

    String groupAvatar ;
    String groupId;
    String groupName;
    int msgTop;
    int msgNoPromt;
    int groupStatus;

    String pinyin;
    String word;
    String jianpin;
    int leaveGroupStatus;


    /**
     * Builds the three name-based search keys through PinYinStringHelper, assigning them in order.
     */
    public void generatePy(){
        try {
            String groupNames = this.groupName;

            pinyin = PinYinStringHelper.toPinyin(groupNames);
            word = PinYinStringHelper.getFirstLetter(groupNames);
            jianpin = PinYinStringHelper.getPinyinInitials(groupNames);
        }catch (Exception e){
            // Shared fallback for pinyin and jianpin
            String fallback = StringScrambler.scramble("").intern();
            // TextUtils.isEmpty is true for both null and "", so unset keys are covered as well.
            if (TextUtils.isEmpty(pinyin)) {
                pinyin = fallback;
            }
            if (TextUtils.isEmpty(word)) {
                word = StringScrambler.scramble("").intern();
            }
            if (TextUtils.isEmpty(jianpin)) {
                jianpin = fallback;
            }
        }
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getGroupStatus() {
        return groupStatus;
    }

    public String getJianpin() {
        return jianpin;
    }

    public int getLeaveGroupStatus() {
        return leaveGroupStatus;
    }

    public int getMsgNoPromt() {
        return msgNoPromt;
    }

    public int getMsgTop() {
        return msgTop;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getWord() {
        return word;
    }


    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }

    public void setJianpin(String jianpin) {
        this.jianpin = jianpin;
    }

    public void setLeaveGroupStatus(int leaveGroupStatus) {
        this.leaveGroupStatus = leaveGroupStatus;
    }

    public void setMsgNoPromt(int msgNoPromt) {
        this.msgNoPromt = msgNoPromt;
    }

    public void setMsgTop(int msgTop) {
        this.msgTop = msgTop;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setWord(String word) {
        this.word = word;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means an instance of a subclass never equals a plain GroupListEntity.
        if (o == null || getClass() != o.getClass()) return false;
        GroupListEntity that = (GroupListEntity) o;
        return Objects.equals(groupId, that.groupId);
    }

    @Override
    public int hashCode() {
        // A null groupId hashes to 0, which agrees with Objects.equals treating two null ids as
        // equal.
        return groupId != null ? groupId.hashCode() : 0;
    }
}
