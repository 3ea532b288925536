/*
 * Sends a message through a JSON-typed request whose body is the RequestBody passed to the
 * constructor, and defines ResponseDTO for the reply. The reply nests a ChatMessageAckDTO
 * alongside a dataType string. Both DTOs are plain holders that print their fields with labelled
 * prefixes in toString.
 */
package com.owen.im.internal.connect.http.api;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.http.request.ParamType;
import com.owen.im.internal.connect.http.request.RequestParams;

import okhttp3.RequestBody;

public class SendMessageByApi extends RequestParams {
    /**
     * Unlike the setter-based requests, all content arrives here in one RequestBody; no addParam
     * call is made.
     */
    public SendMessageByApi(RequestBody requestBody) {
        setPath(StringScrambler.scramble("").intern());
        setParaType(ParamType.JSON);
        setBody(requestBody);
    }

    /**
     * chatMessageAck is null until set, and toString then prints "null" in its place.
     */
    public static class ResponseDTO {
        private ChatMessageAckDTO chatMessageAck;
        private String dataType;

        public ChatMessageAckDTO getChatMessageAck() {
            return chatMessageAck;
        }

        public String getDataType() {
            return dataType;
        }

        public void setChatMessageAck(ChatMessageAckDTO chatMessageAck) {
            this.chatMessageAck = chatMessageAck;
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        @Override
        public String toString() {
            // Prints dataType first and then the nested acknowledgement through its own toString.
            return StringScrambler.scramble("").intern() + dataType +
                    StringScrambler.scramble("").intern() + chatMessageAck;
        }

        /**
         * The acknowledgement record: msgId, ackMsgId and sMsgId are three separate ids kept side
         * by side.
         */
        public static class ChatMessageAckDTO {
            private String ackMsgId;
            private String msgId;
            private String sMsgId;
            /**
             * A primitive long, so an unset sendTime reads as 0 rather than null, and a missing
             * time cannot be told apart from zero.
             */
            private long sendTime;

            public String getAckMsgId() {
                return ackMsgId;
            }

            public String getMsgId() {
                return msgId;
            }

            /**
             * Named getSMsgId with a capital S, unlike the getsMsgId form used in
             * MessageForwardApi.Response.
             */
            public String getSMsgId() {
                return sMsgId;
            }

            public long getSendTime() {
                return sendTime;
            }

            public void setAckMsgId(String ackMsgId) {
                this.ackMsgId = ackMsgId;
            }

            public void setMsgId(String msgId) {
                this.msgId = msgId;
            }

            public void setSMsgId(String sMsgId) {
                this.sMsgId = sMsgId;
            }

            public void setSendTime(long sendTime) {
                this.sendTime = sendTime;
            }

            @Override
            public String toString() {
                // The print order is msgId, ackMsgId, sMsgId, sendTime, which differs from the
                // field declaration order.
                return StringScrambler.scramble("").intern() + msgId +
                        StringScrambler.scramble("").intern() + ackMsgId +
                        StringScrambler.scramble("").intern() + sMsgId +
                        StringScrambler.scramble("").intern() + sendTime;
            }
        }
    }
}
