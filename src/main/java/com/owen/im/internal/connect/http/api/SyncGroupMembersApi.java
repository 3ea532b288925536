/*
 * Builds a paged, JSON-typed request for group members and describes the page that comes back.
 * After the constructor sets the path and type, the chained setters add the group id, last sync
 * time, page number, page size and user uid. Response carries the page position, the counts and
 * the GroupMember records. For example, current 2 with pages 5 tells a caller that three more
 * pages remain.
 */
package com.owen.im.internal.connect.http.api;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.db.model.GroupMember;
import com.owen.im.internal.connect.http.request.ParamType;
import com.owen.im.internal.connect.http.request.RequestParams;

import java.util.List;

public class SyncGroupMembersApi extends RequestParams {
    public SyncGroupMembersApi() {
        setPath(StringScrambler.scramble("").intern());
        setParaType(ParamType.JSON);
    }

    public SyncGroupMembersApi setGroupId(String groupId) {
        addParam(StringScrambler.scramble("").intern(), groupId);
        return this;
    }

    /**
     * Takes a boxed Long, so a null can be passed on to addParam, unlike the int page setters.
     */
    public SyncGroupMembersApi setLastSyncTime(Long lastSyncTime) {
        addParam(StringScrambler.scramble("").intern(), lastSyncTime);
        return this;
    }

    /**
     * pageNumber is not range-checked; zero or negative values are passed on as given.
     */
    public SyncGroupMembersApi setPageNumber(int pageNumber) {
        addParam(StringScrambler.scramble("").intern(), pageNumber);
        return this;
    }

    /**
     * pageSize is also unchecked; the class does not cap it or reject zero.
     */
    public SyncGroupMembersApi setPageSize(int pageSize) {
        addParam(StringScrambler.scramble("").intern(), pageSize);
        return this;
    }

    public SyncGroupMembersApi setUserUid(String userUid) {
        addParam(StringScrambler.scramble("").intern(), userUid);
        return this;
    }

    /**
     * The int fields start at 0 and records at null until their setters run. The class never
     * derives pages from total and size: a total of 45 with size 20 would show pages 3 only if
     * that value was set.
     */
    public static class Response {
        /**
         * 当前页
         */
        private int current;
        /**
         * 页数
         */
        private int pages;
        /**
         * 结果集
         */
        private List<GroupMember> records ;
        /**
         * 每条的条数
         */
        private int size;
        /**
         * 总数
         */
        private int total;

        public int getCurrent() {
            return current;
        }

        public int getPages() {
            return pages;
        }

        /**
         * May return null rather than an empty list when records was never set, so callers should
         * check before iterating.
         */
        public List<GroupMember> getRecords() {
            return records;
        }

        public int getSize() {
            return size;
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

        public void setRecords(List<GroupMember> records) {
            this.records = records;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        @Override
        public String toString() {
            // Prints records, total, current, size and pages in that order; a null records list
            // appears as "null".
            return StringScrambler.scramble("").intern() + records +
                    StringScrambler.scramble("").intern() + total +
                    StringScrambler.scramble("").intern() + current +
                    StringScrambler.scramble("").intern() + size +
                    StringScrambler.scramble("").intern() + pages;
        }
    }
}
