/*
 * Fetches one group member's info from the server in the background, stores it and remembers the
 * confirmed group nickname, so other copies of that member can later be patched with it. All state
 * is static and keyed by the current user id, group id and member uid. Each fetch gets a sequence
 * number. A reply is saved, cached and announced through onGroupMemberUpdated only if it answers
 * the newest request for its key and the same user is still logged in. applyConfirmedNick then
 * overwrites a member's nickname when the cached value is at least as recent.
 */
package com.owen.im.internal;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.callback.interfaces.GroupGetMemberInfoListener;
import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.model.GroupMember;
import com.owen.im.internal.connect.http.task.GroupGetMemberInfoTask;
import com.owen.im.logger.SDKLogger;
import com.owen.im.manager.ThreadManager;

import java.util.concurrent.ConcurrentHashMap;

import java.util.concurrent.atomic.AtomicLong;

public final class GroupMemberNickSynchronizer {

    /**
     * Maps each key to the sequence of its newest outstanding request; a newer request for the
     * same key replaces the value.
     */
    private static final ConcurrentHashMap<String, Long> pendingRequests = new ConcurrentHashMap<>();

    /**
     * Starts at 1 and is shared by all keys, so no two requests get the same number.
     */
    public static final AtomicLong requestSequence = new AtomicLong(1L);

    /**
     * Maps each key to the last nickname confirmed by confirmNick or by a successful fetch.
     */
    private static final ConcurrentHashMap<String, ConfirmedNick> confirmedNicks = new ConcurrentHashMap<>();

    /**
     * Any empty id makes this a no-op. groupNick is stored as given, even if null, and a later
     * confirmation for the same key replaces the earlier one.
     */
    public static void confirmNick(String userId, String groupId, String userUid, String groupNick, long latestUpdateTime) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(groupId) || TextUtils.isEmpty(userUid)) {
            return;
        }
        confirmedNicks.put(
                buildKey(userId, groupId, userUid),
                new ConfirmedNick(groupNick, latestUpdateTime)
        );
    }

    public static void applyConfirmedNick(IMCore core, String groupId, GroupMember member) {
        if (core == null || member == null || TextUtils.isEmpty(member.getUserUid())) {
            return;
        }
        String userId = core.getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // groupId is not checked here; the key is built from it as it is.
        ConfirmedNick confirmed = confirmedNicks.get(buildKey(userId, groupId, member.getUserUid()));
        if (confirmed == null) {
            return;
        }
        // Example: a confirmed time of 200 overwrites the nickname when the member's time is 150
        // or 0, and leaves it when the member's time is 250; a confirmed time of 0 never
        // overwrites.
        long confirmedUpdateTime = confirmed.updateTime;
        long memberUpdateTime = member.getLatestUpdateTime();
        // Only overwrite with the confirmed nick if it is not older than the member's own data
        if (confirmedUpdateTime > 0L
                && (memberUpdateTime <= 0L || confirmedUpdateTime >= memberUpdateTime)) {
            member.setNicknameInGroup(confirmed.nickname);
        }
    }

    public static void syncGroupMemberNick(final IMCore core, final String groupId, final String userUid) {
        if (core == null || TextUtils.isEmpty(groupId) || TextUtils.isEmpty(userUid)) {
            return;
        }
        final String userId = core.getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // A member marked deleted locally (isDel 1) is not fetched; a member that is missing
        // locally is still fetched.
        GroupMember localMember = core.getDbManager().getGroupMemberDao().getMember(groupId, userUid);
        if (localMember != null && localMember.getIsDel() == 1) {
            SDKLogger.d(StringScrambler.scramble("")
                    .intern() + groupId
                    + StringScrambler.scramble("")
                    .intern() + userUid);
            return;
        }
        final String requestKey = buildKey(userId, groupId, userUid);
        // The sequence is registered before the task is queued, so an older request still in
        // flight for the same key fails matchesPendingRequest. Example: requests 5 and 6 for one
        // key leave 6 stored, so the reply to 5 is ignored.
        final long sequence = requestSequence.getAndIncrement();
        pendingRequests.put(requestKey, sequence);
        ThreadManager.getGroupPool().execute(new GroupGetMemberInfoTask(core, groupId, userUid, new GroupGetMemberInfoListener() {
            @Override
            public void onSuccess(GroupMember member) {
                if (!matchesPendingRequest(core, userId, requestKey, sequence)) {
                    return;
                }
                if (member == null) {
                    return;
                }
                // A reply naming a different member is discarded; a reply with an empty uid is
                // accepted for the requested member.
                if (!TextUtils.isEmpty(member.getUserUid()) && !member.getUserUid().equals(userUid)) {
                    SDKLogger.d(StringScrambler.scramble("")
                            .intern() + userUid
                            + StringScrambler.scramble("").intern()
                            + member.getUserUid());
                    return;
                }
                // Saved before the nickname is cached and the event fires.
                boolean updated = core.getDbManager().getGroupMemberDao().saveMember(groupId, member, true);
                SDKLogger.d(StringScrambler.scramble("")
                        .intern() + updated
                        + StringScrambler.scramble("").intern()
                        + groupId
                        + StringScrambler.scramble("")
                        .intern() + userUid
                        + StringScrambler.scramble("").intern()
                        + member.getUserUid()
                        + StringScrambler.scramble("")
                        .intern() + member.getNicknameInGroup()
                        + StringScrambler.scramble("")
                        .intern() + member.getUserNickname());
                ConfirmedNick confirmed = new ConfirmedNick(
                        member.getNicknameInGroup(),
                        member.getLatestUpdateTime()
                );
                confirmedNicks.put(requestKey, confirmed);
                // The two-argument remove deletes the entry only while it still holds this
                // sequence, so a newer request's marker survives.
                pendingRequests.remove(requestKey, sequence);
                if (core.getEventCallback() != null) {
                    core.getEventCallback().onGroupMemberUpdated(groupId, userUid);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // Uses the same conditional removal: if request 5 fails while 6 is pending, 6's
                // marker stays.
                pendingRequests.remove(requestKey, sequence);
            }
        }, false));
    }

    // A response is applied only if the same user is still logged in and no newer request was issued for the key
    private static boolean matchesPendingRequest(IMCore core, String userId, String requestKey, long requestSequence) {
        // Compared with the user id captured when the request was made, so after a logout (empty
        // id) or a switch of user the reply is dropped.
        String currentUserId = core.getUserId();
        if (TextUtils.isEmpty(currentUserId) || !currentUserId.equals(userId)) {
            return false;
        }
        Long currentSequence = pendingRequests.get(requestKey);
        // currentSequence is unboxed for the comparison only after the null check.
        return currentSequence != null && currentSequence == requestSequence;
    }

    /**
     * The user id comes first, so entries for different users have different keys.
     */
    public static String buildKey(String userId, String groupId, String userUid) {
        String separator = StringScrambler.scramble("").intern();
        return userId + separator + groupId + separator + userUid;
    }

    /**
     * Immutable pair of a nickname and its update time. In applyConfirmedNick, a time of 0 or less
     * never overrides a member.
     */
    public static final class ConfirmedNick {

        public final String nickname;

        public final long updateTime;

        public ConfirmedNick(String nickname, long updateTime) {
            this.nickname = nickname;
            this.updateTime = updateTime;
        }
    }
}
