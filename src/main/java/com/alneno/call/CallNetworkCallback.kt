/*
 * Reacts to connectivity changes during a call: a usable network again cancels a pending forced
 * end, while losing it warns the user and schedules one.
 */
package com.alneno.call

import android.net.ConnectivityManager
import android.net.Network
import com.blankj.utilcode.util.StringUtils
import com.alneno.base.utils.ToastUtil

class CallNetworkCallback(private val connectivityManager: ConnectivityManager
) : ConnectivityManager.NetworkCallback() {
    /**
     * 网络可用
     */
    override fun onAvailable(network: Network) {
        if (CallManager.isNetworkAvailable(connectivityManager)) {
            CallManager.cancelForceEnd()
        }
    }

    /**
     * 网络丢失
     */
    override fun onLost(network: Network) {
        // Re-checks through CallManager instead of trusting this event, so nothing happens if a
        // network is still reported.
        if (CallManager.isNetworkAvailable(connectivityManager).not()) {
            ToastUtil.showBottomToast(StringUtils.getString(R.string.call_tips_network_error))
            CallManager.scheduleForceEnd(2, 18L)
        }
    }
}
