/*
 * Builds the request that fetches a single group notice by groupId and noticeId for userUid, sent
 * as a JSON body to the path from getApi. The setters return this for chaining, and any field left
 * unset stays null.
 */
package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 查询群公告信息
 */
public class GroupNoticeGetInfoApi implements IRequestApi, IRequestType {


    private String groupId;
    private String noticeId;
    private String userUid;

    public GroupNoticeGetInfoApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public GroupNoticeGetInfoApi setNoticeId(String noticeId) {
        this.noticeId = noticeId;
        return this;
    }

    public GroupNoticeGetInfoApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    @Override
    public String getApi() {
        // The path comes from StringScrambler.scramble and is interned on each call.
        return StringScrambler.scramble("").intern();
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
