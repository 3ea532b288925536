// Stand-in for XXPermissions 26.x (com.hjq.permissions, not served): explains a request to the user.
// askWhetherRequestPermission runs continueRequest or stopRequest.
package com.hjq.permissions;

import android.app.Activity;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public interface OnPermissionDescription {
    void askWhetherRequestPermission(Activity activity, List<IPermission> permissions, Runnable continueRequest, Runnable stopRequest);

    void onRequestPermissionEnd(Activity activity, List<IPermission> permissions);

    void onRequestPermissionStart(Activity activity, List<IPermission> permissions);
}
