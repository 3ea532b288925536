// Stand-in for XXPermissions 26.x (com.hjq.permissions, not served): whether asking for a permission opens a
// see-through system dialog or an opaque settings page.
package com.hjq.permissions.permission;

public enum PermissionPageType {
    TRANSPARENT_ACTIVITY, OPAQUE_ACTIVITY
}
