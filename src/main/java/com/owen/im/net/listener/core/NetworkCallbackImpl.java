/*
 * A ConnectivityManager callback registered by NetworkManager.init. It keeps the last known
 * NetType and notifies NetworkManager only when that type changes. A capability change queries
 * NetworkUtils again instead of reading the capabilities it receives, and a lost network forces
 * NONE.
 */
package com.owen.im.net.listener.core;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import androidx.annotation.RequiresApi;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.logger.SDKLogger;
import com.owen.im.net.listener.manager.NetworkManager;
import com.owen.im.net.listener.util.NetType;
import com.owen.im.net.listener.util.NetworkUtils;

@RequiresApi(21)
public class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback {
    /**
     * Starts as NONE, so the first capability change to any connected type counts as a change and
     * notifies.
     */
    public NetType netType = NetType.NONE;

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities);

        NetType newNetType = NetworkUtils.getNetType(); //重新获取网络状态
        // Repeated capability callbacks with the same resulting type are dropped here, so
        // listeners are not notified again.
        if (netType != newNetType) { //网络状态发生了变化
            netType = newNetType;
            SDKLogger.e(StringScrambler.scramble("").intern() + netType);

            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);

            NetworkManager.getInstance().notifyNetTypeChanged(netType);
        }
    }


    @Override
    public void onLost(Network network) {
        super.onLost(network);

        //网络断开
        if (netType != NetType.NONE) { //网络状态发生了变化
            SDKLogger.e(StringScrambler.scramble("").intern());
            netType = NetType.NONE;
            NetworkManager.getInstance().notifyNetTypeChanged(netType);
        }
    }


}
