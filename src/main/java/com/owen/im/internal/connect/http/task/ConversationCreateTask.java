/*
 * Builds a local conversation record for one friend or group and reports it through the
 * conversation callback. It fetches the peer's profile over HTTP, works out the unread count from
 * stored messages and saves the entity through the database manager. run checks the id and
 * dispatches on isGroup; both paths use isUnreadMsg, and the friend path also uses countUnread,
 * which reads the dialogId field. If the request throws or returns null, the failure is only
 * printed and no callback fires.
 */
package com.owen.im.internal.connect.http.task;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.model.ConversationEntity;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.connect.http.api.FriendInfoApi;
import com.owen.im.internal.connect.http.api.GroupInfoApi;
import com.owen.im.internal.connect.http.request.HttpClient;
import com.owen.im.internal.tool.TimeUtils;
import com.owen.im.logger.SDKLogger;

import java.util.List;

public class ConversationCreateTask implements Runnable {

    /**
     * Set at construction: true sends run to the group lookup, false to the friend lookup, and
     * dialogId is used as the group id or friend user id accordingly.
     */
    public boolean isGroup;
    public String dialogId;
    public IMCore imCore;

    public ConversationCreateTask(IMCore imCore, String dialogId, boolean isGroup) {
        this.dialogId = dialogId;
        this.isGroup = isGroup;
        this.imCore = imCore;
    }

    @Override
    public void run() {
        // An empty or null id ends the task after logging, before any network call.
        if (TextUtils.isEmpty(dialogId)) {
            SDKLogger.e(StringScrambler.scramble("").intern());
            return;
        }
        if (isGroup) {
            createFromGroup(dialogId);
        } else {
            createFromFriend(dialogId);
        }
    }

    public void createFromFriend(String friendUserId) {
        try {
            // Blocking request for the friend's profile as seen by the current user; a null
            // response skips all local work.
            FriendInfoApi.Response response = HttpClient.execute2(new FriendInfoApi().setFriendUserUid(friendUserId).setUserUid(imCore.getUserId()),
                    new TypeToken<FriendInfoApi.Response>() {
                    });
            if (response != null) {
                SDKLogger.d(StringScrambler.scramble("").intern());
                ConversationEntity entity = new ConversationEntity();
                entity.setDialogType(0);
                entity.setPeerUid(response.getFriendUserUID());
                entity.setUserName(response.getNickname());
                entity.setAvatar(response.getAvatar());
                // A pinned flag of 1 pins the conversation at the current clock time; any other
                // value stores 0.
                entity.setPinnedTime(response.getMsgTop() == 1 ? System.currentTimeMillis() : 0);
                entity.setDnd(response.getMsgNoPromt() == 1);
                // The newest stored message decides the unread count and is also passed, possibly
                // null, to updateConversation below.
                MsgBean lastMsgBean = imCore.getDbManager().queryLastMsg(friendUserId);
                //没有消息就以最新时间顺延
                if (lastMsgBean == null) {
                    entity.setDialogTime(TimeUtils.nextUniqueTimestamp());
                    entity.setUnReadCount(0);
                } else {
                    //判空文本是否仅为空
                    if (lastMsgBean.getMessageType() == 0 && TextUtils.isEmpty(lastMsgBean.getTextMsgContent().getContent())) {
                        entity.setUnReadCount(0);
                    } else {
                        entity.setUnReadCount(countUnread());
                    }

                }

                imCore.getDbManager().updateConversation(entity, lastMsgBean);
                // After the entity is saved, the friend profile is forwarded in its Gson JSON
                // form, and then the change is reported with code 4.
                imCore.getConversationCallback().onFriendInfoChanged(friendUserId, GsonUtils.toJson(response));
                imCore.getConversationCallback().onConversationChanged(4, entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Counts, with isUnreadMsg, the messages queryMsgList returns for the dialogId field with
     * argument 2; a null or empty list gives 0. For example, three messages of which one was sent
     * by this user give 2.
     */
    public int countUnread() {
        List<MsgBean> list = imCore.getDbManager().getMsgDao().queryMsgList(dialogId, 2);
        if (list != null && !list.isEmpty()) {
            int count = 0;
            for (MsgBean bean : list) {
                if (isUnreadMsg(bean)) {
                    count++;
                }
            }
            return count;
        } else {
            return 0;
        }
    }

    public void createFromGroup(String groupId) {
        try {
            GroupInfoApi.Response response = HttpClient.execute2(new GroupInfoApi().setUserUid(imCore.getUserId()).setGroupId(groupId),
                    new TypeToken<GroupInfoApi.Response>() {
                    });
            if (response != null) {
                SDKLogger.d(StringScrambler.scramble("").intern());
                // If the server returns no group id, the requested groupId is written into the
                // response so the entity still gets a peer id; the task returns only when both are
                // empty.
                if (TextUtils.isEmpty(response.getGroupId())) {
                    SDKLogger.e(StringScrambler.scramble("").intern());
                    if (TextUtils.isEmpty(groupId)) {
                        return;
                    } else {
                        response.setGroupId(groupId);
                    }
                }
                ConversationEntity entity = new ConversationEntity();
                entity.setDialogType(1);
                entity.setPeerUid(response.getGroupId());
                entity.setUserName(response.getGroupName());
                entity.setAvatar(response.getGroupAvatar());
                entity.setPinnedTime(response.getMsgTop() == 1 ? System.currentTimeMillis() : 0);
                entity.setDnd(response.getMsgNoPromt() == 1);
                MsgBean lastMsgBean = imCore.getDbManager().queryLastMsg(groupId);
                //没有消息从最新时间顺延
                if (lastMsgBean == null) {
                    entity.setDialogTime(TimeUtils.nextUniqueTimestamp());
                    entity.setUnReadCount(0);
                } else {
                    //判断是否未读消息
                    if (isUnreadMsg(lastMsgBean)) {
                        entity.setUnReadCount(1);
                    } else {
                        entity.setUnReadCount(0);
                    }
                }
                imCore.getDbManager().updateConversation(entity, lastMsgBean);
                imCore.getConversationCallback().onConversationChanged(3, entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A message counts as unread when another user sent it and its send status is not 4.
     */
    public boolean isUnreadMsg(MsgBean bean) {
        return !bean.isMeSend && bean.getSendStatus() != 4;
    }

}
