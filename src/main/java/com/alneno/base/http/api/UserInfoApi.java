/*
 * Pairs a user-info request with the UserInfo model. The request carries userUid, nickName and
 * userName, is sent as a JSON body to a path from StringScrambler, and exposes those values
 * through getters. UserInfo is a Serializable holder of profile fields such as avatar, names,
 * mail, role and status codes. It has plain getters and setters and one derived check on the
 * disable status.
 */
package com.alneno.base.http.api;

import androidx.annotation.NonNull;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.Serializable;

/**
 * Both this request and UserInfo are Serializable, and all of their fields are Strings or
 * primitives, so either can go through Java serialization as it stands.
 */
public class UserInfoApi implements IRequestApi, IRequestType, Serializable {

	private String userUid;
	private String nickName;
	private String userName;

	@NonNull
	@Override
	public String getApi() {
		return StringScrambler.scramble("").intern();
	}

	@NonNull
	@Override
	public BodyType getBodyType() {
		return BodyType.JSON;
	}

	public String getNickName() {
		return nickName;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserUid() {
		return userUid;
	}

	public UserInfoApi setNickName(String nickName) {
		this.nickName = nickName;
		return this;
	}

	public UserInfoApi setUserName(String userName) {
		this.userName = userName;
		return this;
	}

	public UserInfoApi setUserUid(String userUid) {
		this.userUid = userUid;
		return this;
	}

	public static class UserInfo implements Serializable {

		/**
		 * The status and role fields are raw ints returned unchanged; only isStatusDisabled
		 * derives anything from one of them.
		 */
		private int disableStatus;
		private int showOfflineStatus;
		private boolean hasSecurityCode;
		private int roleId;
		/**
		 * True only when disableStatus equals 4; 0, 3 or any other value gives false.
		 * setDisableStatus does not restrict the values it accepts.
		 */
		public boolean isStatusDisabled() {
			return disableStatus == 4;
		}

		private int userSex;
		private int userType;
		private String userUid;
		private String avatar;// 头像
		private String nickname;
		private String headWearUrl;
		private String userName;// 用户名
		private String userMail;// 邮箱
		private String userBackgroundFile;// 背景图片
		private String roleName;
		private String roleNameEn;

		public String getAvatar() {
			return avatar;
		}

		public int getDisableStatus() {
			return disableStatus;
		}

		public String getHeadWearUrl() {
			return headWearUrl;
		}

		public String getNickname() {
			return nickname;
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

		public int getShowOfflineStatus() {
			return showOfflineStatus;
		}

		public String getUserBackgroundFile() {
			return userBackgroundFile;
		}

		public String getUserMail() {
			return userMail;
		}

		public String getUserName() {
			return userName;
		}

		public int getUserSex() {
			return userSex;
		}

		public int getUserType() {
			return userType;
		}

		public String getUserUid() {
			return userUid;
		}

		/**
		 * Returns the same userUid field as getUserUid, so the two spellings can never disagree.
		 */
		public String getUserUID() {
			return userUid;
		}

		/**
		 * Returns hasSecurityCode, which is false until it is set.
		 */
		public boolean isHasSecurityCode() {
			return hasSecurityCode;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public void setDisableStatus(int disableStatus) {
			this.disableStatus = disableStatus;
		}

		public void setHasSecurityCode(boolean hasSecurityCode) {
			this.hasSecurityCode = hasSecurityCode;
		}

		public void setHeadWearUrl(String headWearUrl) {
			this.headWearUrl = headWearUrl;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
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

		public void setShowOfflineStatus(int showOfflineStatus) {
			this.showOfflineStatus = showOfflineStatus;
		}

		public void setUserBackgroundFile(String userBackgroundFile) {
			this.userBackgroundFile = userBackgroundFile;
		}

		public void setUserMail(String userMail) {
			this.userMail = userMail;
		}

		public void setUserName(String userName) {
			this.userName = userName;
		}

		public void setUserSex(int userSex) {
			this.userSex = userSex;
		}

		public void setUserType(int userType) {
			this.userType = userType;
		}

		public void setUserUid(String userUid) {
			this.userUid = userUid;
		}
	}
}
