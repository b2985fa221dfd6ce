/*
 * Reads the IMEI and the display metrics, and converts dp to pixels with the display density.
 * Every metric is read again on each call from the context's resources, so it follows the current
 * orientation. dp2px and dipToPx both go through dpToPx.
 */
package com.draleto.fanli.app.util.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * Device id and screen metrics.
 */
public class DeviceUtil {

    /**
     * The phone's IMEI, or "" when it can't be read (no READ_PHONE_STATE, or a system that keeps
     * it from apps).
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing telephony service and a null id both end in "", so callers never get null.
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * {width, height} in pixels.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // A new array is built on every call, so callers may keep or change it.
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static float dpToPx(Context context, float dp) {
        // The result is not rounded: at density 3, 16 dp gives 48.0 and 10.5 dp gives 31.5.
        return dp * getDensity(context);
    }

    public static float dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static float dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
