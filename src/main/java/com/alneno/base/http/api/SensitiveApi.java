/*
 * Request object for one page of sensitive words. It is filled through chained setters and sent as
 * JSON to Api.sensitiveApi, and the nested SensitiveResult holds a version string and a page of
 * SensitiveWordEntity records.
 */
package com.alneno.base.http.api;


import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import com.alneno.jimsdk.db.entity.SensitiveWordEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：分页获取敏感词
 */
public class SensitiveApi implements IRequestApi, IRequestType {
    /**
     * page and pageSize are ints, so both are 0 when not set, while memberAccount stays null.
     */
    private int page;
    private int pageSize;
    private String memberAccount;

    public SensitiveApi setPage(int page) {
        this.page = page;
        return this;
    }

    public SensitiveApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public SensitiveApi setMemberAccount(String memberAccount) {
        this.memberAccount = memberAccount;
        return this;
    }

    @Override
    public String getApi() {
        return Api.sensitiveApi;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    /**
     * Read-only holder with no setters; getPageData and getRecords may return null unless
     * something else fills them, and total stays 0 by default.
     */
    public static class SensitiveResult implements Serializable {
        private String version;
        private PageData pageData;

        public String getVersion() {
            return version;
        }

        public PageData getPageData() {
            return pageData;
        }

        public static class PageData implements Serializable {
            private List<SensitiveWordEntity> records;
            private int total;

            public List<SensitiveWordEntity> getRecords() {
                return records;
            }

            public int getTotal() {
                return total;
            }
        }
    }
}
