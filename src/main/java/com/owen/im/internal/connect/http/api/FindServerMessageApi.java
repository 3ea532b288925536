/*
 * Describes a JSON request for server-side messages and the Response that comes back. The
 * constructor sets the path and the parameter type. The chained setters here store the user uid
 * and the paging values in private fields of this object and return this. Response carries a total
 * count and a list of RowsBean records, each a single message with sender, receiver, body, send
 * time, type and message id. Both classes build readable text in toString by joining interned
 * labels with their field values.
 */
package com.owen.im.internal.connect.http.api;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.internal.connect.http.request.ParamType;
import com.owen.im.internal.connect.http.request.RequestParams;

import java.util.List;

public class FindServerMessageApi extends RequestParams {
    public FindServerMessageApi() {
        setPath(StringScrambler.scramble("").intern());
        setParaType(ParamType.JSON);
    }

    /**
     * 用户身份Uid
     */


    private String userUid;

    /**
     * Assigns the userUid field and returns this for chaining; nothing is added through addParam
     * in this setter.
     */
    public FindServerMessageApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }


    /**
     * 当前页
     */

    private int pageNumber;

    /**
     * Stores the page number in the pageNumber field. It starts at 0 until this is called.
     */
    public FindServerMessageApi setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
        return this;
    }


    /**
     * 页数量
     */
    private int pageSize;

    /**
     * Stores the page size in pageSize; any int is accepted, including 0 or negative values.
     */
    public FindServerMessageApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }
    /**
     * 起始索引
     */
    private int pageStart;

    /**
     * Stores the start index in pageStart and returns this, like the other setters here.
     */
    public FindServerMessageApi setPageStart(int pageStart) {
        this.pageStart = pageStart;
        return this;
    }


    /**
     * Filled through its setters and read through its getters. total is kept separately from rows,
     * so it need not equal rows.size().
     */
    public static final class Response {

        private int total;
        private List<RowsBean> rows;

        /**
         * Returns the stored list itself, not a copy; the result is null until setRows has been
         * called.
         */
        public List<RowsBean> getRows() {
            return rows;
        }

        public int getTotal() {
            return total;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        @Override
        public String toString() {
            // String concatenation calls rows.toString(), so each element prints through
            // RowsBean.toString. A null list prints as the word null instead of throwing.
            return StringScrambler.scramble("").intern() + total + StringScrambler.scramble("").intern() + rows +
                    "";
        }

        /**
         * A plain record for one message row. All the string fields start as null, and sendTime
         * and smsgType start at 0 until they are set.
         */
        public static class RowsBean {

            private String id;
            private String fromUid;
            private String nick;
            private String icon;
            private String toUid;
            private String messageBody;
            /**
             * Held as a long so large time values fit; its unit is not fixed by this class.
             */
            private long sendTime;
            /**
             * The message type is a raw int with no range check here.
             */
            private int smsgType;
            private String smsgId;

            public String getFromUid() {
                return fromUid;
            }

            public String getIcon() {
                return icon;
            }

            public String getId() {
                return id;
            }

            public String getMessageBody() {
                return messageBody;
            }

            public String getNick() {
                return nick;
            }

            public long getSendTime() {
                return sendTime;
            }

            public String getSmsgId() {
                return smsgId;
            }

            public int getSmsgType() {
                return smsgType;
            }

            public String getToUid() {
                return toUid;
            }

            public void setFromUid(String fromUid) {
                this.fromUid = fromUid;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setMessageBody(String messageBody) {
                this.messageBody = messageBody;
            }

            public void setNick(String nick) {
                this.nick = nick;
            }

            public void setSendTime(long sendTime) {
                this.sendTime = sendTime;
            }

            public void setSmsgId(String smsgId) {
                this.smsgId = smsgId;
            }

            public void setSmsgType(int smsgType) {
                this.smsgType = smsgType;
            }

            public void setToUid(String toUid) {
                this.toUid = toUid;
            }

            @Override
            public String toString() {
                // Joins each field after its interned label. Concatenation turns null string
                // fields into the word null and turns sendTime and smsgType into decimal text, so
                // a partly filled row still prints without an exception.
                return StringScrambler.scramble("").intern() + id + "" +
                        StringScrambler.scramble("").intern() + fromUid + "" +
                        StringScrambler.scramble("").intern() + nick + "" +
                        StringScrambler.scramble("").intern() + icon + "" +
                        StringScrambler.scramble("").intern() + toUid + "" +
                        StringScrambler.scramble("").intern() + messageBody + "" +
                        StringScrambler.scramble("").intern() + sendTime +
                        StringScrambler.scramble("").intern() + smsgType +
                        StringScrambler.scramble("").intern() + smsgId +
                        "";
            }
        }
    }
}
