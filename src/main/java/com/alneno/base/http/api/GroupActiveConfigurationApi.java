/*
 * Request for the group activity configuration, with no parameters of its own and a JSON body at
 * Api.groupActiveConfiguration. The nested Result classes are read-only holders for levels,
 * actions and a daily limit, and nothing in this class fills them.
 */
package com.alneno.base.http.api;


import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：群活跃度等级配置
 */
public class GroupActiveConfigurationApi implements IRequestApi, IRequestType {

    @Override
    public String getApi() {
        return Api.groupActiveConfiguration;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    /**
     * Has only getters and no initializers, so getLevels or getActions return null unless
     * something else fills the fields, and dailyLimit stays 0.
     */
    public static class Result implements Serializable {
        private List<LevelsDTO> levels;
        private List<ActionsDTO> actions;
        private long dailyLimit;

        public List<LevelsDTO> getLevels() {
            return levels;
        }

        public List<ActionsDTO> getActions() {
            return actions;
        }

        public long getDailyLimit() {
            return dailyLimit;
        }

        /**
         * Each level has a name and three long values: integral, score and sortValue. Lists are
         * not sorted here, so any order by sortValue is up to the caller.
         */
        public static class LevelsDTO implements Serializable {
            private String name;
            private long integral;
            private long score;
            private long sortValue;

            public String getName() {
                return name;
            }

            public long getIntegral() {
                return integral;
            }

            public long getScore() {
                return score;
            }

            public long getSortValue() {
                return sortValue;
            }
        }

        public static class ActionsDTO implements Serializable {
            private String action;
            private long score;

            public String getAction() {
                return action;
            }

            public long getScore() {
                return score;
            }
        }
    }
}
