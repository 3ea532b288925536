/*
 * Static helpers that report facts about the process and app: a device ID per process kept in
 * PrefStore, the app version string, a process tag, foreground state, process importance and
 * whether this is the main process. Device ID, version, process tag, foreground state and
 * importance are cached in static fields once found, so later calls don't see changed conditions.
 * The version is built from the Context stored in ModuleManager, so ModuleManager.init must run
 * first. updateStoredVersion and checkVersionChange compare that version with one kept in
 * PrefStore and write the current one when they differ.
 */
package com.tencent.beacon.user;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.beacon.base.store.PrefStore;
import com.tencent.beacon.base.util.EditorUtil;
import com.tencent.beacon.base.util.LogUtil2;
import com.tencent.beacon.base.util.ProcessUtil;
import com.tencent.beacon.config.BeaconConfig;
import com.tencent.beacon.core.thread.ThreadPool;

import java.util.List;

public class SystemUtil {

    public static String appVersion;

    private static boolean foregroundChecked = false;

    private static boolean importanceLoaded = false;

    public static int pid = 0;

    /**
     * -2 is also what getImportance returns, without caching it, while process-info collection is
     * off.
     */
    private static int cachedImportance = -2;
    /** 设备ID */
    private static String cachedDeviceId;

    /** 进程Tag */
    public static String processTag = "";
    private static String customTag = "";

    /**
     * Set by checkVersionChange: true when the stored version was missing or differed from the
     * current one.
     */
    private static boolean versionChanged;

    /**
     * Only meaningful once foregroundChecked is true.
     */
    private static boolean foreground = true;
    public static boolean debuggable;

    public static void checkVersionUpdate() {
        checkVersionChange();
    }

    /**
     * 获取手机DeviceToken
     *
     * @param context android上下文对象
     * @return DeviceToken值
     */
    public static synchronized String getDeviceId(Context context) {
        if (TextUtils.isEmpty(cachedDeviceId)) {
            // The key is a scrambled prefix plus the process name, so each process keeps its own
            // ID.
            String key = StringScrambler.scramble("").intern() + getProcessName(context);
            PrefStore prefs = PrefStore.getInstance();
            long deviceId = prefs.getLong(key, 0);
            // A stored 0 means no ID exists yet for this key.
            if (deviceId == 0) {
                deviceId = EditorUtil.generateId();
                // Saved on the thread pool while the caller gets the new ID at once. Until that
                // task runs, PrefStore still holds 0 for the key.
                ThreadPool.getInstance().execute(new SaveDeviceIdTask(prefs, key, deviceId));
            }
            // Once set, this non-empty value is returned for the life of the process; the method
            // is synchronized, so two threads can't both generate an ID.
            cachedDeviceId = String.valueOf(deviceId);
            LogUtil2.debug("", key, cachedDeviceId);
        }
        LogUtil2.debug(StringScrambler.scramble("").intern(), cachedDeviceId);
        return cachedDeviceId;
    }

    public static boolean isDebuggable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Reads the manifest's debuggable bit; any exception gives false.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            LogUtil2.logException(e);
        }
        return false;
    }

    /**
     * 获取应用版本号
     *
     * @return 版本号
     */
    public static String getAppVersion() {
        // A null result, which comes when there is no Context or package name yet, leaves
        // appVersion null so the next call tries again. An empty result from a failed build is
        // cached.
        if (appVersion == null) appVersion = buildVersionString();
        return appVersion;
    }

    /**
     * 获取宿主应用的进程名称
     *
     * @param context 上下文
     * @return 进程名称
     */
    public static String getProcessName(Context context) {
        // The name comes from ProcessUtil alone.
        return ProcessUtil.getProcessName();
    }

    /**
     * 获取由进程ID组成的进程Tag
     *
     * @return 返回进程Tag
     */
    public static String getProcessTag() {
        // Built once from the PID, a scrambled separator and a generated ID. For PID 1234 the tag
        // is "1234", then the separator, then that ID; later calls return the same tag.
        if (!"".equals(processTag)) return processTag;
        if (pid == 0) pid = Process.myPid();
        processTag = processTag + pid + StringScrambler.scramble("").intern();
        processTag = processTag + EditorUtil.generateId();
        return processTag;
    }

    public static String getCustomTag() {
        return customTag;
    }

    public static void setCustomTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            try {
                // Only a number above 10000 is kept: "9999" is dropped without a warning, while
                // "abc" fails to parse and logs one.
                if (Long.parseLong(tag) > 10000) {
                    customTag = tag;
                }
            } catch (Exception e) {
                LogUtil2.warn(StringScrambler.scramble("").intern());
            }
        } else {
            LogUtil2.warn(StringScrambler.scramble("").intern());
        }
    }

    public static boolean isForeground(Context context, String packageName) {
        // Only a conclusive scan is cached. The early returns for a null context, collection
        // turned off or an empty process list are not, so those cases are checked again on the
        // next call.
        if (foregroundChecked) return foreground;
        if (context == null
                || null == packageName
                || packageName.trim().length() <= 0) return false;
        if (!BeaconConfig.getInstance().isCollectProcessInfo()) {
            LogUtil2.debug(StringScrambler.scramble("").intern(), false);
            // With process-info collection off, the app is assumed to be in the foreground.
            return true;
        }
        ActivityManager am =
                (ActivityManager)
                        context.getSystemService(StringScrambler.scramble("").intern());
        List<RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        if (processInfoList == null || processInfoList.size() == 0) {
            LogUtil2.warn(StringScrambler.scramble("").intern());
            return false;
        }
        // True only if some process at IMPORTANCE_FOREGROUND lists packageName in its pkgList; a
        // foreground process of another package does not count.
        for (RunningAppProcessInfo pa : processInfoList) {
            if (pa.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String pkgName : pa.pkgList) {
                    if (packageName.equals(pkgName)) {
                        foreground = true;
                        foregroundChecked = true;
                        return true;
                    }
                }
            }
        }
        foreground = false;
        foregroundChecked = true;
        return false;
    }

    public static int getImportance(Context context) {
        // The first answer found is cached, except the -2 given while collection is off.
        if (importanceLoaded) return cachedImportance;
        if (pid == 0) pid = Process.myPid();
        if (!BeaconConfig.getInstance().isCollectProcessInfo()) {
            LogUtil2.debug(StringScrambler.scramble("").intern(), false);
            return -2;
        }
        ActivityManager am =
                (ActivityManager) context.getSystemService(StringScrambler.scramble("").intern());
        if (am != null && am.getRunningAppProcesses() != null) {
            for (RunningAppProcessInfo pa : am.getRunningAppProcesses()) {
                // The entry whose pid matches this process supplies the importance.
                if (pa.pid == pid) {
                    cachedImportance = pa.importance;
                    importanceLoaded = true;
                    return cachedImportance;
                }
            }
        }
        // No ActivityManager, no process list or no matching pid caches 0.
        cachedImportance = 0;
        importanceLoaded = true;
        return cachedImportance;
    }

    /**
     * 获取包名
     *
     * @return 包名
     */
    public static String getPackageName() {
        ModuleManager moduleManager = ModuleManager.getInstance();
        Context context = moduleManager.getContext();
        // Null before ModuleManager.init, and empty when the Context reports no package name;
        // buildVersionString treats both as having no version.
        if (context == null) {
            return null;
        }
        String packageName = context.getPackageName();
        if (TextUtils.isEmpty(packageName)) return "";
        return packageName;
    }

    /**
     * 组装应用版本号信息
     *
     * @return 版本字符串
     */
    public static synchronized String buildVersionString() {
        String appVersion = null;
        String packageName = getPackageName();
        Context context = ModuleManager.getInstance().getContext();
        if (TextUtils.isEmpty(packageName)) return appVersion;
        try {
            PackageInfo packageInfo =
                    context.getPackageManager().getPackageInfo(packageName, 0);
            String versionName = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;
            // A blank versionName falls back to the versionCode alone, e.g. code 42 gives "42".
            if (versionName != null && versionName.trim().length() > 0)
                versionName = versionName.trim();
            else return versionCode + "";
            // Line breaks become spaces so the version stays on one line.
            versionName = versionName.replace('\n', ' ');
            versionName = versionName.replace('\r', ' ');

            String regular = StringScrambler.scramble("").intern();
            // Every occurrence of one scrambled substring is replaced by another scrambled string.
            versionName =
                    versionName.replace(regular, StringScrambler.scramble("").intern());
            // 统计版本名中的点号数量，不足3个时追加versionCode
            int count = 0;
            for (final char c : versionName.toCharArray()) {
                if (c == '.') count++;
            }
            if (count >= 3) {
                appVersion = versionName;
            } else {
                LogUtil2.debug(StringScrambler.scramble("").intern(), versionCode);
                appVersion = versionName + StringScrambler.scramble("").intern() + versionCode;
            }
            LogUtil2.debug(StringScrambler.scramble("").intern(), appVersion);
        } catch (Throwable t) {
            LogUtil2.logException(t);
            LogUtil2.error(t.toString());
            // Any failure, such as NameNotFoundException from getPackageInfo, gives an empty
            // version.
            appVersion = "";
        }
        return appVersion;
    }

    /**
     * Returns true when PrefStore has no stored version or a different one, and in that case puts
     * the current version into the editor. Returns false for a null context or an unchanged
     * version.
     */
    public static synchronized boolean updateStoredVersion(Context context) {
        if (context == null) {
            LogUtil2.error(StringScrambler.scramble("").intern());
            return false;
        }
        boolean isUpdate = false;
        PrefStore prefs = PrefStore.getInstance();
        String storedVersion = prefs.getString(StringScrambler.scramble("").intern(), "");
        String curVersion = getAppVersion();
        if (storedVersion.isEmpty() || !storedVersion.equals(curVersion)) {
            SharedPreferences.Editor editor = prefs.edit();
            // The result still reports an update when EditorUtil.isValid rejects the editor and
            // nothing is put.
            if (EditorUtil.isValid(editor)) {
                editor.putString(StringScrambler.scramble("").intern(), curVersion);
            }
            isUpdate = true;
        }
        return isUpdate;
    }

    public static boolean isCurrentAppForeground(Context context) {
        // context must be non-null here, since getPackageName is called on it before isForeground
        // checks for null.
        return isForeground(context, context.getPackageName());
    }

    @SuppressWarnings("UnusedReturnValue")
    public static synchronized boolean updateStoredUserId() {
        PrefStore prefs = PrefStore.getInstance();
        String userId = prefs.getString(StringScrambler.scramble("").intern(), "");
        String uid = ModuleManager.getInstance().getUserId();
        boolean isChange = false;
        // An empty stored ID, or one that differs from ModuleManager's current user ID, counts as
        // a change, and the current ID is put into the editor.
        if (TextUtils.isEmpty(userId) || !uid.equals(userId)) {
            SharedPreferences.Editor editor = prefs.edit();
            if (EditorUtil.isValid(editor)) {
                editor.putString(StringScrambler.scramble("").intern(), uid);
            }
            isChange = true;
        }
        return isChange;
    }

    /**
     * 判断是否是主进程
     *
     * @return true=当前是主进程
     *         false=新启进程
     */
    public static boolean isMainProcess(Context context) {
        if (context == null) return true;
        String name = getProcessName(context);
        // True when the process name is empty or equals the package name; e.g.
        // "com.example.app:push" for package "com.example.app" gives false.
        return !(!TextUtils.isEmpty(name) && !name.equals(context.getPackageName()));
    }

    /**
     * Records in versionChanged whether the stored version is missing or different, and writes the
     * current version when it is.
     */
    private static void checkVersionChange() {
        String versionkey = StringScrambler.scramble("").intern();
        try {
            PrefStore prefs = PrefStore.getInstance();
            String lastVer = prefs.getString(versionkey, "");
            String curVer = getAppVersion();
            // When getAppVersion returns null and a version is stored, curVer.equals throws, and
            // the catch leaves versionChanged as it was.
            if (TextUtils.isEmpty(lastVer) || !curVer.equals(lastVer)) {
                versionChanged = true;
                SharedPreferences.Editor editor = prefs.edit();
                if (EditorUtil.isValid(editor)) {
                    editor.putString(versionkey, curVer);
                }
            } else {
                versionChanged = false;
            }
        } catch (Exception ex) {
            LogUtil2.error(StringScrambler.scramble("").intern());
            LogUtil2.logException(ex);
        }
    }
}
