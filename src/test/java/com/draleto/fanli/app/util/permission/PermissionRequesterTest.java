/*
 * Drives PermissionRequester on a bare Activity with a callback that records what it is told.
 * request reports permissions already held to requestPermissionsSuccess at once and asks the
 * activity for the rest under the callback's code. handleResult returns false and calls nothing
 * for another code. For its own code it returns true and reports the answer as success or fail
 * lists. Events are kept as strings, so order and content are checked in one comparison.
 */
package com.draleto.fanli.app.util.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import com.draleto.fanli.app.listener.PermissionCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The start-up permission job rests on this: held permissions count as granted at once, the rest
 * are asked for with the host's code, and the answer is split into granted and denied.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionRequesterTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;

    /**
     * Each callback call appends "success [..]" or "fail [..]" in the order the calls arrive.
     */
    private final List<String> events = new ArrayList<>();

    private final PermissionCallback callback = new PermissionCallback() {
        @Override
        public int getPermissonRequestCode() {
            // The requester must use this code for its request, and only answers under it are
            // treated as its own.
            return 10000;
        }

        @Override
        public void requestPermissionsSuccess(List<String> permissionList) {
            events.add("success " + permissionList);
        }

        @Override
        public void requestPermissionsFail(List<String> permissionList) {
            events.add("fail " + permissionList);
        }
    };

    @Test
    public void heldOnesSucceedAtOnceAndTheAnswerIsSplit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only storage is granted through the shadow, so the phone permission is the one still to
        // be asked for.
        shadowOf(activity.getApplication()).grantPermissions(STORAGE);
        PermissionRequester requester = new PermissionRequester(activity, callback);

        requester.request(new String[]{STORAGE, PHONE});
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The held permission is left out of the request, and the missing one goes out under the
        // callback's code.
        assertArrayEquals(new String[]{PHONE}, asked.requestedPermissions);
        assertEquals(10000, asked.requestCode);
        // The held permission is reported during request itself, before any answer arrives.
        assertEquals("[success [" + STORAGE + "]]", events.toString());

        events.clear();
        // An answer under another code returns false and fires nothing, so the host can pass it on
        // elsewhere.
        assertFalse(requester.handleResult(1, new String[]{PHONE}, new int[]{PackageManager.PERMISSION_GRANTED}));
        assertTrue(events.isEmpty());
        // The list is cleared between answers, so each comparison sees only that answer's report.
        assertTrue(requester.handleResult(10000, new String[]{PHONE}, new int[]{PackageManager.PERMISSION_DENIED}));
        assertEquals("[fail [" + PHONE + "]]", events.toString());
        events.clear();
        // The same requester handles a second answer under its code, so a result is not consumed
        // after the first one.
        assertTrue(requester.handleResult(10000, new String[]{PHONE}, new int[]{PackageManager.PERMISSION_GRANTED}));
        assertEquals("[success [" + PHONE + "]]", events.toString());
    }
}
