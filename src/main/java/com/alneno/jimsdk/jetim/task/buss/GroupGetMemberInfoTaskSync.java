/*
 * Fetches one member of a group with a blocking HTTP post, packaged as a Callable so that an
 * executor can run it and a Future can carry the result. The request goes only when both ids are
 * non-empty. Any failure yields null: a missing id, a null or unsuccessful response, absent data,
 * or an exception. A caller therefore cannot tell a failed request from a member that was not
 * found.
 */
package com.alneno.jimsdk.jetim.task.buss;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.model.ResponseClass;
import com.drasano.Logger;
import com.owen.im.internal.connect.db.model.GroupMember;
import com.alneno.jimsdk.api.GroupGetMemberInfoApi;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.core.HttpData;

import java.util.concurrent.Callable;

/**
 * Implements the raw Callable type, so Future.get returns Object and needs a cast to GroupMember,
 * even though call itself declares GroupMember.
 */
public class GroupGetMemberInfoTaskSync implements Callable {
    public String groupId;
    public String userId;

    public GroupGetMemberInfoTaskSync(String groupId, String userId) {
        this.groupId = groupId;
        this.userId = userId;
    }

    @Override
    public GroupMember call() {
        // Logs the running thread, since the blocking post below stalls whichever thread calls
        // this.
        Logger.logDebug(StringScrambler.scramble("").intern() + Thread.currentThread().getName());
        // TextUtils.isEmpty already treats null as empty, so the null test only repeats it.
        if (groupId == null || TextUtils.isEmpty(groupId)) {
            Logger.logInfo(StringScrambler.scramble("").intern());
            return null;
        }
        if (userId == null || TextUtils.isEmpty(userId)) {
            Logger.logInfo(StringScrambler.scramble("").intern());
            return null;
        }
        try {
            HttpData<GroupMember> httpData = HttpEngine.postBlockingAppLifecycle(
                    new GroupGetMemberInfoApi().setUserUid(userId)
                            .setGroupId(groupId)
                    , new ResponseClass<HttpData<GroupMember>>() {
                        // 只是为了拿到HttpData<GroupMember>中的泛型类型GroupMember的.class自动反序列化
                    });
            // A response that arrived but reports failure is treated the same as no response.
            if (httpData != null && httpData.isRequestSucceed()) {
                if (httpData.getData() == null) {
                    return null;
                }
                Logger.logDebug(StringScrambler.scramble("").intern());
                return httpData.getData();
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
