/*
 * Requests a user's translation settings, sending userUid and lastSyncTime as a JSON body to the
 * getApi path; both setters return the same instance for chaining. Bean mirrors one returned
 * setting. It has an outgoing side (channel, target language, translateSwitch) and a receiving
 * side holding the same fields with a receive prefix, plus the owning user and dialog ids.
 */
package com.alneno.base.http.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class GetTranslateConfigApi implements IRequestApi, IRequestType {
    private String userUid;

    /**
     * Kept as a String, so the caller picks its format; when unset it stays null.
     */
    private String lastSyncTime;

    public GetTranslateConfigApi setLastSyncTime(String lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
        return this;
    }

    public GetTranslateConfigApi setUserUid(String userUid) {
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
     * Declared final and without setters, so its private fields can be filled only by reflection,
     * as a JSON mapper does; level is stored but has no getter.
     */
    public static final class Bean {

        private long id;

        private String userUid;
        private String channel;
        private String channelName;
        private String dialogId;
        private String targetLang;
        private String targetLangName;
        /**
         * translateSwitch and receiveTranslateSwitch are separate int flags, so sending and
         * receiving translation can be switched independently.
         */
        private int translateSwitch;
        private int level;
        private int receiveTranslateSwitch;
        private String receiveChannel;
        private String receiveChannelName;
        private String receiveTargetLang;
        private String receiveTargetLangName;

        public String getChannel() {
            return channel;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getDialogId() {
            return dialogId;
        }

        public long getId() {
            return id;
        }

        public String getReceiveChannel() {
            return receiveChannel;
        }

        public String getReceiveChannelName() {
            return receiveChannelName;
        }

        public String getReceiveTargetLang() {
            return receiveTargetLang;
        }

        public String getReceiveTargetLangName() {
            return receiveTargetLangName;
        }

        public int getReceiveTranslateSwitch() {
            return receiveTranslateSwitch;
        }

        public String getTargetLang() {
            return targetLang;
        }

        public String getTargetLangName() {
            return targetLangName;
        }

        public int getTranslateSwitch() {
            return translateSwitch;
        }

        public String getUserUid() {
            return userUid;
        }
    }
}
