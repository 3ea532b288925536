/*
 * Request that sends a friend application. The caller chains setters for its own uid and the
 * friend's name and uid, and the object goes out as a JSON body to a path from StringScrambler.
 * Getters expose the same values, and because the class is Serializable an instance can be stored
 * or passed with Java serialization.
 */
package com.alneno.base.http.api;

import androidx.annotation.NonNull;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.Serializable;

public class SendApplyApi implements IRequestApi, IRequestType, Serializable {
	private String userUid;
	private String friendUserName;
	private String friendUserUid;
	/**
	 * Starts at 1, so the request carries 1 unless setFriendAddType changes it.
	 */
	private int friendAddType = 1;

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

	public int getFriendAddType() {
		return friendAddType;
	}

	public String getFriendUserName() {
		return friendUserName;
	}

	public String getFriendUserUid() {
		return friendUserUid;
	}

	public String getUserUid() {
		return userUid;
	}

	public SendApplyApi setFriendAddType(int friendAddType) {
		this.friendAddType = friendAddType;
		return this;
	}

	public SendApplyApi setFriendUserName(String friendUserName) {
		this.friendUserName = friendUserName;
		return this;
	}

	public SendApplyApi setFriendUserUid(String friendUserUid) {
		this.friendUserUid = friendUserUid;
		return this;
	}

	public SendApplyApi setUserUid(String userUid) {
		this.userUid = userUid;
		return this;
	}
}
