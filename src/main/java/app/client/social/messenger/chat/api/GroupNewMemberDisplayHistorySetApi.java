/*
 * Sends an int status for one group on behalf of userUid, as a JSON body together with groupId and
 * a login token. Each setter returns this, so all four values can be set in one chain before
 * sending.
 */
package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class GroupNewMemberDisplayHistorySetApi implements IRequestApi , IRequestType{

    @Override
    public String getApi() {
        return StringScrambler.scramble("").intern();
    }


    private String userUid;

    public GroupNewMemberDisplayHistorySetApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    private String groupId;
    public GroupNewMemberDisplayHistorySetApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    /**
     * status is a plain int with no named values or range check; it stays 0 unless setStatus is
     * called.
     */
    private int status;
    public GroupNewMemberDisplayHistorySetApi setStatus(int status) {
        this.status = status;
        return this;
    }
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    /**
     * Unlike the other request classes here, the token travels as a body field that the caller
     * must set.
     */
    private String token;

    /** The login token, sent with the request. */
    public GroupNewMemberDisplayHistorySetApi setToken(String token) {
        this.token = token;
        return this;
    }
}
