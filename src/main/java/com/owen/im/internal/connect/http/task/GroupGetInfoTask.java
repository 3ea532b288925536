/*
 * Fetches one group's details and reports through the listener on the UI thread, first with what
 * the local store has and then with the server result. run checks the id and sends any local
 * GroupEntity to onLocalInfo, with pin and do-not-disturb flags taken from its conversation. It
 * then requests GroupGetInfoApi and copies a usable response onto the local entity or a new one,
 * saving its members and the group to the database. Rejected responses, error code 41002 and group
 * status 2 or 0 go to onInfoStatus with negative codes. Otherwise onInfo receives the entity, and
 * onFail fires only when no entity exists at all.
 */
package com.owen.im.internal.connect.http.task;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.reflect.TypeToken;
import com.owen.im.OIM;
import com.owen.im.R;
import com.owen.im.callback.interfaces.GroupGetInfoListener;
import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.model.ConversationEntity;
import com.owen.im.internal.connect.db.model.GroupEntity;
import com.owen.im.internal.connect.db.model.GroupMember;
import com.owen.im.internal.connect.http.api.GroupGetInfoApi;
import com.owen.im.internal.connect.http.exception.FailHttpCodeException;
import com.owen.im.internal.connect.http.request.HttpClient;
import com.owen.im.logger.SDKLogger;

import java.util.ArrayList;

/**
 * 获取群信息任务
 */
public class GroupGetInfoTask implements Runnable {

    public IMCore imCore;
    public String groupId;
    /**
     * May be null; the post methods check for null before scheduling a notify call.
     */
    public GroupGetInfoListener listener;

    /**
     * 构造函数
     */
    public GroupGetInfoTask(IMCore imCore, String groupId, GroupGetInfoListener listener) {
        this.imCore = imCore;
        this.groupId = groupId;
        this.listener = listener;
    }

    /**
     * The notify methods call the listener directly; they are reached only through the post
     * methods below, which check for null and switch to the UI thread.
     */
    public final void notifySuccess(GroupEntity entity) {
        listener.onLocalInfo(entity);
    }

    public final void notifyFailure(int code, String msg) {
        listener.onFail(code, msg);
    }

    public final void notifyCached(GroupEntity entity) {
        listener.onInfo(entity);
    }

    /**
     * The codes sent here are -1, -2, -3 or -4, chosen in run.
     */
    public final void notifyWithCode(GroupEntity entity, int code) {
        listener.onInfoStatus(entity, code);
    }

    //回调本地群信息
    public final void postSuccess(GroupEntity entity) {
        if (listener != null) {
            ThreadUtils.runOnUiThread(() -> notifySuccess(entity));
        }
    }

    //获取群信息失败
    public final void postFailure(int code, String msg) {
        if (listener != null) {
            ThreadUtils.runOnUiThread(() -> notifyFailure(code, msg));
        }
    }

    public final void postCached(GroupEntity entity) {
        if (listener != null) {
            ThreadUtils.runOnUiThread(() -> notifyCached(entity));
        }
    }

    public final void postWithCode(GroupEntity entity, int code) {
        if (listener != null) {
            ThreadUtils.runOnUiThread(() -> notifyWithCode(entity, code));
        }
    }

    @Override
    public void run() {
        // A null or empty id fails at once with code 1401, and no request is sent.
        if (this.groupId == null || TextUtils.isEmpty(this.groupId)) {
            SDKLogger.e(StringScrambler.scramble("").intern());
            this.postFailure(1401, StringUtils.getString(R.string.error_group_no_group_id));
            return;
        }

        //查询群详情
        GroupEntity groupEntity = OIM.getInstance().getGroupInfoManager().getLocalGroupInfo(this.groupId);
        String errMsg = "";
        //获取的时候优先读取本地
        if (groupEntity != null) {
            // The local copy is marked private-chat before it is reported; a full server response
            // later overwrites the flag.
            groupEntity.setIsPrivateChat(true);

            // Pinning and do-not-disturb come from the conversation, with pinned meaning a pinned
            // time above 0.
            ConversationEntity conversationEntity = OIM.getInstance().getConversationManager().getConversation(groupEntity.getGroupId());
            if (conversationEntity != null) {
                groupEntity.setMsgTop(conversationEntity.getPinnedTime() > 0);
                groupEntity.setMsgNoPromt(conversationEntity.isDnd());
            }

            this.postSuccess(groupEntity);
        }
        // Default failure code for exceptions; a null response changes it to 1401.
        int errCode = 1402;
        try {
            GroupGetInfoApi.Response response = HttpClient.execute2(new GroupGetInfoApi()
                    .setUserUid(imCore.getUserId())
                    .setGroupId(this.groupId), new TypeToken<GroupGetInfoApi.Response>() {
            });

            if (response != null) {
                SDKLogger.d(StringScrambler.scramble("").intern());
                // A response with no group id, or with no members, reports -1 with whatever local
                // entity exists, which may be null.
                if (TextUtils.isEmpty(response.getGroupId())) {
                    SDKLogger.e(StringScrambler.scramble("").intern());
                    postWithCode(groupEntity, -1);
                    return;
                }

                if (response.getGroupMemberList() == null || response.getGroupMemberList().isEmpty()) {
                    SDKLogger.e(StringScrambler.scramble("").intern());
                    postWithCode(groupEntity, -1);
                    return;
                }

                // When getUserInGroup is not 1 the result is -4, and no local data is updated.
                if (response.getUserInGroup() != 1) {
                    postWithCode(groupEntity, -4);
                    return;
                }

                // Reusing the local entity keeps any fields that the response does not set.
                groupEntity = groupEntity == null ? new GroupEntity() : groupEntity;

                groupEntity.setGroupId(response.getGroupId());
                groupEntity.setGroupName(response.getGroupName());
                groupEntity.setGroupAvatar(response.getGroupAvatar());
                groupEntity.setGroupStatus(response.getGroupStatus());
                groupEntity.setMemberCount(response.getMemberCount());
                groupEntity.setUserUid(response.getUserUid());
                groupEntity.setAvatar(response.getAvatar());
                groupEntity.setUserGroupRole(response.getUserGroupRole());
                groupEntity.setNicknameInGroup(response.getNicknameInGroup());
                // Integer flags become booleans by comparing with 1, except closeSearchUser, which
                // is true when the server sends 0.
                groupEntity.setMsgNoPromt(response.getMsgNoPromt() == 1);
                groupEntity.setMsgTop(response.getMsgTop() == 1);
                groupEntity.setIsPrivateChat(response.getIsPrivateChat() == 1);
                groupEntity.setIsNeedVerify(response.getIsNeedVerify() == 1);
                groupEntity.setNetCall(response.getIsNetCall() == 1);
                groupEntity.setMessageInform(response.getIsMessageInform() == 1);
                groupEntity.setIsShowHistory(response.getIsShowHistory() == 1);
                groupEntity.setIsGroupInformStatus(response.getGroupInformStatus() == 1);
                groupEntity.setIsShowQrCode(response.getIsShowQrCode() == 1);
                groupEntity.setCloseSearchUser(response.getCloseSearchUser() == 0);
                groupEntity.setActiveEnabled(response.getIsActiveEnabled() == 1);
                groupEntity.setCanMsgTime(response.getCanMsgTime());
                //群公告
                if (response.getGroupNotice() != null) {
                    GroupEntity.GroupNoticeDTO ggroupNoticeDTO = new GroupEntity.GroupNoticeDTO();
                    ggroupNoticeDTO.setContent(response.getGroupNotice().getContent());
                    ggroupNoticeDTO.setTranslateContent(response.getGroupNotice().getTranslateContent());
                    ggroupNoticeDTO.setGroupId(response.getGroupNotice().getGroupId());
                    ggroupNoticeDTO.setNoticeCreateNickName(response.getGroupNotice().getNoticeCreateNickName());
                    ggroupNoticeDTO.setNoticeId(response.getGroupNotice().getNoticeId());
                    ggroupNoticeDTO.setCreateTime(response.getGroupNotice().getCreateTime());
                    ggroupNoticeDTO.setStatus(response.getGroupNotice().getStatus());
                    ggroupNoticeDTO.setTopStatus(response.getGroupNotice().getTopStatus());
                    groupEntity.setGroupNotice(ggroupNoticeDTO);
                }
                //群成员列表
                if (response.getGroupMemberList() != null) {
                    // Each member is saved under the response's group id as it is built, and the
                    // full list is attached afterwards.
                    ArrayList<GroupMember> groupMemberList = new ArrayList<>();
                    for (GroupGetInfoApi.Response.GroupMemberListDTO groupMemberModel : response.getGroupMemberList()) {
                        GroupMember groupMember = new GroupMember();
                        groupMember.setUserUid(groupMemberModel.getUserUid());
                        groupMember.setUserAvatar(groupMemberModel.getUserAvatar());
                        groupMember.setUserNickname(groupMemberModel.getUserNickname());
                        groupMember.setNicknameInGroup(groupMemberModel.getNicknameInGroup());
                        groupMember.setRoleName(groupMemberModel.getRoleName());
                        groupMember.setRemarks(groupMemberModel.getRemarks());
                        groupMember.setRoleNameEn(groupMemberModel.getRoleNameEn());
                        groupMember.setHeadWearUrl(groupMemberModel.getHeadWearUrl());
                        groupMember.setRoleId(groupMemberModel.getRoleId());
                        groupMember.setRole(groupMemberModel.getRole());
                        groupMemberList.add(groupMember);
                        imCore.getDbManager().getGroupMemberDao().saveMember(response.getGroupId(), groupMember);
                    }
                    groupEntity.setGroupMemberList(groupMemberList);
                }
                // The group is saved only after every member has been stored.
                imCore.getDbManager().getGroupDao().saveGroup(groupEntity);
            } else {
                //没拉到数据
                errMsg = StringUtils.getString(R.string.error_network);
                // A null response yields the network error message and code 1401, which are
                // reported only when no entity exists.
                errCode = 1401;
            }
        } catch (Exception exception) {
            // Server error 41002 reports -1 and ends the task; other failures keep code 1402 and
            // use the exception's message.
            if (exception instanceof FailHttpCodeException) {
                FailHttpCodeException e = (FailHttpCodeException) exception;
                int code = e.getCode();
                e.getMsg();
                if (code == 41002) {
                    SDKLogger.e(StringScrambler.scramble("").intern());
                    postWithCode(groupEntity, -1);
                    return;
                }
            }
            exception.printStackTrace();
            errMsg = exception.getLocalizedMessage();
        }

        // Reached after both success and failure, so a local entity still produces a result when
        // the request failed.
        if (groupEntity != null) {
            // Group status 2 gives -2 and status 0 gives -3; any other status goes to onInfo.
            if (groupEntity.getGroupStatus() == 2) {
                postWithCode(groupEntity, -2);
                return;
            }
            if (groupEntity.getGroupStatus() == 0) {
                postWithCode(groupEntity, -3);
                return;
            }
            this.postCached(groupEntity);
        } else {
            // onFail fires only when neither local nor server data produced an entity.
            postFailure(errCode, errMsg);
        }
    }
}
