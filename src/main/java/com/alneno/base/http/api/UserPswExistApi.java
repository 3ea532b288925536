/*
 * Request with an area code, login info and login type, chained on and sent as JSON to
 * Api.userPswExist. Its Response holds two booleans, read through isUserExit and isPwdExit.
 */
package com.alneno.base.http.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class UserPswExistApi implements IRequestApi, IRequestType {
	private String areaCode;
	private String loginInfo;
	/**
	 * An int that is sent as 0 unless setLoginType runs.
	 */
	private int loginType;

	public UserPswExistApi setAreaCode(String areaCode) {
		this.areaCode = areaCode;
		return this;
	}

	public UserPswExistApi setLoginInfo(String loginInfo) {
		this.loginInfo = loginInfo;
		return this;
	}

	public UserPswExistApi setLoginType(int loginType) {
		this.loginType = loginType;
		return this;
	}

	@Override
	public String getApi() {
		return Api.userPswExist;
	}

	@Override
	public BodyType getBodyType() {
		return BodyType.JSON;
	}


	public static class Response {
		private boolean pwdExit;

		private boolean userExit;

		public boolean isPwdExit() {
			return pwdExit;
		}

		public boolean isUserExit() {
			return userExit;
		}

		@Override
		public String toString() {
			// Prints userExit before pwdExit, each after its own StringScrambler label.
			return StringScrambler.scramble("").intern() + userExit
					+ StringScrambler.scramble("").intern() + pwdExit + "";
		}
	}
}
