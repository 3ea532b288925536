/*
 * Empty start and stop hooks for an OnPermissionFragmentCallback; neither touches the callback
 * passed in.
 */
package unnamed;

import com.hjq.permissions.core.OnPermissionFragmentCallback;

public abstract class PermissionFragmentCallbacks {
    public static void onFragmentStart(OnPermissionFragmentCallback onPermissionFragmentCallback) {
    }

    public static void onFragmentStop(OnPermissionFragmentCallback onPermissionFragmentCallback) {
    }
}
