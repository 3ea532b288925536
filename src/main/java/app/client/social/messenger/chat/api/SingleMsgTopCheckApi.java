/*
 * Describes a JSON request that checks how one message in a one-to-one chat is marked, with
 * Response carrying the answer as an int type. The TYPE constants name the values 1 to 3: marked
 * by both sides, by the user only, or by both while the user also pinned it separately. setChatId
 * and setSMsgId forward to setFriendUid and setSmsgId.
 */
package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.Serializable;

public class SingleMsgTopCheckApi implements IRequestApi, IRequestType {

    public static final int TYPE_ALL = 1;  // 我和好友都收藏了
    public static final int TYPE_PERSONAL = 2; // 自己收藏了
    public static final int TYPE_ALL_AND_PERSONAL = 3; // 我和好友都收藏了，但是我自己是单独置顶的

    /**
     * 对方
     */
    private String friendUid;

    /**
     * 用户id
     */
    private String userUid;

    /**
     * 置顶/取消 的消息id
     */
    private String smsgId;

    public SingleMsgTopCheckApi setFriendUid(String friendUid) {
        this.friendUid = friendUid;
        return this;
    }

    public SingleMsgTopCheckApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public SingleMsgTopCheckApi setSmsgId(String smsgId) {
        this.smsgId = smsgId;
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


    public static class Response implements Serializable {

        /**
         * 返回类型
         */
        private int type;

        /**
         * Returns 0 if the reply carried no type, since the field is a primitive int.
         */
        public int getType() {
            return type;
        }
    }


    // Names the chat screens use for these parameters.

    public SingleMsgTopCheckApi setChatId(String friendUid) {
        return setFriendUid(friendUid);
    }

    public SingleMsgTopCheckApi setSMsgId(String sMsgId) {
        return setSmsgId(sMsgId);
    }
}
