/*
 * Describes the request that removes a chat link, identified by chat, link id, type and user uid,
 * with a JSON body. Each setter returns this for chaining, and three alias setters forward to the
 * tag-named ones.
 */
package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class ChatLinkDeleteApi implements IRequestApi, IRequestType {


    private String dialog;
    /**
     * The id of the link to remove; unlike create and update, there is no name or URL field.
     */
    private String tagId;
    private int tagType;
    private String userUid;


    public ChatLinkDeleteApi setDialog(String dialog) {
        this.dialog = dialog;
        return this;
    }

    public ChatLinkDeleteApi setTagId(String tagId) {
        this.tagId = tagId;
        return this;
    }

    public ChatLinkDeleteApi setTagType(int tagType) {
        this.tagType = tagType;
        return this;
    }

    public ChatLinkDeleteApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }


    @Override
    public String getApi() {
        return StringScrambler.scramble("").intern();
    }


    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }


    // Names the chat screens use for these parameters.

    public ChatLinkDeleteApi setChatId(String chatId) {
        // Forwards to setDialog, so whichever of the two names is called last wins.
        return setDialog(chatId);
    }

    public ChatLinkDeleteApi setLinkId(String linkId) {
        return setTagId(linkId);
    }

    public ChatLinkDeleteApi setType(int type) {
        return setTagType(type);
    }
}
