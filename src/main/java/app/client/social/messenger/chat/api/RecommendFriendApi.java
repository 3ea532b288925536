/*
 * Describes a request that shares a friend's card with a list of chats, sent as a JSON body, plus
 * the types the reply is read into. Callers chain the three setters to fill in the sender, the
 * chosen friend and the targets. Each target is a Request built from an ID and a single-chat flag.
 * getApi and getBodyType tell the HTTP library where and how to send the request. Response nests
 * the sender, the shared card and one result entry per target, and every toString prints fixed
 * labels followed by field values.
 */
package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.List;

public class RecommendFriendApi implements IRequestApi, IRequestType {

    /**
     * 发送用户
     */
    private String userUid;
    /**
     * 接收用户
     */
    private List<Request> receiveUsers;

    /**
     * "点击发送给好友的好友id"
     */
    private String friendUserId;

    /**
     * Setters return this so a request can be built in one chained expression; calling one twice
     * keeps only the last value.
     */
    public RecommendFriendApi setFriendUserId(String friendUserId) {
        this.friendUserId = friendUserId;
        return this;
    }

    public RecommendFriendApi setReceiveUsers(List<Request> receiveUsers) {
        this.receiveUsers = receiveUsers;
        return this;
    }

    public RecommendFriendApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    @Override
    public String getApi() {
        // The endpoint path is whatever StringScrambler yields, interned so equal paths share one
        // String instance.
        return StringScrambler.scramble("").intern();
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }



    public static final class Request {

        /**
         * 聊天类型
         */
        private String chatType;

        /**
         * "好友或群ID"
         */
        private String friendIdOrGroupId;

        /**
         * single picks between two chatType values: true gives the first, false the second. It is
         * a boxed Boolean, so passing null throws NullPointerException when it is unboxed in the
         * conditional.
         */
        public Request(String friendIdOrGroupId, Boolean single) {
            this.friendIdOrGroupId = friendIdOrGroupId;
            this.chatType = single ? StringScrambler.scramble("").intern() : StringScrambler.scramble("").intern();
        }

        @Override
        public String toString() {
            // A null field prints as the text null, since string concatenation converts it that
            // way.
            return StringScrambler.scramble("").intern()
                    + chatType + "" +
                    StringScrambler.scramble("").intern()
                    + friendIdOrGroupId + "";
        }
    }


    public static final class Response {

        /**
         * Nothing in this class sets these fields; they hold what is read from the reply, and
         * toString is the only code here that reads them.
         */
        private SendUserInfoDTO sendUserInfo;
        private UserCardInfoDTO userCardInfo;
        private List<ReceiveUserMsgInfosDTO> receiveUserMsgInfos;

        @Override
        public String toString() {
            // Nested objects print through their own toString, and the list through List.toString,
            // which gives bracketed, comma-separated entries.
            return StringScrambler.scramble("").intern() + sendUserInfo +
                    StringScrambler.scramble("").intern() + userCardInfo +
                    StringScrambler.scramble("").intern() + receiveUserMsgInfos +
                    "";
        }

        public static class SendUserInfoDTO {

            private String userId;
            private String nickName;
            private String userName;

            @Override
            public String toString() {
                return StringScrambler.scramble("").intern() + userId + "" +
                        StringScrambler.scramble("").intern() + nickName + "" +
                        StringScrambler.scramble("").intern() + userName + "";
            }
        }

        public static class UserCardInfoDTO {

            private String userId;
            private String nickName;
            private String userName;
            private String headPicUrl;

            @Override
            public String toString() {
                return StringScrambler.scramble("").intern() + userId + "" +
                        StringScrambler.scramble("").intern() + nickName + "" +
                        StringScrambler.scramble("").intern() + userName + "" +
                        StringScrambler.scramble("").intern() + headPicUrl + "";
            }
        }

        public static class ReceiveUserMsgInfosDTO {

            private String chatType;
            private String userIdOrGroupId;
            private String name;
            private String userName;
            private String headPicUrl;
            private String smsgId;
            private String msgId;
            /**
             * status is a primitive, so an entry whose status was never filled reads false.
             */
            private boolean status;

            @Override
            public String toString() {
                return StringScrambler.scramble("").intern() + chatType + "" +
                        StringScrambler.scramble("").intern() + userIdOrGroupId + "" +
                        StringScrambler.scramble("").intern() + name + "" +
                        StringScrambler.scramble("").intern() + userName + "" +
                        StringScrambler.scramble("").intern() + headPicUrl + "" +
                        StringScrambler.scramble("").intern() + smsgId + "" +
                        StringScrambler.scramble("").intern() + msgId + "" +
                        StringScrambler.scramble("").intern() + status +
                        "";
            }
        }
    }

}
