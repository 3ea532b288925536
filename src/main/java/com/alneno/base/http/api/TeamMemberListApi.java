/*
 * Fetches one page of a team's members: teamId, pageNum and pageSize go to Api.teamMemberList as a
 * JSON body, and the reply is read into TeamMemberListResult, with its list of RecordsBean rows
 * and a total.
 */
package com.alneno.base.http.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：车队成员列表
 */
public class TeamMemberListApi implements IRequestApi, IRequestType {
    private String teamId;
    /**
     * Primitive ints, so an unset page number or page size is sent as 0.
     */
    private int pageNum;
    private int pageSize;

    public TeamMemberListApi setTeamId(String teamId) {
        this.teamId = teamId;
        return this;
    }

    public TeamMemberListApi setPageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public TeamMemberListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return Api.teamMemberList;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public static class TeamMemberListResult implements Serializable {
        /**
         * No initial value, so it is null, not an empty list, when the response lacks it.
         */
        private List<RecordsBean> records;
        private int total;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public int getTotal() {
            return total;
        }

        public static class RecordsBean implements Serializable {
            private String userUid;
            private String nickname;
            /**
             * Kept as the string the server sent; nothing here parses it into a time.
             */
            private String joinTime;
            /**
             * A boxed Long, so it is null when the response has no value, and unboxing it
             * unchecked throws NullPointerException.
             */
            private Long latestOfflineTime;

            public String getUserUid() {
                return userUid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getJoinTime() {
                return joinTime;
            }

            public Long getLatestOfflineTime() {
                return latestOfflineTime;
            }
        }
    }
}
