/*
 * Keeps one shared manager that binds and unbinds audio feature services, builds the client for a
 * requested feature type and forwards result codes from those clients to one registered callback.
 * The audio play client's connect first calls loadVersionCode, which stores an installed package's
 * version code in the static appVersionCode, then binds through bindService, and results arrive
 * later through notifyResult. Binding, unbinding, callback delivery and instance creation each use
 * their own lock object, so each of these serializes only against itself.
 */
package com.hihonor.android.magicx.media.audio.interfaces;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;

import apkmanager.stringen.v1.StringScrambler;

import com.hihonor.android.magicx.media.audio.utils.LogUtils;

public class FeatureKitManager {
    public static FeatureKitManager instance = null;

    public static final Object instanceLock = new Object();

    public static final Object callbackLock = new Object();

    public static final Object bindLock = new Object();

    public static final Object unbindLock = new Object();

    public static long appVersionCode = 0L;

    public IAudioServiceCallback callback = null;

    /**
     * Creates the instance lazily on first call; the lock keeps concurrent first calls from
     * building two managers.
     */
    public static FeatureKitManager getInstance() {
        synchronized (instanceLock) {
            if (instance == null) {
                instance = new FeatureKitManager();
            }
            return instance;
        }
    }

    /**
     * Returns false without changing appVersionCode when the context or package manager is null or
     * the package is not installed.
     */
    public static boolean loadVersionCode(Context context) {
        String tag = StringScrambler.scramble("").intern();
        if (context == null) {
            LogUtils.error(tag, "");
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            if (packageManager != null) {
                // version code in thousands, capped at 1000001
                int i = (packageManager.getPackageInfo(StringScrambler.scramble("").intern(), 0)).versionCode / 1000;
                // For example, a versionCode of 1500000000 gives 1500000, which the cap lowers to
                // 1000001; the log below still prints the uncapped value.
                appVersionCode = i;
                if (appVersionCode > 1000001L)
                    appVersionCode = 1000001L;
                LogUtils.info(tag, StringScrambler.scramble("").intern() + i + "");
                return true;
            }
            LogUtils.error(tag, "");
            return false;
        } catch (android.content.pm.PackageManager.NameNotFoundException nameNotFoundException) {
            LogUtils.error(tag, "");
            return false;
        }
    }

    public void bindService(Context context, ServiceConnection serviceConnection, String className) {
        synchronized (bindLock) {
            if (context != null) {
                Intent intent = new Intent();
                intent.setClassName(StringScrambler.scramble("").intern(), className);
                try {
                    LogUtils.info(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
                    // Flag 1 is Context.BIND_AUTO_CREATE; a SecurityException from binding is
                    // logged and swallowed, and a null context makes the whole call a no-op.
                    context.bindService(intent, serviceConnection, 1);
                } catch (SecurityException securityException) {
                    LogUtils.error(StringScrambler.scramble("").intern(), StringScrambler.scramble("")
                            .intern() + securityException.getMessage());
                }
            }
            return;
        }
    }

    public AudioFeaturesKit createClient(int type, Context context) {
        String message = StringScrambler.scramble("").intern() + type;
        LogUtils.info(StringScrambler.scramble("").intern(), message);
        if (context == null)
            return null;
        // Type 1 yields HnEarReturnClient, types 2 and 4 HnAdvancedRecordClient, type 3
        // HnAudioPlayClient; any other type is logged and gives null. Each client starts
        // connecting before it is returned, so the connection outcome arrives later through
        // notifyResult.
        if (type != 1) {
            if (type != 2) {
                if (type == 3) {
                    HnAudioPlayClient hnAudioPlayClient = new HnAudioPlayClient(context);
                    hnAudioPlayClient.connect(context);
                    return hnAudioPlayClient;
                }
                if (type != 4) {
                    LogUtils.info(StringScrambler.scramble("").intern(), StringScrambler.scramble("")
                            .intern());
                    return null;
                }
            }
            HnAdvancedRecordClient hnAdvancedRecordClient = new HnAdvancedRecordClient(context);
            hnAdvancedRecordClient.connect(context);
            return hnAdvancedRecordClient;
        }
        HnEarReturnClient hnEarReturnClient = new HnEarReturnClient(context);
        hnEarReturnClient.connect(context);
        return hnEarReturnClient;
    }

    public IAudioServiceCallback getCallback() {
        return this.callback;
    }

    public void notifyResult(int result) {
        LogUtils.info(StringScrambler.scramble("").intern(), StringScrambler.scramble("")
                .intern() + result);
        // With no callback registered the result is only logged and dropped.
        synchronized (callbackLock) {
            if (getCallback() != null)
                getCallback().onResult(result);
            return;
        }
    }

    public void setCallback(IAudioServiceCallback callback) {
        this.callback = callback;
    }

    public void unbindService(Context context, ServiceConnection serviceConnection) {
        LogUtils.info(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
        synchronized (unbindLock) {
            // Nothing here catches exceptions from Context.unbindService, so they reach the
            // caller.
            if (context != null)
                context.unbindService(serviceConnection);
            return;
        }
    }
}
