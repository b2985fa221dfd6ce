package com.mob;

import android.content.Context;

/**
 * Stand-in for MobSDK's entry point (com.mob, not served by a registry). The real SDK reads its
 * keys and talks to its servers; this one only keeps the application context for the push
 * stand-in (com.mob.pushsdk.MobPush), which sends nothing by itself.
 */
public class MobSDK {

    private static Context context;

    private MobSDK() {
    }

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return context;
    }
}
