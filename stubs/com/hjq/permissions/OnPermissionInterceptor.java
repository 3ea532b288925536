// Stand-in for XXPermissions 26.x (com.hjq.permissions, not served): hooks around a request. Minified names:
// b = the start of a request (by default goes straight to a), a = launch the request (by default runs
// PermissionRequestMainLogic), c = the end of the request (by default hands the result to the callback).
package com.hjq.permissions;

import android.app.Activity;

import com.hjq.permissions.core.PermissionRequestMainLogic;
import com.hjq.permissions.fragment.factory.PermissionFragmentFactory;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public interface OnPermissionInterceptor {

    default void a(Activity activity, List<IPermission> permissions, PermissionFragmentFactory factory,
                   OnPermissionDescription description, OnPermissionCallback callback) {
        new PermissionRequestMainLogic(activity, permissions, factory, this, description, callback).l();
    }

    default void b(Activity activity, List<IPermission> permissions, PermissionFragmentFactory factory,
                   OnPermissionDescription description, OnPermissionCallback callback) {
        a(activity, permissions, factory, description, callback);
    }

    default void c(Activity activity, boolean skipRequest, List<IPermission> requestList, List<IPermission> grantedList, List<IPermission> deniedList,
                   OnPermissionCallback callback) {
        if (callback != null) {
            callback.onResult(grantedList, deniedList);
        }
    }
}
