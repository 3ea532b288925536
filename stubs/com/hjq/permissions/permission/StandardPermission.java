// Stand-in for XXPermissions 26.x (com.hjq.permissions, not served): a permission by its manifest name. Runtime
// permissions newer than the device count as granted; POST_NOTIFICATIONS before Android 13 is the app's
// notification switch (a special permission, asked on the notification settings page).
package com.hjq.permissions.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.hjq.permissions.permission.base.IPermission;

final class StandardPermission implements IPermission {
    private final String name;
    private final String group;
    private final int minSdk;

    StandardPermission(String name, String group, int minSdk) {
        this.name = name;
        this.group = group;
        this.minSdk = minSdk;
    }

    @Override
    public String getPermissionName() {
        return name;
    }

    @Override
    public String getPermissionGroup(Context context) {
        return group;
    }

    @Override
    public PermissionPageType getPermissionPageType(Context context) {
        return isSpecialPermission() ? PermissionPageType.OPAQUE_ACTIVITY : PermissionPageType.TRANSPARENT_ACTIVITY;
    }

    @Override
    public boolean isSpecialPermission() {
        return Manifest.permission.POST_NOTIFICATIONS.equals(name) && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU;
    }

    @Override
    public boolean isGrantedPermission(Context context) {
        if (Manifest.permission.POST_NOTIFICATIONS.equals(name) && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
        if (Build.VERSION.SDK_INT < minSdk) {
            return true;
        }
        return context.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public Intent getSettingIntent(Context context) {
        if (Manifest.permission.POST_NOTIFICATIONS.equals(name)) {
            return new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        }
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IPermission && name.equals(((IPermission) o).getPermissionName());
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
