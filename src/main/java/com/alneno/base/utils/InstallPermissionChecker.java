/*
 * Checks whether the app may install packages and opens the system screen to request that right.
 * Before Android O, no check is needed.
 */
package com.alneno.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import apkmanager.stringen.v1.StringScrambler;

public class InstallPermissionChecker {
    /**
     * On O and later, this asks PackageManager.canRequestPackageInstalls. Earlier versions always
     * return true.
     */
    public static boolean canInstallPackages(Context context) {
        boolean isAllow;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            isAllow = context.getPackageManager().canRequestPackageInstalls();
        } else {
            return true;
        }
        return isAllow;
    }

    public static void requestInstallPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0
            // The intent action and the Uri scheme come from StringScrambler. The Uri carries this
            // app's package name.
            Intent intent = new Intent(StringScrambler.scramble("").intern());
            String packageName = activity.getPackageName();
            Uri packageURI = Uri.fromParts(StringScrambler.scramble("").intern(), packageName, null);
            intent.setData(packageURI);
            // The result comes back to the activity's onActivityResult with request code 123.
            // Below O, nothing is started.
            activity.startActivityForResult(intent, 123);
        }
    }
}
