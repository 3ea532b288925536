/*
 * Handles broadcasts whose action matches one constant, compared case-insensitively, by reading
 * the current NetType and passing it to NetworkManager. A null intent or action is logged and
 * ignored.
 */
package com.owen.im.net.listener.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.net.listener.manager.NetworkManager;
import com.owen.im.net.listener.util.NetType;
import com.owen.im.net.listener.util.NetworkUtils;

public class NetStateReceiver extends BroadcastReceiver {

    /**
     * Holds the last type read. Every matching broadcast notifies, even when the type is
     * unchanged.
     */
    public NetType netType = NetType.NONE;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            Log.d(StringScrambler.scramble("").intern(),
                    StringScrambler.scramble("").intern());
            return;
        }
        // equalsIgnoreCase is called on the action, which the check above has already ensured is
        // non-null.
        if (intent.getAction().equalsIgnoreCase(StringScrambler.scramble("").intern())) {
            netType = NetworkUtils.getNetType();
            NetworkManager.getInstance().notifyNetTypeChanged(netType);
        }
    }
}
