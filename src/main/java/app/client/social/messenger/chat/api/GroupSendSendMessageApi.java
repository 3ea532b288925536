/*
 * Sends one broadcast, of messageType with content, from userUid to the recipients under labelId,
 * as a JSON body through the com.hjq.http library.
 */
package app.client.social.messenger.chat.api;


import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 群发消息 (send a broadcast message to a label's recipients)
 */
public class GroupSendSendMessageApi implements IRequestApi, IRequestType {

    /**
     * labelId is a String here while RecordsBean in GroupSendMessagesApi holds it as a long, so a
     * caller converts between them.
     */
    private String labelId;
    private String userUid;
    private int messageType;
    private String content;

    public GroupSendSendMessageApi setLabelId(String labelId) {
        this.labelId = labelId;
        return this;
    }

    public GroupSendSendMessageApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public GroupSendSendMessageApi setMessageType(int messageType) {
        this.messageType = messageType;
        return this;
    }

    public GroupSendSendMessageApi setContent(String content) {
        this.content = content;
        return this;
    }

    @Override
    public String getApi() {
        return ApiPath.groupSendSendMessage;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
