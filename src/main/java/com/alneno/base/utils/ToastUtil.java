/*
 * Wraps blankj ToastUtils. Four make methods build a toast with the same StringScrambler text
 * color and bg_toast background, differing only in gravity and vertical offset. Every show method
 * picks one maker and shows a string resource or text. Most shortcuts end in makeUpperCenterToast
 * with the default duration. Only the text paths through showUpperToast(CharSequence), and
 * showLong, skip empty text; the bottom, center and top text methods show whatever they get.
 */
package com.alneno.base.utils;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.alneno.base.R;

public class ToastUtil {

    /**
     * The offset is 20% of the app screen height from the centered position, so 2000 px gives 400.
     * A true flag switches the toast to the long duration, and false leaves the default.
     */
    public static ToastUtils makeUpperCenterToast(boolean shortTime) {
        int yOffset; //当前的位置
        //在第一屏的20%处显示
        yOffset = (int) (ScreenUtils.getAppScreenHeight() * 0.20);
        ToastUtils toastUtils = ToastUtils.make()
                .setTextColor(Color.parseColor(StringScrambler.scramble("").intern()))
                .setBgResource(R.drawable.bg_toast)
                .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, yOffset);
        if (shortTime) {
            toastUtils.setDurationIsLong(true);
        }
        return toastUtils;
    }

    public static ToastUtils makeBottomToast(boolean shortTime) {
        // dp2px turns 200 dp into pixels for the current density, so the gap above the bottom edge
        // keeps its visual size across screens.
        int yOffset = SizeUtils.dp2px(200);
        ToastUtils toastUtils;
        toastUtils = ToastUtils.make()
                .setTextColor(Color.parseColor(StringScrambler.scramble("").intern()))
                .setBgResource(R.drawable.bg_toast)
                .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, yOffset);
        if (shortTime) {
            toastUtils.setDurationIsLong(true);
        }
        return toastUtils;
    }

    public static ToastUtils makeCenterToast(boolean shortTime) {
        ToastUtils toastUtils = ToastUtils.make()
                .setTextColor(Color.parseColor(StringScrambler.scramble("").intern()))
                .setBgResource(R.drawable.bg_toast)
                .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 0);
        if (shortTime) {
            toastUtils.setDurationIsLong(true);
        }
        return toastUtils;
    }

    public static ToastUtils makeTopToast(boolean shortTime) {
        int yOffset;
        // The offset is 100 dp from the top edge, converted to pixels.
        yOffset = SizeUtils.dp2px(100);
        ToastUtils toastUtils = ToastUtils.make()
                .setTextColor(Color.parseColor(StringScrambler.scramble("").intern()))
                .setBgResource(R.drawable.bg_toast)
                .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, yOffset);
        if (shortTime) {
            toastUtils.setDurationIsLong(true);
        }
        return toastUtils;
    }

    /**
     * This is the only resource-id path that passes true, so its toast uses the long duration.
     */
    public static void showLongUpperToast(int resId) {
        ToastUtils longUpperToast = makeUpperCenterToast(true);
        longUpperToast.show(resId);
    }

    public static void showUpperToast(int resId) {
        ToastUtils shortUpperToast = makeUpperCenterToast(false);
        shortUpperToast.show(resId);
    }

    public static void showUpperToast(CharSequence text) {
        // Null or empty text returns without building a toast.
        if (TextUtils.isEmpty(text)) {
            return; // 如果文本为空，则直接返回
        }
        ToastUtils shortUpperToast = makeUpperCenterToast(false);
        shortUpperToast.show(text);
    }

    public static void showBottomToast(int resId) {
        ToastUtils shortBottomToast = makeBottomToast(false);
        shortBottomToast.show(resId);
    }

    public static void showBottomToast(CharSequence text) {
        // There is no empty check here, so empty text reaches ToastUtils.show.
        ToastUtils shortBottomToast = makeBottomToast(false);
        shortBottomToast.show(text);
    }

    public static void showCenterToast(CharSequence text) {
        ToastUtils shortBottomToast = makeCenterToast(false);
        shortBottomToast.show(text);
    }

    public static void showTopToast(CharSequence text) {
        ToastUtils shortBottomToast = makeTopToast(false);
        shortBottomToast.show(text);
    }

    public static void show(CharSequence text) {
        showUpperToast(text);
    }

    public static void showRes(int resId) {
        showUpperToast(resId);
    }

    public static void showText(CharSequence text) {
        showUpperToast(text);
    }

    public static void showToast(CharSequence text) {
        showUpperToast(text);
    }

    public static void showToast(int resId) {
        showUpperToast(resId);
    }

    /**
     * Uses the same empty-text guard as showUpperToast, but with the long duration.
     */
    public static void showLong(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        makeUpperCenterToast(true).show(text);
    }

    public static void showUpperText(CharSequence text) {
        showUpperToast(text);
    }

    public static void showUpperToastMessage(CharSequence text) {
        showUpperToast(text);
    }

    public static void showUpperToastText(CharSequence text) {
        showUpperToast(text);
    }

    public static void showUpperToastRes(int resId) {
        showUpperToast(resId);
    }

    public static void f(int resId) {
        showUpperToast(resId);
    }

    public static void g(CharSequence text) {
        showUpperToast(text);
    }

    public static void i(CharSequence text) {
        showUpperToast(text);
    }

}
