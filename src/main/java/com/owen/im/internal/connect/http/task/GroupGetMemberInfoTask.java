/*
 * Fetches one group member's profile from the server on a worker thread and reports it to a
 * listener on the UI thread. run checks both ids, calls the member-info API, fills in a missing
 * user id, and may write the member into the local group member table before posting success. Each
 * failure path posts a code and a message instead. postSuccess and postFail do nothing when no
 * listener was given; callSuccess and callFail do the actual delivery once they reach the main
 * thread.
 */
package com.owen.im.internal.connect.http.task;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.reflect.TypeToken;
import com.owen.im.R;
import com.owen.im.callback.interfaces.GroupGetMemberInfoListener;
import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.model.GroupMember;
import com.owen.im.internal.connect.http.api.GroupGetMemberInfoApi;
import com.owen.im.internal.connect.http.exception.FailHttpCodeException;
import com.owen.im.internal.connect.http.request.HttpClient;
import com.owen.im.logger.SDKLogger;

public class GroupGetMemberInfoTask implements Runnable {

    /**
     * When true, which the four-argument constructor passes, a fetched member is saved for this
     * group with overwrite enabled.
     */
    public final boolean saveToDb;
    public IMCore core;
    public String groupId;
    public String userUid;
    public GroupGetMemberInfoListener listener;

    public GroupGetMemberInfoTask(IMCore core, String groupId, String userUid, GroupGetMemberInfoListener listener) {
        this(core, groupId, userUid, listener, /*saveToDb*/true);
    }

    public GroupGetMemberInfoTask(IMCore core, String groupId, String userUid, GroupGetMemberInfoListener listener, boolean saveToDb) {
        this.core = core;
        this.groupId = groupId;
        this.userUid = userUid;
        this.listener = listener;
        this.saveToDb = saveToDb;
    }

    @Override
    public void run() {
        // A null or empty group id fails with code 1401 before any request is sent.
        if (null == groupId || TextUtils.isEmpty(groupId)) {
            SDKLogger.e(StringScrambler.scramble("").intern());
            postFail(1401, StringUtils.getString(R.string.error_group_no_group_id));
            return;
        }
        if (null == userUid || TextUtils.isEmpty(userUid)) {
            SDKLogger.e(StringScrambler.scramble("").intern());
            postFail(1401, StringUtils.getString(R.string.error_group_no_group_member_id));
            return;
        }

        try {
            GroupMember result = HttpClient.execute2(new GroupGetMemberInfoApi().setUserUid(userUid).setGroupId(groupId), new TypeToken<GroupMember>() {
            });
            // A null result with no exception skips this block and reaches the generic network
            // error at the end of run.
            if (null != result) {
                //响应里没有 userId 时用请求的 userId 补上
                if (TextUtils.isEmpty(result.getUserUid())) {
                    result.setUserUid(userUid);
                }

                SDKLogger.d(StringScrambler.scramble("").intern() + result.getUserUid()
                        + StringScrambler.scramble("").intern() + result.getNicknameInGroup()
                        + StringScrambler.scramble("").intern() + result.getUserNickname());
                if (saveToDb) {
                    // Passing overwrite true lets the fresh server copy replace whatever is stored
                    // for this user in the group.
                    this.core.getDbManager().getGroupMemberDao().saveGroupMember(groupId, result, /*overwrite*/true);
                }
                postSuccess(result);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Server rejections keep their own code and message. Any other exception is reported
            // as 1402 with its localized message.
            if (e instanceof FailHttpCodeException) {
                FailHttpCodeException exception = (FailHttpCodeException) e;
                postFail(exception.getCode(), exception.getMsg());
                return;
            }
            postFail(1402, e.getLocalizedMessage());
            return;
        }
        // Reached only when the API returned null without throwing.
        postFail(1401, StringUtils.getString(R.string.error_network));
    }

    public final void callSuccess(GroupMember result) {
        listener.onSuccess(result);
    }

    public final void callFail(int code, String msg) {
        listener.onFail(code, msg);
    }

    public final void postSuccess(GroupMember result) {
        if (null != listener) {
            // The listener is captured now but called later on the main thread, so onSuccess never
            // runs on the worker thread.
            ThreadUtils.runOnUiThread(() -> callSuccess(result));
        }
    }

    public final void postFail(int code, String msg) {
        if (null != listener) {
            ThreadUtils.runOnUiThread(() -> callFail(code, msg));
        }
    }
}
