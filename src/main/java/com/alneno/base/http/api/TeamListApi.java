/*
 * Pages through teams: pageNum and pageSize go to Api.teamList as a JSON body, and the reply is
 * read into TeamListResult, whose records are TeamInfoModel entries.
 */
package com.alneno.base.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import com.alneno.base.http.model.TeamInfoModel;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：车队列表
 */
public class TeamListApi implements IRequestApi, IRequestType {
    /**
     * Both are ints that default to 0 when their setters are not called, so callers set them
     * before sending.
     */
    private int pageNum;
    private int pageSize;

    public TeamListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public TeamListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return Api.teamList;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public static class TeamListResult implements Serializable {
        /**
         * Null rather than empty when the response omits it, since the field has no initial value.
         */
        private List<TeamInfoModel> records;
        private int total;

        public List<TeamInfoModel> getRecords() {
            return records;
        }

        public int getTotal() {
            return total;
        }
    }
}
