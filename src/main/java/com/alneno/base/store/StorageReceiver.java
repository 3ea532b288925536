/*
 * DeviceStorageManager registers this receiver below API 27; of its two registered actions, only
 * one triggers a size check on the shared manager instance.
 */
package com.alneno.base.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringScrambler;

class StorageReceiver extends BroadcastReceiver {

    public StorageReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null && intent.getAction().equals(StringScrambler.scramble("").intern())) {
            DeviceStorageManager.getInstance().checkStorageSize();
        }
    }
}
