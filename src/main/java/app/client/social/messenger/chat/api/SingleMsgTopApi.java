/*
 * Describes a JSON request that pins or unpins one message in a one-to-one chat, naming the
 * friend, the user, the message and a status. The status is one of the MAKE_STATUS constants,
 * which decide whether the change applies to both sides or only to the user. setMsgId and
 * setTopType are other names for setSmsgId and setMsgStatus.
 */
package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class SingleMsgTopApi implements IRequestApi, IRequestType {

    public static final int MAKE_STATUS_ALL = 1;  // 全部（我和对方都置顶了）
    public static final int MAKE_STATUS_USER = 2; // 自己置顶了
    public static final int MAKE_STATUS_CANCEL_ALL = 3; // 取消全部（我自己和对方都取消置顶了）
    public static final int MAKE_STATUS_CANCEL_USER = 4; // 自己取消置顶了

    /**
     * 对方
     */
    private String friendUid;

    /**
     * 置顶状态
     */
    private int msgStatus;
    /**
     * 用户id
     */
    private String userUid;

    /**
     * 置顶/取消 的消息id
     */
    private String smsgId;

    public SingleMsgTopApi setFriendUid(String friendUid) {
        this.friendUid = friendUid;
        return this;
    }

    /**
     * Any int is accepted; if left unset, the status is 0, which matches none of the MAKE_STATUS
     * constants.
     */
    public SingleMsgTopApi setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
        return this;
    }

    public SingleMsgTopApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public SingleMsgTopApi setSmsgId(String smsgId) {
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


    // Names the chat screens use for these parameters.

    public SingleMsgTopApi setMsgId(String sMsgId) {
        return setSmsgId(sMsgId);
    }

    public SingleMsgTopApi setTopType(int topType) {
        return setMsgStatus(topType);
    }
}
