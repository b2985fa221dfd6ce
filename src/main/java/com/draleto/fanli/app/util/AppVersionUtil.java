/*
 * Reads the app's own versionCode from PackageManager, and falls back to 0 when the lookup fails.
 */
package com.draleto.fanli.app.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed version of the app.
 */
public class AppVersionUtil {

    /**
     * The manifest's versionCode, or 0 if the package can't be read.
     */
    public static int getVersionCode(Context context) {
        try {
            // Flags 0 asks for the basic PackageInfo only, which is enough for versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
