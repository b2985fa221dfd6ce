/*
 * Answers whether a runtime permission is granted and, after a refusal, sends the user to this
 * app's page in the system settings. hasPermission and checkPermission give the same answer.
 * handleDenied asks for no permission and only starts an activity.
 */
package com.draleto.fanli.app.util.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks.
 */
public class PermissionUtil {

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkPermission(Context context, String permission) {
        return hasPermission(context, permission);
    }

    /**
     * After a refusal: opens the app's settings page, where the permissions can be granted.
     */
    public static void handleDenied(Context context) {
        // The package URI has the form package:<package name>, which picks this app's details page
        // rather than the general settings list.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        // Needed when context is not an activity, for example the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
