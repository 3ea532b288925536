/*
 * Member-list listener in which only onFail has to be implemented.
 */
package com.owen.im.callback.interfaces;

import com.owen.im.internal.connect.db.model.GroupMember;

import java.util.List;

/** Members of a group; implementors override onSuccess or onMembers. */
public interface GroupGetMemberListener {
    void onFail(int code, String message);

    default void onSuccess(List<GroupMember> members) {
    }

    default void onMembers(List<GroupMember> members) {
    }

    /**
     * Calls onSuccess and then onMembers with the same list, so whichever one the implementor
     * overrode receives it. An implementor that overrides both receives the list twice.
     */
    default void onMembersLoaded(List<GroupMember> members) {
        onSuccess(members);
        onMembers(members);
    }
}
