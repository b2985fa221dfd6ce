/*
 * Singleton receiver: getInstance hands out one shared object, and register and unregister attach
 * it to the application context at most once. onReceive turns each connectivity change into the
 * local broadcast only when a network is connected. A caller pairs register with unregister.
 */
package com.draleto.fanli.app.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;

import com.draleto.fanli.app.TDDApplication;

/**
 * Connectivity receiver for systems before Lollipop: when a network is connected it sends the
 * local broadcast "<package>.netaction", as BaseActivity's network callback does from Lollipop on.
 */
public class NetworkChange extends BroadcastReceiver {
    /**
     * Created lazily under the class lock, so concurrent first calls still get one object.
     */
    private static NetworkChange instance;
    /**
     * Guards against a second registration and against unregisterReceiver throwing
     * IllegalArgumentException for a receiver that is not registered.
     */
    private boolean registered = false;

    public static synchronized NetworkChange getInstance() {
        if (instance == null) {
            instance = new NetworkChange();
        }
        return instance;
    }

    public void register() {
        if (!registered) {
            // Registered on the application context, so it stays active past any activity until
            // unregister runs.
            TDDApplication.getInstance().registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
    }

    public void unregister() {
        if (registered) {
            TDDApplication.getInstance().unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager or no active network counts as offline, and then nothing is sent.
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            // Only a connected network is announced; a disconnect sends nothing. A local broadcast
            // stays inside the app process.
            LocalBroadcastManager.getInstance(TDDApplication.getInstance())
                    .sendBroadcast(new Intent(TDDApplication.getInstance().getPackageName() + ".netaction"));
        }
    }
}
