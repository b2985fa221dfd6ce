/*
 * When started as a service, it runs checkUpdate with itself as the listener. onUpdate then either
 * stops the service or starts downloadAndInstall, whose done callback stops it once the download
 * ends. The static methods can also be called without the service: checkUpdate only reports, and
 * downloadAndInstall returns the running DownloadTask so its caller can stop it. Every result
 * reaches the listener or the done callback on the main thread.
 */
package com.draleto.fanli.app.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.alibaba.fastjson.TypeReference;
import com.draleto.fanli.app.bean.UpdateInfoBean;
import com.draleto.fanli.app.http.DownloadTask;
import com.draleto.fanli.app.http.RequestClient;
import com.draleto.fanli.app.http.constant.ApiUrls;
import com.draleto.fanli.app.listener.UpdateListener;
import com.draleto.fanli.app.util.AppVersionUtil;
import com.draleto.fanli.app.util.JsonUtils;
import com.draleto.fanli.app.util.log.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 应用更新服务: asks the backend for a newer version; when one is offered, downloads it into the
 * external cache as "<package>_<yyyy-MM-dd>.apk" and starts its install, otherwise stops.
 */
public class DownloadUpdateService extends Service implements UpdateListener {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        checkUpdate(this, this);
        // If the system kills the service, it is not restarted until a new start command arrives.
        return START_NOT_STICKY;
    }

    @Override
    public void onUpdate(UpdateInfoBean infoBean) {
        // A failed or unreadable check arrives as null and is treated like no new version.
        if (infoBean == null || !infoBean.isHaveNewVersion()) {
            stopSelf();
            return;
        }
        downloadAndInstall(this, infoBean, new Runnable() {
            @Override
            public void run() {
                stopSelf();
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Posts the app's version to getApkVersion on the pool; the listener gets the answer (null
     * when there is none) on the main thread.
     */
    public static void checkUpdate(Context context, final UpdateListener listener) {
        final HashMap<String, String> params = new HashMap<>();
        // The parameters are read from the Context on the calling thread, before the pool task
        // starts.
        params.put("versionCode", String.valueOf(AppVersionUtil.getVersionCode(context)));
        params.put("packageName", context.getPackageName());
        com.youth.banner.pool.ThreadPoolManager.getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String json = null;
                try {
                    json = RequestClient.getInstance().postForm(ApiUrls.apkVersionUrl, params, false);
                } catch (Exception e) {
                    Logger.e("getApkVersion failed: " + e);
                }
                Logger.d("getApkVersion json = " + json);
                // A null json, from a request that threw, skips parsing; the listener then gets
                // null.
                final UpdateInfoBean infoBean = json == null ? null : JsonUtils.fromJson(json, new TypeReference<UpdateInfoBean>() {
                });
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUpdate(infoBean);
                    }
                });
            }
        });
    }

    /**
     * Downloads the offered version into today's file and starts its install; done runs after
     * either.
     */
    public static DownloadTask downloadAndInstall(final Context context, UpdateInfoBean infoBean, final Runnable done) {
        // apkFile is evaluated now, so the file carries the date of this call even if the download
        // ends after midnight.
        DownloadTask task = new DownloadTask(infoBean.getDownloadUrl(), apkFile(context), new DownloadTask.DownloadListener() {
            @Override
            public void onFinish(File file, boolean success) {
                if (success) {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    // The install starts only for a completed download. FLAG_ACTIVITY_NEW_TASK is
                    // needed because the Context may be a Service rather than an Activity.
                    install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(install);
                }
                // This runs whether or not the download succeeded, so the service always stops.
                done.run();
            }
        });
        task.start();
        return task;
    }

    /**
     * "<external cache dir>/<package name>_<yyyy-MM-dd>.apk", as MainActivity names it.
     */
    public static File apkFile(Context context) {
        // Two downloads on the same day share one name, and the later one replaces the earlier
        // file when it completes.
        return new File(context.getExternalCacheDir(), context.getPackageName() + "_"
                + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".apk");
    }
}
