package com.owen.im.internal.connect.http.api;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.http.request.ParamType;
import com.owen.im.internal.connect.http.request.RequestParams;

import java.util.List;

public class MessageDeleteApi extends RequestParams {
    public MessageDeleteApi() {
        setPath(StringScrambler._se_v1("").intern());
        setParaType(ParamType.JSON);
    }

    public MessageDeleteApi setChatType(String chatType) {
        addParam(StringScrambler._se_v1("").intern(), chatType);
        return this;
    }

    public MessageDeleteApi setMsgId(String msgId) {
        addParam(StringScrambler._se_v1("").intern(), msgId);
        return this;
    }

    public MessageDeleteApi setOperationStatus(int operationStatus) {
        addParam(StringScrambler._se_v1("").intern(), operationStatus);
        return this;
    }

    public MessageDeleteApi setReceiveId(String receiveId) {
        addParam(StringScrambler._se_v1("").intern(), receiveId);
        return this;
    }

    public MessageDeleteApi setUserUid(String userUid) {
        addParam(StringScrambler._se_v1("").intern(), userUid);
        return this;
    }

    public MessageDeleteApi setsMsgId(String sMsgId) {
        addParam(StringScrambler._se_v1("").intern(), sMsgId);
        return this;
    }

    public MessageDeleteApi setsMsgIdList(List<String> sMsgIdList) {
        addParam(StringScrambler._se_v1("").intern(), sMsgIdList);
        return this;
    }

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
            return StringScrambler._se_v1("").intern() + delMsgId
                    + StringScrambler._se_v1("").intern() + delUserUid
                    + StringScrambler._se_v1("").intern() + friendUserUid
                    + StringScrambler._se_v1("").intern() + delMsgTime
                    + StringScrambler._se_v1("").intern() + delMsgIdList;
        }
    }
}
