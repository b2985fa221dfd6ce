/*
 * Builds one shared OkHttp client and Retrofit instance and exposes the ApiService created from
 * them. A subscribe helper runs an ApiService Observable off the main thread and delivers its
 * results on the main thread. The API classes call getInstance().getApiService() to get an
 * Observable and then pass it to subscribe with their observer. All setup happens once, in the
 * private constructor, when SingletonHolder is first loaded, so values read there, such as
 * baseUrl, are fixed from then on.
 */
package com.draleto.fanli.app.http.client;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.draleto.fanli.app.TDDApplication;
import com.draleto.fanli.app.http.constant.ApiService;
import com.draleto.fanli.app.http.constant.ApiUrls;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ApiClient {
    /**
     * Evaluated when ApiClient is loaded, so TDDApplication.getInstance() must already return the
     * application by then; the value names the cache subfolder.
     */
    public final static String packageName = TDDApplication.getInstance().getPackageName();

    /**
     * Read only in the constructor; assigning a new value after the first getInstance call does
     * not change the Retrofit base URL.
     */
    public static String baseUrl = ApiUrls.baseUrl;

    public String tag = ApiClient.class.getSimpleName();

    private Retrofit retrofit;
    private ApiService apiService;
    /**
     * Passed to retry in subscribe; at 0 a failed request is not resubscribed, and the error goes
     * straight to the observer.
     */
    private int retryCount = 0;
    private OkHttpClient.Builder clientBuilder;

    /**
     * The holder class is initialized on the first getInstance call, and class initialization runs
     * the constructor exactly once, even with concurrent callers.
     */
    private static class SingletonHolder {
        private static final ApiClient INSTANCE = new ApiClient();
    }

    public static ApiClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ApiClient() {
        clientBuilder = new OkHttpClient.Builder();
        // The HTTP cache lives in a subfolder named after the package inside the app's external
        // cache directory; 50 MB is 52,428,800 bytes.
        File httpCacheDirectory = new File(TDDApplication.getInstance().getExternalCacheDir(), packageName);
        /*<p>设置缓存为50兆。</p>*/
        Cache cache = new Cache(httpCacheDirectory, 50 * 1024 * 1024);

        /**
         * <p>拦截器1，缓存控制的支持</p>
         * <p>该拦截器未加入 clientBuilder，构建的响应也未被使用，始终返回原始响应</p>*/
        Interceptor cacheControlInterceptor = new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {

                okhttp3.Request request = chain.request();
                if (NetworkUtils.isNetworkConnected()) {
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE)
                            .build();
                }
                okhttp3.Response originalResponse = chain.proceed(request);
                if (NetworkUtils.isNetworkConnected()) {

                    int maxAge = 0;
                    originalResponse.newBuilder()
                            .header("Cache-Control", "public, max-age=" + maxAge)
                            .removeHeader(packageName)
                            .build();
                } else {

                    int maxStale = 60 * 60 * 24 * 28;
                    originalResponse.newBuilder()
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                            .removeHeader(packageName)
                            .build();
                }
                return originalResponse;
            }
        };

        /**
         * <p>拦截器2，配置请求头的支持</p>*/
        Interceptor commonInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                //通过Reuqest.Builder向Request中添加公共请求头
                Request originalRequest = chain.request();

                // No Accept-Encoding here: OkHttp asks for gzip itself and unzips the answer, which
                // it leaves to the caller once the header is set by hand.
                Request commonRequest = originalRequest.newBuilder()
                        .addHeader("Accept", "application/json")
                        .addHeader("Content-Type", "application/json; charset=utf-8")
                        .method(originalRequest.method(), originalRequest.body())
                        .build();
                // addHeader appends, so a request that already carries Accept or Content-Type
                // keeps its value alongside the new one; the method and body are kept as they
                // were.
                return chain.proceed(commonRequest);
            }
        };
        // commonInterceptor is an application interceptor and runs once per call. Stetho is a
        // network interceptor: it sees each request as sent, headers included, and is skipped for
        // responses served wholly from the cache.
        clientBuilder.cache(cache);
        clientBuilder.addInterceptor(commonInterceptor);
        clientBuilder.addNetworkInterceptor(new StethoInterceptor());

        //设置超时
        clientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        // Connect, read and write each get their own 30-second limit; a slow response can fail
        // with a timeout even when the connection succeeded.
        clientBuilder.readTimeout(30, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(30, TimeUnit.SECONDS);
        //设置请求失败后重试
        clientBuilder.retryOnConnectionFailure(true);

        // The RxJava2 call adapter lets ApiService methods return Observables. With no converter
        // factory added, bodies are delivered as raw ResponseBody, which matches the observers
        // used by the API classes.
        retrofit = new Retrofit.Builder()
                .client(clientBuilder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();
        apiService = retrofit.create(ApiService.class);

    }

    public ApiService getApiService() {
        return apiService;
    }

    /**
     * 根据订阅的主线程，设置Observable被订阅的线程（Observable对象实现的方法执行的线程）
     * 通过指定Observable运行的线程，回调到主线程更新UI操作
     *
     * @param observable 被订阅的Observable
     * @param subscriber 订阅的实体类
     * @param <T>        请求泛型类型
     */
    public <T> void subscribe(Observable<T> observable, DisposableObserver<T> subscriber) {
        // The request starts on an io thread, disposal also runs on io, and onNext, onError and
        // onComplete are posted to the Android main thread. The caller keeps the
        // DisposableObserver, so disposing it cancels delivery.
        observable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(retryCount)
                .subscribe(subscriber);
    }
}
