/*
 * Answers connectivity questions from ConnectivityManager's active network. Every method goes
 * through activeNetwork, which gives null when the service or an active network is missing, and
 * each check reads that null as no connection.
 */
package com.draleto.fanli.app.http.client;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.draleto.fanli.app.TDDApplication;

/**
 * Network state; the forms without a Context use the Application.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(TDDApplication.getInstance());
    }

    /**
     * True when there is an active, connected network.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * Gives the same answer as isNetworkAvailable(); both names lead to one check.
     */
    public static boolean isNetworkConnected() {
        return isNetworkAvailable(TDDApplication.getInstance());
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = activeNetwork(TDDApplication.getInstance());
        // Needs the active network to be both connected and of type Wi-Fi, so a connected mobile
        // network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
