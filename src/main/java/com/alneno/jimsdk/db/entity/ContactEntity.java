/*
 * Holds one contact's profile, settings and role as plain fields with getters and setters, plus
 * derived search keys. generatePy picks the display name the same way getNickNameOrRemark does and
 * fills pinyin, word and jianpin from it through PinYinStringHelper. These keys do not follow
 * later changes to remarks, nickname or disableStatus until generatePy runs again. Identity is the
 * friend's UID alone: equals and hashCode ignore every other field, so a set or map keeps one
 * entry per contact.
 */
package com.alneno.jimsdk.db.entity;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.StringUtils;
import com.alneno.imsdk.R;
import com.alneno.jimsdk.utils.PinYinStringHelper;

import java.util.Objects;

@Keep
public class ContactEntity {

    public static final String WCDB_TABLE_NAME = "";

    /**
     * 用户 UID
     */
    String friendUserUID;
    /**
     * 用户名
     */
    String userName;
    /**
     * 昵称
     */
    String nickname;
    /**
     * 昵称拼音
     */
    String nicknamePinyin;
    /**
     * 备注
     */
    String remarks;
    /**
     * 备注拼音
     */
    String remarksPinyin;
    /**
     * 描述备注
     */
    String descRemark;
    /**
     * 头像
     */
    String avatar;
    /**
     * 会话状态
     */
    int userSessionStatus;
    /**
     * 头像挂件
     */
    String headWearUrl;
    /**
     * 消息免打扰
     */
    int msgNoPromt;
    /**
     * 消息置顶
     */
    int msgTop;
    /**
     * 最近 IP 地址
     */
    String latestIp;
    /**
     * 最近地区
     */
    String latestArea;
    /**
     * 角色 ID
     */
    int roleId;
    /**
     * 角色名称
     */
    String roleName;
    /**
     * 角色英文名称
     */
    String roleNameEn;
    /**
     * 更新时间
     */
    long updateTime;
    /**
     * 状态
     */
    int status;
    /**
     * 禁用状态，4 表示已禁用
     */
    int disableStatus;
    /**
     * 用户类型，1 表示系统用户
     */
    int userType;
    String ugUuid;
    /**
     * 可发消息时间
     */
    long canMsgTime;
    /**
     * 首字母
     */
    String word;
    /**
     * 简拼
     */
    String jianpin;
    /**
     * 拼音
     */
    String pinyin;

    /**
     * 是否在线.
     * 0 - 未上线
     * 1 - 已上线
     */
    int onlineStatus = 0;

    private static final String TAG = "";

    public static final String USER_FILE_HELPER = "";

    /**
     * First picks the name. A disabled contact gets the localized disabled label. Otherwise
     * remarks is used unless it is null or empty, and then nickname. For example remarks "" and
     * nickname "Li" give "Li". The full pinyin, the first letter and the initials are all derived
     * from that one string.
     */
    public void generatePy() {
        try {
            String str = isStatusDisabled() ? StringUtils.getString(R.string.member_status_disabled) : TextUtils.isEmpty(remarks) ? nickname : remarks;
            setPinyin(PinYinStringHelper.toPinyin(str));
            setWord(PinYinStringHelper.getFirstLetter(str));
            setJianpin(PinYinStringHelper.getPinyinInitials(str));
        } catch (Exception e) {
            String fallback = StringScrambler.scramble("").intern();
            if (TextUtils.isEmpty(pinyin))
                setPinyin(fallback);
            if (TextUtils.isEmpty(word))
                setWord(StringScrambler.scramble("").intern());
            if (TextUtils.isEmpty(jianpin))
                setJianpin(fallback);
        }
        // Runs after both the normal and the fallback path, so the log shows the final three keys.
        String message = StringScrambler.scramble("").intern() + pinyin + StringScrambler.scramble("").intern() + word
                + StringScrambler.scramble("").intern() + jianpin;
        Log.d(StringScrambler.scramble("").intern(), message);
    }

    public boolean isOnline() {
        return onlineStatus == 1;
    }

    /**
     * The && checks userType first, so friendUserUID is only dereferenced when userType is 1. In
     * that case friendUserUID must not be null.
     */
    public boolean isUserFileHelper() {
        return this.userType == 1 && this.friendUserUID.equals(StringScrambler.scramble("").intern());
    }

    /**
     * Uses the same choice as generatePy, so the shown name matches the name the search keys were
     * built from. TextUtils.isEmpty treats null and "" alike.
     */
    public String getNickNameOrRemark() {
        return isStatusDisabled() ? StringUtils.getString(R.string.member_status_disabled) : TextUtils.isEmpty(remarks) ? nickname : remarks;
    }

    /**
     * Falls back one step further than getNickNameOrRemark. The order is disabled label, then
     * remarks, then nickname, then userName. For example null remarks, "" nickname and userName
     * "u1" give "u1".
     */
    public String getNickNameOrUserName() {
        return isStatusDisabled() ? StringUtils.getString(R.string.member_status_disabled) : TextUtils.isEmpty(remarks) ? (TextUtils.isEmpty(nickname) ? userName : nickname) : remarks;
    }

    /**
     * Same test as the first half of isUserFileHelper, without the UID check.
     */
    public boolean isUserTypeSystem() {
        return userType == 1;
    }

    /**
     * Both naming methods and generatePy check this first. A disabled contact therefore shows the
     * disabled label whatever its remarks or nickname.
     */
    public boolean isStatusDisabled() {
        return disableStatus == 4;
    }

    public String getFriendUserUID() {
        return friendUserUID;
    }

    public void setFriendUserUID(String friendUserUID) {
        this.friendUserUID = friendUserUID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNicknamePinyin() {
        return nicknamePinyin;
    }

    public void setNicknamePinyin(String nicknamePinyin) {
        this.nicknamePinyin = nicknamePinyin;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getRemarksPinyin() {
        return remarksPinyin;
    }

    public void setRemarksPinyin(String remarksPinyin) {
        this.remarksPinyin = remarksPinyin;
    }

    public String getDescRemark() {
        return descRemark;
    }

    public void setDescRemark(String descRemark) {
        this.descRemark = descRemark;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getUserSessionStatus() {
        return userSessionStatus;
    }

    public void setUserSessionStatus(int userSessionStatus) {
        this.userSessionStatus = userSessionStatus;
    }

    public String getHeadWearUrl() {
        return headWearUrl;
    }

    public void setHeadWearUrl(String headWearUrl) {
        this.headWearUrl = headWearUrl;
    }

    public int getMsgNoPromt() {
        return msgNoPromt;
    }

    public void setMsgNoPromt(int msgNoPromt) {
        this.msgNoPromt = msgNoPromt;
    }

    public int getMsgTop() {
        return msgTop;
    }

    public void setMsgTop(int msgTop) {
        this.msgTop = msgTop;
    }

    public String getLatestIp() {
        return latestIp;
    }

    public void setLatestIp(String latestIp) {
        this.latestIp = latestIp;
    }

    public String getLatestArea() {
        return latestArea;
    }

    public void setLatestArea(String latestArea) {
        this.latestArea = latestArea;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleNameEn() {
        return roleNameEn;
    }

    public void setRoleNameEn(String roleNameEn) {
        this.roleNameEn = roleNameEn;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDisableStatus() {
        return disableStatus;
    }

    public void setDisableStatus(int disableStatus) {
        this.disableStatus = disableStatus;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUgUuid() {
        return ugUuid;
    }

    public void setUgUuid(String ugUuid) {
        this.ugUuid = ugUuid;
    }

    public long getCanMsgTime() {
        return canMsgTime;
    }

    public void setCanMsgTime(long canMsgTime) {
        this.canMsgTime = canMsgTime;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getJianpin() {
        return jianpin;
    }

    public void setJianpin(String jianpin) {
        this.jianpin = jianpin;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    /**
     * Two contacts are equal when their friendUserUID values match, including when both are null.
     * The getClass test makes an instance of a subclass never equal to a ContactEntity.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        ContactEntity targetMsg = (ContactEntity) o;
        return Objects.equals(friendUserUID, targetMsg.friendUserUID);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, which keeps the two consistent for
        // hash-based collections.
        return Objects.hashCode(friendUserUID);
    }

    /**
     * Leaves every field at its Java default, so onlineStatus is 0 and the pinyin keys stay null
     * until generatePy runs.
     */
    public ContactEntity() {

    }
}
