/*
 * Base class for update flows. update compares the server's version with the installed version
 * name through isNewer and calls the subclass's showUpdatePop only when the server's is newer.
 * updateShow skips the check. getActivityResultListener defaults to null, so only strategies that
 * must react to a returned screen override it.
 */
package com.alneno.base.service;

import android.text.TextUtils;

import com.alneno.base.http.api.AppUpdateApi;
import com.blankj.utilcode.util.AppUtils;

/**
 * 版本更新策略: decides whether the server's latest version is newer than the installed one and shows the
 * update prompt; subclasses say how the update is fetched (in-app download, store page, background download).
 */
public abstract class UpdateStrategy {

    /** Shows the update prompt for this strategy. */
    public abstract void showUpdatePop(AppUpdateApi.UpdateResult updateInfo);

    /**
     * 检查更新: shows the prompt when the server's version is newer than the installed one.
     *
     * @return true when the prompt is shown
     */
    public boolean update(AppUpdateApi.UpdateResult updateInfo) {
        // A null result, or a remote version that is equal or older, returns false and shows
        // nothing.
        if (updateInfo == null || !isNewer(updateInfo.getVersionNumber(), AppUtils.getAppVersionName())) {
            return false;
        }
        showUpdatePop(updateInfo);
        return true;
    }

    /** 手动检查 (about screen): shows the prompt for the given version. */
    public void updateShow(AppUpdateApi.UpdateResult updateInfo) {
        showUpdatePop(updateInfo);
    }

    public OnActivityResultListener getActivityResultListener() {
        return null;
    }

    /** Dotted version comparison ("1.10.2" > "1.9"); parts that are not numbers compare as 0. */
    static boolean isNewer(String remote, String local) {
        if (TextUtils.isEmpty(remote)) {
            return false;
        }
        if (TextUtils.isEmpty(local)) {
            return true;
        }
        String[] r = remote.trim().split("\\.");
        String[] l = local.trim().split("\\.");
        // Missing parts count as 0, so "1.2" equals "1.2.0". Example, "1.10.2" against "1.9": part
        // 0 ties at 1, then part 1 gives 10 > 9, so the result is true.
        for (int i = 0; i < Math.max(r.length, l.length); i++) {
            int rv = i < r.length ? toInt(r[i]) : 0;
            int lv = i < l.length ? toInt(l[i]) : 0;
            if (rv != lv) {
                return rv > lv;
            }
        }
        return false;
    }

    private static int toInt(String part) {
        try {
            // Every non-digit is stripped first, so "3-beta" becomes 3; an empty or overflowing
            // result throws and maps to 0.
            return Integer.parseInt(part.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
