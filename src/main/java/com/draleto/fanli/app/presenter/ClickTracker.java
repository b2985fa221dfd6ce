/*
 * Sends one form request per tapped product on the cached pool and reuses HomePresenter's fetch
 * and post. Parsing, and the null check before posting, therefore behave exactly as on the home
 * tab.
 */
package com.draleto.fanli.app.presenter;

import com.alibaba.fastjson.TypeReference;
import com.draleto.fanli.app.bean.HomePageCouponBean;
import com.draleto.fanli.app.http.constant.ApiUrls;
import com.draleto.fanli.app.remote.UserIdentity;

import java.util.HashMap;

/**
 * A tap on a product: its coupon link is fetched on the thread pool and, with notify, posted on
 * EventBus as a HomePageCouponBean (nothing is posted when the request fails).
 */
public class ClickTracker {

    /**
     * With notify false, the request is still sent and its answer is dropped.
     */
    public void requestCoupon(final boolean notify, final String itemId) {
        com.youth.banner.pool.ThreadPoolManager.getCachedThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                params.put("itemId", itemId);
                params.put("imei", UserIdentity.getImei());
                params.put("phone", UserIdentity.getPhone());
                // fetch blocks this pool thread until the answer is parsed or until it gives null.
                HomePageCouponBean coupon = HomePresenter.fetch(ApiUrls.shareUrl, params, new TypeReference<HomePageCouponBean>() {
                });
                if (notify) {
                    HomePresenter.post(coupon);
                }
            }
        });
    }
}
