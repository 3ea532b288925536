/*
 * Connects to an audio play service on behalf of its own app: connect checks the version code
 * through FeatureKitManager, then binds via the shared manager with this class's
 * ServiceConnection. Once the service connects, the client marks itself bound, initializes the
 * service with the app's package name, watches the binder for death and reports 3000 to the
 * manager's callback. Disconnection, binder death and a failed death link are reported as 3001,
 * 3004 and 3003, and a failed version check as 2.
 */
package com.hihonor.android.magicx.media.audio.interfaces;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import apkmanager.stringen.v1.StringScrambler;

import com.hihonor.android.magicx.media.audio.utils.LogUtils;
import com.hihonor.android.magicx.media.audioengine.IHnAudioPlayService;

public class HnAudioPlayClient extends AudioFeaturesKit {
    public Context context;

    public IHnAudioPlayService playService;

    public FeatureKitManager kitManager = null;

    public boolean bound = false;

    public IBinder binder = null;

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.info(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
            IHnAudioPlayService audioPlayService = IHnAudioPlayService.Stub.asInterface(service);
            HnAudioPlayClient.this.playService = audioPlayService;
            // A null interface leaves bound false and reports nothing.
            if (HnAudioPlayClient.this.playService != null) {
                // Bound must be set before initService, which skips the remote init call while
                // bound is false.
                HnAudioPlayClient.this.bound = true;
                HnAudioPlayClient hnAudioPlayClient = HnAudioPlayClient.this;
                HnAudioPlayClient.this.initService(hnAudioPlayClient.context.getPackageName());
                HnAudioPlayClient.this.linkDeathRecipient(service);
                HnAudioPlayClient.this.kitManager.notifyResult(3000);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.info(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
            HnAudioPlayClient.this.bound = false;
            if (HnAudioPlayClient.this.kitManager != null)
                HnAudioPlayClient.this.kitManager.notifyResult(3001);
        }
    };

    public IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            // Unlinks through the binder field saved by linkDeathRecipient, then clears it so the
            // dead binder is not kept.
            HnAudioPlayClient.this.binder.unlinkToDeath(HnAudioPlayClient.this.deathRecipient, 0);
            HnAudioPlayClient.this.kitManager.notifyResult(3004);
            LogUtils.error(StringScrambler.scramble("").intern(), StringScrambler.scramble("")
                    .intern());
            HnAudioPlayClient.this.binder = null;
        }
    };

    /**
     * Takes the shared manager singleton, so results from this client go to whatever callback is
     * registered there.
     */
    public HnAudioPlayClient(Context context) {
        this.kitManager = FeatureKitManager.getInstance();
        this.context = context;
    }

    private void bindPlayService(Context context) {
        LogUtils.info(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
        // Skips binding when already bound; the manager's bindService also does nothing for a null
        // context.
        if (this.kitManager != null && !this.bound)
            this.kitManager.bindService(context, this.serviceConnection, StringScrambler.scramble("").intern());
    }

    private void initService(String packageName) {
        String message = StringScrambler.scramble("").intern();
        String tag = StringScrambler.scramble("").intern();
        LogUtils.info(tag, message);
        try {
            // Without a live bound service the call is skipped silently; a RemoteException from
            // init is logged, not rethrown.
            if (this.playService != null && this.bound)
                this.playService.init(packageName);
            return;
        } catch (RemoteException remoteException) {
            LogUtils.error(tag, StringScrambler.scramble("")
                    .intern() + remoteException.getMessage());
            return;
        }
    }

    private void linkDeathRecipient(IBinder service) {
        // Stored before linking because binderDied reads this field to unlink.
        this.binder = service;
        if (service != null)
            try {
                service.linkToDeath(this.deathRecipient, 0);
            } catch (RemoteException remoteException) {
                this.kitManager.notifyResult(3003);
                LogUtils.error(StringScrambler.scramble("").intern(), StringScrambler.scramble("")
                        .intern());
            }
    }

    public void connect(Context context) {
        String tag = StringScrambler.scramble("").intern();
        if (context == null) {
            LogUtils.info(tag, StringScrambler.scramble("").intern());
            return;
        }
        // Each connect reloads the shared static version code before binding.
        if (!FeatureKitManager.loadVersionCode(context)) {
            this.kitManager.notifyResult(2);
            LogUtils.info(tag, StringScrambler.scramble("").intern());
            return;
        }
        bindPlayService(context);
    }
}
