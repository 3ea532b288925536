/*
 * Updates an existing group notice as the signed-in account and reports the outcome to a
 * GroupOperateListener. run checks groupId, noticeId and content in that order. It then executes
 * GroupNoticeModifyApi with notifyMembers and pinned sent as 1 or 0. The response data is never
 * read; only its presence decides success. Results reach the listener through postSuccess or
 * postFail, which skip a null listener and otherwise defer the call via Utils.post.
 */
package im.client.group.core.chat.task;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.StringUtils;
import com.hjq.http.model.ResponseClass;
import com.drasano.Logger;
import com.owen.im.callback.interfaces.GroupOperateListener;
import com.alneno.imsdk.R;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.http.exception.ResultException;
import com.alneno.jimsdk.jetim.JIMSdk;
import com.alneno.jimsdk.jetim.utils.Utils;
import com.alneno.jimsdk.utils.BusinessCodeManager;

import app.client.social.messenger.chat.api.GroupNoticeModifyApi;

public class GroupNoticeModifyTask implements Runnable {

    public String groupId;
    public String noticeId;
    public String content;
    /**
     * title is not checked and goes into the request as given, null included.
     */
    public String title;
    /**
     * Sent to the server as 1 when true and 0 when false; pinned follows the same rule.
     */
    public boolean notifyMembers;
    public boolean pinned;
    public GroupOperateListener listener;

    public GroupNoticeModifyTask(String groupId, String noticeId, String content, String title,
                                 boolean notifyMembers, boolean pinned,
                                 GroupOperateListener listener) {
        this.groupId = groupId;
        this.noticeId = noticeId;
        this.content = content;
        this.title = title;
        this.notifyMembers = notifyMembers;
        this.pinned = pinned;
        this.listener = listener;
    }

    public final void notifyFail(int code, String msg) {
        listener.onFail(code, msg);
    }

    public final void notifySuccess() {
        listener.onSuccess();
    }

    public final void postFail(int code, String msg) {
        if (listener != null) {
            Utils.post(() -> notifyFail(code, msg));
        }
    }

    public final void postSuccess() {
        if (listener != null) {
            Utils.post(() -> notifySuccess());
        }
    }

    @Override
    public void run() {
        if (groupId == null || TextUtils.isEmpty(groupId)) {
            Logger.logInfo(StringScrambler.scramble("").intern());
            postFail(1401, StringUtils.getString(R.string.error_group_no_group_id));
            return;
        }
        if (noticeId == null || TextUtils.isEmpty(noticeId)) {
            Logger.logInfo(StringScrambler.scramble("").intern());
            postFail(1401, StringUtils.getString(R.string.error_group_no_notice_id));
            return;
        }
        // The checks run in order, so the first missing value picks the message. All three fail
        // with code 1401 before any request is sent.
        if (content == null || TextUtils.isEmpty(content)) {
            Logger.logInfo(StringScrambler.scramble("").intern());
            postFail(1401, StringUtils.getString(R.string.error_group_no_notice_content));
            return;
        }
        try {
            GroupNoticeModifyApi api = new GroupNoticeModifyApi()
                    .setUserId(JIMSdk.getInstance().getAccount().getUserId())
                    .setGroupId(groupId)
                    .setNoticeId(noticeId)
                    .setContent(content)
                    .setTitle(title)
                    .setNotify(notifyMembers ? 1 : 0)
                    .setPinned(pinned ? 1 : 0);
            HttpData<GroupNoticeModifyApi.Response> res = HttpEngine.execute(api,
                    new ResponseClass<HttpData<GroupNoticeModifyApi.Response>>() {});
            if (res != null) {
                // Success needs both the success flag and non-null data. Otherwise the response's
                // own code and message are reported.
                if (res.isSuccess() && res.getData() != null) {
                    Logger.logDebug(StringScrambler.scramble("").intern());
                    postSuccess();
                    return;
                }
                postFail(res.getCode(), res.getMessage());
                return;
            }
        } catch (Exception e) {
            // For a ResultException, the code comes from the response it carries and the message
            // from BusinessCodeManager. Other exceptions are reported as 1402 with their localized
            // message.
            if (e instanceof ResultException) {
                HttpData<?> res = ((ResultException) e).getHttpData();
                postFail(res.getCode(),
                        BusinessCodeManager.getInstance().getFormattedMessage(res.getCode(), res.getServerMessage()));
                return;
            }
            e.printStackTrace();
            postFail(1402, e.getLocalizedMessage());
            return;
        }
        // Reached only when execute returned null without throwing; this reports 1401 with the
        // network error string.
        postFail(1401, StringUtils.getString(R.string.error_network));
    }
}
