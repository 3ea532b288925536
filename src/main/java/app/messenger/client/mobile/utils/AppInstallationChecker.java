/*
 * Compares the app's installed version name and code with the pair saved in private
 * SharedPreferences by the previous call. It rewrites the saved pair whenever that pair is missing
 * or differs, so each new version is reported once.
 */
package app.messenger.client.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import apkmanager.stringen.v1.StringScrambler;

public class AppInstallationChecker {
    // Returns true on first run or when the installed version differs from the stored one, and stores the current version
    public static boolean checkVersionChanged(Context context){
        // The preference file name and both keys come from StringScrambler and are interned; reads
        // and writes must use the same keys.
        SharedPreferences sharedPreferences = context.getSharedPreferences(StringScrambler.scramble("").intern(), Context.MODE_PRIVATE);

        String versionNameKey = StringScrambler.scramble("");
        versionNameKey=versionNameKey.intern();

        String lastVersionName = sharedPreferences.getString(versionNameKey, null);

        String versionCodeKey = StringScrambler.scramble("");
        versionCodeKey=versionCodeKey.intern();

        // -1 marks an absent code; Android version codes are positive.
        int lastVersionCode = sharedPreferences.getInt(versionCodeKey, -1);

        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the package lookup fails, false is returned and nothing is stored.
            return false;
        }

        String currentVersionName = packageInfo.versionName;
        int currentVersionCode = packageInfo.versionCode;

        if (lastVersionName == null || lastVersionCode == -1) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(versionNameKey, currentVersionName);
            editor.putInt(versionCodeKey, currentVersionCode);
            // apply updates the in-memory values at once and writes the file in the background, so
            // a call right after already sees the new pair.
            editor.apply();

            return true;
        }

        // A difference in either field counts: name 1.2 to 1.2 with code 5 to 6 still returns
        // true.
        boolean isChanged = !lastVersionName.equals(currentVersionName) || lastVersionCode != currentVersionCode;
        if (isChanged) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(versionNameKey, currentVersionName);
            editor.putInt(versionCodeKey, currentVersionCode);
            editor.apply();

            return true;
        } else {
            return false;
        }
    }
}
