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
        String error = StringScrambler._se_v1("").intern();
        String tag = StringScrambler._se_v1("").intern();
        try {
            Method currentApplication = Class.forName(StringScrambler._se_v1("").intern())
                    .getDeclaredMethod(StringScrambler._se_v1("").intern());
            currentApplication.setAccessible(true);
            application = (Application) currentApplication.invoke(null);
            Log.d(tag, StringScrambler._se_v1("").intern() + application);
        } catch (Exception e) {
            Log.d(tag, error + e.toString());
        }
        if (application != null) {
            return application;
        }
        try {
            Method currentApplication = Class.forName(StringScrambler._se_v1("").intern())
                    .getDeclaredMethod(StringScrambler._se_v1("").intern());
            currentApplication.setAccessible(true);
            application = (Application) currentApplication.invoke(null);
            Log.d(tag, StringScrambler._se_v1("").intern() + application);
        } catch (Exception e) {
            Log.d(tag, error + e.toString());
        }
        return application;
    }
}
