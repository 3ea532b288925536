/*
 * Builds the request that deletes one group notice, chosen by groupId and noticeId, for userUid.
 * The fields go out as a JSON body to the path from getApi. setUserId writes the same userUid
 * field, so whichever of the two is called last sets the value.
 */
package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 删除群公告
 */
public class GroupNoticeDeleteApi implements IRequestApi, IRequestType {

    private String groupId;
    private String noticeId;
    private String userUid;

    public GroupNoticeDeleteApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public GroupNoticeDeleteApi setNoticeId(String noticeId) {
        this.noticeId = noticeId;
        return this;
    }

    public GroupNoticeDeleteApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    @Override
    public String getApi() {
        // The path is produced by StringScrambler.scramble and interned on each call.
        return StringScrambler.scramble("").intern();
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    /** Same as setUserUid. */
    public GroupNoticeDeleteApi setUserId(String userId) {
        return setUserUid(userId);
    }
}
