/*
 * Builds a JSON-typed forward request whose body is supplied whole at construction, instead of
 * being built from per-field setters. The body is either a protobuf ByteString or an OkHttp
 * RequestBody. Response holds the two lists the reply carries back.
 */
package com.owen.im.internal.connect.http.api;

import apkmanager.stringen.v1.StringScrambler;

import com.google.protobuf.ByteString;
import com.owen.im.internal.connect.http.request.ParamType;
import com.owen.im.internal.connect.http.request.RequestParams;

import java.util.List;

import okhttp3.RequestBody;

public class MessageForwardApi extends RequestParams {


    /**
     * Both constructors set the same path and type; they differ only in whether the payload goes
     * to setBytesBody or to setBody.
     */
    public MessageForwardApi(ByteString byteString) {
        setPath(StringScrambler.scramble("").intern());
        setParaType(ParamType.JSON);
        setBytesBody(byteString);
    }

    public MessageForwardApi(RequestBody bodyJson) {
        setPath(StringScrambler.scramble("").intern());
        setParaType(ParamType.JSON);
        setBody(bodyJson);
    }

    public static final class Response {

        private List<String> failId;
        /**
         * A nested list, one inner list per entry, unlike the flat failId list.
         */
        private List<List<String>> sMsgId;

        public List<String> getFailId() {
            return failId;
        }

        public List<List<String>> getsMsgId() {
            return sMsgId;
        }

        public void setFailId(List<String> failId) {
            this.failId = failId;
        }

        public void setsMsgId(List<List<String>> sMsgId) {
            this.sMsgId = sMsgId;
        }

        @Override
        public String toString() {
            // Prints sMsgId before failId; a list that was never set is rendered as "null".
            return StringScrambler.scramble("").intern() + sMsgId
                    + StringScrambler.scramble("").intern() + failId;
        }
    }
}
