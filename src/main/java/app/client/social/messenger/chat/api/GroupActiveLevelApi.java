/*
 * Builds a request that sets an int flag on a group. Setters fill in the group id, the flag, the
 * user uid and a token, each returning this, and setStatus forwards to setIsActiveEnabled. The
 * request goes as a JSON body.
 */
package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class GroupActiveLevelApi implements IRequestApi, IRequestType {

    private String groupId;
    /**
     * A primitive int, so it holds 0 when no setter runs.
     */
    private int isActiveEnabled;
    private String userUid;
    private String userUidStr;

    public GroupActiveLevelApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public GroupActiveLevelApi setIsActiveEnabled(int isActiveEnabled) {
        this.isActiveEnabled = isActiveEnabled;
        return this;
    }

    public GroupActiveLevelApi setUserUid(String userUid) {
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


    private String token;

    /** The login token, sent with the request. */
    public GroupActiveLevelApi setToken(String token) {
        this.token = token;
        return this;
    }

    /** Same as setIsActiveEnabled. */
    public GroupActiveLevelApi setStatus(int status) {
        // Both names write the same field, so the later call wins.
        return setIsActiveEnabled(status);
    }
}
