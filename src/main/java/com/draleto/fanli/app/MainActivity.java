/*
 * Shows a test screen whose buttons check for an update and download the new APK, stop that
 * download, delete the downloaded file, or open a web page in another activity. onCreate sets the
 * layout, binds the view fields with ButterKnife and then attaches the click handlers, in that
 * order, because the handlers are set on the bound fields. The start and stop buttons share the
 * downloadTask field. The start and delete buttons build the same file path, which depends on the
 * current day.
 */
package com.draleto.fanli.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.draleto.fanli.app.activity.CustomCommonFragmentActivity;
import com.draleto.fanli.app.base.activity.BaseActivity;
import com.draleto.fanli.app.bean.UpdateInfoBean;
import com.draleto.fanli.app.http.DownloadTask;
import com.draleto.fanli.app.http.constant.ApiUrls;
import com.draleto.fanli.app.listener.UpdateListener;
import com.draleto.fanli.app.service.DownloadUpdateService;
import com.draleto.fanli.app.util.ui.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends BaseActivity {

    @BindView(R.id.show_test)
    TextView showTest;
    @BindView(R.id.startdownloadbutton)
    Button startDownButton;
    @BindView(R.id.stopdownloadbutton)
    Button stopDownButton;
    @BindView(R.id.deletefilebutton)
    Button deleteFileButton;
    @BindView(R.id.gowebview)
    Button goWebViewButton;

    /**
     * Holds the download most recently started by the start button. It is null until an update
     * with a new version arrives, so the stop button does nothing before that. A second start
     * replaces the reference, and the earlier task is not stopped here.
     */
    DownloadTask downloadTask = null;

    /**
     * Day-level pattern used in the APK file name. Every call on the same day yields the same
     * path, so a delete on a later day targets a different file than the one downloaded.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Must come after setContentView so the bound IDs exist in the inflated layout;
        // setClickListeners then relies on these fields being set.
        ButterKnife.bind(this);

        setClickListeners();

    }

    @Override
    public String[] getPermissions() {
        return new String[0];
    }

    @Override
    protected void onResume() {
        super.onResume();
        // umeng统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // umeng统计
        MobclickAgent.onPause(this);
    }

    private void setClickListeners() {
        startDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadUpdateService.checkUpdate(MainActivity.this, new UpdateListener() {
                    @Override
                    public void onUpdate(UpdateInfoBean infoBean) {
                        // A null bean, or one without a new version, starts no download.
                        if (infoBean != null && infoBean.isHaveNewVersion()) {
                            // Downloads the update URL to today's APK path in the external cache
                            // directory.
                            downloadTask = new DownloadTask(infoBean.getDownloadUrl(), new File(getApkFilePath()), null);
                            downloadTask.start();
                        }
                    }
                });
            }
        });

        stopDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (downloadTask != null) {
                    downloadTask.stop();
                }

            }
        });

        deleteFileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File file = new File(getApkFilePath());
                // File.delete returns false when nothing exists at the path, for example when the
                // download ran on an earlier day, and the toast shows that result.
                boolean deleteOk = file.delete();

                showToastOnUiThread("deleteOk = " + deleteOk);
            }
        });

        goWebViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, CustomCommonFragmentActivity.class);
                intent.putExtra(CustomCommonFragmentActivity.URL_KEY, ApiUrls.allViewsUrl);
                startActivity(intent);
            }
        });
    }

    /**
     * Posts the toast to the main thread so a caller on any thread can use it.
     */
    private void showToastOnUiThread(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(message);
            }
        });
    }

    private String getApkFilePath() {
        // Builds <external cache dir>/<package name>_<yyyy-MM-dd>.apk, so the name changes once
        // per day.
        return getExternalCacheDir().getAbsolutePath() + File.separator + getPackageName()
                + "_" + dateFormat.format(new Date(System.currentTimeMillis())) + ".apk";
    }
}
