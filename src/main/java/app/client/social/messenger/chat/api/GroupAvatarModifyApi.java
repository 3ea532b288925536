/*
 * Builds the request that changes a group's avatar. The caller chains setAvatar, setGroupId and
 * setUserUid, and EasyHttp sends the three fields as JSON to the path from getApi.
 */
package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class GroupAvatarModifyApi implements IRequestApi, IRequestType {


    private String userUid;
    private String groupId;
    private String avatar;

    /**
     * Stores the value as given, with no check for null or format.
     */
    public GroupAvatarModifyApi setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public GroupAvatarModifyApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public GroupAvatarModifyApi setUserUid(String userUid) {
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

}
