/*
 * createIntent builds an Intent from the action and, when the app context exists, limits it to
 * this package; buildIntent and getIntent only delegate to it.
 */
package com.alneno.base.utils;

import android.content.Intent;

import com.blankj.utilcode.util.Utils;

/**
 * 按 action 构造跳转本应用页面的隐式 Intent（只在本应用内解析）。
 * 目标页面由 AndroidManifest 中各 Activity 声明的 action 决定。
 */
public final class IntentUtil {

    private IntentUtil() {
    }

    public static Intent createIntent(String action) {
        Intent intent = new Intent(action);
        // Without an app context the package stays unset, so the intent may resolve outside this
        // app.
        if (Utils.getApp() != null) {
            intent.setPackage(Utils.getApp().getPackageName());
        }
        return intent;
    }

    public static Intent buildIntent(String action) {
        return createIntent(action);
    }

    public static Intent getIntent(String action) {
        return createIntent(action);
    }
}
