/*
 * Drives MainActivity's start, stop, delete and web-view buttons against BackendServer. It checks
 * their effects on one file, named from the package and today's date, in the external cache dir,
 * and on toasts and the started intent. setUp deletes that file so each test starts without it.
 */
package com.draleto.fanli.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.draleto.fanli.app.activity.CustomCommonFragmentActivity;
import com.draleto.fanli.app.http.constant.ApiUrls;
import com.draleto.fanli.app.util.FileUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.BackendServer;

/**
 * The download screen's buttons act on today's update file.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public final TestRule fresh = TestSupport.freshApp();

    private MainActivity activity;
    private File apk;

    @Before
    public void setUp() {
        BackendServer.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        apk = new File(activity.getExternalCacheDir(), activity.getPackageName() + "_"
                + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".apk");
        apk.delete();
    }

    @Test
    public void startDownloadsOfferedVersionIntoTodaysFile() throws Exception {
        activity.startDownButton.performClick();

        // The file appears asynchronously after the click, so the test waits for it instead of
        // checking at once.
        TestSupport.waitFor("today's file", () -> apk.exists());
        assertTrue(FileUtils.readFile(apk).startsWith("stand-in update package " + activity.getPackageName() + " 1.1"));
    }

    @Test
    public void stopStopsTheRunningDownload() throws Exception {
        // The stand-in holds the download back until the stop is pressed.
        hold(true);
        try {
            activity.startDownButton.performClick();
            // Querying with on=null sends the text null; the test waits until the answer is "1"
            // before it presses stop.
            TestSupport.waitFor("the download to reach the server", () -> hold(null).equals("1"));
            activity.stopDownButton.performClick();
        } finally {
            // Placed in finally so the hold is turned off even when the wait fails.
            hold(false);
        }

        // getCachedThreadPool builds a ThreadPoolExecutor, so the cast works; the test treats no
        // active pool thread as the end of the download before it checks the file.
        TestSupport.waitFor("the download to end", () -> ((ThreadPoolExecutor) com.youth.banner.pool.ThreadPoolManager.getCachedThreadPool()).getActiveCount() == 0);
        assertFalse(apk.exists());
    }

    private static String hold(Boolean on) throws Exception {
        Request request = new Request.Builder().url(ApiUrls.baseUrl + "/__hold?on=" + on).build();
        // A blocking call on the test thread that returns the response body as text.
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    @Test
    public void deleteRemovesTodaysFileAndToastsResult() {
        // Creating the file first lets the first click succeed, while the second click finds
        // nothing to delete.
        FileUtils.writeFile(apk.getPath(), "apk");

        activity.deleteFileButton.performClick();
        assertFalse(apk.exists());
        assertEquals("deleteOk = true", ShadowToast.getTextOfLatestToast());

        activity.deleteFileButton.performClick();
        assertEquals("deleteOk = false", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goWebViewOpensAllViewsPage() {
        activity.goWebViewButton.performClick();

        // Takes the intent that the click started and checks its target class and URL extra.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomCommonFragmentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ApiUrls.allViewsUrl, intent.getStringExtra(CustomCommonFragmentActivity.URL_KEY));
    }
}
