/*
 * Starts the popup-info request: getPopupInfo gets the Observable for the given header and
 * parameter maps from ApiClient's shared ApiService and hands it with the observer to
 * ApiClient.subscribe, returning before any response arrives.
 */
package com.draleto.fanli.app.http.api;

import com.draleto.fanli.app.http.client.ApiClient;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;

import okhttp3.ResponseBody;

public class CartApi {

    public static void getPopupInfo(HashMap<String, String> headerMap,
                                    HashMap<String, String> paramMap,
                                    DisposableObserver<ResponseBody> observer) {

        Observable observable = ApiClient.getInstance().getApiService().getPopupInfo(headerMap, paramMap);
        ApiClient.getInstance().subscribe(observable, observer);
    }

}
