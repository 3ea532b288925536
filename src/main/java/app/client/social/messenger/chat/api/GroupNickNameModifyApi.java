/*
 * Changes a user's nickname inside one group: userUid, groupId and groupNickname go out as a JSON
 * body to the path from getApi. Setters return this for chaining.
 */
package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class GroupNickNameModifyApi implements IRequestApi , IRequestType{

    @Override
    public String getApi() {
        return StringScrambler.scramble("").intern();
    }


    private String userUid;

    public GroupNickNameModifyApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    private String groupId;
    public GroupNickNameModifyApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }
    /**
     * Sent exactly as set, with no length or blank check; an unset value stays null.
     */
    private String groupNickname;
    public GroupNickNameModifyApi setGroupNickname(String groupNickname) {
        this.groupNickname = groupNickname;
        return this;
    }



    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
