/*
 * Starts the user, category, menu, banner, collection and item-list requests. Every method takes
 * the header and parameter maps and gets the matching Observable from ApiClient's shared
 * ApiService. It then passes that Observable with the caller's observer to ApiClient.subscribe, so
 * it returns before the request finishes and the observer is called on the Android main thread. No
 * method reads or changes the maps, and none keeps state between calls.
 */
package com.draleto.fanli.app.http.api;

import com.draleto.fanli.app.http.client.ApiClient;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;

import okhttp3.ResponseBody;

public class UserApi {

    /**
     * An HTTP error status reaches the observer as onError through Retrofit's RxJava2 adapter, not
     * as a body in onNext.
     */
    public static void share(HashMap<String, String> headerMap,
                             HashMap<String, String> paramMap,
                             DisposableObserver<ResponseBody> observer) {

        // The body reaches the observer unparsed; reading and closing it is the observer's job.
        Observable observable = ApiClient.getInstance().getApiService().share(headerMap, paramMap);
        ApiClient.getInstance().subscribe(observable, observer);
    }

    /**
     * There is no automatic retry: ApiClient subscribes with a retry count of 0, so one failure
     * ends the call.
     */
    public static void findSmallItemCategory(HashMap<String, String> headerMap,
                                             HashMap<String, String> paramMap,
                                             DisposableObserver<ResponseBody> observer) {

        Observable observable = ApiClient.getInstance().getApiService().findSmallItemCategory(headerMap, paramMap);
        ApiClient.getInstance().subscribe(observable, observer);
    }

    /**
     * Each call sends a new request; calling it twice sends two, and each result goes to its own
     * observer.
     */
    public static void getItemCategory(HashMap<String, String> headerMap,
                                       HashMap<String, String> paramMap,
                                       DisposableObserver<ResponseBody> observer) {

        Observable observable = ApiClient.getInstance().getApiService().getItemCategory(headerMap, paramMap);
        ApiClient.getInstance().subscribe(observable, observer);
    }

    /**
     * The observer is subscribed inside ApiClient.subscribe, so it must be a fresh one: RxJava
     * allows a DisposableObserver to be subscribed only once.
     */
    public static void getAppMenus(HashMap<String, String> headerMap,
                                   HashMap<String, String> paramMap,
                                   DisposableObserver<ResponseBody> observer) {

        Observable observable = ApiClient.getInstance().getApiService().getAppMenus(headerMap, paramMap);
        ApiClient.getInstance().subscribe(observable, observer);
    }

    /**
     * Disposing the observer before the answer arrives stops delivery, so the caller sees neither
     * onNext nor onError.
     */
    public static void getItemCollectionId(HashMap<String, String> headerMap,
                                           HashMap<String, String> paramMap,
                                           DisposableObserver<ResponseBody> observer) {

        Observable observable = ApiClient.getInstance().getApiService().getItemCollectionId(headerMap, paramMap);
        ApiClient.getInstance().subscribe(observable, observer);
    }

    /**
     * Any item to add must already be in paramMap; the method adds nothing to either map.
     */
    public static void addItemCollection(HashMap<String, String> headerMap,
                                         HashMap<String, String> paramMap,
                                         DisposableObserver<ResponseBody> observer) {

        Observable observable = ApiClient.getInstance().getApiService().addItemCollection(headerMap, paramMap);
        ApiClient.getInstance().subscribe(observable, observer);
    }


    /**
     * The maps are passed by reference, so changing them after this call returns may affect the
     * request that is built from them.
     */
    public static void cancelCollectionByItemId(HashMap<String, String> headerMap,
                                                HashMap<String, String> paramMap,
                                                DisposableObserver<ResponseBody> observer) {

        Observable observable = ApiClient.getInstance().getApiService().cancelCollectionByItemId(headerMap, paramMap);
        ApiClient.getInstance().subscribe(observable, observer);
    }

    public static void queryValid(HashMap<String, String> headerMap,
                                  HashMap<String, String> paramMap,
                                  DisposableObserver<ResponseBody> observer) {

        Observable observable = ApiClient.getInstance().getApiService().queryValid(headerMap, paramMap);
        ApiClient.getInstance().subscribe(observable, observer);
    }

    /**
     * Uses the same client cache and timeouts as every other request, since all of them share the
     * single ApiClient.
     */
    public static void getBanners(HashMap<String, String> headerMap,
                                  HashMap<String, String> paramMap,
                                  DisposableObserver<ResponseBody> observer) {

        Observable observable = ApiClient.getInstance().getApiService().getBanners(headerMap, paramMap);
        ApiClient.getInstance().subscribe(observable, observer);
    }

    public static void getUserInfo(HashMap<String, String> headerMap,
                                   HashMap<String, String> paramMap,
                                   DisposableObserver<ResponseBody> observer) {

        Observable observable = ApiClient.getInstance().getApiService().getUserInfo(headerMap, paramMap);
        ApiClient.getInstance().subscribe(observable, observer);
    }

    public static void getModelAreaCategory(HashMap<String, String> headerMap,
                                            HashMap<String, String> paramMap,
                                            DisposableObserver<ResponseBody> observer) {

        Observable observable = ApiClient.getInstance().getApiService().getModelAreaCategory(headerMap, paramMap);
        ApiClient.getInstance().subscribe(observable, observer);
    }

    /**
     * The result goes only to the given observer; nothing is stored here for later calls.
     */
    public static void guessLike(HashMap<String, String> headerMap,
                                 HashMap<String, String> paramMap,
                                 DisposableObserver<ResponseBody> observer) {

        Observable observable = ApiClient.getInstance().getApiService().guessLike(headerMap, paramMap);
        ApiClient.getInstance().subscribe(observable, observer);
    }

    /**
     * Like the other methods, it needs a non-null observer, because ApiClient.subscribe subscribes
     * it directly.
     */
    public static void getExcellentPriceItems(HashMap<String, String> headerMap,
                                              HashMap<String, String> paramMap,
                                              DisposableObserver<ResponseBody> observer) {

        Observable observable = ApiClient.getInstance().getApiService().getExcellentPriceItems(headerMap, paramMap);
        ApiClient.getInstance().subscribe(observable, observer);
    }

}
