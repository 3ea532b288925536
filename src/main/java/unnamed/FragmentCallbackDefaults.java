/*
 * Two static methods that take a PermissionFragmentCallback, ignore it and do nothing.
 */
package unnamed;

public abstract class FragmentCallbackDefaults {
    public static void defaultB(PermissionFragmentCallback permissionFragmentCallback) {
    }

    public static void defaultC(PermissionFragmentCallback permissionFragmentCallback) {
    }
}
