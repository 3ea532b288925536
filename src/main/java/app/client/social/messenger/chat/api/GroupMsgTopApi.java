/*
 * Pins or unpins one group message, identified by groupId and smsgId, on behalf of userUid.
 * msgStatus picks the scope and direction from the four MAKE_STATUS codes. It is sent with the
 * other fields as a JSON body.
 */
package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class GroupMsgTopApi implements IRequestApi , IRequestType{

    @Override
    public String getApi() {
        return StringScrambler.scramble("").intern();
    }


    private String userUid;

    public GroupMsgTopApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    private String groupId;
    public GroupMsgTopApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }
    private String smsgId;
    public GroupMsgTopApi setSmsgId(String smsgId) {
        this.smsgId = smsgId;
        return this;
    }

    /**
     * msgStatus defaults to 0, which matches none of the codes, so a request built without
     * setMsgStatus carries a value outside the list; each cancel code is its set code plus 2 (1→3,
     * 2→4).
     */
    private int msgStatus;
    public static final int MAKE_STATUS_ALL=1;//置顶给所有人
    public static final int MAKE_STATUS_USER=2;//仅自己置顶
    public static final int MAKE_STATUS_CANCEL_ALL=3;//取消置顶给所有人
    public static final int MAKE_STATUS_CANCEL_USER=4;//仅取消自己置顶
    /**
     * No range check: any int is stored as given.
     */
    public GroupMsgTopApi setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
        return this;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
