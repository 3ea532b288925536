/*
 * Describes a JSON request for the pinned-message list of one chat, naming the friend, the user
 * and which list to return.
 */
package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class SingleMsgTopListSuspensionApi implements IRequestApi, IRequestType {

    public static final int TYPE_ALL = 1; // 全部收藏列表
    public static final int TYPE_SUSPENSION = 0; // 浮窗中列表

    /**
     * 对方
     */
    private String friendUid;
    /**
     * 请求列表类型 0 悬浮小窗 , 1 全部收藏
     */
    private int type;
    /**
     * 用户id
     */
    private String userUid;

    public SingleMsgTopListSuspensionApi setFriendUid(String friendUid) {
        this.friendUid = friendUid;
        return this;
    }

    /**
     * type selects the list: TYPE_SUSPENSION (0) for the floating window or TYPE_ALL (1) for the
     * full list. Because an unset int is 0, a request built without setType asks for the
     * floating-window list.
     */
    public SingleMsgTopListSuspensionApi setType(int type) {
        this.type = type;
        return this;
    }

    public SingleMsgTopListSuspensionApi setUserUid(String userUid) {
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
}
