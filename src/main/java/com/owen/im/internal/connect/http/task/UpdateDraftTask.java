/*
 * Creates a missing conversation from server profile data and then stores a draft in it,
 * overriding the friend and group branches of ConversationCreateTask. Each branch fetches info
 * over HTTP and builds a ConversationEntity of dialog type 0 (friend) or 1 (group). Pinned time
 * and do-not-disturb come from the server flags, and the unread count and new-dialog timestamp
 * come from the last local message. The entity is saved, updateDraft writes the draft text, and
 * the conversation callback gets change type 3. Errors are printed and swallowed, so a failed
 * fetch leaves no conversation and sends no callback.
 */
package com.owen.im.internal.connect.http.task;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.google.gson.reflect.TypeToken;
import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.model.ConversationEntity;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.connect.http.api.FriendInfoApi;
import com.owen.im.internal.connect.http.api.GroupInfoApi;
import com.owen.im.internal.connect.http.request.HttpClient;
import com.owen.im.internal.tool.TimeUtils;
import com.owen.im.logger.SDKLogger;

public class UpdateDraftTask extends ConversationCreateTask {

    /**
     * Written by updateDraft only after the conversation row has been saved.
     */
    public String draft;

    public UpdateDraftTask(IMCore core, String targetId, String draft, boolean groupMode) {
        super(core, targetId, groupMode);
        this.draft = draft;
    }

    @Override
    public void createFromFriend(String targetId) {
        try {
            FriendInfoApi.Response result = HttpClient.execute2(new FriendInfoApi()
                    .setFriendUserUid(targetId).setUserUid(this.imCore.getUserId()),
                    new TypeToken<FriendInfoApi.Response>() {});
            if (result != null) {
                String message = StringScrambler.scramble("").intern();
                SDKLogger.d(message);
                ConversationEntity conv = new ConversationEntity();
                conv.setDialogType(0);
                conv.setPeerUid(result.getFriendUserUID());
                conv.setUserName(result.getNickname());
                conv.setAvatar(result.getAvatar());
                // A server flag of 1 pins the conversation at the current time; any other value
                // stores 0.
                if (result.getMsgTop() == 1) {
                    conv.setPinnedTime(System.currentTimeMillis());
                } else {
                    conv.setPinnedTime(0L);
                }

                conv.setDnd(result.getMsgNoPromt() == 1);
                MsgBean existMsg = this.imCore.getDbManager().getLastMessage(targetId);
                // With no local message, the dialog gets a fresh unique timestamp and 0 unread;
                // otherwise the unread count comes from the inherited countUnread().
                if (existMsg == null) {
                    conv.setDialogTime(TimeUtils.nextUniqueTimestamp());
                    conv.setUnReadCount(0);
                } else {
                    conv.setUnReadCount(this.countUnread());
                }

                this.imCore.getDbManager().saveConversation(conv, existMsg);
                // The draft is applied after saveConversation so that it updates the stored row,
                // and the returned entity is what listeners receive.
                ConversationEntity draftConv = this.imCore.getDbManager().getConversationDao().updateDraft(targetId, this.draft);
                this.imCore.getConversationCallback().onConversationChanged(3, draftConv);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void createFromGroup(String targetId) {
        try {
            GroupInfoApi.Response result = HttpClient.execute2(new GroupInfoApi().setUserUid(this.imCore.getUserId())
                    .setGroupId(targetId), new TypeToken<GroupInfoApi.Response>() {});
            if (result != null) {
                SDKLogger.d(StringScrambler.scramble("").intern());
                // A response without a group id is logged as an error and nothing is saved.
                if (TextUtils.isEmpty(result.getGroupId())) {
                    SDKLogger.e("");
                    return;
                }

                ConversationEntity conv = new ConversationEntity();
                conv.setDialogType(1);
                conv.setPeerUid(result.getGroupId());
                conv.setUserName(result.getGroupName());
                conv.setAvatar(result.getGroupAvatar());
                if (result.getMsgTop() == 1) {
                    conv.setPinnedTime(System.currentTimeMillis());
                } else {
                    conv.setPinnedTime(0L);
                }

                conv.setDnd(result.getMsgNoPromt() == 1);
                MsgBean existMsg = this.imCore.getDbManager().getLastMessage(targetId);
                if (existMsg == null) {
                    conv.setDialogTime(TimeUtils.nextUniqueTimestamp());
                    conv.setUnReadCount(0);
                } else if (this.isUnreadMsg(existMsg)) {
                    conv.setUnReadCount(1);
                } else {
                    conv.setUnReadCount(0);
                }

                this.imCore.getDbManager().saveConversation(conv, existMsg);
                ConversationEntity draftConv = this.imCore.getDbManager().getConversationDao().updateDraft(targetId, this.draft);
                this.imCore.getConversationCallback().onConversationChanged(3, draftConv);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
