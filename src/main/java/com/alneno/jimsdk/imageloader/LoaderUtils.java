/*
 * Finds the running Application without a Context by calling a static no-argument method looked up
 * through reflection. If the first lookup throws or yields null, a second class and method pair is
 * tried. Failures are logged at debug level and never rethrown, so the result is null when both
 * attempts fail.
 */
package com.alneno.jimsdk.imageloader;

import android.app.Application;
import android.util.Log;

import apkmanager.stringen.v1.StringScrambler;

import java.lang.reflect.Method;

/**
 * 图片加载辅助工具类
 */
public class LoaderUtils {
    @SuppressWarnings("TryWithIdenticalCatches")
    public static Application getApplication() {
        Application application = null;
        String error = StringScrambler.scramble("").intern();
        String tag = StringScrambler.scramble("").intern();
        try {
            // setAccessible lets a non-public method be called, and invoke(null) works because the
            // method is static; a failing cast is caught by the same handler.
            Method currentApplication = Class.forName(StringScrambler.scramble("").intern())
                    .getDeclaredMethod(StringScrambler.scramble("").intern());
            currentApplication.setAccessible(true);
            application = (Application) currentApplication.invoke(null);
            Log.d(tag, StringScrambler.scramble("").intern() + application);
        } catch (Exception e) {
            Log.d(tag, error + e.toString());
        }
        // The second attempt runs only when the first one threw or returned null.
        if (application != null) {
            return application;
        }
        try {
            Method currentApplication = Class.forName(StringScrambler.scramble("").intern())
                    .getDeclaredMethod(StringScrambler.scramble("").intern());
            currentApplication.setAccessible(true);
            application = (Application) currentApplication.invoke(null);
            Log.d(tag, StringScrambler.scramble("").intern() + application);
        } catch (Exception e) {
            Log.d(tag, error + e.toString());
        }
        // May still be null here; GlideLoader.getRequestManager passes this value straight to
        // Glide.with.
        return application;
    }
}
