/*
 * Wraps a message edit as request parameters whose body is the given protobuf bytes, marked as
 * JSON, with the path set in the constructor.
 */
package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.StringScrambler;

import com.google.protobuf.ByteString;
import com.owen.im.internal.connect.http.request.ParamType;
import com.owen.im.internal.connect.http.request.RequestParams;

public class ChatEditMessageApi extends RequestParams {

    public ChatEditMessageApi(ByteString body) {
        setPath(StringScrambler.scramble("").intern());
        setParaType(ParamType.JSON);
        setBytesBody(body);
    }

}
