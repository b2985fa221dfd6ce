/*
 * Declares the Retrofit endpoints of the backend, and each method returns an Observable of the raw
 * ResponseBody, leaving any parsing to the caller. Headers are supplied per call through the
 * header map, and every method except getExcellentPriceItems sends its params as a url-encoded
 * form body. Each path begins with '/', so Retrofit resolves it from the root of the base URL's
 * host and drops any path that base URL has.
 */
package com.draleto.fanli.app.http.constant;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * retrofit 方式的请求url汇总
 *
 */

public interface ApiService {

    /**
     * form 表单方式的请求
     * @param headers:请求头
     * @param params:参数
     * @return 响应的body的数据
     */
    @FormUrlEncoded
    @POST("/appbanner/pubList")
    Observable<ResponseBody> getBanners(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/rs/superSearch")
    Observable<ResponseBody> superSearch(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    /**
     * Retrofit URL-encodes both the keys and the values of each field map and throws on a null key
     * or value, unlike RequestClient.postForm, which leaves keys unencoded.
     */
    @FormUrlEncoded
    @POST("/rs/share")
    Observable<ResponseBody> share(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/itemcollections/itemCollections")
    Observable<ResponseBody> addItemCollection(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/appuserinfo/selectUserInfo")
    Observable<ResponseBody> getUserInfo(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/modelAreaCategory")
    Observable<ResponseBody> getModelAreaCategory(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @GET("/rs/excellentPriceItem")
    Observable<ResponseBody> getExcellentPriceItems(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/appmenu/pubList")
    Observable<ResponseBody> getAppMenus(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/mobpushregisterid/recordRegistionId")
    Observable<ResponseBody> recordRegistrationId(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/apppopup/obtainPopupInfo")
    Observable<ResponseBody> getPopupInfo(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/itemcategory/getItemCategory")
    Observable<ResponseBody> getItemCategory(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    /**
     * This path is also listed as ApiUrls.guessLikeUrl, as are the banner, menu, share and
     * super-search paths; changing one copy does not change the other.
     */
    @FormUrlEncoded
    @POST("/rs/guesslike")
    Observable<ResponseBody> guessLike(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/appsearchdiscovery/queryValid")
    Observable<ResponseBody> queryValid(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("/itemcollections/cancelCollectionsByItemId")
    Observable<ResponseBody> cancelCollectionByItemId(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/itemcollections/getItemCollectionId")
    Observable<ResponseBody> getItemCollectionId(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/itemsearchcatetory/findSmallItemCategory")
    Observable<ResponseBody> findSmallItemCategory(@HeaderMap Map<String, String> headers, @FieldMap Map<String, String> params);
}
