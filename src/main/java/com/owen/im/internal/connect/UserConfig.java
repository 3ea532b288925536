/*
 * Carries the signed-in user's display profile and credentials; it is built once through its
 * Builder and is read-only afterwards. The setters and getters pair up under different names:
 * setNickname feeds getNickName, setUserName feeds getRealName, and setEnName feeds getRoleNameEn.
 */
package com.owen.im.internal.connect;

/** The signed-in user's profile as the SDK puts it into outgoing messages. */
public class UserConfig {
    private final String avatar;
    private final String nickName;
    private final String userName;
    private final String roleName;
    private final String enName;
    private final String headWearUrl;
    private final String token;
    private final String appKey;

    /**
     * Copies the builder's values, so a builder that is reused after build() doesn't change this
     * config.
     */
    private UserConfig(Builder builder) {
        avatar = builder.avatar;
        nickName = builder.nickname;
        userName = builder.userName;
        roleName = builder.roleName;
        enName = builder.enName;
        headWearUrl = builder.headWearUrl;
        token = builder.token;
        appKey = builder.appKey;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    /** The account name (shown as the sender's real name). */
    public String getRealName() {
        return userName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleNameEn() {
        return enName;
    }

    public String getHeadWearUrl() {
        return headWearUrl;
    }

    public String getToken() {
        return token;
    }

    public String getAppKey() {
        return appKey;
    }

    public static class Builder {
        /**
         * The profile strings start as "", so their getters return "" rather than null when no
         * setter is called; token and appKey start as null.
         */
        private String avatar = "";
        private String nickname = "";
        private String userName = "";
        private String roleName = "";
        private String enName = "";
        private String headWearUrl = "";
        private String token;
        private String appKey;

        public Builder setAvatar(String avatar) {
            // A null argument is stored as given and comes back from the getter.
            this.avatar = avatar;
            return this;
        }

        public Builder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setRoleName(String roleName) {
            this.roleName = roleName;
            return this;
        }

        public Builder setEnName(String enName) {
            this.enName = enName;
            return this;
        }

        public UserConfig build() {
            return new UserConfig(this);
        }
    }
}
