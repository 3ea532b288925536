/*
 * Carries a system message's JSON payload, converted with Gson through fromJson and toJson: extra
 * text, the users acted on and a display flag. The three extra* event objects are transient, so
 * they exist only in memory. They are set through their setters after parsing and are dropped on
 * serialization.
 */
package com.owen.im.internal.model.message;

import androidx.annotation.Keep;

import apkmanager.stringen.v1.StringScrambler;

import com.google.gson.Gson;
import com.owen.im.internal.connect.db.model.GroupEntity;
import com.owen.im.internal.model.message.call.GroupCallNotifyEvent;
import com.owen.im.internal.model.message.call.SingleCallEvent;

import io.netty.util.internal.StringUtil;

import java.util.List;

/**
 * Keep stops shrinking tools from renaming or removing this class, whose field names Gson uses as
 * JSON keys.
 */
@Keep
public class SystemMsgContent {

    private String extra;

    /**
     * transient makes Gson skip this field in both directions, so it is null after fromJson until
     * it is set.
     */
    private transient GroupCallNotifyEvent extraGroupCall;

    private transient GroupEntity.GroupNoticeDTO extraGroupNotice;

    private transient SingleCallEvent extraSingleCall;

    private List<UserInfo> operatedUsers;

    /**
     * Gson builds the object through the implicit no-argument constructor, so this default holds
     * when the JSON omits needDisplay.
     */
    private boolean needDisplay = true;

    public static SystemMsgContent fromJson(String content) {
        // Null or empty input returns null instead of an object; malformed JSON makes Gson throw
        // JsonSyntaxException.
        if (StringUtil.isNullOrEmpty(content)) return null;
        return new Gson().fromJson(content, SystemMsgContent.class);
    }

    public static String toJson(SystemMsgContent content) {
        // A null content serializes to an empty string, which fromJson turns back into null.
        if (content == null) return "";
        return new Gson().toJson(content);
    }

    public String getExtra() {
        return extra;
    }

    public GroupCallNotifyEvent getExtraGroupCall() {
        return extraGroupCall;
    }

    public GroupEntity.GroupNoticeDTO getExtraGroupNotice() {
        return extraGroupNotice;
    }

    public SingleCallEvent getExtraSingleCall() {
        return extraSingleCall;
    }

    public List<UserInfo> getOperatedUsers() {
        return operatedUsers;
    }

    public boolean isNeedDisplay() {
        return needDisplay;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setExtraGroupCall(GroupCallNotifyEvent extraGroupCall) {
        this.extraGroupCall = extraGroupCall;
    }

    public void setExtraGroupNotice(GroupEntity.GroupNoticeDTO extraGroupNotice) {
        this.extraGroupNotice = extraGroupNotice;
    }

    public void setExtraSingleCall(SingleCallEvent extraSingleCall) {
        this.extraSingleCall = extraSingleCall;
    }

    public void setNeedDisplay(boolean needDisplay) {
        this.needDisplay = needDisplay;
    }

    public void setOperatedUsers(List<UserInfo> operatedUsers) {
        this.operatedUsers = operatedUsers;
    }

    @Override
    public String toString() {
        return StringScrambler.scramble("").intern() + operatedUsers
                + StringScrambler.scramble("").intern() + extra + ""
                + StringScrambler.scramble("").intern() + extraSingleCall
                + StringScrambler.scramble("").intern() + extraGroupCall
                + StringScrambler.scramble("").intern() + extraGroupNotice
                + StringScrambler.scramble("").intern() + needDisplay + "";
    }

    /**
     * One entry of operatedUsers. Gson maps its fields by name, isInquire included, and builds it
     * through the no-argument constructor.
     */
    public static class UserInfo {
        private boolean isInquire;
        private String uid;
        private String name;

        public UserInfo() {
        }

        public UserInfo(String uid, String name) {
            this.uid = uid;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public String getUid() {
            return uid;
        }

        public boolean isInquire() {
            return isInquire;
        }

        public void setInquire(boolean inquire) {
            isInquire = inquire;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        @Override
        public String toString() {
            return StringScrambler.scramble("").intern() + uid + ""
                    + StringScrambler.scramble("").intern() + name + "";
        }
    }
}
