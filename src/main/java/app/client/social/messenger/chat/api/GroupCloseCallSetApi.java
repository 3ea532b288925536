/*
 * Builds a request that sends an int status for a group and user, with an optional login token.
 * The chained setters fill fields that EasyHttp sends as JSON to the path from getApi.
 */
package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class GroupCloseCallSetApi implements IRequestApi, IRequestType {
    private String groupId;
    private String userUid;
    private int status;

    public GroupCloseCallSetApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    /**
     * Any int is stored without a range check, and status stays 0 if this is never called.
     */
    public GroupCloseCallSetApi setStatus(int status) {
        this.status = status;
        return this;
    }

    public GroupCloseCallSetApi setUserUid(String userUid) {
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
     * Stays null unless setToken is called. Declaring it after the methods makes no difference to
     * Java.
     */
    private String token;

    /** The login token, sent with the request. */
    public GroupCloseCallSetApi setToken(String token) {
        this.token = token;
        return this;
    }
}
