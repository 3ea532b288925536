/*
 * Builds a request that sets an int status on a group for a user, with an optional login token.
 * The object has no logic beyond storing values: the chained setters fill the fields, and EasyHttp
 * sends them as JSON to the path from getApi.
 */
package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class GroupCloseServerMsgNotifySetApi implements IRequestApi, IRequestType {
    private String groupId;
    private String userUid;
    private int status;

    /**
     * Leaves groupId, userUid and token null and status 0 until the setters run.
     */
    public GroupCloseServerMsgNotifySetApi() {
    }

    @Override
    public String getApi() {
        return StringScrambler.scramble("").intern();
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public GroupCloseServerMsgNotifySetApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    /**
     * Any int is accepted unchecked, and leaving this uncalled sends the default 0.
     */
    public GroupCloseServerMsgNotifySetApi setStatus(int status) {
        this.status = status;
        return this;
    }

    public GroupCloseServerMsgNotifySetApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    /**
     * Stays null unless setToken is called, which is the only way to set it.
     */
    private String token;

    /** The login token, sent with the request. */
    public GroupCloseServerMsgNotifySetApi setToken(String token) {
        this.token = token;
        return this;
    }
}
