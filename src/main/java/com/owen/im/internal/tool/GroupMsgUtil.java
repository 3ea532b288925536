/*
 * Static helpers for recall handling: one reads the stored member's role, and the other applies
 * the recall notice switch to a user.
 */
package com.owen.im.internal.tool;

import com.owen.im.internal.connect.IMCore;
import com.owen.im.internal.connect.db.model.GroupMember;

import java.util.List;

/** Rules for recalled group messages: who manages the group, who is told about a recall. */
public final class GroupMsgUtil {
    private GroupMsgUtil() {
    }

    /** Whether the user is the group's owner or a manager (a member role other than 0). */
    public static boolean isGroupManager(IMCore core, String groupId, String userId) {
        GroupMember member = core.getDbManager().getSqlGroupMember().getMember(groupId, userId);
        // A user with no stored member row counts as not a manager.
        return member != null && member.getRole() != 0;
    }

    /** Recall notice switch: 0 tells everyone, otherwise only the listed users. */
    public static boolean shouldInform(int informSwitch, List<String> informUids, String userId) {
        if (informSwitch == 0) {
            return true;
        }
        // Example: switch 1, list ["a"] and user "b" give false, and a null list also gives false.
        return informUids != null && informUids.contains(userId);
    }
}
