/*
 * Carries one selectable friend or group entry for the node-based contact pickers as a leaf node,
 * with profile, group and conversation fields filled by whichever list built it. Its identity is
 * the resolved peer id: getPeerUid picks an explicit peer id, else the group id or friend uid by
 * dialog type. equals and hashCode both go through that id, so a HashSet or a list contains check
 * treats the same chat reached from two sections as one entry.
 */
package com.alneno.imsdk.contact.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;
import java.util.Objects;

/**
 * One chat or contact row of the contact pickers (a friend or a group, from the recent chats or the
 * contact lists). Two rows are the same target when their peer ids are equal.
 */
public class SecondNode extends BaseNode {
    /**
     * Set only by the constructor and setWord; nothing in this class reads it besides getWord.
     */
    private String word;
    private int type;
    private boolean selected;
    private boolean enabled;
    /**
     * When non-empty it overrides the id derived from dialogType; read it through getPeerUid, not
     * directly.
     */
    private String peerUid;
    /**
     * Decides which id getPeerUid falls back to: 1 selects groupId, and any other value selects
     * friendUserUID.
     */
    private int dialogType;
    private long dialogTime;
    private boolean dnd;
    private String friendUserUID;
    /**
     * Any nonzero value counts as disabled in isStatusDisabled.
     */
    private int disableStatus;
    private String avatar;
    private String remarks;
    private int userType;
    private String userName;
    private String nickname;
    private String roleName;
    private String roleNameEn;
    private String groupId;
    private String groupName;
    private String groupAvatar;
    private String jianpin;
    private String pinyin;
    private String descRemark;
    private String headWearUrl;
    private int msgNoPromt;
    private int msgTop;
    private int onlineStatus;
    private String ugUuid;

    public SecondNode(String word) {
        this.word = word;
    }

    /**
     * Always null, so this node is a leaf and the node adapter has nothing to expand under it.
     */
    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPeerUid(String peerUid) {
        this.peerUid = peerUid;
    }

    public int getDialogType() {
        return dialogType;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public long getDialogTime() {
        return dialogTime;
    }

    public void setDialogTime(long dialogTime) {
        this.dialogTime = dialogTime;
    }

    public boolean isDnd() {
        return dnd;
    }

    public void setDnd(boolean dnd) {
        this.dnd = dnd;
    }

    public String getFriendUserUID() {
        return friendUserUID;
    }

    public void setFriendUserUID(String friendUserUID) {
        this.friendUserUID = friendUserUID;
    }

    public int getDisableStatus() {
        return disableStatus;
    }

    public void setDisableStatus(int disableStatus) {
        this.disableStatus = disableStatus;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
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

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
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

    public String getDescRemark() {
        return descRemark;
    }

    public void setDescRemark(String descRemark) {
        this.descRemark = descRemark;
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

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getUgUuid() {
        return ugUuid;
    }

    public void setUgUuid(String ugUuid) {
        this.ugUuid = ugUuid;
    }

    /** A group's peer id is its group id; a friend's is the friend's uid. */
    public String getPeerUid() {
        // TextUtils.isEmpty treats null and the empty string alike, so either one falls through to
        // the derived id.
        if (!TextUtils.isEmpty(peerUid)) return peerUid;
        // Example: with peerUid unset, dialogType 1 and groupId "g7" the result is "g7"; with
        // dialogType 0 and friendUserUID "u3" it is "u3". The result can still be null when the
        // chosen field was never set.
        return dialogType == 1 ? groupId : friendUserUID;
    }

    public boolean isStatusDisabled() {
        return disableStatus != 0;
    }

    /** The remark when there is one, else the nickname, else the user name. */
    public String getNickNameOrRemark() {
        // A blank value counts as missing at each step, so remarks "" with nickname "Ann" yields
        // "Ann". userName is returned as is, even when it is null or empty.
        if (!TextUtils.isEmpty(remarks)) return remarks;
        if (!TextUtils.isEmpty(nickname)) return nickname;
        return userName;
    }

    /**
     * Compares resolved peer ids, so a friend from recent chats equals the same friend from the
     * contact list even when their other fields differ. A node whose peer id is null equals only
     * itself.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SecondNode)) return false;
        String peer = getPeerUid();
        return peer != null && peer.equals(((SecondNode) o).getPeerUid());
    }

    /**
     * Uses the same resolved id as equals, so equal nodes hash alike. Changing peerUid,
     * dialogType, groupId or friendUserUID while the node sits in a hash-based set moves its hash,
     * and the set can no longer find it. A null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(getPeerUid());
    }
}
