/*
 * Fetches the current call of a group chat from the server and reports it to a
 * GroupGetChatCallListener. run checks chatId, then requestChatCall executes
 * GroupGetChatBizCallApi, builds a MsgBizCallContent from the response and reports through
 * postSuccess or postFail. Those two methods skip a null listener and otherwise defer the listener
 * call through Utils.post. Each receiver in the response gets its nickname and avatar from
 * getGroupMember, which reads the local group member manager first and falls back to a member-info
 * request. Both requests return their result directly, so all of this runs on whichever thread
 * runs this Runnable.
 */
package im.client.group.core.chat.task;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.StringUtils;
import com.hjq.http.model.ResponseClass;
import com.drasano.Logger;
import com.owen.im.OIM;
import com.owen.im.internal.connect.db.model.GroupMember;
import com.owen.im.internal.model.message.call.CallMemberDTO;
import com.alneno.imsdk.R;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.jetim.callback.interfaces.GroupGetChatCallListener;
import com.alneno.jimsdk.jetim.model.content.chat.MsgBizCallContent;
import com.alneno.jimsdk.jetim.task.buss.GroupGetMemberInfoTaskSync;
import com.alneno.jimsdk.jetim.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import app.client.social.messenger.chat.api.GroupGetChatBizCallApi;

public class GroupGetChatCallTask implements Runnable {

    public String chatId;
    /**
     * Not sent to the server; it is only handed back to the listener alongside the call in
     * notifySuccess.
     */
    public boolean video = false;
    public GroupGetChatCallListener listener;

    public GroupGetChatCallTask(
            String chatId, boolean video,
            GroupGetChatCallListener listener) {
        this.chatId = chatId;
        this.video = video;
        this.listener = listener;
    }

    /**
     * Returns the cached member when there is one. Otherwise it fetches the member with
     * GroupGetMemberInfoTaskSync and stores the result through saveMember. A failed fetch is
     * swallowed and leaves the result null, so callers must handle null.
     */
    public final GroupMember getGroupMember(String groupId, String userId) {
        GroupMember member = OIM.getInstance().getGroupMemberManager().getMember(groupId, userId);
        if (member == null) {
            try {
                member = new GroupGetMemberInfoTaskSync(groupId, userId).call();
                OIM.getInstance().getGroupMemberManager().saveMember(groupId, member);
            } catch (Exception e) {
                //Ignore
            }
        }
        return member;
    }

    /**
     * Reached only through postFail, which has already checked that the listener is not null.
     */
    public final void notifyFail(int code, String msg) {
        listener.onFail(code, msg);
    }

    public final void notifySuccess(MsgBizCallContent call) {
        listener.onSuccess(video, call);
    }

    public final void requestChatCall() {
        try {
            GroupGetChatBizCallApi api = new GroupGetChatBizCallApi().setChatId(chatId);
            HttpData<GroupGetChatBizCallApi.Response> res = HttpEngine.execute(api,
                    new ResponseClass<HttpData<GroupGetChatBizCallApi.Response>>() {});
            if (res != null) {
                if (res.isSuccess()) {
                    // A call exists only when the data carries a callId; other successful
                    // responses take the else branch below.
                    if (res.getData() != null && res.getData().getCallId() != null) {
                        MsgBizCallContent call = new MsgBizCallContent();
                        call.setChatId(chatId);
                        call.setCallId(res.getData().getCallId());
                        call.setCallType(res.getData().getCallType());
                        // chatType is fixed at 1 for every call this task builds.
                        call.setChatType(1);
                        List<CallMemberDTO> list = new ArrayList<>();
                        // A missing receiver list gives the call an empty room user list rather
                        // than null.
                        if (res.getData().getReceiveUsers() != null) {
                            for (GroupGetChatBizCallApi.Response.ReceiveUserDTO o : res.getData().getReceiveUsers()) {
                                CallMemberDTO c = new CallMemberDTO();
                                c.setId(o.getUserId());
                                c.setName(o.getName());
                                c.setAvatar(o.getAvatar());
                                // When a local member is found, its nickname and avatar replace
                                // the server's values set just above. If the lookup throws or
                                // finds nothing, the server's name and avatar stay.
                                try {
                                    GroupMember m = getGroupMember(chatId, o.getUserId());
                                    if (m != null) {
                                        c.setName(m.getUserNickname());
                                        c.setAvatar(m.getUserAvatar());
                                    }
                                } catch (Exception e) {
                                    //Ignore
                                }
                                list.add(c);
                            }
                        }
                        call.setRoomUsers(list);
                        postSuccess(call);
                        return;
                    } else {
                        // A successful response without data or callId is still reported as
                        // success, with a null call, so the listener must treat null as no active
                        // call.
                        postSuccess(null);
                        return;
                    }
                } else {
                    // A non-success response forwards the server's code and message unchanged.
                    postFail(res.getCode(), res.getMessage());
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the request or from building the call is reported as 1402 with
            // the exception's localized message.
            postFail(1402, e.getLocalizedMessage());
            return;
        }
        // Reached only when execute returned null without throwing. This reports 1401 with the
        // network error string.
        postFail(1401, StringUtils.getString(R.string.error_network));
    }

    public final void postFail(int code, String msg) {
        if (listener != null) {
            Utils.post(() -> notifyFail(code, msg));
        }
    }

    public final void postSuccess(MsgBizCallContent call) {
        if (listener != null) {
            Utils.post(() -> notifySuccess(call));
        }
    }

    @Override
    public void run() {
        // A null or empty chatId fails with 1401 before any request is made.
        if (chatId == null || TextUtils.isEmpty(chatId)) {
            Logger.logInfo(StringScrambler.scramble("").intern());
            postFail(1401, StringUtils.getString(R.string.error_group_no_group_id));
            return;
        }
        requestChatCall();
    }
}
