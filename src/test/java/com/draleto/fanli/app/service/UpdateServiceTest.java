/*
 * Runs the update check through both DownloadUpdateService and JobSchedulerService against the
 * local BackendServer. setUp works out where the download should land and deletes any file already
 * there. When the server offers a newer version, the check writes that file and starts an
 * ACTION_VIEW activity for it. When the installed versionCode is raised to 2, nothing is started
 * and no file appears. The service tests also check that the service stops itself, and the job
 * test that the job finishes.
 */
package com.draleto.fanli.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.draleto.fanli.app.TestSupport;
import com.draleto.fanli.app.util.FileUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.BackendServer;

/**
 * The update check of the service and the job: a newer version offered is downloaded into today's
 * file and its install started; none offered ends the work.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    @Rule
    public final TestRule fresh = TestSupport.freshApp();

    private Application app;
    private File apk;

    @Before
    public void setUp() {
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        // The expected file is the external cache dir plus the package name, an underscore,
        // today's date as yyyy-MM-dd and ".apk".
        apk = new File(app.getExternalCacheDir(), app.getPackageName() + "_"
                + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".apk");
        // The file is deleted first, so apk.exists() in the no-update test reflects only that
        // test's run.
        apk.delete();
    }

    @Test
    public void serviceDownloadsOfferedVersionAndStartsItsInstall() throws Exception {
        // Building the service runs onCreate and then onStartCommand with flags 0 and startId 1;
        // the check finishes later, which is why the test waits.
        DownloadUpdateService service = Robolectric.buildService(DownloadUpdateService.class).create().startCommand(0, 1).get();

        // Peeking leaves the intent queued, so getNextStartedActivity can still take it for the
        // checks.
        TestSupport.waitFor("the install intent", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertInstallOfTodaysFile(shadowOf(app).getNextStartedActivity());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void serviceStopsWhenNoNewerVersion() throws Exception {
        // With versionCode 2 installed, the check finds nothing newer in what the server offers.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        DownloadUpdateService service = Robolectric.buildService(DownloadUpdateService.class).create().startCommand(0, 1).get();

        TestSupport.waitFor("the service to stop", () -> shadowOf(service).isStoppedBySelf());
        // A null next activity means no install intent was started.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(apk.exists());
    }

    @Test
    public void jobRunsTheSameCheck() throws Exception {
        JobSchedulerService job = Robolectric.setupService(JobSchedulerService.class);

        // Returning true follows the JobService contract that the work is still running in the
        // background, so finishing is awaited separately.
        assertTrue(job.onStartJob(null));
        TestSupport.waitFor("the job to finish", () -> shadowOf(job).getIsJobFinished());
        assertInstallOfTodaysFile(shadowOf(app).getNextStartedActivity());
    }

    private void assertInstallOfTodaysFile(Intent install) {
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Checking the contents ties the file to the server's answer for this package at version
        // 1.1, not just to any file at that path.
        assertTrue(FileUtils.readFile(apk).startsWith("stand-in update package " + app.getPackageName() + " 1.1"));
    }
}
