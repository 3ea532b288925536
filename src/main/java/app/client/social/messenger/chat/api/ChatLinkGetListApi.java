/*
 * Describes the request that lists a chat's links and the shape of the answer. Setters fill in the
 * chat, link type and user uid for a JSON request. Response carries the link list plus a
 * group-notice flag, and ChatLinkDTO is one link whose equality rests on its tag id alone. getList
 * and isShowSetting are other names for Response's two plain getters, and setChatId and setType
 * forward to the tag-named setters.
 */
package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.Objects;

import java.util.List;

public class ChatLinkGetListApi implements IRequestApi, IRequestType {


    private String dialog;
    private int tagType;
    private String userUid;


    public ChatLinkGetListApi setDialog(String dialog) {
        this.dialog = dialog;
        return this;
    }

    public ChatLinkGetListApi setTagType(int tagType) {
        this.tagType = tagType;
        return this;
    }

    public ChatLinkGetListApi setUserUid(String userUid) {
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

    public static class Response {


        /**
         * Has no initializer, so if it is never assigned, getList and getConversationTagVos both
         * return null rather than an empty list.
         */
        private List<ChatLinkDTO> conversationTagVos;
        private boolean groupNotice;

        public List getConversationTagVos() {
            return conversationTagVos;
        }


        public boolean getGroupNotice() {
            return groupNotice;
        }


        @Override
        public String toString() {
            return StringScrambler.scramble("").intern() + conversationTagVos +
                    StringScrambler.scramble("").intern() + groupNotice + "";
        }


    
        /**
         * Returns the field itself, so changes made through it reach this response.
         */
        public List getList() {
            return getConversationTagVos();
        }

        /** Whether the links' setting entry shows (the group-notice flag of the answer). */
        public boolean isShowSetting() {
            return getGroupNotice();
        }
    }

    public static class ChatLinkDTO {


        private String tagIcon;
        private String tagId;
        private String tagName;
        private String tagUrl;

        public String getTagIcon() {
            return tagIcon;
        }

        public String getTagId() {
            return tagId;
        }


        public String getTagName() {
            return tagName;
        }


        public String getTagUrl() {
            return tagUrl;
        }

        private String ownerUId;
        private long index;


        /**
         * Changing the name or URL leaves tagId alone, so a DTO keeps its hash and stays findable
         * in a HashSet or as a HashMap key after the edit.
         */
        public void setTagName(String tagName) {
            this.tagName = tagName;
        }


        public void setTagUrl(String tagUrl) {
            this.tagUrl = tagUrl;
        }


        /**
         * Two DTOs are equal when their tagIds match, whatever their names or URLs: ids "a" and
         * "a" with names "x" and "y" compare equal. Two with null tagId are also equal, since
         * Objects.equals treats two nulls as equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ChatLinkDTO chatLinkDTO = (ChatLinkDTO) o;
            return Objects.equals(tagId, chatLinkDTO.tagId);
        }


        @Override
        public int hashCode() {
            // Hashes tagId only, to match equals; a null tagId hashes to 31, because Objects.hash
            // wraps it in a one-element array.
            return Objects.hash(tagId);
        }


        @Override
        public String toString() {
            return StringScrambler.scramble("").intern() + tagId +
                    StringScrambler.scramble("").intern() + tagName +
                    StringScrambler.scramble("").intern() + tagUrl +
                    StringScrambler.scramble("").intern() + tagIcon +
                    StringScrambler.scramble("").intern() + ownerUId +
                    StringScrambler.scramble("").intern() + index + "";
        }
    }

    // Names the chat screens use for these parameters.

    public ChatLinkGetListApi setChatId(String chatId) {
        return setDialog(chatId);
    }

    public ChatLinkGetListApi setType(int type) {
        return setTagType(type);
    }
}
