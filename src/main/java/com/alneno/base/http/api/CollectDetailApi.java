/*
 * Request for one saved item's details, identified by user ID, collect ID and message ID, sent
 * with a JSON body to Api.collectDetail. Response holds the returned record: IDs, the sender's
 * nick and icon, two times, the body and two type codes.
 */
package com.alneno.base.http.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 描述：收藏详情
 */
public class CollectDetailApi implements IRequestApi, IRequestType {

    private String userUid;
    private String collectId;
    private String msgId;

    /**
     * Setters return this for chaining; any ID left unset stays null.
     */
    public CollectDetailApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public CollectDetailApi setCollectId(String collectId) {
        this.collectId = collectId;
        return this;
    }

    public CollectDetailApi setMsgId(String msgId) {
        this.msgId = msgId;
        return this;
    }

    @Override
    public String getApi() {
        return Api.collectDetail;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    /**
     * Has no getters or setters, so outside code can read its private fields only through toString
     * or reflection.
     */
    public static class Response {

        private long id;
        private long userId;
        private long fromUid;
        private String nick;
        private String icon;
        /**
         * Both times stay as strings and are never parsed here.
         */
        private String sendTime;
        private String createTime;
        private String body;
        /**
         * ctype and mtype are kept as raw ints with no mapping in this class.
         */
        private int ctype;
        private int mtype;

        @Override
        public String toString() {
            // Puts each field after a label from StringScrambler; null strings print as "null".
            return StringScrambler.scramble("").intern()
                    + id + StringScrambler.scramble("").intern() + userId
                    + StringScrambler.scramble("").intern() + fromUid
                    + StringScrambler.scramble("").intern() + nick + ""
                    + StringScrambler.scramble("").intern() + icon + ""
                    + StringScrambler.scramble("").intern() + sendTime + ""
                    + StringScrambler.scramble("").intern() + createTime + ""
                    + StringScrambler.scramble("").intern() + body + ""
                    + StringScrambler.scramble("").intern() + ctype
                    + StringScrambler.scramble("").intern() + mtype + "";
        }
    }
}
