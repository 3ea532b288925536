// Stand-in for XXPermissions 26.x (com.hjq.permissions, not served): one permission.
package com.hjq.permissions.permission.base;

import android.content.Context;
import android.content.Intent;

import com.hjq.permissions.permission.PermissionPageType;

public interface IPermission {
    String getPermissionName();

    String getPermissionGroup(Context context);

    PermissionPageType getPermissionPageType(Context context);

    boolean isGrantedPermission(Context context);

    /** Special permissions are granted on a settings page instead of the runtime dialog. */
    boolean isSpecialPermission();

    /** The settings page of a special permission (or the app's details page). */
    Intent getSettingIntent(Context context);
}
