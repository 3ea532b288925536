/*
 * Holds the app's callbacks for HTTP failures, notifications and group updates in a lazily created
 * singleton. Setters replace a callback. Getters hand the SDK either the callback itself or an
 * adapter to the SDK's own listener interfaces.
 */
package com.alneno.jimsdk.jetim;

import com.alneno.jimsdk.http.OnHttpExceptionCallback;
import com.alneno.jimsdk.jetim.callback.interfaces.NotificationCallback;
import com.alneno.jimsdk.jetim.callback.interfaces.UpdateGroupInfoCallback;
import com.owen.im.internal.connect.db.model.GroupEntity;

/** The app-level callbacks of the SDK: HTTP failures, message notifications, group info updates. */
public class IMCenter {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object; the
     * lock is taken only while the instance is still null.
     */
    private static volatile IMCenter instance;

    private OnHttpExceptionCallback httpExceptionCallback;
    private NotificationCallback notificationCallback;
    private UpdateGroupInfoCallback updateGroupInfoCallback;

    public static IMCenter getInstance() {
        if (instance == null) {
            synchronized (IMCenter.class) {
                if (instance == null) {
                    instance = new IMCenter();
                }
            }
        }
        return instance;
    }

    public void setHttpExceptionCallback(OnHttpExceptionCallback callback) {
        this.httpExceptionCallback = callback;
    }

    public void setNotificationCallback(NotificationCallback callback) {
        this.notificationCallback = callback;
    }

    public NotificationCallback getNotificationCallback() {
        return notificationCallback;
    }

    public void setUpdateGroupInfoCallback(UpdateGroupInfoCallback callback) {
        this.updateGroupInfoCallback = callback;
    }

    /** The HTTP failure callback as the HTTP layer calls it (null when none is set). */
    public ErrorListener getErrorListener() {
        // The field is read once into a local, so a concurrent setter cannot make the null check
        // and the bound callback see different values.
        OnHttpExceptionCallback callback = httpExceptionCallback;
        // The returned adapter stays bound to the callback present now; setting a new one later
        // does not change listeners already handed out.
        return callback == null ? null : callback::onException;
    }

    /** The group info callback as the app calls it (null when none is set). */
    public GroupCallback getGroupCallback() {
        UpdateGroupInfoCallback callback = updateGroupInfoCallback;
        return callback == null ? null : callback::onGroupInfoUpdated;
    }

    public interface ErrorListener {
        void onError(Exception e);
    }

    public interface GroupCallback {
        void onGroupUpdate(GroupEntity group);
    }
}
