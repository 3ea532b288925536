/*
 * Loads a group's member list. It pulls member changes from the server page by page since a stored
 * sync time, adds the group's robots to the local table, and delivers the list read back from the
 * database to the listener. When delivering, it may also refresh members' active points if the
 * configured interval has passed. run fixes the order of these steps. With syncAll, the cached
 * list is delivered before the network sync and is delivered again after it only if records
 * arrived. Sync times are kept in shared preferences under keys that combine the user id and the
 * group id. The pageNumber field carries the active-points page cursor across recursive calls.
 */
package com.owen.im.internal.connect.http.task;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.SDKSPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.reflect.TypeToken;
import com.owen.im.R;
import com.owen.im.callback.interfaces.GroupGetMemberListener;
import com.owen.im.internal.GroupMemberNickSynchronizer;
import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.model.GroupMember;
import com.owen.im.internal.connect.http.api.GroupGetMemberActivePointsListApi;
import com.owen.im.internal.connect.http.api.RobotListApi;
import com.owen.im.internal.connect.http.api.SyncGroupMembersApi;
import com.owen.im.internal.connect.http.request.HttpClient;
import com.owen.im.internal.tool.TimeUtils;
import com.owen.im.logger.SDKLogger;
import com.owen.im.utils.BootInfoSpUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupGetMemberListTask implements Runnable {


    public GroupGetMemberListener listener;
    public String groupId;
    public IMCore core;
    public boolean syncAll;

    /**
     * Page cursor for fetchActivePoints only; syncMembers pages with its own local counter.
     */
    public int pageNumber = 1;

    public GroupGetMemberListTask(IMCore core, String groupId, boolean syncAll, GroupGetMemberListener listener) {
        this.core = core;
        this.groupId = groupId;
        this.syncAll = syncAll;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (null == groupId || TextUtils.isEmpty(groupId)) {
            SDKLogger.e(StringScrambler.scramble("").intern());
            postFail(1401, StringUtils.getString(R.string.error_group_no_group_id));
            return;
        }

        // With syncAll, the listener first gets whatever the database already holds, before any
        // network call.
        if (syncAll) {
            refreshMembers();
        }

        boolean syncSuccess = syncMembers();

        syncRobots();

        // With syncAll, a sync that received no records ends here, leaving the listener with the
        // earlier cached list. Otherwise the list is reread and delivered with the sync's changes
        // applied.
        if (syncAll && !syncSuccess) {
            return;
        }
        refreshMembers();
    }

    public final boolean syncMembers() {
        boolean syncSuccess = false;
        boolean hasMore = true;
        boolean syncAllSuccess = true;
        // Keyed per user and group, so each pair keeps its own last sync time.
        String spKey = StringScrambler.scramble("").intern() + core.getUserId() + groupId;
        long lastSyncTime = 0;
        try {
            // If the read fails, lastSyncTime stays 0 for the request.
            lastSyncTime = SDKSPUtils.getInstance().getLong(spKey, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int pageNumber = 1;
        long latestUpdateTime = 0;
        while (hasMore) {
            try {
                SyncGroupMembersApi.Response ret = HttpClient.execute2(
                        new SyncGroupMembersApi()
                                .setUserUid(core.getUserId())
                                .setGroupId(groupId)
                                .setPageNumber(pageNumber)
                                .setPageSize(500)
                                .setLastSyncTime(lastSyncTime)
                        , new TypeToken<SyncGroupMembersApi.Response>() {
                        });
                // An empty or missing page ends paging without marking failure, so the update time
                // from earlier pages can still be saved.
                if (null == ret || null == ret.getRecords() || ret.getRecords().isEmpty()) {
                    break;
                }
                syncSuccess = true;
                List<GroupMember> members = ret.getRecords();
                if (pageNumber == 1) {
                    if (!members.isEmpty()) {
                        //只记录第一个就够了
                        latestUpdateTime = ret.getRecords().get(0).getLatestUpdateTime();
                    }
                }

                SDKLogger.d(StringScrambler.scramble("").intern());
                for (GroupMember member : ret.getRecords()) {
                    // A record with isDel equal to 1 removes the member locally. Others get any
                    // confirmed nick applied, then overwrite the stored row.
                    if (1 == member.getIsDel()) {
                        core.getDbManager().getGroupMemberDao().deleteGroupMember(groupId, member.getUserUid());
                    } else {
                        /**
                         * 检查是否有已确认的 Nick
                         */
                        GroupMemberNickSynchronizer.applyConfirmedNick(core, groupId, member);
                        core.getDbManager().getGroupMemberDao().saveGroupMember(groupId, member, true);
                    }
                }
                // Only a full page of 500 asks for another. For example, 1200 members arrive as
                // pages of 500, 500 and 200, and the 200 stops the loop. Exactly 500 members cost
                // one extra request, which comes back empty and breaks.
                hasMore = ret.getRecords().size() >= 500;
                if (hasMore) {
                    pageNumber++;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception stops paging and blocks the timestamp write below, so the next
                // sync starts again from the old lastSyncTime.
                syncAllSuccess = false;
                break;
            }
        }
        /**
         * 全部 sync 都成功之后，记录第一页第一条的更新时间
         */
        if (syncAllSuccess && latestUpdateTime > 0) {
            try {
                SDKSPUtils.getInstance().put(spKey, latestUpdateTime);
            } catch (Exception e) {
                SDKLogger.e(StringScrambler.scramble("").intern() + e.getMessage());
            }
        }
        return syncSuccess;
    }

    public final void syncRobots() {
        try {
            List<RobotListApi.RobotModel> robots = HttpClient.executeSync(
                    new RobotListApi()
                            .setGroupId(groupId)
                    , new TypeToken<List<RobotListApi.RobotModel>>() {
                    }, /*healthCheck*/false);
            if (null != robots) {
                for (RobotListApi.RobotModel bean : robots) {
                    GroupMember member = new GroupMember();
                    // The robot id is turned into a String by concatenating it with "".
                    member.setUserUid("" + bean.getUserUid());
                    member.setUserNickname(bean.getRobotName());
                    member.setUserAvatar(bean.getHeadPhoto());
                    // Robots are stored with role 3 and passed overwrite false, unlike the member
                    // records saved in syncMembers.
                    member.setRole(3);
                    core.getDbManager().getGroupMemberDao().saveGroupMember(groupId, member, /*overwrite*/false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void refreshMembers() {
        String intervalKey = StringScrambler.scramble("").intern();

        List<GroupMember> cached = core.getDbManager().getGroupMemberDao().getGroupMembers(groupId);
        // With an empty cache, nothing is posted and active points are not fetched.
        if (!cached.isEmpty()) {
            postSuccess(cached);

            String spKey = StringScrambler.scramble("").intern() + core.getUserId() + groupId;
            long lastTime = SDKSPUtils.getInstance().getLong(spKey, 0);
            String bootConfig = BootInfoSpUtil.getInstance().getSavedValue();
            try {
                JSONObject configJson = new JSONObject(bootConfig);
                JSONObject configSection = configJson.getJSONObject(StringScrambler.scramble("").intern());
                // The interval is in seconds and defaults to 300 when the key is absent. Elapsed
                // time is divided by 1000 before the comparison: with lastTime 1,000,000 and now
                // 1,400,000, 400 > 300, so points are fetched. An interval of 0 or less disables
                // the fetch.
                long interval = configSection.has(intervalKey) ? configSection.getLong(intervalKey) : 300;
                // A boot config without the expected section throws JSONException, which skips the
                // points refresh but keeps the list already posted.
                if (interval > 0 && (TimeUtils.nextUniqueTimestamp() - lastTime) / 1000 > interval) {
                    fetchActivePoints(spKey, lastTime, cached);
                    // Fires after fetchActivePoints returns, whether or not any page succeeded.
                    core.getEventCallback().onMemberActivePointsUpdated();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Recursively walks the active-points pages and updates each listed member's activity and
     * daily scores. Only after the last page is the stored time set to now. A failure or a
     * response without items leaves the time as it was, so the next refresh asks from the same
     * lastTime.
     */
    public final void fetchActivePoints(String spKey, long lastTime, List<GroupMember> cached) {
        GroupGetMemberActivePointsListApi request = new GroupGetMemberActivePointsListApi()
                .setPageNumber(pageNumber)
                .setGroupId(groupId)
                .setPageSize(500);
        // A lastTime of 0 means no earlier fetch was recorded, so the request is sent without a
        // sync time.
        if (0 != lastTime) {
            request.setLastSyncTime(lastTime);
        }
        try {
            GroupGetMemberActivePointsListApi.Response pointsResp = HttpClient.execute2(request, new TypeToken<GroupGetMemberActivePointsListApi.Response>() {
            });
            if (null != pointsResp && null != pointsResp.getItems()) {
                //列表需要保存或刷新
                for (GroupGetMemberActivePointsListApi.Response.Records points : pointsResp.getItems()) {
                    core.getDbManager().getGroupMemberDao().updateMemberActivePoints(groupId, points.getMemberUid(), points.getActivityScore(), points.getDailyScore());
                }
                // For example, with currentPage 1 of 3 pages, pageNumber becomes 2 and the method
                // recurses, then moves to 3 and recurses again. The third page then saves the
                // time.
                if (pointsResp.getCurrentPage() < pointsResp.getPages()) {
                    pageNumber++;
                    fetchActivePoints(spKey, lastTime, cached);
                } else {
                    // Written under the same key that refreshMembers read lastTime from, which
                    // restarts the interval.
                    SDKSPUtils.getInstance().put(spKey, TimeUtils.nextUniqueTimestamp());
                }
            }
        } catch (Exception ex) {
        }
    }

    public final void callSuccess(List<GroupMember> result) {
        listener.onMembersLoaded(result);
    }

    public final void callFail(int code, String msg) {
        listener.onFail(code, msg);
    }

    public final void postSuccess(List<GroupMember> result) {
        if (null != listener) {
            // Delivery happens on the main thread, after the caller of postSuccess has already
            // moved on.
            ThreadUtils.runOnUiThread(() -> callSuccess(result));
        }
    }

    public final void postFail(int code, String msg) {
        if (null != listener) {
            ThreadUtils.runOnUiThread(() -> callFail(code, msg));
        }
    }
}
