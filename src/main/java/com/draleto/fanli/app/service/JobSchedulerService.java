/*
 * Runs the app-update check as a scheduled job. onStartJob asks DownloadUpdateService.checkUpdate
 * for update info and, when a newer version exists, starts downloadAndInstall and keeps the
 * DownloadTask it returns. Every path that ends the job calls jobFinished with false, so a
 * finished job is not rescheduled. onStopJob is called by the system when the job's conditions no
 * longer hold; it stops that task and returns true so the job runs again.
 */
package com.draleto.fanli.app.service;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

import com.draleto.fanli.app.bean.UpdateInfoBean;
import com.draleto.fanli.app.http.DownloadTask;
import com.draleto.fanli.app.listener.UpdateListener;

/**
 * Job 1, run on an unmetered network: the same update check as DownloadUpdateService.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class JobSchedulerService extends JobService {

    /**
     * Null until the check finds a newer version, so a stop during the check itself has no task to
     * stop.
     */
    private DownloadTask downloadTask;

    @Override
    public boolean onStartJob(final JobParameters params) {
        DownloadUpdateService.checkUpdate(this, new UpdateListener() {
            @Override
            public void onUpdate(UpdateInfoBean infoBean) {
                // With no info or no newer version the job ends here, and false means it is not
                // rescheduled.
                if (infoBean == null || !infoBean.isHaveNewVersion()) {
                    jobFinished(params, false);
                    return;
                }
                // The task is kept for onStopJob, and the Runnable lets downloadAndInstall end the
                // job through jobFinished.
                downloadTask = DownloadUpdateService.downloadAndInstall(JobSchedulerService.this, infoBean, new Runnable() {
                    @Override
                    public void run() {
                        jobFinished(params, false);
                    }
                });
            }
        });
        // The check goes on off the main thread; jobFinished ends it.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // The unmetered network went away: stop the download and try again later.
        if (downloadTask != null) {
            downloadTask.stop();
        }
        // Returning true asks the system to reschedule the job under its back-off policy.
        return true;
    }
}
