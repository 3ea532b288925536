/*
 * Describes the friend-search request and the record for one matching user. A caller sets the user
 * name on SearchFriendApi and hands it to the request library, which takes the endpoint from
 * getApi. SearchResult holds the fields of one match. Both classes are Serializable, so instances
 * can travel in an Intent or Bundle.
 */
package com.alneno.imsdk.contact.api;

import androidx.annotation.NonNull;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;

/**
 *    desc   : 查询添加好友
 */
public class SearchFriendApi implements IRequestApi, Serializable {

    /**
     * This is the only query value. It stays null until setUserName is called, and nothing here
     * checks it for null or empty input.
     */
    private String userName;

    @NonNull
    @Override
    public String getApi() {
        // The endpoint path comes from StringScrambler at run time. intern() returns the canonical
        // instance, so equal paths share one String.
        return StringScrambler.scramble("").intern();
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Returns this so the setter can be chained straight into the request call.
     */
    public SearchFriendApi setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    /** 数据实体类 */
    public final static class SearchResult implements Serializable {
        private String avatar;
        private String headWearUrl;
        private String nickname;
        /**
         * The int and boolean fields default to 0 and false when they are never set. The String
         * fields stay null instead.
         */
        private int roleId;
        private String roleName;
        private String roleNameEn;
        private String userName;
        private String userUID;
        private boolean added;

        public String getAvatar() {
            return avatar;
        }

        public String getHeadWearUrl() {
            return headWearUrl;
        }

        public String getNickname() {
            return nickname;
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

        public String getUserName() {
            return userName;
        }

        public String getUserUID() {
            return userUID;
        }

        public boolean isAdded() {
            return added;
        }


        /**
         * Changes only this object; nothing here sends the new flag anywhere.
         */
        public void setAdded(boolean added) {
            this.added = added;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setHeadWearUrl(String headWearUrl) {
            this.headWearUrl = headWearUrl;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRoleId(int roleId) {
            this.roleId = roleId;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public void setRoleNameEn(String roleNameEn) {
            this.roleNameEn = roleNameEn;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserUID(String userUID) {
            this.userUID = userUID;
        }
    }
}
