/*
 * Fetches a group's forbid settings for the signed-in account, caches the forbid-all flag locally
 * and reports the settings to a GroupGetForbidListener. run checks groupId and executes
 * GroupGetForbidApi. For a timed entry, it converts the start and end strings to milliseconds on
 * the response object. It then reports through postSuccess or postFail, which defer the listener
 * call via Utils.post. notifySuccess turns the 1/0 flags into booleans for the listener.
 */
package im.client.group.core.chat.task;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.StringUtils;
import com.hjq.http.model.ResponseClass;
import com.drasano.Logger;
import com.owen.im.OIM;
import com.owen.im.internal.tool.TimeUtils;
import com.alneno.imsdk.R;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.jetim.JIMSdk;
import com.alneno.jimsdk.jetim.callback.interfaces.GroupGetForbidListener;
import com.alneno.jimsdk.jetim.utils.Utils;

import app.client.social.messenger.chat.api.GroupGetForbidApi;

public class GroupGetForbidTask implements Runnable {

    public String groupId;
    public GroupGetForbidListener listener;

    public GroupGetForbidTask(String groupId, GroupGetForbidListener listener) {
        this.groupId = groupId;
        this.listener = listener;
    }

    public final void notifyFail(int code, String msg) {
        listener.onFail(code, msg);
    }

    /**
     * forbid cannot be null here, because run passes the response data only after checking it for
     * null. Each flag is true only when its value is exactly 1.
     */
    public final void notifySuccess(GroupGetForbidApi.Response forbid) {
        listener.onSuccess(forbid.getForbidAll() == 1, forbid.getForbidTimed() == 1,
                forbid.getStartTimeMilli(), forbid.getEndTimeMilli());
    }

    public final void postFail(int code, String msg) {
        if (listener != null) {
            Utils.post(() -> notifyFail(code, msg));
        }
    }

    public final void postSuccess(GroupGetForbidApi.Response forbid) {
        if (listener != null) {
            Utils.post(() -> notifySuccess(forbid));
        }
    }

    @Override
    public void run() {
        if (groupId == null || TextUtils.isEmpty(groupId)) {
            Logger.logInfo(StringScrambler.scramble("").intern());
            postFail(1401, StringUtils.getString(R.string.error_group_no_group_id));
            return;
        }
        try {
            GroupGetForbidApi api = new GroupGetForbidApi()
                    .setUserId(JIMSdk.getInstance().getAccount().getUserId()).setGroupId(groupId);
            HttpData<GroupGetForbidApi.Response> res = HttpEngine.execute(api,
                    new ResponseClass<HttpData<GroupGetForbidApi.Response>>() {});
            if (res != null) {
                if (res.isSuccess() && res.getData() != null) {
                    Logger.logDebug(StringScrambler.scramble("").intern());
                    // The forbid-all flag is written to the group info manager before the listener
                    // is told, so local state matches what the listener receives.
                    OIM.getInstance().getGroupInfoManager().setForbidAll(groupId, res.getData().getForbidAll() == 1);
                    // For entries that are not timed, the millisecond fields are left as the
                    // response delivered them.
                    if (res.getData().getForbidTimed() == 1) {
                        long start = TimeUtils.parseDateTime(res.getData().getStartTime());
                        long end = TimeUtils.parseDateTime(res.getData().getEndTime());
                        // longer than 30 days is treated as unlimited
                        if (end - start > 2592000000L) {
                            res.getData().setStartTimeMilli(0L);
                            res.getData().setEndTimeMilli(-1L);
                        } else {
                            res.getData().setStartTimeMilli(start);
                            res.getData().setEndTimeMilli(end);
                        }
                    }
                    postSuccess(res.getData());
                    return;
                }
                // A success response with null data also lands here, reporting the response's own
                // code and message.
                postFail(res.getCode(), res.getMessage());
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions, including ones from parsing the times, are reported as 1402 with the
            // localized message.
            postFail(1402, e.getLocalizedMessage());
            return;
        }
        // Reached only when execute returned null without throwing.
        postFail(1401, StringUtils.getString(R.string.error_network));
    }
}
