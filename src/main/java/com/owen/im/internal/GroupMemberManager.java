/*
 * Group-member access, split between synchronous calls into SqlGroupMember and asynchronous work
 * on ThreadManager's IO pool. Local reads and writes return the store's result directly, several
 * under alias names. Server fetches run as GroupGetMemberListTask or GroupGetMemberInfoTask and
 * report through the listener they are given. A local search queries the store on the IO pool and
 * hands the list back through core's handler.
 */
package com.owen.im.internal;

import com.owen.im.callback.interfaces.GroupGetMemberInfoListener;
import com.owen.im.callback.interfaces.GroupGetMemberListener;
import com.owen.im.callback.interfaces.SearchMemberCallback;
import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.SqlGroupMember;
import com.owen.im.internal.connect.db.model.GroupMember;
import com.owen.im.internal.connect.http.task.GroupGetMemberInfoTask;
import com.owen.im.internal.connect.http.task.GroupGetMemberListTask;
import com.owen.im.manager.ThreadManager;

import java.util.List;

/** Members of the user's groups: the local store (SqlGroupMember) and fetching them from the server. */
public class GroupMemberManager {
    private final IMCore core;

    public GroupMemberManager(IMCore core) {
        this.core = core;
    }

    /**
     * Resolved on each call from core's database manager, never kept in a field.
     */
    private SqlGroupMember members() {
        return core.getDbManager().getSqlGroupMember();
    }

    public GroupMember getGroupMember(String groupId, String userUid) {
        return members().getMember(groupId, userUid);
    }

    /**
     * getMember and getLocalGroupMember are plain aliases of getGroupMember. All three read only
     * the local store.
     */
    public GroupMember getMember(String groupId, String userUid) {
        return getGroupMember(groupId, userUid);
    }

    public GroupMember getLocalGroupMember(String groupId, String userUid) {
        return getGroupMember(groupId, userUid);
    }

    public boolean saveMember(String groupId, GroupMember member) {
        // Passes false as addMember's last argument and returns addMember's boolean.
        return members().addMember(groupId, member, false);
    }

    public boolean syncMember(String groupId, GroupMember member) {
        // Only writes locally, exactly as saveMember does; it makes no server call.
        return saveMember(groupId, member);
    }

    public boolean updateGroupMember(String groupId, GroupMember member) {
        return members().updateMember(groupId, member);
    }

    public boolean updateMember(String groupId, GroupMember member, boolean preserveStatus) {
        // preserveStatus is forwarded to updateMemberFlags, followed by a fixed false.
        return members().updateMemberFlags(groupId, member, preserveStatus, false);
    }

    public void deleteLocalGroupMember(String groupId, String userUid) {
        members().deleteGroupMember(groupId, userUid);
    }

    /** The group's members from the server (stored as they come), handed to the listener. */
    public void getGroupMembers(String groupId, GroupGetMemberListener listener) {
        // Non-refresh fetch, with the task built with false. refreshGroupMembers does the same
        // with true.
        ThreadManager.getIOPool().execute(new GroupGetMemberListTask(core, groupId, false, listener));
    }

    public void fetchGroupMembers(String groupId, GroupGetMemberListener listener) {
        getGroupMembers(groupId, listener);
    }

    /** All members again from the server. */
    public void refreshGroupMembers(String groupId, GroupGetMemberListener listener) {
        ThreadManager.getIOPool().execute(new GroupGetMemberListTask(core, groupId, true, listener));
    }

    public void getGroupMemberInfo(String groupId, String userUid, GroupGetMemberInfoListener listener) {
        ThreadManager.getIOPool().execute(new GroupGetMemberInfoTask(core, groupId, userUid, listener));
    }

    /** One member again from the server, stored. */
    public void syncGroupMember(String groupId, String userUid) {
        // No listener is given, so nothing is reported back. The trailing true goes to the task,
        // and the method returns at once.
        ThreadManager.getIOPool().execute(new GroupGetMemberInfoTask(core, groupId, userUid, null, true));
    }

    public void searchGroupMembers(String groupId, String keyword, SearchMemberCallback callback) {
        // Convenience form with all three filters off.
        searchGroupMembers(groupId, keyword, false, false, false, callback);
    }

    public void searchMembers(String groupId, String keyword, SearchMemberCallback callback) {
        searchGroupMembers(groupId, keyword, callback);
    }

    /** Stored members matching the keyword (and the filters of SqlGroupMember.queryMembers), on the main thread. */
    public void searchGroupMembers(String groupId, String keyword, boolean isActive, boolean hasRole1, boolean hasRole2,
                                   SearchMemberCallback callback) {
        // The store is queried off the calling thread, and the list is then posted through core's
        // handler. The callback therefore runs on that handler's thread, and it must not be null
        // because it is called without a check.
        ThreadManager.getIOPool().execute(() -> {
            List<GroupMember> list = members().queryMembers(groupId, keyword, isActive, hasRole1, hasRole2);
            core.getHandler().post(() -> callback.onResult(list));
        });
    }
}
