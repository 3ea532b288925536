/*
 * Static checks of connection state through ConnectivityManager, Settings.Global and system
 * properties, plus a helper that takes the path out of a URL string. The last two methods hand off
 * to another NetworkUtils class in a different package, which is why its full name is written out.
 */
package com.alneno.jimsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.provider.Settings;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.Utils;

import java.net.URI;

public class NetworkUtils {

    /**
     * Both a null path and an empty path end up as defaultPath.
     */
    public static String getPathFromUrl(String url) {
        String defaultPath = StringScrambler.scramble("").intern();
        try {
            // the fallback below works on the prefixed url when URI parsing fails
            url = url.startsWith(StringScrambler.scramble("").intern()) || url.startsWith(StringScrambler.scramble("").intern())
                    ? url
                    : StringScrambler.scramble("").intern() + (url.startsWith(defaultPath) ? url : defaultPath + url);
            URI uri = new URI(url);
            String path = uri.getPath();

            if (path != null) {
                return path.isEmpty() ? defaultPath : path;
            }
        } catch (Exception e) {
            // Returns everything before the first '?', so this result can include the prefix added
            // above and not only the path.
            int query = url.indexOf('?');
            return query != -1 ? url.substring(0, query) : url;
        }
        return defaultPath;
    }

    public static boolean isAirplaneModeOn(Context context) {
        // Any non-zero value counts as on. A missing setting reads as 0, which means off.
        return Settings.Global.getInt(context.getContentResolver(), StringScrambler.scramble("").intern(), 0) != 0;
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) Utils.getApp()
                .getSystemService(StringScrambler.scramble("").intern());
        if (cm == null) {
            return false;
        }
        // Returns true if any network is CONNECTED, not only the active one.
        NetworkInfo[] allNetworkInfo = cm.getAllNetworkInfo();
        if (allNetworkInfo != null) {
            for (NetworkInfo info : allNetworkInfo) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasSystemProxy() {
        String httpProxy = System.getProperty(StringScrambler.scramble("").intern());
        String proxyPort = System.getProperty(StringScrambler.scramble("").intern());
        // Both properties must be set; if either one is missing the result is false.
        return httpProxy != null && proxyPort != null;
    }

    public static boolean isVpnConnected() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) Utils.getApp().getSystemService(StringScrambler.scramble("").intern());

        if (connectivityManager != null) {
            // Any network with a VPN transport counts, not only the default network.
            for (Network network : connectivityManager.getAllNetworks()) {
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 当前活动网络的状态 */
    public static String getNetworkState() {
        return com.drasano.util.NetworkUtils.getNetworkState(Utils.getApp());
    }

    /** 当前活动网络的能力描述 */
    public static String getNetworkDetail() {
        return com.drasano.util.NetworkUtils.getNetworkDetails(Utils.getApp());
    }
}
