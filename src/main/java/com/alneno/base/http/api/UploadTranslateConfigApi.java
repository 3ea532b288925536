/*
 * Saves a translation config through a JSON request to a path from StringScrambler. It holds one
 * set of channel, language and switch fields for outgoing text and a matching receive set for
 * incoming text, plus id, dialogId, level and userUid. Every setter returns this for chaining. The
 * send-named methods at the end only forward to the plain setters, so both names fill the same
 * fields.
 */
package com.alneno.base.http.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class UploadTranslateConfigApi implements IRequestApi, IRequestType {

	/**
	 * A long that stays 0 until setId is called. The two switches also default to 0 while level
	 * starts at 1, so an untouched request sends 0, 0, 0 and 1 for these.
	 */
	private long id;
	private String dialogId;
	private String channel;
	private String channelName;
	private String targetLang;
	private String targetLangName;
	private String receiveChannel;
	private String receiveChannelName;
	private String receiveTargetLang;
	private String receiveTargetLangName;
	/**
	 * The switches are plain ints, and no setter limits them to any range.
	 */
	private int translateSwitch;
	private int receiveTranslateSwitch;
	private int level = 1;
	private String userUid;

	public UploadTranslateConfigApi setChannel(String channel) {
		this.channel = channel;
		return this;
	}

	public UploadTranslateConfigApi setChannelName(String channelName) {
		this.channelName = channelName;
		return this;
	}

	public UploadTranslateConfigApi setDialogId(String dialogId) {
		this.dialogId = dialogId;
		return this;
	}

	public UploadTranslateConfigApi setId(long id) {
		this.id = id;
		return this;
	}

	public UploadTranslateConfigApi setLevel(int level) {
		this.level = level;
		return this;
	}

	public UploadTranslateConfigApi setReceiveChannel(String receiveChannel) {
		this.receiveChannel = receiveChannel;
		return this;
	}

	public UploadTranslateConfigApi setReceiveChannelName(String receiveChannelName) {
		this.receiveChannelName = receiveChannelName;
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

	public UploadTranslateConfigApi setReceiveTargetLang(String receiveTargetLang) {
		this.receiveTargetLang = receiveTargetLang;
		return this;
	}

	public UploadTranslateConfigApi setReceiveTargetLangName(String receiveTargetLangName) {
		this.receiveTargetLangName = receiveTargetLangName;
		return this;
	}

	public UploadTranslateConfigApi setReceiveTranslateSwitch(int receiveTranslateSwitch) {
		this.receiveTranslateSwitch = receiveTranslateSwitch;
		return this;
	}

	public UploadTranslateConfigApi setTargetLang(String targetLang) {
		this.targetLang = targetLang;
		return this;
	}

	public UploadTranslateConfigApi setTargetLangName(String targetLangName) {
		this.targetLangName = targetLangName;
		return this;
	}

	public UploadTranslateConfigApi setTranslateSwitch(int translateSwitch) {
		this.translateSwitch = translateSwitch;
		return this;
	}

	public UploadTranslateConfigApi setUserUid(String userUid) {
		this.userUid = userUid;
		return this;
	}


    // The settings screen names the sent-messages values "send…"; they are the channel and target language fields.

    public UploadTranslateConfigApi setSendChannel(String channel) {
        // Each alias returns the plain setter's result. Calling setSendChannel("a") and then
        // setChannel("b") leaves channel as "b", because the last call wins.
        return setChannel(channel);
    }

    public UploadTranslateConfigApi setSendChannelName(String channelName) {
        return setChannelName(channelName);
    }

    public UploadTranslateConfigApi setSendTargetLang(String targetLang) {
        return setTargetLang(targetLang);
    }

    public UploadTranslateConfigApi setSendTargetLangName(String targetLangName) {
        return setTargetLangName(targetLangName);
    }

    /**
     * This writes translateSwitch, not receiveTranslateSwitch.
     */
    public UploadTranslateConfigApi setSendTranslateSwitch(int translateSwitch) {
        return setTranslateSwitch(translateSwitch);
    }
}
