// Stand-in for XXPermissions 26.x (com.hjq.permissions, not served): explains a request to the user.
// Minified names: a = askWhetherRequestPermission (run continueRequest or stopRequest), c = onRequestPermissionStart,
// b = onRequestPermissionEnd.
package com.hjq.permissions;

import android.app.Activity;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public interface OnPermissionDescription {
    void a(Activity activity, List<IPermission> permissions, Runnable continueRequest, Runnable stopRequest);

    void b(Activity activity, List<IPermission> permissions);

    void c(Activity activity, List<IPermission> permissions);
}
