/*
 * Builds a JSON-typed request for deleting chat messages and defines the shape of the reply. The
 * constructor sets the request path and the JSON parameter type first. Callers can then chain the
 * fluent setters, each of which adds one named value through addParam and returns the same
 * instance. Response is a plain holder whose fields are filled through its setters and read back
 * through its getters, with no validation of its own.
 */
package com.owen.im.internal.connect.http.api;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.http.request.ParamType;
import com.owen.im.internal.connect.http.request.RequestParams;

import java.util.List;

public class MessageDeleteApi extends RequestParams {
    /**
     * Path and parameter type are set here, before any setter runs, so every chained addParam call
     * lands on a request whose type is already JSON.
     */
    public MessageDeleteApi() {
        setPath(StringScrambler.scramble("").intern());
        setParaType(ParamType.JSON);
    }

    public MessageDeleteApi setChatType(String chatType) {
        addParam(StringScrambler.scramble("").intern(), chatType);
        return this;
    }

    public MessageDeleteApi setMsgId(String msgId) {
        addParam(StringScrambler.scramble("").intern(), msgId);
        return this;
    }

    /**
     * operationStatus is a primitive int, so addParam receives it autoboxed as an Integer rather
     * than as a string like the other values.
     */
    public MessageDeleteApi setOperationStatus(int operationStatus) {
        addParam(StringScrambler.scramble("").intern(), operationStatus);
        return this;
    }

    public MessageDeleteApi setReceiveId(String receiveId) {
        addParam(StringScrambler.scramble("").intern(), receiveId);
        return this;
    }

    public MessageDeleteApi setUserUid(String userUid) {
        addParam(StringScrambler.scramble("").intern(), userUid);
        return this;
    }

    /**
     * A single sMsgId and a list of them go in through separate setters, each under its own key;
     * nothing here stops a caller from setting both.
     */
    public MessageDeleteApi setsMsgId(String sMsgId) {
        addParam(StringScrambler.scramble("").intern(), sMsgId);
        return this;
    }

    public MessageDeleteApi setsMsgIdList(List<String> sMsgIdList) {
        addParam(StringScrambler.scramble("").intern(), sMsgIdList);
        return this;
    }

    /**
     * Fields stay null until their setters are called, so any getter can return null on a
     * partially filled reply.
     */
    public static final class Response {
        private String delMsgId;
        private List<String> delMsgIdList;
        private String delMsgTime;
        private String delUserUid;
        private String friendUserUid;

        public String getDelMsgId() {
            return delMsgId;
        }

        public List<String> getDelMsgIdList() {
            return delMsgIdList;
        }

        public String getDelMsgTime() {
            return delMsgTime;
        }

        public String getDelUserUid() {
            return delUserUid;
        }

        public String getFriendUserUid() {
            return friendUserUid;
        }

        public void setDelMsgId(String delMsgId) {
            this.delMsgId = delMsgId;
        }

        public void setDelMsgIdList(List<String> delMsgIdList) {
            this.delMsgIdList = delMsgIdList;
        }

        public void setDelMsgTime(String delMsgTime) {
            this.delMsgTime = delMsgTime;
        }

        public void setDelUserUid(String delUserUid) {
            this.delUserUid = delUserUid;
        }

        public void setFriendUserUid(String friendUserUid) {
            this.friendUserUid = friendUserUid;
        }

        @Override
        public String toString() {
            // Puts a labelled prefix before each field. Java string concatenation renders an unset
            // field as "null" and prints the list through its own toString, so unset fields do not
            // cause an exception here.
            return StringScrambler.scramble("").intern() + delMsgId
                    + StringScrambler.scramble("").intern() + delUserUid
                    + StringScrambler.scramble("").intern() + friendUserUid
                    + StringScrambler.scramble("").intern() + delMsgTime
                    + StringScrambler.scramble("").intern() + delMsgIdList;
        }
    }
}
