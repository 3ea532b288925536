/*
 * Pages through a user's online friend uids. Paging fields are set through chained setters or
 * their aliases and sent as JSON to the path from getApi. The reply decodes into OnlineResult,
 * whose rows are plain uid strings rather than entities.
 */
package com.alneno.imsdk.contact.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.Serializable;
import java.util.List;

public class OnlineFriendIdsApi implements IRequestApi, IRequestType {
    /**
     * No setter in this class writes it, so it stays null in every request built here.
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

    public OnlineFriendIdsApi setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
        return this;
    }

    public OnlineFriendIdsApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public OnlineFriendIdsApi setPageStart(int pageStart) {
        this.pageStart = pageStart;
        return this;
    }

    public OnlineFriendIdsApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    /** Page number (same as setPageNumber). */
    public OnlineFriendIdsApi setPage(int page) {
        // pageNumber and pageStart are independent fields; nothing here derives one from the
        // other, so a server needing both gets both only if both are set.
        return setPageNumber(page);
    }

    /** First row of the page (same as setPageStart). */
    public OnlineFriendIdsApi setOffset(int offset) {
        return setPageStart(offset);
    }

    /**
     * Same paging shape as GroupListApi.GroupResult but with String rows, which Java serialization
     * can always write.
     */
    public static class OnlineResult implements Serializable {

        private int total;
        private int pages;
        private int current;
        private List<String> rows;

        public int getCurrent() {
            return current;
        }

        public int getPages() {
            return pages;
        }

        public List<String> getRows() {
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

        public void setRows(List<String> rows) {
            this.rows = rows;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        @Override
        public String toString() {
            // Labelled one-line dump for logging; rows print as a plain list of uids.
            return StringScrambler.scramble("").intern() + total +
                    StringScrambler.scramble("").intern() + pages +
                    StringScrambler.scramble("").intern() + current +
                    StringScrambler.scramble("").intern() + rows + "";
        }

    }
}
