/*
 * Single-method callback that receives the updated GroupEntity of a group whose info has changed.
 */
package com.alneno.jimsdk.jetim.callback.interfaces;

import com.owen.im.internal.connect.db.model.GroupEntity;

/**
 * Told when the open group's info changes (registered on IMCenter by the group settings screen).
 */
public interface UpdateGroupInfoCallback {

    void onGroupInfoUpdated(GroupEntity entity);
}
