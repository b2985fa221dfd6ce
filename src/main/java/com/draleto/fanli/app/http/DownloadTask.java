/*
 * Runs one HTTP GET on ThreadPoolManager's cached pool and streams the body into a temporary file
 * beside the target. It renames that file over the target only when the whole body arrived and no
 * stop came. The stopped flag and the current Call are volatile because stop() runs on the
 * caller's thread while run() reads them on the pool thread. When a listener is given, it learns
 * the outcome on the main thread whether the download succeeded or not.
 */
package com.draleto.fanli.app.http;

import android.os.Handler;
import android.os.Looper;

import com.draleto.fanli.app.util.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a url into a file on the pool. The bytes go to "<file>.part" first, so the file only
 * appears when the download is complete; stop() cancels a running download and leaves no file.
 */
public class DownloadTask implements Runnable {

    /**
     * Told on the main thread how the download ended.
     */
    public interface DownloadListener {
        void onFinish(File file, boolean success);
    }

    /**
     * There is one OkHttpClient, created lazily by client() and shared by every task.
     */
    private static OkHttpClient client;

    private final String url;
    private final File file;
    private final DownloadListener listener;
    private volatile boolean stopped = false;
    private volatile Call call;

    public DownloadTask(String url, File file, DownloadListener listener) {
        this.url = url;
        this.file = file;
        this.listener = listener;
    }

    public void start() {
        com.youth.banner.pool.ThreadPoolManager.getCachedThreadPool().execute(this);
    }

    public void stop() {
        stopped = true;
        Call running = call;
        if (running != null) {
            running.cancel();
        }
    }

    @Override
    public void run() {
        boolean success = false;
        File part = new File(file.getPath() + ".part");
        try {
            // The call is stored before execute, so a stop() from another thread can cancel the
            // request while it waits.
            call = client().newCall(new Request.Builder().url(url).build());
            Response response = call.execute();
            if (response.isSuccessful() && !stopped) {
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(part);
                byte[] buffer = new byte[8192];
                int len;
                // stopped is checked before each read, so a stop ends the copy after at most one
                // more 8192-byte chunk.
                while (!stopped && (len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                out.close();
                // This short-circuits: when stopped, neither the delete nor the rename runs;
                // otherwise an existing target is removed first, since renameTo may not replace an
                // existing file.
                success = !stopped && (!file.exists() || file.delete()) && part.renameTo(file);
            }
            response.close();
        } catch (Exception e) {
            Logger.e("download of " + url + " failed: " + e);
        }
        // After a successful rename this finds nothing to delete; otherwise it removes the partial
        // bytes.
        part.delete();
        Logger.d("download " + url + " -> " + file + " success = " + success);
        if (listener != null) {
            final boolean result = success;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinish(file, result);
                }
            });
        }
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
