/*
 * Requests the manager list of a group, sending the asking user's uid and the group id as a JSON
 * body. It also declares a Response type describing one member. Response fields are read only
 * through getters and none has a setter, so their values come only from how the reply is
 * deserialized.
 */
package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class GroupGetManagerListApi implements IRequestApi , IRequestType{

    @Override
    public String getApi() {
        return StringScrambler.scramble("").intern();
    }


    private String userUid;

    /**
     * Returns this for chaining; this userUid is a request field, separate from Response.userUid,
     * which belongs to the returned member.
     */
    public GroupGetManagerListApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    private String groupId;
    public GroupGetManagerListApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }




    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public static class Response {

        private String nicknameInGroup;
        /**
         * role is a raw int; this class defines no constants for its values.
         */
        private int role;
        private String userAvatar;
        private String userNickname;
        private String userUid;

        public String getNicknameInGroup() {
            return nicknameInGroup;
        }

        public int getRole() {
            return role;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public String getUserNickname() {
            return userNickname;
        }

        public String getUserUid() {
            return userUid;
        }

        @Override
        public String toString() {
            // The order differs from field declaration: uid, avatar, nickname, group nickname,
            // then role, each after a StringScrambler label.
            return StringScrambler.scramble("").intern() + userUid + StringScrambler.scramble("").intern() + userAvatar + StringScrambler.scramble("").intern() + userNickname + StringScrambler.scramble("").intern() + nicknameInGroup + StringScrambler.scramble("").intern() + role + "";
        }
    }

}
