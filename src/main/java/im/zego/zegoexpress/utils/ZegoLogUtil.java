package im.zego.zegoexpress.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import java.io.File;

/**
 * Collection of utility methods for log and storage paths
 */

public class ZegoLogUtil {

    /**
     * Get the path of the directory where SDK logs are stored
     *
     * @param context The context of the android object
     * @return The path of the directory where the log is stored
     */
    public static String getLogPath(Context context) {
        if (context == null) return null;
        File logDir = null;
        if (Environment.getExternalStorageState().equals(StringScrambler.scramble("").intern())) {
            File externalDir = context.getExternalFilesDir(null);
            if (externalDir != null && !TextUtils.isEmpty(externalDir.getAbsolutePath())) {
                logDir = new File(externalDir.getAbsolutePath());
            }
        }

        if (logDir == null) {
            File filesDIr = context.getFilesDir();
            if (filesDIr != null && !TextUtils.isEmpty(filesDIr.getAbsolutePath())) {
                logDir = new File(filesDIr.getAbsolutePath());
            }
        }

        if (logDir == null) return null;
        if (!logDir.exists()) {
            logDir.mkdirs();
            if (!logDir.exists()) {
                return null;
            }
        }
        return logDir.getAbsolutePath().toString();
    }

    /**
     * Get the path of the temporary files folder
     *
     * @param context The context of the android object
     * @return The path of the temporary files folder
     */
    public static String getTemporaryFolder(Context context) {
        if (context == null) return null;
        File cacheDir = null;
        if (Environment.getExternalStorageState().equals(StringScrambler.scramble("").intern())) {
            File externalDir = context.getExternalCacheDir();
            if (externalDir != null && !TextUtils.isEmpty(externalDir.getAbsolutePath())) {
                cacheDir = new File(externalDir.getAbsolutePath());
            }
        }

        if (cacheDir == null) {
            File filesDIr = context.getCacheDir();
            if (filesDIr != null && !TextUtils.isEmpty(filesDIr.getAbsolutePath())) {
                cacheDir = new File(filesDIr.getAbsolutePath());
            }
        }

        if (cacheDir == null) return null;
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
            if (!cacheDir.exists()) {
                return null;
            }
        }
        return cacheDir.getAbsolutePath().toString();
    }

    public static String getFileName() {
        return (new Throwable()).getStackTrace()[1].getFileName();
    }

    public static int getLineNumber() {
        return (new Throwable()).getStackTrace()[1].getLineNumber();
    }

    public static String getMethodName() {
        return (new Throwable()).getStackTrace()[1].getMethodName();
    }
}
