/*
 * Describes a JSON request that asks for the schedule setting of one conversation, identified by
 * the current user, the peer and the dialog type. Response carries the setting back as a single
 * int. The chat screens can fill the request through setChatId and setType, which forward to the
 * peer and dialog-type setters.
 */
package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class ScheduleGetInfoApi implements IRequestApi, IRequestType {

    private String userUid;
    /**
     * 对方的id
     */
    private String peerUid;
    /**
     * 会话类型
     */
    private int dialogType;


    /**
     * dialogType is a primitive, so if it is never set it is sent as 0.
     */
    public ScheduleGetInfoApi setDialogType(int dialogType) {
        this.dialogType = dialogType;
        return this;
    }

    public ScheduleGetInfoApi setPeerUid(String peerUid) {
        this.peerUid = peerUid;
        return this;
    }

    public ScheduleGetInfoApi setUserUid(String userUid) {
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

    public final static class Response {
        /**
         * 频率
         */
        private int freq;

        public int getFreq() {
            return freq;
        }

        @Override
        public String toString() {
            return StringScrambler.scramble("").intern() + freq +
                    "";
        }
    
        /** Days after which messages are deleted (the schedule's frequency). */
        public int getDays() {
            // Returns the same value as getFreq, so the two getters cannot differ.
            return getFreq();
        }
    }

    // Names the chat screens use for these parameters.

    public ScheduleGetInfoApi setChatId(String chatId) {
        return setPeerUid(chatId);
    }

    public ScheduleGetInfoApi setType(int type) {
        return setDialogType(type);
    }
}
