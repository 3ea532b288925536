/*
 * Builds the request that creates a group notice. A caller chains the setters to fill the private
 * fields, then passes the object to the hjq HTTP library, which takes the path from getApi and,
 * because getBodyType returns JSON, sends the fields as a JSON body. The alias setters near the
 * end forward to the original setters, so both names write the same field. The nested Response
 * holds the notice data returned for the new notice, and nothing in this file fills it.
 */
package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 创建群公告
 */
public class GroupNoticeCreateApi implements IRequestApi, IRequestType {
    /**
     * Fields left unset keep Java defaults: null for the strings and 0 for isSendMsg and isTop.
     */
    private String groupId;
    private int isSendMsg;
    private int isTop;
    private String noticeContent;
    private String translateContent;
    private String userUid;

    /**
     * Each setter returns this so calls can chain. The last write to a field wins, including
     * writes made through the alias setters below.
     */
    public GroupNoticeCreateApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public GroupNoticeCreateApi setIsSendMsg(int isSendMsg) {
        this.isSendMsg = isSendMsg;
        return this;
    }

    public GroupNoticeCreateApi setIsTop(int isTop) {
        this.isTop = isTop;
        return this;
    }

    public GroupNoticeCreateApi setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
        return this;
    }

    public GroupNoticeCreateApi setTranslateContent(String translateContent) {
        this.translateContent = translateContent;
        return this;
    }

    public GroupNoticeCreateApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    @Override
    public String getApi() {
        // The path is rebuilt through StringScrambler.scramble on every call and then interned, so
        // equal results share one String instance.
        return StringScrambler.scramble("").intern();
    }

    @Override
    public BodyType getBodyType() {
        // JSON makes the library send the fields as a JSON body rather than as form parameters.
        return BodyType.JSON;
    }

    /** Same as setUserUid. */
    public GroupNoticeCreateApi setUserId(String userId) {
        return setUserUid(userId);
    }

    /** The notice text (same as setNoticeContent). */
    public GroupNoticeCreateApi setContent(String content) {
        return setNoticeContent(content);
    }

    /** The translations of the notice, as JSON (same as setTranslateContent). */
    public GroupNoticeCreateApi setTitle(String title) {
        return setTranslateContent(title);
    }

    /** 1 sends the notice into the chat as a message (same as setIsSendMsg). */
    public GroupNoticeCreateApi setNotify(int notify) {
        return setIsSendMsg(notify);
    }

    /** 1 pins the notice (same as setIsTop). */
    public GroupNoticeCreateApi setPinned(int pinned) {
        return setIsTop(pinned);
    }

    /**
     * getNoticeId is the only getter, so other code can read only the notice id directly and sees
     * the other fields only through toString.
     */
    public static class Response {
        private String content;
        private long createTime;
        private String groupId;
        private String noticeCreateNickName;
        private String noticeId;
        private int status;
        private int topStatus;

        public String getNoticeId() {
            return noticeId;
        }

        @Override
        public String toString() {
            // Each value follows a label built by StringScrambler. Null String fields print as
            // null, and createTime, status and topStatus print as numbers.
            return StringScrambler.scramble("").intern() + content + "" +
                    StringScrambler.scramble("").intern() + groupId + "" +
                    StringScrambler.scramble("").intern() + noticeCreateNickName + "" +
                    StringScrambler.scramble("").intern() + noticeId + "" +
                    StringScrambler.scramble("").intern() + createTime +
                    StringScrambler.scramble("").intern() + status +
                    StringScrambler.scramble("").intern() + topStatus + "";
        }
    }
}
