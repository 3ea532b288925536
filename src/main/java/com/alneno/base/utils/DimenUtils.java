/*
 * Converts between dp and pixels using the system display density, adding 0.5 before truncating to
 * round. For example, 10 dp at density 2.75 gives 28 px.
 */
package com.alneno.base.utils;

import android.content.res.Resources;

/**
 * 尺寸换算
 */
public final class DimenUtils {

    private DimenUtils() {
    }

    public static int dp2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dp(float pxValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
