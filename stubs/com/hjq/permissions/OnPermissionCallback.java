// Stand-in for XXPermissions 26.x (com.hjq.permissions, not served): the result of a request (a = onResult).
package com.hjq.permissions;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public interface OnPermissionCallback {
    /** onResult(grantedList, deniedList) */
    void a(List<IPermission> grantedList, List<IPermission> deniedList);
}
