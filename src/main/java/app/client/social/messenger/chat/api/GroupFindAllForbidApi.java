/*
 * Builds the request for the mute entries of a group and describes one entry of the reply. The
 * request side holds a group id, a user id and an optional token, and EasyHttp sends them as JSON
 * to the path from getApi. Response pairs each muted member with their nickname, icon, role and
 * two time strings. getStartTime and getEndTime read the same fields as getUpdateTime and
 * getExpireTime.
 */
package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class GroupFindAllForbidApi implements IRequestApi, IRequestType {
    private String groupId;
    private String userUid;

    public GroupFindAllForbidApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public GroupFindAllForbidApi setUserUid(String userUid) {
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
    public GroupFindAllForbidApi setToken(String token) {
        this.token = token;
        return this;
    }

    /**
     * Has only getters and no setters, so its fields can be filled from outside only by
     * reflection, such as a JSON binding.
     */
    public static class Response{
        /** When the mute began (updateTime). */
        public String getStartTime() {
            return updateTime;
        }

        /** When the mute ends (expireTime). */
        public String getEndTime() {
            return expireTime;
        }


        /**
         * Read by both getExpireTime and getEndTime. It is never parsed here, so it keeps whatever
         * format the reply used.
         */
        private String expireTime;

        private String forbidUserIcon;

        private String forbidUserNickName;

        private String forbidUserUid;

        private String headWearUrl;

        /**
         * Defaults to 0 when the reply omits it, which matters because roleId is a primitive int
         * rather than a nullable type.
         */
        private int roleId;

        private String roleName;

        private String roleNameEn;

        /**
         * Read by both getUpdateTime and getStartTime, so changing one source changes both.
         */
        private String updateTime;

        public String getExpireTime() {
            return expireTime;
        }

        public String getForbidUserIcon() {
            return forbidUserIcon;
        }

        public String getForbidUserNickName() {
            return forbidUserNickName;
        }

        public String getForbidUserUid() {
            return forbidUserUid;
        }

        public String getHeadWearUrl() {
            return headWearUrl;
        }

        public int getRoleId() {
            return roleId;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getRoleNameEn() {
            return roleNameEn;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        /**
         * Joins a scrambled label before each of the nine fields. A null String field prints as
         * the text null, and roleId prints as its decimal digits; for example, roleId 3 makes the
         * result end in 3. Each trailing "" adds nothing.
         */
        @Override
        public String toString() {
            return StringScrambler.scramble("").intern() + expireTime + "" + StringScrambler.scramble("").intern() + updateTime + "" + StringScrambler.scramble("").intern() + forbidUserUid + "" + StringScrambler.scramble("").intern() + forbidUserNickName + "" + StringScrambler.scramble("").intern() + forbidUserIcon + "" + StringScrambler.scramble("").intern() + roleName + "" + StringScrambler.scramble("").intern() + roleNameEn + "" + StringScrambler.scramble("").intern() + headWearUrl + "" + StringScrambler.scramble("").intern() + roleId + "";
        }
    }
}
