/*
 * Picks the update strategy from the installer package recorded for this app. The Play Store
 * installer gets GooglePlayUpdateStrategy; any other installer, including an unknown one or a
 * failed lookup, gets InAppUpdateStrategy.
 */
package com.alneno.base.service;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 选择更新策略: an app installed from Google Play is updated through the store page, any other install
 * downloads the new package in the app.
 */
public final class UpdateFactory {

    private static final String PLAY_STORE_INSTALLER = "com.android.vending";

    private UpdateFactory() {
    }

    public static UpdateStrategy create(Activity activity) {
        // The constant is on the left of equals, so a null installer simply fails the check.
        if (PLAY_STORE_INSTALLER.equals(installerOf(activity))) {
            return new GooglePlayUpdateStrategy(activity);
        }
        return new InAppUpdateStrategy(activity);
    }

    private static String installerOf(Activity activity) {
        try {
            PackageManager pm = activity.getPackageManager();
            // API 30 and later use getInstallSourceInfo, older releases use
            // getInstallerPackageName, and any exception gives null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                return pm.getInstallSourceInfo(activity.getPackageName()).getInstallingPackageName();
            }
            return pm.getInstallerPackageName(activity.getPackageName());
        } catch (Exception e) {
            return null;
        }
    }
}
