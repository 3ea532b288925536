/*
 * A static check that a context can still be used to load images, meaning the Activity behind it,
 * if any, is not finishing or destroyed.
 */
package com.alneno.mediapick.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * 图片加载前检查 Context 是否还能用（所在 Activity 未销毁）
 */
public final class ImageLoaderUtils {

    private ImageLoaderUtils() {
    }

    public static boolean isValidContext(Context context) {
        if (context == null) {
            return false;
        }
        Context base = context;
        // Unwraps ContextWrapper layers until it reaches an Activity, so a themed wrapper around
        // an Activity is checked against that Activity.
        while (base instanceof ContextWrapper && !(base instanceof Activity)) {
            Context next = ((ContextWrapper) base).getBaseContext();
            // Stops on a null base or a wrapper that returns itself, which would otherwise loop
            // forever.
            if (next == null || next == base) {
                break;
            }
            base = next;
        }
        if (base instanceof Activity) {
            Activity activity = (Activity) base;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // A context with no Activity behind it, such as the application context, is always
        // reported as valid.
        return true;
    }
}
