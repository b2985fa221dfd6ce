/*
 * Writes log lines to logcat under one tag and, once onStoragePermissionGranted has set logFile,
 * also appends them with a time stamp to debug.log. init turns the file on at start-up when the
 * storage permission is already held; otherwise the permission flow must call
 * onStoragePermissionGranted later. All the level methods end in write, which shares the class
 * lock with onStoragePermissionGranted, so file lines never interleave and logFile is set whole.
 */
package com.draleto.fanli.app.util.log;

import android.Manifest;
import android.util.Log;

import com.draleto.fanli.app.TDDApplication;
import com.draleto.fanli.app.util.permission.PermissionUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log: every line goes to logcat and, once external storage may be written, is also
 * appended to <home path>/log/debug.log.
 */
public class Logger {

    private static final String TAG = "fanli";

    /**
     * Null means logcat only; it is set only when the log folder exists or could be created.
     */
    private static File logFile;

    public static void d(String msg) {
        write(Log.DEBUG, msg);
    }

    public static void debug(String msg) {
        write(Log.DEBUG, msg);
    }

    public static void log(String msg) {
        write(Log.DEBUG, msg);
    }

    public static void i(String msg) {
        write(Log.INFO, msg);
    }

    public static void info(String msg) {
        write(Log.INFO, msg);
    }

    public static void e(String msg) {
        write(Log.ERROR, msg);
    }

    /**
     * Starts the file log if the storage permission is already granted.
     */
    public static void init() {
        if (PermissionUtil.hasPermission(TDDApplication.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            onStoragePermissionGranted();
        }
    }

    public static synchronized void onStoragePermissionGranted() {
        File dir = new File(TDDApplication.getInstance().getHomePath(), "log");
        // If the folder cannot be created, logFile keeps its old value, which is null at first.
        if (dir.isDirectory() || dir.mkdirs()) {
            logFile = new File(dir, "debug.log");
        }
    }

    private static synchronized void write(int priority, String msg) {
        // String.valueOf turns a null msg into "null" before it reaches logcat.
        Log.println(priority, TAG, String.valueOf(msg));
        if (logFile == null) {
            return;
        }
        FileWriter writer = null;
        try {
            // A new FileWriter in append mode for each line means nothing stays open between
            // calls, and a failed write loses only that line.
            writer = new FileWriter(logFile, true);
            // A new SimpleDateFormat for each line means no instance of that non-thread-safe class
            // is shared.
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + msg + "\n");
        } catch (IOException e) {
            Log.w(TAG, "log file: " + e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    Log.w(TAG, "log file: " + e);
                }
            }
        }
    }
}
