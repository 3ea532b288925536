/*
 * Group info results: the stored copy (onLocalInfo), the server copy (onInfo), a copy with a
 * status code (onInfoStatus), or a failure code and message.
 */
package com.owen.im.callback.interfaces;

import com.owen.im.internal.connect.db.model.GroupEntity;

public interface GroupGetInfoListener {
    void onLocalInfo(GroupEntity group);

    void onInfo(GroupEntity group);

    void onInfoStatus(GroupEntity group, int status);

    void onFail(int code, String message);
}
