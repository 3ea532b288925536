/*
 * Request for a user's settings, keyed only by userUid and sent as a JSON body to a path from
 * StringScrambler. The nested SystemSettingInfo is a plain holder for three int notification
 * flags.
 */
package com.alneno.base.http.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.Serializable;

public class SystemSettingApi implements IRequestApi, IRequestType {

	private String userUid;

	public SystemSettingApi setUserUid(String userUid) {
		this.userUid = userUid;
		return this;
	}

	@Override
	public String getApi() {
		return StringScrambler.scramble("").intern();
	}

	@Override
	public BodyType getBodyType() {
		return BodyType.JSON;
	}


	/**
	 * Only this nested holder is Serializable, not the request. Each flag is an int that defaults
	 * to 0, and the setters store any value without checks.
	 */
	public static class SystemSettingInfo implements Serializable {
		private int isNewMsgNotify;

		private int isShakeNotice;

		private int isVoiceNotice;

		public int getIsNewMsgNotify() {
			return isNewMsgNotify;
		}

		public int getIsShakeNotice() {
			return isShakeNotice;
		}

		public int getIsVoiceNotice() {
			return isVoiceNotice;
		}

		public void setIsNewMsgNotify(int isNewMsgNotify) {
			this.isNewMsgNotify = isNewMsgNotify;
		}

		public void setIsShakeNotice(int isShakeNotice) {
			this.isShakeNotice = isShakeNotice;
		}

		public void setIsVoiceNotice(int isVoiceNotice) {
			this.isVoiceNotice = isVoiceNotice;
		}
	}

}
