/*
 * Describes a paged list request sent as a JSON body, built by chaining the three page setters,
 * and the shape of its reply through the nested Response. The HTTP library reads getApi,
 * getBodyType and the two cache methods, and the chosen cache mode falls back to a stored reply
 * when the request fails.
 */
package com.alneno.base.http.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;
import com.hjq.http.model.CacheMode;
import com.alneno.base.quickweb.QuickWebEntity;

import java.util.List;

public class QuickWebGetListApi implements IRequestApi, IRequestType, IRequestCache {

    /**
     * The page fields start at 0 and go out exactly as set, since the setters do no range checks.
     */
    private int pageNumber;
    private int pageSize;
    private int pageStart;

    @Override
    public CacheMode getCacheMode() {
        return CacheMode.USE_CACHE_AFTER_FAILURE;
    }


    public QuickWebGetListApi setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
        return this;
    }


    @Override
    public long getCacheTime() {
        return 0;
    }


    public QuickWebGetListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public QuickWebGetListApi setPageStart(int pageStart) {
        this.pageStart = pageStart;
        return this;
    }

    @Override
    public String getApi() {
        return Api.quickWebGetList;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }


    /**
     * Reply model: items and totalCount are read through getters, while currentPage, pageSize and
     * pages appear only in toString. A field the parser never fills keeps its Java default, so
     * items can be null.
     */
    public static class Response {

        private List<QuickWebEntity> items;
        private int totalCount;
        private int currentPage;
        private int pageSize;
        private int pages;

        public List<QuickWebEntity> getItems() {
            return items;
        }

        public int getTotalCount() {
            return totalCount;
        }

        @Override
        public String toString() {
            // Joins five labels from StringScrambler with the field values in a fixed order; a
            // null items list prints as null instead of throwing.
            return StringScrambler.scramble("").intern() + items
                    + StringScrambler.scramble("").intern() + totalCount
                    + StringScrambler.scramble("").intern() + currentPage
                    + StringScrambler.scramble("").intern() + pageSize
                    + StringScrambler.scramble("").intern() + pages + "";
        }
    }

}
