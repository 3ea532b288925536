/*
 * Builds a JSON request for a page of conversations, keyed by user uid, last sync time and three
 * paging values. The nested Response holds the returned page: its items, its paging counts and an
 * unread total. Setters on the request add parameters through addParam and return this. Response
 * is a plain holder that is filled and read through its accessors.
 */
package com.owen.im.internal.connect.http.api;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.db.model.ConversationEntity;
import com.owen.im.internal.connect.http.request.ParamType;
import com.owen.im.internal.connect.http.request.RequestParams;

import java.util.List;

public class ConversationListApi extends RequestParams {
    public ConversationListApi() {
        setPath(StringScrambler.scramble("").intern());
        setParaType(ParamType.JSON);
    }

    /**
     * 用户身份Uid
     */
    public ConversationListApi setUserUid(String userUid) {
        addParam(StringScrambler.scramble("").intern(), userUid);
        return this;
    }

    /**
     * 上次同步时间戳
     */
    public ConversationListApi setLastSyncTime(Long lastSyncTime) {
        // The parameter is a boxed Long, so a caller can pass null and it goes to addParam
        // unchanged.
        addParam(StringScrambler.scramble("").intern(), lastSyncTime);
        return this;
    }

    /**
     * 当前页
     */
    public ConversationListApi setPageNumber(int pageNumber) {
        // Page number, page size and start index are each added as separate parameters. Nothing
        // here derives one from another, so callers must keep them consistent.
        addParam(StringScrambler.scramble("").intern(), pageNumber);
        return this;
    }

    /**
     * 页数量
     */
    public ConversationListApi setPageSize(int pageSize) {
        addParam(StringScrambler.scramble("").intern(), pageSize);
        return this;
    }

    /**
     * 起始索引
     */
    public ConversationListApi setPageStart(int pageStart) {
        addParam(StringScrambler.scramble("").intern(), pageStart);
        return this;
    }


    /**
     * Holds one page of conversations together with currentPage, pageSize, pages, totalCount and
     * unReadTotalCount. All fields start at 0 or null until a setter runs.
     */
    public static final class Response {
        private int currentPage;
        private List<ConversationEntity> items;
        private int pageSize;
        private int pages;
        private int totalCount;
        private int unReadTotalCount;


        /**
         * unReadTotalCount is separate from totalCount and from items.size(); none of these values
         * is computed from the others here.
         */
        public int getUnReadTotalCount() {
            return unReadTotalCount;
        }

        public void setUnReadTotalCount(int unReadTotalCount) {
            this.unReadTotalCount = unReadTotalCount;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it show up in this
         * Response. The result is null until setItems has been called.
         */
        public List<ConversationEntity> getItems() {
            return items;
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

        public void setItems(List<ConversationEntity> items) {
            this.items = items;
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

    }
}
