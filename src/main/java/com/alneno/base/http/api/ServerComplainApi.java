/*
 * Complaint request that collects the sender's uid, username and nickname, plus fields for the
 * target user, group, type and content group, comment text, images and contact email, through
 * chained setters, then sends them as a JSON body to Api.serverComplain. The class has only
 * setters, so nothing reads the values back from this object.
 */
package com.alneno.base.http.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class ServerComplainApi implements IRequestApi, IRequestType {
	private String userUid;
	private String username;
	private String nickname;
	private String ufbToUserId;
	private String ufbComment;
	private String ufbImages;
	private String ufbToGroupId;
	private String ufbToType;
	/**
	 * This field is an int, so an unset content group is sent as 0, while unset String fields stay
	 * null.
	 */
	private int ufbContentGroup;
	private String ufbTo;


	private String ufbUserEmail;
	public ServerComplainApi setNickname(String nickname) {
		this.nickname = nickname;
		return this;
	}

	public ServerComplainApi setUfbComment(String ufbComment) {
		this.ufbComment = ufbComment;
		return this;
	}

	public ServerComplainApi setUfbContentGroup(int ufbContentGroup) {
		this.ufbContentGroup = ufbContentGroup;
		return this;
	}

	public ServerComplainApi setUfbImages(String ufbImages) {
		this.ufbImages = ufbImages;
		return this;
	}

	public ServerComplainApi setUfbTo(String ufbTo) {
		this.ufbTo = ufbTo;
		return this;
	}

	public ServerComplainApi setUfbToGroupId(String ufbToGroupId) {
		this.ufbToGroupId = ufbToGroupId;
		return this;
	}

	public ServerComplainApi setUfbToType(String ufbToType) {
		this.ufbToType = ufbToType;
		return this;
	}

	@Override
	public String getApi() {
		return Api.serverComplain;
	}

	@Override
	public BodyType getBodyType() {
		return BodyType.JSON;
	}

	public ServerComplainApi setUfbToUserId(String ufbToUserId) {
		this.ufbToUserId = ufbToUserId;
		return this;
	}

	public ServerComplainApi setUfbUserEmail(String ufbUserEmail) {
		this.ufbUserEmail = ufbUserEmail;
		return this;
	}

	public ServerComplainApi setUserUid(String userUid) {
		this.userUid = userUid;
		return this;
	}

	public ServerComplainApi setUsername(String username) {
		this.username = username;
		return this;
	}

	/**
	 * Filled from StringScrambler when the instance is built, so every instance carries a value
	 * here without any setter. Field initialisers run during construction even though this one is
	 * declared after the methods.
	 */
	private String productCode = StringScrambler.scramble("").intern();

}
