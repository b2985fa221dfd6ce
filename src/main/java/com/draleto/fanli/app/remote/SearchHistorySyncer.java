/*
 * Pulls the user's search keywords from the server and stores them as FilterRecord rows in
 * SearchResultStore, replacing the earlier rows of type 1. The static syncing flag blocks a second
 * call while a request is open, and a call made with no network returns at once. Unlike the other
 * syncers, the rows are built and written directly in the reply callback, not on the thread pool.
 */
package com.draleto.fanli.app.remote;

import com.draleto.fanli.app.TDDApplication;
import com.draleto.fanli.app.bean.QueryValidBean;
import com.draleto.fanli.app.greendao.database.SearchResultStore;
import com.draleto.fanli.app.greendao.entity.FilterRecord;
import com.draleto.fanli.app.http.api.UserApi;
import com.draleto.fanli.app.http.client.NetworkUtils;
import com.draleto.fanli.app.util.CommonUtils;
import com.draleto.fanli.app.util.DateFormats;
import com.draleto.fanli.app.util.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.ResponseBody;

public class SearchHistorySyncer {
    /**
     * Set before the request and cleared on error, on completion and at the end of parseBody.
     * Because it is static, it guards all instances together.
     */
    public static boolean syncing;

    public void syncSearchHistory() {
        if (syncing || !NetworkUtils.isNetworkAvailable(TDDApplication.getInstance())) {
            return;
        }
        syncing = true;
        final HashMap<String, String> headers = new HashMap<>(0);
        final HashMap<String, String> params = new HashMap<>(2);
        params.put("imei", UserIdentity.getImei());
        // getPhone returns an empty string rather than null when no phone is stored, so the phone
        // parameter is always filled.
        params.put("phone", UserIdentity.getPhone());
        UserApi.queryValid(headers, params, new io.reactivex.observers.DisposableObserver<ResponseBody>() {
            @Override
            public void onNext(ResponseBody value) {
                parseBody(value);
            }

            @Override
            public void onError(Throwable e) {
                syncing = false;
            }

            @Override
            public void onComplete() {
                syncing = false;
            }

            public void parseBody(ResponseBody value) {
                String responseJson = null;
                try {
                    responseJson = new String(value.bytes());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                QueryValidBean responseBean = null;
                if (!CommonUtils.isBlank(responseJson)) {
                    responseBean = JsonUtils.fromJson(responseJson, new com.alibaba.fastjson.TypeReference<QueryValidBean>() {
                    });
                }
                if (responseBean != null) {
                    List<QueryValidBean.DataBean> list = responseBean.getData();
                    // Null or empty data leaves the stored rows untouched; a delete happens only
                    // when there is something to insert.
                    if (list != null && list.size() > 0) {
                        List<FilterRecord> data = new ArrayList<>();
                        for (QueryValidBean.DataBean dataBean : list) {
                            FilterRecord record = new FilterRecord();
                            // now is read once per keyword, so rows in one batch can carry
                            // slightly different times. total holds the milliseconds and note
                            // holds the same instant formatted.
                            long now = System.currentTimeMillis();
                            record.setTitle(UUID.randomUUID().toString());
                            record.setTotal(now);
                            record.setNote(DateFormats.TIME_MILLIS_FORMAT.format(new Date(now)));
                            record.setTag(dataBean.getKey_word());
                            // The 1 written here as level and as the criteria type is the same
                            // literal passed to deleteByType below.
                            record.setLevel(1);
                            FilterRecord.FilterCriteria criteria = new FilterRecord.FilterCriteria();
                            criteria.setKeyword(dataBean.getKey_word());
                            criteria.setType(1);
                            record.setFilter(criteria);
                            data.add(record);
                        }
                        // The delete runs before the insert, so the new keywords replace the old
                        // type-1 rows instead of adding to them.
                        SearchResultStore.deleteByType(TDDApplication.getInstance(), 1);
                        SearchResultStore.insertSearchResults(TDDApplication.getInstance(), data);
                    }
                }
                syncing = false;
            }
        });
    }
}
