/*
 * A serializable group-member record that holds identity, display-name, role, status and score
 * fields, where identity for equals and hashCode rests only on userUid. The display-name getters
 * choose among remarks, the in-group nickname and the user nickname by emptiness, using
 * TextUtils.isEmpty so that null and "" are treated alike. @Keep stops code shrinking from
 * removing or renaming the class, and toString joins every field behind a label built at runtime.
 */
package com.owen.im.internal.connect.db.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import apkmanager.stringen.v1.StringScrambler;

import java.util.Objects;

import java.io.Serializable;

@Keep
public class GroupMember implements Serializable {

  private String nicknameInGroup;
  private String userAvatar;
  /**
   * Starts at -1 rather than the int default of 0, so a member whose role was never set reads back
   * as -1.
   */
  private int role = -1;
  private String userNickname;
  private String userName;
  private String userUid;
  private String remarks;
  private boolean areMyFriend;
  private String joinTime;

  /**
   * Only the value 4 counts as disabled in isStatusDisabled; any other value, including the
   * default 0, reads as not disabled.
   */
  private int disableStatus;

  private String roleName;
  private String roleNameEn;

  private String headWearUrl;
  private int isDel;
  private int roleId;
  private long latestUpdateTime;
  private long activityScore;
  private long dailyScore;

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means an instance of a subclass is never
    // equal to a plain GroupMember, even with the same userUid.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    GroupMember member = (GroupMember) o;
    // Only userUid decides equality, so two members with the same uid but different nicknames or
    // roles are equal, and two members whose uid is null are also equal.
    return Objects.equals(userUid, member.userUid);
  }

  public long getActivityScore() {
    return activityScore;
  }

  public long getDailyScore() {
    return dailyScore;
  }

  public int getDisableStatus() {
    return disableStatus;
  }

  public String getHeadWearUrl() {
    return headWearUrl;
  }

  public int getIsDel() {
    return isDel;
  }

  public String getJoinTime() {
    return joinTime;
  }

  public long getLatestUpdateTime() {
    return latestUpdateTime;
  }

  public String getNicknameInGroup() {
    return nicknameInGroup;
  }

  /**
   * Remarks are ignored here, so only the member's own names are used; for example,
   * nicknameInGroup "" with userNickname "Ann" gives "Ann". The result is null when both are null.
   */
  public String getRealSendName() {
    return TextUtils.isEmpty(nicknameInGroup) ? userNickname : nicknameInGroup;
  }

  public String getRealShowName() {
    // Priority is remarks, then nicknameInGroup, then userNickname; for example, remarks null,
    // nicknameInGroup "Boss" and userNickname "Ann" gives "Boss".
    return TextUtils.isEmpty(remarks) ? TextUtils.isEmpty(nicknameInGroup) ? userNickname : nicknameInGroup : remarks;
  }

  public String getRealShowNameWithDisabledStatus() {
    // Evaluates the same chain as getRealShowName, so it returns the same value for every
    // combination of fields.
    return TextUtils.isEmpty(remarks) ? TextUtils.isEmpty(nicknameInGroup) ? userNickname : nicknameInGroup : remarks;
  }

  public String getRemarks() {
    return remarks;
  }

  public int getRole() {
    return role;
  }

  public int getRoleId() {
    return roleId;
  }

  public String getRoleName() {
    return roleName;
  }

  public String getRoleNameEn() {
    return roleNameEn;
  }

  public String getShowNickName() {
    // Reaches the same result as getRealShowName, with an early return for non-empty remarks.
    if (!TextUtils.isEmpty(remarks)) {
      return remarks;
    }
    return TextUtils.isEmpty(nicknameInGroup) ? userNickname : nicknameInGroup;
  }

  public String getUserAvatar() {
    return userAvatar;
  }

  public String getUserName() {
    return userName;
  }

  public String getUserNickname() {
    return userNickname;
  }

  public String getUserUid() {
    return userUid;
  }

  @Override
  public int hashCode() {
    // Hashes the same single field that equals compares, which keeps the two consistent; a null
    // uid hashes to 31.
    return Objects.hash(userUid);
  }

  public boolean isAreMyFriend() {
    return areMyFriend;
  }

  public boolean isStatusDisabled() {
    return disableStatus == 4;
  }

  public void setActivityScore(long activityScore) {
    this.activityScore = activityScore;
  }

  public void setAreMyFriend(boolean areMyFriend) {
    this.areMyFriend = areMyFriend;
  }

  public void setDailyScore(long dailyScore) {
    this.dailyScore = dailyScore;
  }

  public void setDisableStatus(int disableStatus) {
    this.disableStatus = disableStatus;
  }

  public void setHeadWearUrl(String headWearUrl) {
    this.headWearUrl = headWearUrl;
  }

  public void setIsDel(int isDel) {
    this.isDel = isDel;
  }

  public void setJoinTime(String joinTime) {
    this.joinTime = joinTime;
  }

  public void setLatestUpdateTime(long latestUpdateTime) {
    this.latestUpdateTime = latestUpdateTime;
  }

  public void setNicknameInGroup(String nicknameInGroup) {
    this.nicknameInGroup = nicknameInGroup;
  }

  public void setRemarks(String remarks) {
    this.remarks = remarks;
  }

  public void setRole(int role) {
    this.role = role;
  }

  public void setRoleId(int roleId) {
    this.roleId = roleId;
  }

  public void setRoleName(String roleName) {
    this.roleName = roleName;
  }

  public void setRoleNameEn(String roleNameEn) {
    this.roleNameEn = roleNameEn;
  }

  public void setUserAvatar(String userAvatar) {
    this.userAvatar = userAvatar;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }

  public void setUserNickname(String userNickname) {
    this.userNickname = userNickname;
  }

  public void setUserUid(String userUid) {
    this.userUid = userUid;
  }

  @Override
  public String toString() {
    // Each label comes from StringScrambler at runtime and is interned; string concatenation
    // renders null fields as "null".
    return StringScrambler.scramble("").intern() + userUid +
    StringScrambler.scramble("").intern() + userName +
    StringScrambler.scramble("").intern() + userAvatar +
    StringScrambler.scramble("").intern() + userNickname +
    StringScrambler.scramble("").intern() + nicknameInGroup +
    StringScrambler.scramble("").intern() + remarks +
    StringScrambler.scramble("").intern() + role +
    StringScrambler.scramble("").intern() + areMyFriend +
    StringScrambler.scramble("").intern() + joinTime +
    StringScrambler.scramble("").intern() + disableStatus +
    StringScrambler.scramble("").intern() + roleName +
    StringScrambler.scramble("").intern() + roleNameEn +
    StringScrambler.scramble("").intern() + headWearUrl +
    StringScrambler.scramble("").intern() + isDel +
    StringScrambler.scramble("").intern() + roleId +
    StringScrambler.scramble("").intern() + latestUpdateTime +
    StringScrambler.scramble("").intern() + activityScore +
    StringScrambler.scramble("").intern() + dailyScore;
  }
}
