/*
 * Sends form-encoded POST requests synchronously through one shared OkHttp client and returns the
 * response body as a string. postForm builds the body, then takes its headers from
 * createSignedBuilder or createBuilder and executes the call on the calling thread. initInstance
 * must run first, because getInstance returns null until then.
 */
package com.draleto.fanli.app.http;

import android.text.TextUtils;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.draleto.fanli.app.tddnative.JavaNative;
import com.draleto.fanli.app.util.CommonUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 单例的request client
 *
 */

public class RequestClient {

    private static RequestClient instance;
    private static final MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType formType = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    public static boolean initInstance() {
        if (instance == null) {
            instance = new RequestClient();
        }
        return true;
    }

    public static RequestClient getInstance() {
        return instance;
    }


    /**
     * post form params to the url
     *
     * @param url    : url
     * @param params : form params
     * @param signed : if needs sign
     * @return response body, or null on failure
     */
    public String postForm(String url, HashMap<String, String> params, boolean signed) throws UnsupportedEncodingException {
        // Builds key=value pairs joined by '&', with only the values URL-encoded, so {q: "a b"}
        // gives "q=a+b&" before the trailing '&' is cut below.
        StringBuilder sb = new StringBuilder();
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(entry.getKey() + "=" + URLEncoder.encode(CommonUtils.nullToEmpty(entry.getValue()), "UTF-8") + "&");
            }

        }
        // With no params the body stays empty and lastIndexOf gives -1, so nothing is removed and
        // an empty form is still posted.
        int lastIndex = sb.lastIndexOf("&");
        if (lastIndex > 0 && lastIndex == (sb.length() - 1)) {
            sb.deleteCharAt(lastIndex);
        }
        Request.Builder builder;
        if (signed) {
            // The form body is the sign source, so it is built first.
            builder = createSignedBuilder(sb.toString());
        } else {
            builder = createBuilder(null);
        }
        // Null means building the headers threw an exception; in that case no request is sent.
        if (builder == null)
            return null;
        try {
            Request request = builder.url(url).post(RequestBody.create(formType, sb.toString())).build();
            // execute() blocks the calling thread for up to the 60-second timeouts set in the
            // constructor.
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                // string() reads the whole body and closes the response; non-2xx responses are
                // closed below and reported as null, the same as I/O errors.
                return response.body().string();
            }
            response.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private OkHttpClient client = null;

    private RequestClient() {
        client = new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addNetworkInterceptor(new StethoInterceptor())
                .build();
    }

    private Request.Builder createBuilder(String signSource) {
        try {
            Request.Builder builder = new Request.Builder();
            builder.addHeader("user-agent", "android");
            return builder;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private Request.Builder createSignedBuilder(String signSource) {
        try {
            // The signature covers the exact body string that postForm also sends, and that same
            // string is repeated in the signSources header.
            String sign = JavaNative.getRSAsinature(signSource);
            Request.Builder builder = new Request.Builder();
            builder.addHeader("user-agent", "android");
            // An empty signature does not fail the call: the builder comes back with only the
            // user-agent header and the request goes out unsigned.
            if (TextUtils.isEmpty(sign))
                return builder;
            builder.addHeader("sign", sign);
            builder.addHeader("signSources", signSource);
            return builder;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
