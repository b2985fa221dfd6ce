/*
 * Passes one exception straight to CrashHandler.uncaughtException after init and checks three
 * results. The same Throwable must reach the handler that was the default before init. One file
 * under filesDir/crash must hold its message. The local BackendServer's bugLogs state must contain
 * it. The message carries System.nanoTime, so it matches only this run's report on the shared
 * server.
 */
package com.draleto.fanli.app.util.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.draleto.fanli.app.TDDApplication;
import com.draleto.fanli.app.TestSupport;
import com.draleto.fanli.app.http.constant.ApiUrls;
import com.draleto.fanli.app.util.FileUtils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.BackendServer;

/**
 * An uncaught exception's report is kept in a file and posted to the bug log, then the default
 * handler gets the exception.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Rule
    public final TestRule fresh = TestSupport.freshApp();

    /**
     * Captured when the test object is built, before the test swaps handlers, so the one found at
     * start is put back afterwards even though init may replace it.
     */
    private final Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(installed);
    }

    @Test
    public void crashReportIsKeptPostedAndHandedOn() throws Exception {
        BackendServer.start();
        final Throwable[] handedOn = new Throwable[1];
        // Set before init so the handler passed on to is this lambda; the one-element array holds
        // the result because a lambda cannot assign a local variable.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
        CrashHandler.getInstance().init(TDDApplication.getInstance());
        RuntimeException crash = new IllegalStateException("crash-test-" + System.nanoTime());

        CrashHandler.getInstance().uncaughtException(Thread.currentThread(), crash);

        assertSame(crash, handedOn[0]);
        // Exactly one report is expected, so the crash directory must be empty when the test
        // begins.
        File[] reports = new File(TDDApplication.getInstance().getFilesDir(), "crash").listFiles();
        assertEquals(1, reports.length);
        assertTrue(FileUtils.readFile(reports[0]).contains(crash.getMessage()));
        // Nothing is awaited here, so the post to the bug log must be finished by the time
        // uncaughtException returns.
        Request request = new Request.Builder().url(ApiUrls.baseUrl + "/__state?what=bugLogs").build();
        assertTrue(new OkHttpClient().newCall(request).execute().body().string().contains(crash.getMessage()));
    }
}
