/*
 * Three abstract callbacks. onGroupStatusChanged and onGroupInfoChanged pass their arguments
 * straight to onGroupChange and onGroupInfoChange, while onGroupStatusChange takes the status as a
 * string and has no alias.
 */
package com.owen.im.internal.listener;

import com.owen.im.internal.connect.db.model.GroupEntity;

/** Group events pushed by the server. */
public interface GroupStatusChangedListener {
    /** removed: true when the group is gone (deleted/left), false when it was added. */
    void onGroupChange(String groupId, boolean removed);

    void onGroupInfoChange(GroupEntity group);

    void onGroupStatusChange(String groupId, String groupStatus);

    default void onGroupStatusChanged(String groupId, boolean removed) {
        onGroupChange(groupId, removed);
    }

    default void onGroupInfoChanged(GroupEntity group) {
        onGroupInfoChange(group);
    }
}
