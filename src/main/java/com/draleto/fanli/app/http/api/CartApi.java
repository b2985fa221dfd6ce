package com.draleto.fanli.app.http.api;

import com.draleto.fanli.app.http.client.ApiClient;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;

import okhttp3.ResponseBody;

public class CartApi {

    public static void getCart(HashMap<String, String> paramMap,
                               HashMap<String, String> headerMap,
                               DisposableObserver<ResponseBody> observer) {

        Observable observable = ApiClient.getInstance().getApiService().getPopupInfo(paramMap, headerMap);
        ApiClient.getInstance().subscribe2(observable, observer);
    }

}
