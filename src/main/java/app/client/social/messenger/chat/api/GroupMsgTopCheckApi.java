/*
 * Asks whether one message in a group is pinned, and in which scope, for a given user. Callers
 * chain setUserUid, then setGroupId or setChatId, then setSmsgId or setSMsgId. They then read
 * Response.getType, whose values line up with the TYPE_ constants.
 */
package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.Serializable;

public class GroupMsgTopCheckApi implements IRequestApi , IRequestType{

    @Override
    public String getApi() {
        return StringScrambler.scramble("").intern();
    }


    private String userUid;

    public GroupMsgTopCheckApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    private String groupId;
    public GroupMsgTopCheckApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    private String smsgId;
    public GroupMsgTopCheckApi setSmsgId(String smsgId) {
        this.smsgId = smsgId;
        return this;
    }


    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }



    /**
     * Value 3 combines both cases: pinned for everyone (1) and also pinned by the user (2).
     */
    public static final int TYPE_ALL=1;
    public static final int TYPE_PERSONAL=2;
    public static final int TYPE_ALL_AND_PERSONAL=3;

    /**
     * Being Serializable lets the result be stored or passed on with Java serialization.
     */
    public static class Response  implements Serializable{


        /**
         * 1 = 全部人置顶  2 = 仅自己置顶   3 = 全部人和自己都置顶
         */

        private int type;

        public int getType() {
            return type;
        }

    }


    // Names the chat screens use for these parameters.

    public GroupMsgTopCheckApi setChatId(String groupId) {
        // Only an alias: the chat id is stored in groupId, so a later setGroupId call replaces it.
        return setGroupId(groupId);
    }

    public GroupMsgTopCheckApi setSMsgId(String sMsgId) {
        // Same field as setSmsgId despite the different capitalization; whichever is called last
        // wins.
        return setSmsgId(sMsgId);
    }
}
