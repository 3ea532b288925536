/*
 * Describes a paged contact-list request for one user uid and its reply, sent as a JSON body to
 * the path from getApi. Besides the chained setters, three alias setters forward to setPageNumber,
 * setPageStart and setLastSyncTime, so both spellings write the same fields. Unlike ApplyListApi,
 * the request itself is not Serializable, though its ContactsResult reply is.
 */
package com.alneno.imsdk.contact.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;
import com.alneno.jimsdk.db.entity.ContactEntity;

import java.io.Serializable;
import java.util.List;

public class ContactListApi implements IRequestApi, IRequestType {
    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    @Override
    public String getApi() {
        return StringScrambler.scramble("")
                .intern();
    }

    private String userUid;
    /**
     * A boxed Long, so it stays null until set, while the int paging fields default to 0.
     */
    private Long lastSyncTime;
    private int pageNumber;
    private int pageStart;
    private int pageSize;

    public ContactListApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public ContactListApi setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
        return this;
    }

    public ContactListApi setPageStart(int pageStart) {
        this.pageStart = pageStart;
        return this;
    }

    public ContactListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public ContactListApi setLastSyncTime(Long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
        return this;
    }

    /** Page number (same as setPageNumber). */
    public ContactListApi setPage(int page) {
        return setPageNumber(page);
    }

    /** First row of the page (same as setPageStart). */
    public ContactListApi setOffset(int offset) {
        return setPageStart(offset);
    }

    /** Only what changed since this time (same as setLastSyncTime). */
    public ContactListApi setUpdateTime(long updateTime) {
        // The primitive long is boxed on the way in, so this alias can never store null; only
        // setLastSyncTime(null) can.
        return setLastSyncTime(updateTime);
    }

    /**
     * Reply body with a total beside current and pages; rows come typed as ContactEntity from the
     * db entity package and stay null until set.
     */
    public static class ContactsResult implements Serializable {

        private int current;
        private int pages;
        private int total;
        private List<ContactEntity> rows;

        public int getCurrent() {
            return current;
        }

        public int getPages() {
            return pages;
        }

        public int getTotal() {
            return total;
        }

        public List<ContactEntity> getRows() {
            return rows;
        }

        public void setCurrent(int current) {
            this.current = current;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setRows(List<ContactEntity> rows) {
            this.rows = rows;
        }

    }
}
