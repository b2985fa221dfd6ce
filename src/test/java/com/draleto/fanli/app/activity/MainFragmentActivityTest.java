/*
 * Builds MainFragmentActivity fresh for each test through a controller kept for teardown and
 * recreation. The tests check the fragment shown at start, bottom-tab switching and its icons,
 * what shows after a recreate, and the exit dialog on back. Icons are compared by the resource id
 * each shown drawable was created from. Every click is followed by idling the main looper, so the
 * fragment transaction has run before anything is asserted.
 */
package com.draleto.fanli.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.draleto.fanli.app.R;
import com.draleto.fanli.app.TestSupport;
import com.draleto.fanli.app.fragment.newui.ClassifyNativeFragment;
import com.draleto.fanli.app.fragment.newui.HomePageNativeFragment;
import com.draleto.fanli.app.fragment.newui.MineNativeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;

/** The launcher: its three bottom tabs and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentActivityTest {

    @Rule
    public final TestRule fresh = TestSupport.freshApp();

    private ActivityController<MainFragmentActivity> controller;
    private MainFragmentActivity activity;

    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so the first fragment is
        // already committed.
        controller = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stop() {
        // Destroying after each test keeps one test's activity from receiving another test's work.
        controller.pause().stop().destroy();
    }

    @Test
    public void opensOnTheHomeTab() {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment home = fm.findFragmentById(R.id.fragmentcontainer);
        assertTrue(home instanceof HomePageNativeFragment);
        assertTrue(home.isVisible());
        // The other two tabs have no fragment until they are first chosen.
        assertNull(fm.findFragmentByTag("ClassifyNativeFragment"));
        assertNull(fm.findFragmentByTag("MineNativeFragment"));
        assertTrue(activity.findViewById(R.id.sticky_view_layout).isShown());
    }

    @Test
    public void bottomTabsSwitchFragmentsAndIcons() {
        FragmentManager fm = activity.getSupportFragmentManager();
        // Kept so the test can later prove that returning to home shows this same instance.
        Fragment home = fm.findFragmentByTag("HomePageNativeFragment");

        click(R.id.classifylayout);
        Fragment classify = fm.findFragmentByTag("ClassifyNativeFragment");
        assertTrue(classify instanceof ClassifyNativeFragment && classify.isVisible());
        assertTrue(home.isHidden());
        // Home uses home_icon when not selected, while the other tabs use their _unselected icons.
        assertIcons(R.drawable.home_icon, R.drawable.classify_icon, R.drawable.mine_icon_unselected);

        click(R.id.minelayout);
        assertTrue(fm.findFragmentByTag("MineNativeFragment") instanceof MineNativeFragment);
        assertTrue(fm.findFragmentByTag("MineNativeFragment").isVisible() && classify.isHidden());
        assertIcons(R.drawable.home_icon, R.drawable.classify_icon_unselected, R.drawable.mine_icon);

        // Shown again, not made anew.
        click(R.id.homelayout);
        // The same instance shows that the fragment was shown again, not replaced.
        assertSame(home, fm.findFragmentByTag("HomePageNativeFragment"));
        assertTrue(home.isVisible());
        assertIcons(R.drawable.home_icon_selected, R.drawable.classify_icon_unselected, R.drawable.mine_icon_unselected);

        // Recreated (as on a rotation), the restored tabs are taken up again: only the home tab shows.
        click(R.id.classifylayout);
        activity = controller.recreate().get();
        int shown = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            shown += fragment.isVisible() ? 1 : 0;
        }
        // Exactly one restored fragment is visible, and it is home.
        assertEquals(1, shown);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("HomePageNativeFragment").isVisible());
    }

    @Test
    public void backAsksBeforeExiting() {
        // The first back shows the dialog instead of finishing.
        activity.onBackPressed();
        AlertDialog dialog = exitDialog();
        assertTrue(dialog.isShowing());
        // The positive button carries the cancel label: it closes the dialog and leaves the
        // activity running.
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        dialog = exitDialog();
        assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // The negative button carries the exit label and finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** The last exit dialog shown (the reward popup may show up in between). */
    private static AlertDialog exitDialog() {
        // Walks every dialog shown so far and keeps the last AlertDialog; returns null if there is
        // none.
        AlertDialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) {
                found = (AlertDialog) dialog;
            }
        }
        return found;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Runs the transaction, and lets the debouncing click listener take the next click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertIcons(int home, int classify, int mine) {
        assertEquals(home, iconOf(R.id.homeimageview));
        assertEquals(classify, iconOf(R.id.classifyimageview));
        assertEquals(mine, iconOf(R.id.mineimageview));
    }

    private int iconOf(int id) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so an icon can
        // be compared by id.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
