/*
 * Starts the search and registration-id requests. Each static method passes the header and
 * parameter maps unchanged to the ApiService method of the same name and subscribes the caller's
 * observer through ApiClient. The call therefore returns at once, and the result or error reaches
 * the observer on the main thread.
 */
package com.draleto.fanli.app.http.api;

import com.draleto.fanli.app.http.client.ApiClient;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;

import okhttp3.ResponseBody;

public class OrderApi {

    public static void superSearch(HashMap<String, String> headerMap,
                                   HashMap<String, String> paramMap,
                                   DisposableObserver<ResponseBody> observer) {

        // The Observable is held as a raw type, so whether it emits ResponseBody is not checked at
        // compile time here.
        Observable observable = ApiClient.getInstance().getApiService().superSearch(headerMap, paramMap);
        ApiClient.getInstance().subscribe(observable, observer);
    }

    public static void recordRegistrationId(HashMap<String, String> headerMap,
                                            HashMap<String, String> paramMap,
                                            DisposableObserver<ResponseBody> observer) {

        // Same path as superSearch; only the ApiService method differs.
        Observable observable = ApiClient.getInstance().getApiService().recordRegistrationId(headerMap, paramMap);
        ApiClient.getInstance().subscribe(observable, observer);
    }

}
