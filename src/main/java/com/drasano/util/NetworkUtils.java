/*
 * Answers connectivity questions for an Android context through ConnectivityManager and
 * PackageManager: the kind of active network, whether it has internet, whether background data is
 * restricted, and whether the app is disabled. The methods share no state, and each call queries
 * the system afresh. The string helpers at the end combine the earlier checks into short readable
 * summaries. Version checks choose between the older NetworkInfo calls and the Network and
 * NetworkCapabilities calls available from API 23.
 */
package com.drasano.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import apkmanager.stringen.v1.StringScrambler;

/**
 * 网络状态工具类
 */
public class NetworkUtils {

    /**
     * 获取当前网络类型
     * 
     * @param context 应用上下文
     * @return 网络类型
     */
    public static NetType getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringScrambler.scramble("")
                .intern());
        // A missing service is treated the same as having no network.
        if (cm == null) {
            return NetType.NONE;
        }

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null) {
            return NetType.NONE;
        }

        // Wi-Fi is tested first, so only mobile networks reach the subtype mapping below.
        if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetType.WIFI;
        }

        if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
            int networkType = activeNetwork.getSubtype();
            // The radio subtype picks the generation; for example NETWORK_TYPE_LTE gives TYPE4G
            // and NETWORK_TYPE_EDGE gives TYPE2G.
            switch (networkType) {
                //3G
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    return NetType.TYPE3G;

                //2G
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return NetType.TYPE2G;

                //4G
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return NetType.TYPE4G;

                //5G
                case TelephonyManager.NETWORK_TYPE_NR:
                    return NetType.TYPE5G;

                // Subtypes not listed here, such as an unknown one, give NONE even though a mobile
                // network is active.
                default:
                    return NetType.NONE;
            }
        }

        // Active networks that are neither Wi-Fi nor mobile, such as Ethernet, also report NONE.
        return NetType.NONE;
    }

    /**
     * 检查应用是否受限于网络使用（如流量限制）
     * 
     * @param context 应用上下文
     * @return true 如果网络使用受限，false 如果没有限制
     */
    public static boolean isDataRestricted(Context context) {
        ConnectivityManager connectivityManager = 
            (ConnectivityManager) context.getSystemService(StringScrambler.scramble("").intern());
        
        if (connectivityManager == null) {
            return false;
        }

        // The Data Saver status exists only from API 24; on older versions this method always
        // returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Checks user restrict background data setting for Datasaver mode
            if (connectivityManager.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED) {
                return true;
            }
        }

        return false;
    }

    /**
     * 检查应用是否被禁用
     * @param context 应用上下文
     * @return true 如果应用被禁用，false 如果应用未被禁用
     */
    public static boolean isAppDisabled(Context context) {
        int appDisabledState = context.getPackageManager()
                .getApplicationEnabledSetting(context.getPackageName());
        // Both the developer-set and the user-set disabled states count; DEFAULT or ENABLED give
        // false.
        return appDisabledState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED 
                || appDisabledState == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER;
    }

    /**
     * 检查网络连接状态
     * 
     * @param context 应用上下文
     * @return true 如果网络已连接，false 如果网络未连接
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = 
            (ConnectivityManager) context.getSystemService(StringScrambler.scramble("").intern());
        
        if (connectivityManager == null) {
            return false;
        }

        // From API 23 the answer is whether the active network declares the INTERNET capability,
        // which does not prove the connection is validated; earlier versions use
        // NetworkInfo.isConnected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = connectivityManager.getActiveNetwork();
            if (network == null) return false;
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        } else {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        }
    }

    /** 当前网络类型与连接状态 */
    public static String getConnectionInfo(Context context) {
        // The two halves are queried separately, so they can disagree; an active Ethernet link,
        // for example, reads "NONE/connected".
        return getNetworkType(context).name() + "/" + (isNetworkConnected(context) ? "connected" : "disconnected");
    }

    /** 当前活动网络的状态 */
    public static String getNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Having no service or no active network both read as "DISCONNECTED"; otherwise the result
        // is the state's name, for example "CONNECTED".
        return info == null ? NetworkInfo.State.DISCONNECTED.name() : String.valueOf(info.getState());
    }

    /** 当前活动网络的能力描述 */
    public static String getNetworkDetails(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return "";
        }
        // Below API 23 there is no Network handle, so capabilities stay null.
        Network network = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? cm.getActiveNetwork() : null;
        NetworkCapabilities capabilities = network == null ? null : cm.getNetworkCapabilities(network);
        // String.valueOf prints a null capabilities object as "null", so older versions give "null
        // restricted=false" or "null restricted=true".
        return String.valueOf(capabilities) + " restricted=" + isDataRestricted(context);
    }
}
