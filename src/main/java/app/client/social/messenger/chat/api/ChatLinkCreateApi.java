/*
 * Describes the request that creates a chat link: chained setters fill in the chat, link name,
 * type, URL and user uid, while getApi and getBodyType supply the path and a JSON body.
 */
package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class ChatLinkCreateApi implements IRequestApi, IRequestType {


    private String dialog;
    private String tagName;
    /**
     * A primitive int, so it stays 0 until setTagType is called.
     */
    private int tagType;
    private String tagUrl;
    private String userUid;


    public ChatLinkCreateApi setDialog(String dialog) {
        this.dialog = dialog;
        return this;
    }

    public ChatLinkCreateApi setTagName(String tagName) {
        this.tagName = tagName;
        return this;
    }

    public ChatLinkCreateApi setTagType(int tagType) {
        this.tagType = tagType;
        return this;
    }

    public ChatLinkCreateApi setTagUrl(String tagUrl) {
        this.tagUrl = tagUrl;
        return this;
    }

    public ChatLinkCreateApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }


    @Override
    public String getApi() {
        // Interns the path, so repeated calls return one shared String instance.
        return StringScrambler.scramble("").intern();
    }


    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

}
