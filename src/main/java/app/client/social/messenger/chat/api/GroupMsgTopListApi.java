/*
 * Requests the pinned messages of a group as seen by one user, sent as JSON with userUid and
 * groupId. It declares no Response type. MsgTopBean instead pairs a MessageModel with its pin
 * type, so a list of pinned messages can keep the scope of each entry.
 */
package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;
import com.alneno.jimsdk.jetim.model.MessageModel;

public class GroupMsgTopListApi implements IRequestApi , IRequestType{

    @Override
    public String getApi() {
        return StringScrambler.scramble("").intern();
    }


    private String userUid;

    public GroupMsgTopListApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    private String groupId;
    public GroupMsgTopListApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }





    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }



    /**
     * Both values are fixed by the constructor; there are no setters.
     */
    public static class MsgTopBean{
        private MessageModel messageModel;
        private int topType;//1=全员置顶 2=自己置顶 3=全员和自己

        public MsgTopBean(int topType,MessageModel messageModel) {
            this.topType = topType;
            this.messageModel = messageModel;
        }



        public MessageModel getMessageModel() {
            return messageModel;
        }

        public int getTopType() {
            return topType;
        }
    
        /**
         * Alias for getMessageModel that returns the same reference.
         */
        public MessageModel getMessage() {
            return getMessageModel();
        }
    }


}
