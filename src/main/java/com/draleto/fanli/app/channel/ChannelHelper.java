/*
 * Reads the install channel once, caches it, and reuses it in every report along with the imei,
 * the phone and the version code. Three app-info reports (channel, device, phone) go through post,
 * which runs RequestClient's blocking form post on a cached thread pool and hands the raw response
 * to an optional callback. The push registration id goes through OrderApi's Rx observer instead,
 * and its result is only logged. getCommonInfo packs the same identity fields into JSON for web
 * pages.
 */
package com.draleto.fanli.app.channel;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.draleto.fanli.app.TDDApplication;
import com.draleto.fanli.app.http.RequestClient;
import com.draleto.fanli.app.http.api.OrderApi;
import com.draleto.fanli.app.http.constant.ApiUrls;
import com.draleto.fanli.app.listener.ResultCallback;
import com.draleto.fanli.app.remote.UserIdentity;
import com.draleto.fanli.app.util.AppPreferences;
import com.draleto.fanli.app.util.AppVersionUtil;
import com.draleto.fanli.app.util.CommonUtils;
import com.draleto.fanli.app.util.log.Logger;
import com.draleto.fanli.app.util.ui.DeviceUtil;
import com.meituan.android.walle.WalleChannelReader;

import org.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedHashMap;

import io.reactivex.observers.DisposableObserver;
import okhttp3.ResponseBody;

/**
 * The install channel (Walle), the device and phone info the app reports to the server's app-info
 * log, and the push registration id.
 */
public class ChannelHelper {

    /**
     * null means not read yet; "" means the channel was read and is absent, so the APK is not read
     * again.
     */
    private static String channel;
    /**
     * Static and shared: only sendRequest passes it on, and it stays set until it is replaced.
     */
    private static ResultCallback resultCallback;

    /**
     * Reads the channel once at startup.
     */
    public static void init(Context context) {
        // Clearing first forces a fresh read even when a channel is already cached.
        channel = null;
        getChannel(context);
    }

    /**
     * The channel written into the APK by Walle; "" when the APK carries none.
     */
    public static String getChannel(Context context) {
        if (channel == null) {
            String apkChannel = WalleChannelReader.getChannel(context.getApplicationContext());
            // Null becomes "", so callers never get null and the cache check above treats the read
            // as done.
            channel = apkChannel == null ? "" : apkChannel;
        }
        return channel;
    }

    /**
     * Records the push registration id with the server for this device and phone.
     */
    public static void saveRegistrationId(String registrationId) {
        // Null or blank ids are never reported.
        if (CommonUtils.isBlank(registrationId)) {
            return;
        }
        // The request goes out with no extra headers.
        HashMap<String, String> headers = new HashMap<>(0);
        HashMap<String, String> data = new HashMap<>(4);
        data.put("registration_id", registrationId);
        data.put("imei", UserIdentity.getImei());
        data.put("phone", UserIdentity.getPhone());
        data.put("channel", getChannel(TDDApplication.getInstance()));
        // The response is only logged, and a failure is logged without a retry.
        OrderApi.recordRegistrationId(headers, data, new DisposableObserver<ResponseBody>() {
            @Override
            public void onNext(ResponseBody value) {
                try {
                    // string() reads the body once and can throw IOException.
                    Logger.debug("recordRegistionId responseJson = " + value.string());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.e("recordRegistionId failed: " + e);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * LinkedHashMap keeps insertion order, so the keys come out from imei down to screen in the
     * order they are put here.
     */
    public static LinkedHashMap<String, String> getDeviceInfoMap(Context context) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("imei", UserIdentity.getImei());
        map.put("phone", UserIdentity.getPhone());
        map.put("channel", getChannel(context));
        map.put("package", context.getPackageName());
        map.put("versioncode", String.valueOf(AppVersionUtil.getVersionCode(context)));
        String versionName = "";
        try {
            // On NameNotFoundException versionName keeps "", and the rest of the map is still
            // filled.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // versionName from the package info can be null; it is sent as "".
        map.put("versionname", CommonUtils.nullToEmpty(versionName));
        map.put("brand", Build.BRAND);
        map.put("model", Build.MODEL);
        map.put("os_version", Build.VERSION.RELEASE);
        map.put("sdk_int", String.valueOf(Build.VERSION.SDK_INT));
        int[] screen = DeviceUtil.getScreenSize(context);
        // Joins the two values DeviceUtil returns: {1080, 1920} gives "1080x1920".
        map.put("screen", screen[0] + "x" + screen[1]);
        return map;
    }

    /**
     * JSON handed to the web pages: imei, phone, channel and versioncode.
     */
    public static String getCommonInfo() {
        Context context = TDDApplication.getInstance();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("imei", UserIdentity.getImei());
        map.put("phone", UserIdentity.getPhone());
        map.put("channel", getChannel(context));
        map.put("versioncode", String.valueOf(AppVersionUtil.getVersionCode(context)));
        // The key order in the JSON follows the map, for example
        // {"imei":…,"phone":…,"channel":…,"versioncode":…}.
        return new JSONObject(map).toString();
    }

    /**
     * Given the server's answer to sendRequest ("true" when it kept the info; null on failure).
     */
    public static void setResultCallback(ResultCallback callback) {
        // The callback runs on the pool thread, so UI work inside it must be posted to the main
        // thread.
        resultCallback = callback;
    }

    /**
     * Posts the device info with the phone data the login page saved.
     */
    public static void sendRequest() {
        Context context = TDDApplication.getInstance();
        // Copied into a new HashMap so the added keys do not touch the map getDeviceInfoMap
        // returned.
        HashMap<String, String> params = new HashMap<>(getDeviceInfoMap(context));
        params.put("type", "phone");
        // Read at send time, so it is whatever was last saved.
        params.put("phone_data", AppPreferences.getInstance().getOnlyPhoneData());
        post(params, resultCallback);
    }

    /**
     * Reports which channel this install came from.
     */
    public static void uploadChannel(Context context) {
        // Sends only type, channel, imei, phone and versioncode, and no response is passed on.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "channel");
        params.put("channel", getChannel(context));
        params.put("imei", UserIdentity.getImei());
        params.put("phone", UserIdentity.getPhone());
        params.put("versioncode", String.valueOf(AppVersionUtil.getVersionCode(context)));
        post(params, null);
    }

    /**
     * Reports the device info (getDeviceInfoMap).
     */
    public static void uploadDeviceInfo(Context context) {
        // The device map plus type "device"; the response is only logged.
        HashMap<String, String> params = new HashMap<>(getDeviceInfoMap(context));
        params.put("type", "device");
        post(params, null);
    }

    // RequestClient blocks, so the post runs on the pool.
    private static void post(final HashMap<String, String> params, final ResultCallback callback) {
        // Fire and forget: the caller returns at once, and nothing waits for or cancels the task.
        com.youth.banner.pool.ThreadPoolManager.getCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                // Stays null when encoding fails, and the callback then receives null.
                String responseJson = null;
                try {
                    responseJson = RequestClient.getInstance().postForm(ApiUrls.saveAppInfoLogUrl, params, false);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Logger.debug("saveAppInfoLog responseJson = " + responseJson);
                if (callback != null) {
                    // Runs on the pool thread after the response has been logged.
                    callback.onResult(responseJson);
                }
            }
        });
    }
}
