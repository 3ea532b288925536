package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.H4be49245;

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
        return H4be49245._se_v1("").intern();
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public static class Response{

        private String expireTime;

        private String forbidUserIcon;

        private String forbidUserNickName;

        private String forbidUserUid;

        private String headWearUrl;

        private int roleId;

        private String roleName;

        private String roleNameEn;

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

        @Override
        public String toString() {
            return H4be49245._se_v1("").intern() + expireTime + "" + H4be49245._se_v1("").intern() + updateTime + "" + H4be49245._se_v1("").intern() + forbidUserUid + "" + H4be49245._se_v1("").intern() + forbidUserNickName + "" + H4be49245._se_v1("").intern() + forbidUserIcon + "" + H4be49245._se_v1("").intern() + roleName + "" + H4be49245._se_v1("").intern() + roleNameEn + "" + H4be49245._se_v1("").intern() + headWearUrl + "" + H4be49245._se_v1("").intern() + roleId + "";
        }
    }
}
