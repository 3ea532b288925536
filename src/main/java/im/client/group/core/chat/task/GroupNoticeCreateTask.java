/*
 * Creates a group notice as the signed-in account and reports the new notice id to a
 * GroupNoticeCreateListener. run checks groupId and content, builds GroupNoticeCreateApi with the
 * two booleans sent as 1 or 0, and executes it. It reports the outcome through postSuccess or
 * postFail, which defer the listener call via Utils.post. A failure can come from local
 * validation, a non-success response or an exception. For a ResultException, BusinessCodeManager
 * formats the message.
 */
package im.client.group.core.chat.task;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.StringUtils;
import com.hjq.http.model.ResponseClass;
import com.drasano.Logger;
import com.alneno.imsdk.R;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.http.exception.ResultException;
import com.alneno.jimsdk.jetim.JIMSdk;
import com.alneno.jimsdk.jetim.callback.interfaces.GroupNoticeCreateListener;
import com.alneno.jimsdk.jetim.utils.Utils;
import com.alneno.jimsdk.utils.BusinessCodeManager;

import app.client.social.messenger.chat.api.GroupNoticeCreateApi;

public class GroupNoticeCreateTask implements Runnable {

    public String groupId;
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
    public GroupNoticeCreateListener listener;

    public GroupNoticeCreateTask(String groupId, String content, String title,
                                 boolean notifyMembers, boolean pinned,
                                 GroupNoticeCreateListener listener) {
        this.groupId = groupId;
        this.content = content;
        this.title = title;
        this.notifyMembers = notifyMembers;
        this.pinned = pinned;
        this.listener = listener;
    }

    public final void notifyFail(int code, String msg) {
        listener.onFail(code, msg);
    }

    public final void notifySuccess(String id) {
        listener.onSuccess(id);
    }

    public final void postFail(int code, String msg) {
        if (listener != null) {
            Utils.post(() -> notifyFail(code, msg));
        }
    }

    public final void postSuccess(String id) {
        if (listener != null) {
            Utils.post(() -> notifySuccess(id));
        }
    }

    @Override
    public void run() {
        if (groupId == null || TextUtils.isEmpty(groupId)) {
            Logger.logInfo(StringScrambler.scramble("").intern());
            postFail(1401, StringUtils.getString(R.string.error_group_no_group_id));
            return;
        }
        // content must be non-empty. Both validation failures use code 1401 but carry different
        // messages.
        if (content == null || TextUtils.isEmpty(content)) {
            Logger.logInfo(StringScrambler.scramble("").intern());
            postFail(1401, StringUtils.getString(R.string.error_group_no_notice_content));
            return;
        }
        try {
            GroupNoticeCreateApi api = new GroupNoticeCreateApi()
                    .setUserId(JIMSdk.getInstance().getAccount().getUserId())
                    .setGroupId(groupId)
                    .setContent(content)
                    .setTitle(title)
                    .setNotify(notifyMembers ? 1 : 0)
                    .setPinned(pinned ? 1 : 0);
            HttpData<GroupNoticeCreateApi.Response> res = HttpEngine.execute(api,
                    new ResponseClass<HttpData<GroupNoticeCreateApi.Response>>() {});
            if (res != null) {
                // Success needs both the success flag and non-null data. The notice id from the
                // data is passed on without any check.
                if (res.isSuccess() && res.getData() != null) {
                    Logger.logDebug(StringScrambler.scramble("").intern());
                    postSuccess(res.getData().getNoticeId());
                    return;
                }
                postFail(res.getCode(), res.getMessage());
                return;
            }
        } catch (Exception e) {
            // A ResultException carries the response. Its code is reported with the server message
            // formatted by BusinessCodeManager for that code, instead of the raw exception text
            // used for other exceptions.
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
        // Reached only when execute returned null without throwing.
        postFail(1401, StringUtils.getString(R.string.error_network));
    }
}
