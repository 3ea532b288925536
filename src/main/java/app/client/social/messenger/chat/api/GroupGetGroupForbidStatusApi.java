/*
 * Builds a JSON request for a group's mute status as seen by one user, and declares the Response
 * the reply is read into. The caller chains setUserUid and setGroupId before sending. Response
 * holds an int flag, expiry and update times as text, and the forbidUser icon, nickname and uid.
 */
package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class GroupGetGroupForbidStatusApi implements IRequestApi , IRequestType {

    @Override
    public String getApi() {
        return StringScrambler.scramble("").intern();
    }


    private String userUid;

    public GroupGetGroupForbidStatusApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }


    private String groupId;

    public GroupGetGroupForbidStatusApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public static class Response {

        /**
         * No getters exist, so within this class only toString reads these fields.
         */
        private int isGroupChat;
        private String expireTime;
        private String updateTime;
        private String forbidUserIcon;
        private String forbidUserNickName;
        private String forbidUserUid;

        @Override
        public String toString() {
            // Prints the six fields in declaration order, each after a label from StringScrambler.
            return StringScrambler.scramble("").intern() + isGroupChat+ StringScrambler.scramble("").intern() + expireTime + StringScrambler.scramble("").intern() + updateTime+ StringScrambler.scramble("").intern() + forbidUserIcon+ StringScrambler.scramble("").intern() + forbidUserNickName+ StringScrambler.scramble("").intern() + forbidUserUid+ "";
        }
    }

}
