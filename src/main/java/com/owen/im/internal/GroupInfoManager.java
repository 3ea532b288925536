/*
 * Facade over the group store, which is looked up through core's database manager on each call,
 * plus one asynchronous server fetch. Most methods are thin pass-throughs, several of them under
 * more than one name, and they return whatever SqlGroup returns. Setters phrased as forbid or
 * close invert their flag before handing it to the store. Member operations are delegated to the
 * GroupMemberManager held by OIM's instance, not to one built from this class's core.
 */
package com.owen.im.internal;

import com.owen.im.callback.interfaces.GroupGetInfoListener;
import com.owen.im.callback.interfaces.GroupGetMemberListener;
import com.owen.im.callback.interfaces.SearchMemberCallback;
import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.SqlGroup;
import com.owen.im.internal.connect.db.model.GroupEntity;
import com.owen.im.internal.connect.http.task.GroupGetInfoTask;
import com.owen.im.manager.ThreadManager;

/** The groups the user is in: the local store (SqlGroup) and fetching a group from the server. */
public class GroupInfoManager {
    private final IMCore core;

    public GroupInfoManager(IMCore core) {
        this.core = core;
    }

    /**
     * Looked up on every call rather than cached, so it always follows the store that core's
     * database manager currently returns.
     */
    private SqlGroup groups() {
        return core.getDbManager().getSqlGroup();
    }

    public GroupEntity getGroup(String groupId) {
        return groups().findGroup(groupId);
    }

    /**
     * findGroup, getLocalGroupInfo and the one-argument getGroupInfo all read the local store
     * synchronously. None of them contacts the server.
     */
    public GroupEntity findGroup(String groupId) {
        return getGroup(groupId);
    }

    public GroupEntity getLocalGroupInfo(String groupId) {
        return getGroup(groupId);
    }

    public GroupEntity getGroupInfo(String groupId) {
        return getGroup(groupId);
    }

    /** The stored group first (onLocalInfo), then the server's (onInfo / onFail). */
    public void getGroupInfo(String groupId, GroupGetInfoListener listener) {
        // Returns at once. The listener is invoked by GroupGetInfoTask, which runs on
        // ThreadManager's IO pool, so results arrive after this method has returned.
        ThreadManager.getIOPool().execute(new GroupGetInfoTask(core, groupId, listener));
    }

    public void saveGroup(GroupEntity group) {
        groups().saveGroup(group);
    }

    /**
     * Performs the same write as saveGroup; there is no separate update path.
     */
    public void updateGroup(GroupEntity group) {
        saveGroup(group);
    }

    public GroupEntity deleteGroup(String groupId) {
        return groups().deleteGroup(groupId);
    }

    /**
     * Each update method here returns whatever the matching SqlGroup call returns. Nothing is
     * checked or cached in this class.
     */
    public GroupEntity updateGroupName(String groupId, String name) {
        return groups().updateGroupName(groupId, name);
    }

    public GroupEntity updateGroupAvatar(String groupId, String avatar) {
        return groups().updateGroupAvatar(groupId, avatar);
    }

    public GroupEntity updateGroupNickname(String groupId, String nickname) {
        return groups().updateNicknameInGroup(groupId, nickname);
    }

    public GroupEntity updateGroupRole(String groupId, int role) {
        return groups().updateUserGroupRole(groupId, role);
    }

    public GroupEntity updateSendTime(String groupId, long time) {
        return groups().updateLocalSendTime(groupId, time);
    }

    public GroupEntity setActiveLevel(String groupId, boolean enabled) {
        return groups().updateActiveEnabled(groupId, enabled);
    }

    public GroupEntity setPrivateChat(String groupId, boolean enabled) {
        return groups().updatePrivateChat(groupId, enabled);
    }

    public GroupEntity setShowQrCode(String groupId, boolean show) {
        return groups().updateShowQrCode(groupId, show);
    }

    public GroupEntity setNewMemberDisplayHistory(String groupId, boolean show) {
        return groups().updateShowHistory(groupId, show);
    }

    /** Everyone muted: the group is no longer a group chat for its members. */
    public GroupEntity setGroupForbid(String groupId, boolean forbidden) {
        // Inverts the flag: forbidden true stores isGroupChat false, and forbidden false stores it
        // back as true.
        return groups().updateIsGroupChat(groupId, !forbidden);
    }

    /**
     * Alias of setGroupForbid, with the same inversion.
     */
    public GroupEntity setForbidAll(String groupId, boolean forbidden) {
        return setGroupForbid(groupId, forbidden);
    }

    public GroupEntity setCloseCall(String groupId, boolean closed) {
        // Also inverted: closed true passes false to updateNetCall.
        return groups().updateNetCall(groupId, !closed);
    }

    public GroupEntity setCloseServerMsgNotify(String groupId, boolean closed) {
        // closed true passes false to updateGroupInformStatus, and closed false passes true.
        return groups().updateGroupInformStatus(groupId, !closed);
    }

    // ---- members, for callers that reach them through OIM.getGroupManager() ----

    public void getGroupMembers(String groupId, GroupGetMemberListener listener) {
        // Follows GroupMemberManager.getGroupMembers, a non-refresh server fetch on the IO pool,
        // so the listener is called later, not during this call.
        members().getGroupMembers(groupId, listener);
    }

    /**
     * The three-argument search runs with all three filters off.
     */
    public void searchGroupMembers(String groupId, String keyword, SearchMemberCallback callback) {
        members().searchGroupMembers(groupId, keyword, callback);
    }

    public void searchGroupMembers(String groupId, String keyword, boolean isActive, boolean hasRole1,
                                   boolean hasRole2, SearchMemberCallback callback) {
        members().searchGroupMembers(groupId, keyword, isActive, hasRole1, hasRole2, callback);
    }

    /**
     * Identical to the six-argument searchGroupMembers.
     */
    public void searchGroupMembersWithFilter(String groupId, String keyword, boolean isActive, boolean hasRole1,
                                             boolean hasRole2, SearchMemberCallback callback) {
        members().searchGroupMembers(groupId, keyword, isActive, hasRole1, hasRole2, callback);
    }

    public void deleteLocalGroupMember(String groupId, String userUid) {
        members().deleteLocalGroupMember(groupId, userUid);
    }

    private GroupMemberManager members() {
        // Fetched from OIM's instance on every call, not constructed from this class's core field.
        return com.owen.im.OIM.getInstance().getGroupMemberManager();
    }

    /**
     * Alias of updateSendTime.
     */
    public GroupEntity updateLocalSendTime(String groupId, long time) {
        return updateSendTime(groupId, time);
    }

    /**
     * Alias of the asynchronous two-argument getGroupInfo.
     */
    public void fetchGroupInfo(String groupId, GroupGetInfoListener listener) {
        getGroupInfo(groupId, listener);
    }
}
