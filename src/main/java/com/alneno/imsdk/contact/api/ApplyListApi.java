/*
 * Describes a paged list request for one user uid and the shape of its reply, for the hjq http
 * library. The request's fields go as a JSON body to the path from getApi. Its setters return the
 * request, so they can be chained. The reply, ApplyListResult, holds the current page, the page
 * count and the rows. Each row is a RowsBean whose equality rests on its hashKey alone.
 */
package com.alneno.imsdk.contact.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.Objects;

import java.io.Serializable;
import java.util.List;

public class ApplyListApi implements IRequestApi, IRequestType, Serializable {
    @NonNull
    @Override
    public BodyType getBodyType() {
        // JSON makes the library send this object's fields as a JSON request body rather than as
        // form fields.
        return BodyType.JSON;
    }

    @NonNull
    @Override
    public String getApi() {
        // StringScrambler produces the path at run time; intern returns the pooled copy, so
        // repeated calls give the same String instance.
        return StringScrambler.scramble("")
                .intern();
    }

    /**
     * An int paging field that is never set stays 0, and userUid stays null.
     */
    private String userUid;
    private int pageNumber;
    private int pageStart;
    private int pageSize;

    public String getUserUid() {
        return userUid;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPageStart() {
        return pageStart;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Each setter returns this, so a request can be built in one expression, as in new
     * ApplyListApi().setUserUid(uid).setPageNumber(1).setPageSize(20).
     */
    public ApplyListApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public ApplyListApi setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
        return this;
    }

    public ApplyListApi setPageStart(int pageStart) {
        this.pageStart = pageStart;
        return this;
    }

    public ApplyListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * Reply body: current and pages give the paging position, and rows holds this page's items;
     * rows stays null until it is set.
     */
    public static class ApplyListResult implements Serializable {
        private int current;
        private int pages;
        private List<RowsBean> rows;

        public int getCurrent() {
            return current;
        }

        public int getPages() {
            return pages;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setCurrent(int current) {
            this.current = current;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * One row of the reply; apart from plain accessors, its only behavior is identity by
         * hashKey.
         */
        public static class RowsBean implements Serializable {

            private int beDisableStatus;
            private int beRoleId;
            private int beStatus;
            private String beUserAvatar;
            private String beUserNickname;
            private String beUserUid;
            private String expireTime;
            private int fromDisableStatus;
            private int fromRoleId;
            private String fromUserAvatar;
            private String fromUserUid;
            private String hashKey;
            private String headWearUrl;
            private String nickname;
            private String roleName;
            private String roleNameEn;
            private String sendIp;
            private String sendTime;
            private String userUid;

            @Override
            public boolean equals(@Nullable Object o) {
                // The same instance is equal at once; null or a different runtime class,
                // subclasses included, is never equal, because getClass is compared instead of
                // instanceof.
                if (this == o)
                    return true;
                if (o == null || getClass() != o.getClass())
                    return false;
                RowsBean rowsBean = (RowsBean) o;
                // Only hashKey decides equality. Two rows that differ in every other field still
                // match, and two rows whose hashKey is null are equal. List.contains, indexOf and
                // remove rely on this.
                return Objects.equals(hashKey, rowsBean.getHashKey());
            }

            public int getBeDisableStatus() {
                return beDisableStatus;
            }

            public int getBeRoleId() {
                return beRoleId;
            }

            public int getBeStatus() {
                return beStatus;
            }

            public String getBeUserAvatar() {
                return beUserAvatar;
            }

            public String getBeUserNickname() {
                return beUserNickname;
            }

            public String getBeUserUid() {
                return beUserUid;
            }

            public String getExpireTime() {
                return expireTime;
            }

            public int getFromDisableStatus() {
                return fromDisableStatus;
            }

            public int getFromRoleId() {
                return fromRoleId;
            }

            public String getFromUserAvatar() {
                return fromUserAvatar;
            }

            public String getFromUserUid() {
                return fromUserUid;
            }

            public String getHashKey() {
                return hashKey;
            }

            public String getHeadWearUrl() {
                return headWearUrl;
            }

            public String getNickname() {
                return nickname;
            }

            public String getRoleName() {
                return roleName;
            }

            public String getRoleNameEn() {
                return roleNameEn;
            }

            public String getSendIp() {
                return sendIp;
            }

            public String getSendTime() {
                return sendTime;
            }

            public String getUserUid() {
                return userUid;
            }

            @Override
            public int hashCode() {
                // Matches equals by hashing hashKey alone: Objects.hash wraps it in a one-element
                // array, which gives 31 plus the key's hashCode, or 31 when hashKey is null.
                return Objects.hash(hashKey);
            }

            public void setBeDisableStatus(int beDisableStatus) {
                this.beDisableStatus = beDisableStatus;
            }

            public void setBeRoleId(int beRoleId) {
                this.beRoleId = beRoleId;
            }

            public void setBeStatus(int beStatus) {
                this.beStatus = beStatus;
            }

            public void setBeUserAvatar(String beUserAvatar) {
                this.beUserAvatar = beUserAvatar;
            }

            public void setBeUserNickname(String beUserNickname) {
                this.beUserNickname = beUserNickname;
            }

            public void setBeUserUid(String beUserUid) {
                this.beUserUid = beUserUid;
            }

            public void setExpireTime(String expireTime) {
                this.expireTime = expireTime;
            }

            public void setFromDisableStatus(int fromDisableStatus) {
                this.fromDisableStatus = fromDisableStatus;
            }

            public void setFromRoleId(int fromRoleId) {
                this.fromRoleId = fromRoleId;
            }

            public void setFromUserAvatar(String fromUserAvatar) {
                this.fromUserAvatar = fromUserAvatar;
            }

            public void setFromUserUid(String fromUserUid) {
                this.fromUserUid = fromUserUid;
            }

            /**
             * Changing hashKey changes both equality and hash, so a row kept in a HashSet or used
             * as a HashMap key must not have it changed while stored.
             */
            public void setHashKey(String hashKey) {
                this.hashKey = hashKey;
            }

            public void setHeadWearUrl(String headWearUrl) {
                this.headWearUrl = headWearUrl;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setRoleName(String roleName) {
                this.roleName = roleName;
            }

            public void setRoleNameEn(String roleNameEn) {
                this.roleNameEn = roleNameEn;
            }

            public void setSendIp(String sendIp) {
                this.sendIp = sendIp;
            }

            public void setSendTime(String sendTime) {
                this.sendTime = sendTime;
            }

            public void setUserUid(String userUid) {
                this.userUid = userUid;
            }
        }
    }
}
