/*
 * Reports connectivity in two ways: getConnectivityStatusString turns an internal status into one
 * of the public NETWORK_STATUS_* codes, and checkConnection gives a boolean. Both ask the system
 * ConnectivityManager for the active network on every call and keep no state.
 */
package com.velnorix.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    public static final int NETWORK_STATUS_NOT_CONNECTED = 0;
    public static final int NETWORK_STATUS_CONNECTED = 1;
    public static final int NETWORK_STATUS_WIFI = 2;
    public static final int NETWORK_STATUS_MOBILE = 3;

    /**
     * These private codes have the same numbers as the public constants above, and only
     * getConnectivityStatus and getConnectivityStatusString use them.
     */
    private static int TYPE_WIFI = 2;
    private static int TYPE_MOBILE = 3;
    private static int TYPE_NOT_CONNECTED = 0;
    private static int TYPE_CONNECTED = 1;

    /**
     * Returns TYPE_CONNECTED (1) only when the active network is Wi-Fi or mobile and connected.
     * Any other type, no active network, or no ConnectivityManager gives TYPE_NOT_CONNECTED (0).
     * It never returns TYPE_WIFI or TYPE_MOBILE.
     */
    private static int getConnectivityStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != cm) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (null != activeNetwork) {
                boolean isWifi = false;
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    isWifi = activeNetwork.isConnected();
                }
                if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    isWifi = activeNetwork.isConnected();
                }
                if (isWifi)return TYPE_CONNECTED;else return TYPE_NOT_CONNECTED;
            }
        }
        return TYPE_NOT_CONNECTED;
    }

    /**
     * Since the helper yields only 1 or 0, the result is always NETWORK_STATUS_CONNECTED or
     * NETWORK_STATUS_NOT_CONNECTED, and callers cannot tell Wi-Fi from mobile through it.
     */
    public static int getConnectivityStatusString(Context context) {
        int conn = NetworkUtil.getConnectivityStatus(context);
        int status = 0;
        if (conn == NetworkUtil.TYPE_WIFI) {
            status = NETWORK_STATUS_WIFI;
        } else if (conn == NetworkUtil.TYPE_MOBILE) {
            status = NETWORK_STATUS_MOBILE;
        } else if (conn == NetworkUtil.TYPE_NOT_CONNECTED) {
            status = NETWORK_STATUS_NOT_CONNECTED;
        } else if (conn == TYPE_CONNECTED) {
            status = NETWORK_STATUS_CONNECTED;
        }
        return status;
    }

    /**
     * Unlike getConnectivityStatus, this accepts any network type, but it also requires
     * isAvailable. An active network that is connected yet reports not available returns false.
     */
    public static boolean checkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork == null) return false;
        if (!activeNetwork.isConnected()) return false;
        return activeNetwork.isAvailable();
    }
}
