/*
 * Downloads four menu groups (my_header, my_profit, my_order, my_tool) and stores each group's
 * entries as OrderItem rows in HomeViewPagerTitleStore. sync starts four independent requests,
 * each sending its type string and the app version code. Each reply is parsed, and on a pool
 * thread the rows for that type are deleted and the new list is inserted. Errors are ignored, so a
 * failed request leaves that group's stored rows as they were.
 */
package com.draleto.fanli.app.remote;

import com.draleto.fanli.app.TDDApplication;
import com.draleto.fanli.app.bean.CatsItemBean;
import com.draleto.fanli.app.bean.IndexTopBean;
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

/**
 * Desc: Header菜单
 */

public class HeaderMenuSyncer {

    public void sync() {
        fetchHeaderMenu("my_header");
        fetchHeaderMenu("my_profit");
        fetchHeaderMenu("my_order");
        fetchHeaderMenu("my_tool");
    }

    /**
     * type is final because both the callback and the pool task read it to choose which rows to
     * delete.
     */
    private void fetchHeaderMenu(final String type) {
        HashMap<String, String> headers = new HashMap<>(0);
        final HashMap<String, String> data = new HashMap<>(2);
        data.put("type", type);
        data.put("versioncode", String.valueOf(AppVersionUtil.getVersionCode(TDDApplication.getInstance())));

        UserApi.getAppMenus(headers, data, new io.reactivex.observers.DisposableObserver<ResponseBody>() {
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
                IndexTopBean responseBean = null;
                if (!CommonUtils.isBlank(responseJson)) {
                    responseBean = JsonUtils.fromJson(responseJson, new com.alibaba.fastjson.TypeReference<IndexTopBean>() {
                    });
                }
                // A parsed bean with null or empty data still reaches the pool task. The rows for
                // type are deleted and saveHeaderMenu inserts nothing, so that group ends up
                // empty.
                if (responseBean != null) {
                    final List<IndexTopBean.DataBean> data = responseBean.getData();
                    List<CatsItemBean> catsItemArrayList = new ArrayList<>();
                    if (data != null && data.size() > 0) {
                        for (IndexTopBean.DataBean dataBean : data) {
                            String title = dataBean.getName();
                            CatsItemBean catsItemBean = new CatsItemBean();
                            catsItemBean.setName(title);
                            catsItemArrayList.add(catsItemBean);
                        }
                    }

                    com.youth.banner.pool.ThreadPoolManager.getCachedThreadPool().submit(new Runnable() {
                        @Override
                        public void run() {
                            // The delete is called with the request type, while saveHeaderMenu
                            // stores the server's own type field as address. The delete runs first
                            // in the same task, before the insert.
                            HomeViewPagerTitleStore.deleteHomeViewPagerTitle(TDDApplication.getInstance(), type);
                            saveHeaderMenu(data);
                        }
                    });
                }
            }
        });
    }

    private void saveHeaderMenu(List<IndexTopBean.DataBean> dataList) {
        if (dataList != null && dataList.size() > 0) {
            List<OrderItem> data = new ArrayList<>();
            for (IndexTopBean.DataBean dataBean : dataList) {
                OrderItem item = new OrderItem();
                item.setName(UUID.randomUUID().toString());
                item.setCode(dataBean.getName());
                item.setLevel(dataBean.getOrder());
                // Long.parseLong throws NumberFormatException for a null or non-numeric id. That
                // ends the loop before the insert, after the delete above has already run.
                item.setTotal(Long.parseLong(dataBean.getId()));
                item.setEmail(dataBean.getStatus());
                item.setUrl(dataBean.getTarget_url());
                item.setPhone(dataBean.getVersion());
                item.setAddress(dataBean.getType());
                data.add(item);
            }
            HomeViewPagerTitleStore.insertHomeViewPagerTitles(TDDApplication.getInstance(), data);
        }
    }
}
