/*
 * Builds the JSON request that saves a group's muting setting. It carries groupId, an int
 * operationType, userUid and a token. setStatus forwards to setOperationType, so both names write
 * the same field and the later call wins. operationType stays 0 unless one of them is called.
 */
package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class GroupSaveGroupForbidApi implements IRequestApi, IRequestType {


    private String groupId;
    /**
     * Only setOperationType and its alias setStatus write this field. No value check happens here.
     */
    private int operationType;
    private String userUid;

    public GroupSaveGroupForbidApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public GroupSaveGroupForbidApi setOperationType(int operationType) {
        this.operationType = operationType;
        return this;
    }

    public GroupSaveGroupForbidApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    @Override
    public String getApi() {
        // The path comes from StringScrambler.scramble and is interned.
        return StringScrambler.scramble("").intern();
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    private String token;

    /** The login token, sent with the request. */
    public GroupSaveGroupForbidApi setToken(String token) {
        this.token = token;
        return this;
    }

    /** 1 mute everyone, 0 lift (same as setOperationType). */
    public GroupSaveGroupForbidApi setStatus(int status) {
        return setOperationType(status);
    }
}
