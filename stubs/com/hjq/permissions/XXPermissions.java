// Stand-in for XXPermissions 26.x (com.hjq.permissions, not served): the request builder and permission checks.
// Two members keep the first commit's minified names: q (a check of a permission's kind) and a (reports the result).
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.hjq.permissions.fragment.factory.PermissionFragmentFactory;
import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {
    private final Context context;
    private final List<IPermission> permissions = new ArrayList<>();
    private OnPermissionInterceptor interceptor;
    private OnPermissionDescription description;

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(IPermission permission) {
        if (permission != null && !permissions.contains(permission)) {
            permissions.add(permission);
        }
        return this;
    }

    public XXPermissions permissions(List<IPermission> list) {
        if (list != null) {
            for (IPermission permission : list) {
                permission(permission);
            }
        }
        return this;
    }

    public XXPermissions interceptor(OnPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public XXPermissions description(OnPermissionDescription description) {
        this.description = description;
        return this;
    }

    /** Skips the manifest checks (this stand-in makes none). */
    public XXPermissions unchecked() {
        return this;
    }

    /** Asks for the permissions not yet granted; the callback gets (granted, denied). */
    public void request(OnPermissionCallback callback) {
        Activity activity = findActivity(context);
        OnPermissionInterceptor chain = interceptor != null ? interceptor : new OnPermissionInterceptor() {
        };
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (isGrantedPermissions(activity, permissions)) {
            chain.c(activity, true, permissions, new ArrayList<>(permissions), new ArrayList<>(), callback);
            return;
        }
        chain.b(activity, permissions, new PermissionFragmentFactory(), description, callback);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Splits the permissions by whether they are granted now. */
    public static void split(Context context, List<IPermission> permissions, List<IPermission> granted, List<IPermission> denied) {
        for (IPermission permission : permissions) {
            (permission.isGrantedPermission(context) ? granted : denied).add(permission);
        }
    }

    public static boolean isGrantedPermissions(Context context, List<IPermission> permissions) {
        for (IPermission permission : permissions) {
            if (!permission.isGrantedPermission(context)) {
                return false;
            }
        }
        return true;
    }

    public static List<IPermission> getDeniedPermissions(Context context, List<IPermission> permissions) {
        List<IPermission> granted = new ArrayList<>();
        List<IPermission> denied = new ArrayList<>();
        split(context, permissions, granted, denied);
        return denied;
    }

    /** Whether a denied runtime permission is one the system no longer offers to ask for. */
    public static boolean isDoNotAskAgainPermissions(Activity activity, List<IPermission> permissions) {
        for (IPermission permission : permissions) {
            if (permission.isSpecialPermission() || permission.isGrantedPermission(activity)) {
                continue;
            }
            if (!activity.shouldShowRequestPermissionRationale(permission.getPermissionName())) {
                return true;
            }
        }
        return false;
    }

    /** Opens the settings page of the permissions. */
    public static void startPermissionActivity(Activity activity, List<IPermission> permissions) {
        Intent intent = permissions.isEmpty() ? null : permissions.get(0).getSettingIntent(activity);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    /** Opens the settings page, then reports (granted, denied). */
    public static void startPermissionActivity(Activity activity, List<IPermission> permissions, OnPermissionCallback callback) {
        new PermissionFragmentFactory.SettingsPage().open(activity, permissions, () -> a(activity, permissions, callback));
    }

    /** Reports the present (granted, denied) split of the permissions to the callback. */
    public static void a(Activity activity, List<IPermission> permissions, OnPermissionCallback callback) {
        if (callback == null) {
            return;
        }
        List<IPermission> granted = new ArrayList<>();
        List<IPermission> denied = new ArrayList<>();
        split(activity, permissions, granted, denied);
        callback.onResult(granted, denied);
    }

    public static boolean equalsPermission(IPermission permission, String name) {
        return permission != null && permission.getPermissionName().equals(name);
    }

    public static boolean containsPermission(List<IPermission> permissions, String name) {
        for (IPermission permission : permissions) {
            if (equalsPermission(permission, name)) {
                return true;
            }
        }
        return false;
    }

    /** isSpecialPermission */
    public static boolean q(IPermission permission) {
        return permission.isSpecialPermission();
    }
}
