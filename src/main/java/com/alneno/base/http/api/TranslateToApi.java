/*
 * Translation request: channel, target language, text and user uid are chained onto the object and
 * sent as a JSON body to Api.translateTo. Response holds the returned text.
 */
package com.alneno.base.http.api;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class TranslateToApi implements IRequestApi, IRequestType {
	private String channelCode;
	private String to;
	private String content;
	private String userUid;

	public TranslateToApi setChannelCode(String channelCode) {
		this.channelCode = channelCode;
		return this;
	}

	public TranslateToApi setContent(String content) {
		// Null or empty input becomes "" and anything else is trimmed, so "  hi " is sent as "hi"
		// and "   " as "".
		this.content = TextUtils.isEmpty(content) ? "" : content.trim();
		return this;
	}

	public TranslateToApi setTo(String to) {
		this.to = to;
		return this;
	}

	public TranslateToApi setUserUid(String userUid) {
		this.userUid = userUid;
		return this;
	}

	@Override
	public String getApi() {
		return Api.translateTo;
	}

	@Override
	public BodyType getBodyType() {
		return BodyType.JSON;
	}



	public static class Response {

		private String content;


		@Override
		public String toString() {
			// A null content prints as null after the StringScrambler label.
			return StringScrambler.scramble("").intern() + content + "";
		}
	}
}
