/*
 * Describes a paged sync request for one user uid and the shape of its reply, sent as a JSON body
 * to the path from getApi. It adds lastSyncTime to the paging fields, and its setters return the
 * request so they can be chained. The reply's records arrive typed as FriendApplyEntity from the
 * db entity package.
 */
package com.alneno.imsdk.contact.api;

import androidx.annotation.NonNull;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;
import com.alneno.jimsdk.db.entity.FriendApplyEntity;

import java.io.Serializable;
import java.util.List;

public class ApplyListSyncApi implements IRequestApi, IRequestType, Serializable {
    @NonNull
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    @NonNull
    @Override
    public String getApi() {
        return StringScrambler.scramble("")
                .intern();
    }

    private String userUid;

    /**
     * Stays null until set; here it is a String, while ContactListApi keeps the same field as a
     * Long.
     */
    private String lastSyncTime;
    private int pageNumber;
    private int pageStart;
    private int pageSize;

    public String getLastSyncTime() {
        return lastSyncTime;
    }

    public ApplyListSyncApi setLastSyncTime(String lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
        return this;
    }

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

    public ApplyListSyncApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public ApplyListSyncApi setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
        return this;
    }

    public ApplyListSyncApi setPageStart(int pageStart) {
        this.pageStart = pageStart;
        return this;
    }

    public ApplyListSyncApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * Reply body with the same nested name as the one in ApplyListApi, so code using both must
     * qualify it with its outer class; records stays null until set.
     */
    public static class ApplyListResult implements Serializable {
        private int current;
        private int pages;
        private List<FriendApplyEntity> records;

        public int getCurrent() {
            return current;
        }

        public int getPages() {
            return pages;
        }

        public List<FriendApplyEntity> getRecords() {
            return records;
        }


        public void setCurrent(int current) {
            this.current = current;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public void setRecords(List<FriendApplyEntity> records) {
            this.records = records;
        }

    }
}
