/*
 * Describes a JSON request that stores the schedule setting of one conversation: the user, the
 * peer, the dialog type and the frequency. setChatId, setType and setDays forward to setPeerUid,
 * setDialogType and setFreq. Either name writes the same field, and the later call wins.
 */
package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class ScheduleSetInfoApi implements IRequestApi, IRequestType {

    /**
     * 发送用户
     */
    private String userUid;
    /**
     * 对方的id
     */
    private String peerUid;
    /**
     * 频率
     */
    private int freq;
    /**
     * 会话类型
     */
    private int dialogType;

    public ScheduleSetInfoApi setDialogType(int dialogType) {
        this.dialogType = dialogType;
        return this;
    }

    /**
     * freq and dialogType are ints with no range check here; if left unset, both are sent as 0.
     */
    public ScheduleSetInfoApi setFreq(int freq) {
        this.freq = freq;
        return this;
    }

    public ScheduleSetInfoApi setPeerUid(String peerUid) {
        this.peerUid = peerUid;
        return this;
    }

    public ScheduleSetInfoApi setUserUid(String userUid) {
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


    // Names the chat screens use for these parameters.

    public ScheduleSetInfoApi setChatId(String chatId) {
        return setPeerUid(chatId);
    }

    public ScheduleSetInfoApi setType(int type) {
        return setDialogType(type);
    }

    public ScheduleSetInfoApi setDays(int days) {
        // Days and frequency are the same field, so setDays(7) and setFreq(7) build identical
        // requests.
        return setFreq(days);
    }
}
