/*
 * Splits the requested permissions into held and missing ones, reports the held ones at once and
 * asks the system for the rest through ActivityCompat.requestPermissions. The activity must pass
 * its onRequestPermissionsResult arguments to handleResult, which sorts the answer into granted
 * and denied and reports both through report. For one request, requestPermissionsSuccess can
 * therefore be called twice: once for the permissions already held and once for those granted
 * later.
 */
package com.draleto.fanli.app.util.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.draleto.fanli.app.listener.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions for an activity and reports the outcome to its callback: the
 * granted ones to requestPermissionsSuccess, the denied ones to requestPermissionsFail.
 */
public class PermissionRequester {
    private Activity activity;
    private PermissionCallback callback;

    public PermissionRequester(Activity activity, PermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Permissions already held are reported at once; the rest are asked for with the callback's
     * request code, and their answer comes through handleResult.
     */
    public void request(String[] permissions) {
        List<String> granted = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (PermissionUtil.hasPermission(activity, permission)) {
                granted.add(permission);
            } else {
                missing.add(permission);
            }
        }
        // The denied list is empty here, so only requestPermissionsSuccess can fire, and only when
        // some permission was already held.
        report(granted, new ArrayList<String>());
        if (!missing.isEmpty()) {
            // The callback's request code lets handleResult pick this answer out from the
            // activity's other requests.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), callback.getPermissonRequestCode());
        }
    }

    /**
     * Returns false for a request code this requester did not use; otherwise reports the answer
     * and returns true.
     */
    public boolean handleResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != callback.getPermissonRequestCode()) {
            return false;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A missing result counts as denied: permissions [A, B] with grantResults [GRANTED]
            // reports A as granted and B as denied. A cancelled request with both arrays empty
            // reports nothing but still returns true.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        report(granted, denied);
        return true;
    }

    private void report(List<String> granted, List<String> denied) {
        // Empty lists are not reported, so neither callback ever receives an empty list.
        if (!granted.isEmpty()) {
            callback.requestPermissionsSuccess(granted);
        }
        if (!denied.isEmpty()) {
            callback.requestPermissionsFail(denied);
        }
    }
}
