/*
 * Fetches four lists of tab titles, one per type code, and stores each list as OrderItem rows in
 * HomeViewPagerTitleStore, the same store HeaderMenuSyncer writes. syncIndicatorTitles starts the
 * four requests, and each callback parses its reply. A pool task then deletes the rows for that
 * type and inserts the new ones, using the list position as level. Request errors are ignored and
 * keep the old rows.
 */
package com.draleto.fanli.app.remote;

import com.draleto.fanli.app.TDDApplication;
import com.draleto.fanli.app.bean.IndicatorTitleBean;
import com.draleto.fanli.app.greendao.database.HomeViewPagerTitleStore;
import com.draleto.fanli.app.greendao.entity.OrderItem;
import com.draleto.fanli.app.http.api.UserApi;
import com.draleto.fanli.app.util.AppVersionUtil;
import com.draleto.fanli.app.util.CommonUtils;
import com.draleto.fanli.app.util.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.ResponseBody;

public class IndicatorTitleSyncer {

    public void syncIndicatorTitles() {
        fetchIndicatorTitles("FLDD");
        fetchIndicatorTitles("JKJ");
        fetchIndicatorTitles("MRZK");
        fetchIndicatorTitles("SPJH");
    }

    /**
     * Public, so a single type can be refreshed without the other three.
     */
    public void fetchIndicatorTitles(final String type) {
        final HashMap<String, String> headers = new HashMap<>(0);
        final HashMap<String, String> params = new HashMap<>(2);
        params.put("type", type);
        params.put("versioncode", String.valueOf(AppVersionUtil.getVersionCode(TDDApplication.getInstance())));

        UserApi.getModelAreaCategory(headers, params, new io.reactivex.observers.DisposableObserver<ResponseBody>() {
            @Override
            public void onNext(ResponseBody value) {
                parseBody(value);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            public void parseBody(ResponseBody value) {
                String responseJson = null;
                try {
                    responseJson = new String(value.bytes());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                IndicatorTitleBean indicatorTitleBean = null;
                if (!CommonUtils.isBlank(responseJson)) {
                    indicatorTitleBean = JsonUtils.fromJson(responseJson, new com.alibaba.fastjson.TypeReference<IndicatorTitleBean>() {
                    });
                }

                // Null data skips the pool task and keeps the old rows. An empty list still runs
                // the task, which deletes the type's rows and inserts none.
                if (indicatorTitleBean != null && indicatorTitleBean.getData() != null) {
                    final List<String> data = indicatorTitleBean.getData();

                    com.youth.banner.pool.ThreadPoolManager.getCachedThreadPool().submit(new Runnable() {
                        @Override
                        public void run() {
                            HomeViewPagerTitleStore.deleteHomeViewPagerTitle(TDDApplication.getInstance(), type);
                            saveIndicatorTitles(data, type);
                        }
                    });
                }
            }
        });
    }

    private void saveIndicatorTitles(List<String> dataList, String type) {
        if (dataList != null && dataList.size() > 0) {
            List<OrderItem> data = new ArrayList<>();
            // index follows list order, so the titles ["A","B","C"] get levels 0, 1 and 2.
            int index = 0;
            for (String value : dataList) {
                OrderItem item = new OrderItem();
                item.setName(UUID.randomUUID().toString());
                item.setCode(value);
                item.setLevel(index++);
                // address is set to the request type, the same value passed to the delete above,
                // unlike HeaderMenuSyncer, which stores the server's type.
                item.setAddress(type);
                data.add(item);
            }
            HomeViewPagerTitleStore.insertHomeViewPagerTitles(TDDApplication.getInstance(), data);
        }
    }
}
