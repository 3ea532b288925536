// Stand-in for XXPermissions 26.x (com.hjq.permissions, not served): told when the request fragment has finished
// (a), started (b) and stopped (c).
package com.hjq.permissions.core;

public interface OnPermissionFragmentCallback {
    void a();

    default void b() {
    }

    default void c() {
    }
}
