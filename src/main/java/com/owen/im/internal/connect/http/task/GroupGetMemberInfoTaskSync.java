/*
 * Blocking variant of the member lookup. call runs on the caller's thread, whose name it logs, and
 * returns the fetched GroupMember directly. There is no listener and no database write. Empty ids,
 * any exception, or a null response all yield null, so callers cannot tell these cases apart.
 */
package com.owen.im.internal.connect.http.task;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.google.gson.reflect.TypeToken;
import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.model.GroupMember;
import com.owen.im.internal.connect.http.api.GroupGetMemberInfoApi;
import com.owen.im.internal.connect.http.request.HttpClient;
import com.owen.im.logger.SDKLogger;

import java.util.concurrent.Callable;

public class GroupGetMemberInfoTaskSync implements Callable<GroupMember> {

    public IMCore core;
    public String groupId;
    public String userUid;

    public GroupGetMemberInfoTaskSync(IMCore core, String groupId, String userUid) {
        this.core = core;
        this.groupId = groupId;
        this.userUid = userUid;
    }

    @Override
    public GroupMember call() {
        SDKLogger.d(StringScrambler.scramble("").intern() + Thread.currentThread().getName());
        if (null == groupId || TextUtils.isEmpty(groupId)) {
            SDKLogger.e(StringScrambler.scramble("").intern());
            return null;
        }
        if (null == userUid || TextUtils.isEmpty(userUid)) {
            SDKLogger.e(StringScrambler.scramble("").intern());
            return null;
        }

        GroupMember result;
        try {
            // The request is built with the id from core.getUserId(). The userUid field is only
            // used by the emptiness check above.
            result = HttpClient.execute2(
                    new GroupGetMemberInfoApi()
                            .setUserUid(core.getUserId())
                            .setGroupId(groupId)
                    , new TypeToken<GroupMember>() {
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is swallowed so that the caller sees the same null as for a missing
            // response.
            result = null;
        }

        if (null != result) {
            SDKLogger.d(StringScrambler.scramble("").intern());
            return result;
        }
        return null;
    }
}
