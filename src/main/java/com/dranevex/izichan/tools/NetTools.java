/*
 * Reads the active network from ConnectivityManager to report whether one is usable, its type
 * constant, or its extra-info text. Each method fetches the service again from the given Context
 * and falls back to a default when there is no active, available network.
 */
package com.dranevex.izichan.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetTools {
    public static boolean isConnect(Context context) {
        boolean isConnected = false;
        ConnectivityManager connectManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectManager != null) {
            // getActiveNetworkInfo returns null when there is no default network. isAvailable then
            // also rules out a network that exists but cannot be used.
            NetworkInfo networkInfo = connectManager.getActiveNetworkInfo();
            isConnected = ((networkInfo != null) && networkInfo.isAvailable());
        }

        return isConnected;
    }

    public static int getNetworkType(Context context) {
        // -1 means no available network. Otherwise the value is a ConnectivityManager TYPE_*
        // constant such as TYPE_WIFI.
        int networkType = -1;
        ConnectivityManager connectManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectManager != null) {
            NetworkInfo networkInfo = connectManager.getActiveNetworkInfo();
            if ((networkInfo != null) && networkInfo.isAvailable()) {
                networkType = networkInfo.getType();
            }
        }

        return networkType;
    }

    public static String getNetworkTypeName(Context context) {
        // This default text, meaning "no network", is returned when nothing is available or any
        // exception is thrown. A null manager is caught here by the catch rather than by a check.
        String networkTypeName = "无网络";
        ConnectivityManager connectManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo networkInfo = connectManager.getActiveNetworkInfo();
            if ((networkInfo != null) && networkInfo.isAvailable()) {
                // getExtraInfo can return null, and in that case null replaces the default text.
                networkTypeName = networkInfo.getExtraInfo();
            }
        }
        catch(Exception e) {
        }

        return networkTypeName;
    }
}
