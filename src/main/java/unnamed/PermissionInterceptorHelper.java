/*
 * Static steps of a permission request: startRequest builds and runs a PermissionRequestMainLogic,
 * interceptRequest hands the request to the interceptor, and notifyPermissionResult reports result
 * lists to the callback.
 */
package unnamed;

import android.app.Activity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.OnPermissionDescription;
import com.hjq.permissions.OnPermissionInterceptor;
import com.hjq.permissions.core.PermissionRequestMainLogic;
import com.hjq.permissions.fragment.factory.PermissionFragmentFactory;

import java.util.List;

public abstract class PermissionInterceptorHelper {
    public static void startRequest(OnPermissionInterceptor onPermissionInterceptor, Activity activity, List list, PermissionFragmentFactory permissionFragmentFactory, OnPermissionDescription onPermissionDescription, OnPermissionCallback onPermissionCallback) {
        // The interceptor moves from first argument here to fourth in the constructor; the other
        // arguments keep their relative order.
        PermissionRequestMainLogic permissionRequestMainLogic = new PermissionRequestMainLogic(activity, list, permissionFragmentFactory, onPermissionInterceptor, onPermissionDescription, onPermissionCallback);
        // The logic object is not kept, so this call is its only use.
        permissionRequestMainLogic.l();
    }

    public static void notifyPermissionResult(OnPermissionInterceptor onPermissionInterceptor, Activity activity, boolean flag, List list, List list2, List list3, OnPermissionCallback onPermissionCallback) {
        // A null callback means there is nothing to notify.
        if (onPermissionCallback == null) {
            return;
        }
        // Only the second and third lists reach the callback; the interceptor, activity, flag and
        // first list are ignored.
        onPermissionCallback.onResult(list2, list3);
    }

    public static void interceptRequest(OnPermissionInterceptor onPermissionInterceptor, Activity activity, List list, PermissionFragmentFactory permissionFragmentFactory, OnPermissionDescription onPermissionDescription, OnPermissionCallback onPermissionCallback) {
        // Passes every argument except the interceptor itself to the interceptor's a method.
        onPermissionInterceptor.a(activity, list, permissionFragmentFactory, onPermissionDescription, onPermissionCallback);
    }
}
