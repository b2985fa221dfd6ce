/*
 * Supplies the device IMEI and the user's phone to the request code, both read from
 * AppPreferences, and sends a coupon query. getImei caches the IMEI in preferences after reading
 * it from the device. getPhone only reads a stored JSON object and never writes. fetchCoupon sends
 * the query with both values as a form and posts the parsed CouponBean on EventBus.
 */
package com.draleto.fanli.app.remote;

import android.Manifest;

import com.draleto.fanli.app.TDDApplication;
import com.draleto.fanli.app.bean.CouponBean;
import com.draleto.fanli.app.http.RequestClient;
import com.draleto.fanli.app.http.constant.ApiUrls;
import com.draleto.fanli.app.util.CommonUtils;
import com.draleto.fanli.app.util.ui.DeviceUtil;
import com.draleto.fanli.app.util.JsonUtils;
import com.draleto.fanli.app.util.AppPreferences;
import com.draleto.fanli.app.util.permission.PermissionUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc: 用户标识
 */

public class UserIdentity {

    /**
     * Form field names used by fetchCoupon.
     */
    private final String queryKey = "q";
    private final String imeiKey = "imei";
    private final String phoneKey = "phone";

    public UserIdentity() {
    }

    /**
     * Posts the query with imei and phone as a form on the thread pool. With notify false the
     * request is still made, but the result is dropped.
     */
    public void fetchCoupon(final boolean notify, final String query) {
        com.youth.banner.pool.ThreadPoolManager.getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> postData = new HashMap<>();
                postData.put(queryKey, query);
                postData.put(imeiKey, getImei());
                postData.put(phoneKey, getPhone());
                String responseJson = null;
                try {
                    // postForm returns the response text directly, so the call blocks; this is why
                    // the whole request runs inside the pool task.
                    responseJson = RequestClient.getInstance().postForm(ApiUrls.shareTpwdUrl, postData, false);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                CouponBean couponBean = null;
                if (!CommonUtils.isBlank(responseJson)) {
                    couponBean = JsonUtils.fromJson(responseJson, new com.alibaba.fastjson.TypeReference<CouponBean>() {
                    });
                }
                // A blank or missing response also posts nothing.
                if (notify && couponBean != null) {
                    EventBus.getDefault().post(couponBean);
                }
            }
        });
    }

    public static String getImei() {
        String imei = AppPreferences.getInstance().getReadPhoneImei();
        // The device is read only when nothing is cached and READ_PHONE_STATE is granted. The
        // result is stored even if it is blank, and because the check is on blankness, a blank
        // result is tried again on the next call.
        if (CommonUtils.isBlank(imei) && PermissionUtil.hasPermission(TDDApplication.getInstance(), Manifest.permission.READ_PHONE_STATE)) {
            imei = DeviceUtil.getImei(TDDApplication.getInstance());
            AppPreferences.getInstance().setReadPhoneImei(imei);
        }
        return imei;
    }


    public static String getPhone() {
        // Starts as an empty string, so callers get "" when nothing is stored, the JSON is
        // malformed or it has no phone. For example, {"phone":"123"} gives "123" and {} gives "".
        String phone = "";
        String phoneJson = AppPreferences.getInstance().getPhoneJson();
        if (!CommonUtils.isBlank(phoneJson)) {
            try {
                JSONObject jsonObject = new JSONObject(phoneJson);
                String storedPhone = jsonObject.optString("phone");
                if (!CommonUtils.isBlank(storedPhone)) {
                    phone = jsonObject.optString("phone");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return phone;
    }
}
