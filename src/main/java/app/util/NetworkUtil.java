/*
 * Connectivity checks that only ever look at ConnectivityManager's active network.
 * isNetworkAvailable asks only whether it is connected, while the type checks also compare its
 * legacy type. shouldEnableWifi asks WifiManager instead.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * Network state checks.
 */
public abstract class NetworkUtil {

    /** True when a network is connected. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service counts as no network.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True when Wi-Fi is switched off, so it must be switched on to read its MAC address. */
    public static boolean shouldEnableWifi(Context context) {
        // Uses the application context, so the manager isn't tied to an activity.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi != null && !wifi.isWifiEnabled();
    }

    public static boolean isEthernetConnected(Context context) {
        return isConnectedType(context, ConnectivityManager.TYPE_ETHERNET);
    }

    public static boolean isWifiConnected(Context context) {
        return isConnectedType(context, ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isMobileConnected(Context context) {
        return isConnectedType(context, ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isVpnConnected(Context context) {
        return isConnectedType(context, ConnectivityManager.TYPE_VPN);
    }

    /** True when the active network is of the given ConnectivityManager type and connected. */
    private static boolean isConnectedType(Context context, int type) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only the active network counts: with Ethernet active and Wi-Fi also joined,
        // isWifiConnected returns false.
        return info != null && info.isConnected() && info.getType() == type;
    }
}
