/*
 * Pages through a user's groups. The caller sets the page number, page size, start row and
 * optionally a last sync time, either directly or through the alias setters that write the same
 * fields. EasyHttp posts these as JSON to the path from getApi, and the reply decodes into
 * GroupResult, whose rows are GroupListEntity objects.
 */
package com.alneno.imsdk.contact.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;
import com.alneno.jimsdk.db.entity.GroupListEntity;

import java.io.Serializable;
import java.util.List;

public class GroupListApi implements IRequestApi, IRequestType {
    /**
     * Boxed Long, so it stays null until a setter runs, while the int paging fields start at 0.
     */
    private Long lastSyncTime;
    private int pageNumber;
    private int pageSize;
    private int pageStart;
    private String userUid;

    @Override
    public String getApi() {
        return StringScrambler.scramble("").intern();
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public GroupListApi setLastSyncTime(Long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
        return this;
    }

    public GroupListApi setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
        return this;
    }

    public GroupListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public GroupListApi setPageStart(int pageStart) {
        this.pageStart = pageStart;
        return this;
    }

    public GroupListApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    /** Page number (same as setPageNumber). */
    public GroupListApi setPage(int page) {
        return setPageNumber(page);
    }

    /** First row of the page (same as setPageStart). */
    public GroupListApi setOffset(int offset) {
        return setPageStart(offset);
    }

    /** Only what changed since this time (same as setLastSyncTime). */
    public GroupListApi setUpdateTime(long updateTime) {
        // The long argument is boxed to Long here, so this alias can never put null back into
        // lastSyncTime.
        return setLastSyncTime(updateTime);
    }

    /**
     * Paging wrapper of the reply: total items, page count, current page and that page's rows.
     * Being Serializable, it can be written with Java serialization only if each GroupListEntity
     * in a non-empty rows list is serializable too.
     */
    public static class GroupResult implements Serializable {

        private int total;
        private int pages;
        private int current;
        private List<GroupListEntity> rows;

        public int getCurrent() {
            return current;
        }

        public int getPages() {
            return pages;
        }

        public List<GroupListEntity> getRows() {
            return rows;
        }

        public int getTotal() {
            return total;
        }

        public void setCurrent(int current) {
            this.current = current;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public void setRows(List<GroupListEntity> rows) {
            this.rows = rows;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        @Override
        public String toString() {
            // Labelled one-line dump for logging; rows print through each entity's toString.
            return StringScrambler.scramble("").intern() + total +
                    StringScrambler.scramble("").intern() + pages +
                    StringScrambler.scramble("").intern() + current +
                    StringScrambler.scramble("").intern() + rows + "";
        }

    }
}
