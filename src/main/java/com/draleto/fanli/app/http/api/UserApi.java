package com.draleto.fanli.app.http.api;

import com.draleto.fanli.app.http.client.ApiClient;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;

import okhttp3.ResponseBody;

public class UserApi {

    public static void getUserInfo(HashMap<String, String> paramMap,
                                   HashMap<String, String> headerMap,
                                   DisposableObserver<ResponseBody> observer) {

        Observable observable = ApiClient.getInstance().getApiService().share(paramMap, headerMap);
        ApiClient.getInstance().subscribe2(observable, observer);
    }

    public static void getUserOrders(HashMap<String, String> paramMap,
                                     HashMap<String, String> headerMap,
                                     DisposableObserver<ResponseBody> observer) {

        Observable observable = ApiClient.getInstance().getApiService().findSmallItemCategory(paramMap, headerMap);
        ApiClient.getInstance().subscribe2(observable, observer);
    }

    public static void getUserBalance(HashMap<String, String> paramMap,
                                      HashMap<String, String> headerMap,
                                      DisposableObserver<ResponseBody> observer) {

        Observable observable = ApiClient.getInstance().getApiService().getItemCategory(paramMap, headerMap);
        ApiClient.getInstance().subscribe2(observable, observer);
    }

    public static void getUserFavorites(HashMap<String, String> paramMap,
                                        HashMap<String, String> headerMap,
                                        DisposableObserver<ResponseBody> observer) {

        Observable observable = ApiClient.getInstance().getApiService().getAppMenus(paramMap, headerMap);
        ApiClient.getInstance().subscribe2(observable, observer);
    }

    public static void getUserCoupons(HashMap<String, String> paramMap,
                                      HashMap<String, String> headerMap,
                                      DisposableObserver<ResponseBody> observer) {

        Observable observable = ApiClient.getInstance().getApiService().getItemCollectionId(paramMap, headerMap);
        ApiClient.getInstance().subscribe2(observable, observer);
    }

    public static void getUserScore(HashMap<String, String> paramMap,
                                    HashMap<String, String> headerMap,
                                    DisposableObserver<ResponseBody> observer) {

        Observable observable = ApiClient.getInstance().getApiService().getItemCollections(paramMap, headerMap);
        ApiClient.getInstance().subscribe2(observable, observer);
    }


    public static void getUserTask(HashMap<String, String> paramMap,
                                   HashMap<String, String> headerMap,
                                   DisposableObserver<ResponseBody> observer) {

        Observable observable = ApiClient.getInstance().getApiService().cancelCollectionByItemId(paramMap, headerMap);
        ApiClient.getInstance().subscribe2(observable, observer);
    }

    public static void getUserMessages(HashMap<String, String> paramMap,
                                       HashMap<String, String> headerMap,
                                       DisposableObserver<ResponseBody> observer) {

        Observable observable = ApiClient.getInstance().getApiService().queryValid(paramMap, headerMap);
        ApiClient.getInstance().subscribe2(observable, observer);
    }

    public static void getUserSettings(HashMap<String, String> paramMap,
                                       HashMap<String, String> headerMap,
                                       DisposableObserver<ResponseBody> observer) {

        Observable observable = ApiClient.getInstance().getApiService().getBanners(paramMap, headerMap);
        ApiClient.getInstance().subscribe2(observable, observer);
    }

    public static void getUserAddress(HashMap<String, String> paramMap,
                                      HashMap<String, String> headerMap,
                                      DisposableObserver<ResponseBody> observer) {

        Observable observable = ApiClient.getInstance().getApiService().getUserInfo(paramMap, headerMap);
        ApiClient.getInstance().subscribe2(observable, observer);
    }

    public static void getUserHistory(HashMap<String, String> paramMap,
                                      HashMap<String, String> headerMap,
                                      DisposableObserver<ResponseBody> observer) {

        Observable observable = ApiClient.getInstance().getApiService().getModelAreaCategory(paramMap, headerMap);
        ApiClient.getInstance().subscribe2(observable, observer);
    }

    public static void getUserWallet(HashMap<String, String> paramMap,
                                     HashMap<String, String> headerMap,
                                     DisposableObserver<ResponseBody> observer) {

        Observable observable = ApiClient.getInstance().getApiService().guessLike(paramMap, headerMap);
        ApiClient.getInstance().subscribe2(observable, observer);
    }

    public static void getUserLevel(HashMap<String, String> paramMap,
                                    HashMap<String, String> headerMap,
                                    DisposableObserver<ResponseBody> observer) {

        Observable observable = ApiClient.getInstance().getApiService().getExcellentPriceItems(paramMap, headerMap);
        ApiClient.getInstance().subscribe2(observable, observer);
    }

}
