/*
 * Static onRequestPermissionsResult and onActivityResult hooks for an IFragmentCallback; both
 * bodies are empty, so the codes, permissions, results and intent are ignored.
 */
package unnamed;

import android.content.Intent;

import com.hjq.permissions.fragment.IFragmentCallback;

public abstract class PermissionFragmentHelper {
    public static void onRequestPermissionsResult(IFragmentCallback fragmentCallback, int requestCode, String[] permissions, int[] grantResults) {
    }

    public static void onActivityResult(IFragmentCallback fragmentCallback, int requestCode, int resultCode, Intent intent) {
    }
}
