/*
 * Turns an uncaught exception into a report and then passes the exception on. init must run first:
 * it stores the application context and the default handler in place at that moment, which
 * uncaughtException later calls. uncaughtException builds a text report with the time, version,
 * device, thread and stack trace, writes it to a new file under files/crash, posts it through
 * RequestClient on a separate thread and then hands the exception to the stored handler. A failure
 * while saving or posting is logged and never keeps the exception from reaching that handler.
 */
package com.draleto.fanli.app.util.crash;

import android.content.Context;
import android.os.Build;

import com.draleto.fanli.app.channel.ChannelHelper;
import com.draleto.fanli.app.http.RequestClient;
import com.draleto.fanli.app.http.constant.ApiUrls;
import com.draleto.fanli.app.remote.UserIdentity;
import com.draleto.fanli.app.util.AppVersionUtil;
import com.draleto.fanli.app.util.FileUtils;
import com.draleto.fanli.app.util.log.Logger;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * The uncaught-exception handler: it keeps the crash report in a file (files/crash/), posts it to
 * the server's bug log, then hands the exception to the system's default handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Created eagerly with the class, so getInstance needs no locking.
     */
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The application context is kept rather than the caller's, so no activity is held beyond
        // its lifetime.
        this.context = context.getApplicationContext();
        // Call init before this handler is installed as the default, so that current is the
        // handler to chain to.
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second init must not make this handler its own default.
        if (current != this) {
            defaultHandler = current;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // The time has no colons or spaces, so it can go into the file name as
            // crash-<date>_<hh-mm-ss>.log.
            String time = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());
            String report = buildReport(thread, ex, time);
            File dir = new File(context.getFilesDir(), "crash");
            File file = FileUtils.getOrCreateFile(dir.getAbsolutePath(), "crash-" + time + ".log");
            FileUtils.writeFile(file.getAbsolutePath(), report);
            postReport(report);
        } catch (Throwable t) {
            Logger.e("crash report failed: " + t);
        }
        // If no handler was stored, nothing more is done with the exception here.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private String buildReport(Thread thread, Throwable ex, String time) {
        StringWriter stack = new StringWriter();
        // The full stack trace, including causes, goes last in the report.
        ex.printStackTrace(new PrintWriter(stack));
        return "time=" + time + "\n"
                + "versionCode=" + AppVersionUtil.getVersionCode(context) + "\n"
                + "model=" + Build.MANUFACTURER + " " + Build.MODEL + "\n"
                + "sdk=" + Build.VERSION.SDK_INT + "\n"
                + "thread=" + thread.getName() + "\n"
                + stack;
    }

    // The post runs on its own thread (the crash may be on the main thread), waited for at most
    // five seconds before the process goes on to die.
    private void postReport(String report) throws InterruptedException {
        final HashMap<String, String> params = new HashMap<>();
        // The form sends the whole report as bug_log, together with the version code, channel and
        // the user's imei and phone.
        params.put("bug_log", report);
        params.put("versioncode", String.valueOf(AppVersionUtil.getVersionCode(context)));
        params.put("channel", ChannelHelper.getChannel(context));
        params.put("imei", UserIdentity.getImei());
        params.put("phone", UserIdentity.getPhone());
        Thread post = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RequestClient.getInstance().postForm(ApiUrls.saveBugLogUrl, params, false);
                } catch (Exception e) {
                    Logger.e("crash report not sent: " + e);
                }
            }
        }, "crash-report");
        post.start();
        // join returns after 5000 ms even if the post is still running; an interrupt throws out to
        // the catch in uncaughtException.
        post.join(5000);
    }
}
