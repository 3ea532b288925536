/*
 * Builds the request for the call state of one group chat and holds the reply. setChatId forwards
 * to setGroupId, so both set the single groupId field that EasyHttp sends as JSON to the path from
 * getApi. Response gives the call id and type, plus a list of ReceiveUserDTO entries, one per
 * member, each with an avatar, nickname and user id.
 */
package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.List;

public class GroupGetChatBizCallApi implements IRequestApi, IRequestType {
    private String groupId;

    @Override
    public String getApi() {
        return StringScrambler.scramble("").intern();
    }

    public GroupGetChatBizCallApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    /** The group chat (same as setGroupId). */
    public GroupGetChatBizCallApi setChatId(String chatId) {
        return setGroupId(chatId);
    }

    /**
     * Has no setters, so its fields are filled only by reflection, such as a JSON binding. They
     * stay null or 0 when the reply omits them.
     */
    public static class Response {

        private String callId;
        private int callType;
        private List<ReceiveUserDTO> receiveUserInfo;

        public String getCallId() {
            return callId;
        }

        public int getCallType() {
            return callType;
        }

        /**
         * Returns the same list as getReceiveUsers, but as a raw List; callers that want typed
         * elements should use getReceiveUsers.
         */
        public List getReceiveUserInfo() {
            return receiveUserInfo;
        }

        /** The members in the call (same as getReceiveUserInfo). */
        public List<ReceiveUserDTO> getReceiveUsers() {
            return receiveUserInfo;
        }

        /**
         * getUserId and getName return the same fields as getUserUid and getNickname, so either
         * pair reads the same values.
         */
        public static class ReceiveUserDTO {
            public String getUserId() {
                return userUid;
            }

            public String getName() {
                return nickname;
            }

            private String avatar;
            private String nickname;
            private String userUid;

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public String getUserUid() {
                return userUid;
            }
        }
    }
}
