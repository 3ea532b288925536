/*
 * Answers connectivity questions from the capabilities of the system's active network. Each query
 * goes through connectivity and capabilities, which turn a null context, a missing service or a
 * missing active network into null, and every caller reads null as false or NONE. Most queries use
 * the context stored by NetworkManager, so that manager must be initialised first, while
 * isNetworkValidated takes its own context.
 */
package com.owen.im.net.listener.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

import com.owen.im.net.listener.manager.NetworkManager;

/** Connectivity queries for the IM client, on the context given to {@link NetworkManager#init}. */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    private static ConnectivityManager connectivity(Context context) {
        if (context == null) {
            return null;
        }
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static NetworkCapabilities capabilities(Context context) {
        ConnectivityManager cm = connectivity(context);
        if (cm == null) {
            return null;
        }
        Network network = cm.getActiveNetwork();
        return network == null ? null : cm.getNetworkCapabilities(network);
    }

    private static Context context() {
        return NetworkManager.getInstance().getContext();
    }

    public static boolean isNetworkConnected() {
        NetworkCapabilities caps = capabilities(context());
        // INTERNET only says the network claims internet access. isNetworkValidated checks the
        // stronger VALIDATED flag, which the system sets once it has confirmed access.
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isNetworkValidated(Context context) {
        NetworkCapabilities caps = capabilities(context);
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    public static boolean isVpnConnected() {
        NetworkCapabilities caps = capabilities(context());
        // True only when the active network itself carries the VPN transport.
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }

    public static boolean hasSystemProxy() {
        // Only the host property is checked: a port alone, or an empty host, counts as no proxy.
        String host = System.getProperty("http.proxyHost");
        return host != null && !host.isEmpty();
    }

    public static NetType getNetType() {
        Context context = context();
        NetworkCapabilities caps = capabilities(context);
        // A null context also ends here, so context is non-null where the telephony service is
        // read below.
        if (caps == null) {
            return NetType.NONE;
        }
        // Checked before cellular, so Ethernet, and any network that also has Wi-Fi, reports WIFI.
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return NetType.WIFI;
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int type;
            try {
                type = tm == null ? TelephonyManager.NETWORK_TYPE_UNKNOWN : tm.getDataNetworkType();
            } catch (SecurityException e) {
                type = TelephonyManager.NETWORK_TYPE_UNKNOWN;
            }
            switch (type) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return NetType.TYPE2G;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    return NetType.TYPE3G;
                case TelephonyManager.NETWORK_TYPE_NR:
                    return NetType.TYPE5G;
                // Unknown and every unlisted type, LTE included, land here, so a denied permission
                // reports TYPE4G. NETWORK_TYPE_NR gives TYPE5G.
                default:
                    return NetType.TYPE4G;
            }
        }
        // Reached for an active network whose transport is none of Wi-Fi, Ethernet or cellular.
        return NetType.AUTO;
    }
}
