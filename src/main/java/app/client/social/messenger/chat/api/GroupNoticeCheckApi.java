/*
 * Request carrying only a noticeId, sent as a JSON body; unlike the other group requests here, it
 * takes no userUid or groupId.
 */
package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class GroupNoticeCheckApi implements IRequestApi , IRequestType{

    @Override
    public String getApi() {
        return StringScrambler.scramble("").intern();
    }


    private String noticeId;

    public GroupNoticeCheckApi setNoticeId(String noticeId) {
        this.noticeId = noticeId;
        return this;
    }


    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

}
