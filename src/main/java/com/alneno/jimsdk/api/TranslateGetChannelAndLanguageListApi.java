/*
 * EasyHttp request description for the translation channel list. getApi gives the path, the three
 * fields carry the user, target and app ids, and getBodyType asks for a JSON body. Response
 * describes one channel with its code, display name and language table. It offers several accessor
 * names over the same fields, so different screens can use the names they expect.
 */
package com.alneno.jimsdk.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the translation channels the server offers, each with the languages it can translate to.
 */
public class TranslateGetChannelAndLanguageListApi implements IRequestApi, IRequestType {
    private String userUid;
    private String targetId;
    private String appId;

    public TranslateGetChannelAndLanguageListApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public TranslateGetChannelAndLanguageListApi setUserId(String userId) {
        // Alias of setUserUid; both write the same field.
        return setUserUid(userId);
    }

    public TranslateGetChannelAndLanguageListApi setTargetId(String targetId) {
        this.targetId = targetId;
        return this;
    }

    public TranslateGetChannelAndLanguageListApi setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    @Override
    public String getApi() {
        // A path without a host, resolved against the server configured for the HTTP client.
        return "translate/channel/list";
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    /** One translation channel and its target languages. */
    public static class Response {
        /**
         * The single store behind getChannel, getChannelCode and getChannelId and their setters,
         * so whichever setter runs last decides the value.
         */
        private String channel;
        private String channelName;
        private List<LangTableDTO> langTable;

        public String getChannel() {
            return channel;
        }

        public String getChannelCode() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public void setChannelCode(String channelCode) {
            this.channel = channelCode;
        }

        /** Same as getChannel (group notice translation screens). */
        public String getChannelId() {
            return channel;
        }

        public void setChannelId(String channelId) {
            this.channel = channelId;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public List<LangTableDTO> getLangTable() {
            // Never returns null. A missing table yields a new empty list on each call, so
            // anything added to that list is not kept.
            return langTable == null ? new ArrayList<>() : langTable;
        }

        public void setLangTable(List<LangTableDTO> langTable) {
            this.langTable = langTable;
        }

        public static class LangTableDTO {
            /**
             * Read through getLangType, getLanguageCode and getLangCode. This class has no setters
             * for these two fields.
             */
            private String langType;
            private String langName;

            public String getLangType() {
                return langType;
            }

            public String getLanguageCode() {
                return langType;
            }

            /** Same as getLangType (group notice translation screens). */
            public String getLangCode() {
                return langType;
            }

            public String getLangName() {
                return langName;
            }

            public String getLanguageName() {
                return langName;
            }
        }
    }
}
