/*
 * Builds a paged JSON request for group member activity. The constructor fixes the path and JSON
 * encoding, and four chained setters add the group id, last sync time, page number and page size
 * as parameters. The nested Response carries the paging counters and a list of Records, each
 * holding one member uid with its activity and daily scores, and Response.toString prints that
 * list through each Records.toString.
 */
package com.owen.im.internal.connect.http.api;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.http.request.ParamType;
import com.owen.im.internal.connect.http.request.RequestParams;

import java.util.List;

/**
 * 获取群成员活跃度列表
 */
public class GroupGetMemberActivePointsListApi extends RequestParams {

    /**
     * Compile-time constant: classes that read it get the value inlined when they are compiled, so
     * a change here reaches them only after they are recompiled.
     */
    public static final String KEY_GROUP_MEMBER_ACTIVITY = "";

    public GroupGetMemberActivePointsListApi() {
        this.setPath(StringScrambler.scramble("").intern());
        setParaType(ParamType.JSON);
    }

    public GroupGetMemberActivePointsListApi setGroupId(String _groupId) {
        this.addParam(StringScrambler.scramble("").intern(), _groupId);
        return this;
    }

    /**
     * Takes a long so values beyond the int range pass through without truncation; like the other
     * setters, it adds the value as given and returns this.
     */
    public GroupGetMemberActivePointsListApi setLastSyncTime(long _lastSyncTime) {
        this.addParam(StringScrambler.scramble("").intern(), _lastSyncTime);
        return this;
    }

    /**
     * Page number and page size are added without range checks here, so zero or negative values
     * reach the request unchanged.
     */
    public GroupGetMemberActivePointsListApi setPageNumber(int _pageNumber) {
        this.addParam(StringScrambler.scramble("").intern(), _pageNumber);
        return this;
    }

    public GroupGetMemberActivePointsListApi setPageSize(int _pageSize) {
        this.addParam(StringScrambler.scramble("").intern(), _pageSize);
        return this;
    }

    public static class Response {

        private int currentPage;
        private int pageSize;
        private int pages;
        private int totalCount;
        private List<Records> records;

        public int getCurrentPage() {
            return currentPage;
        }

        /**
         * Exposes the records field under the accessor name items, so code that reads bean
         * properties by getter and setter name sees items, while the field itself is records.
         */
        public List<Records> getItems() {
            return records;
        }

        public int getPageSize() {
            return pageSize;
        }

        public int getPages() {
            return pages;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public void setItems(List<Records> records) {
            this.records = records;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        /**
         * Prints records first, then totalCount, currentPage, pageSize and pages; a null list
         * prints as null.
         */
        @Override
        public String toString() {
            return StringScrambler.scramble("").intern() + records
                    + StringScrambler.scramble("").intern() + totalCount
                    + StringScrambler.scramble("").intern() + currentPage
                    + StringScrambler.scramble("").intern() + pageSize
                    + StringScrambler.scramble("").intern() + pages + "";
        }

        /**
         * One member's scores. Both are long, so totals beyond the int range fit, and memberUid
         * stays null until set.
         */
        public static class Records {

            private long activityScore;
            private long dailyScore;
            private String memberUid;

            public long getActivityScore() {
                return activityScore;
            }

            public long getDailyScore() {
                return dailyScore;
            }

            public String getMemberUid() {
                return memberUid;
            }

            public void setActivityScore(long activityScore) {
                this.activityScore = activityScore;
            }

            public void setDailyScore(long dailyScore) {
                this.dailyScore = dailyScore;
            }

            public void setMemberUid(String memberUid) {
                this.memberUid = memberUid;
            }

            @Override
            public String toString() {
                return StringScrambler.scramble("").intern() + activityScore
                        + StringScrambler.scramble("").intern() + dailyScore
                        + StringScrambler.scramble("").intern() + memberUid + "";
            }
        }
    }
}
