/*
 * Shows one tab of a category screen as a grid of item categories for the parent id held in
 * classifyIndex, grouped into titled sections by each item's p_id. When the fragment first becomes
 * visible, it fills the grid from rows cached in the local database, then asks the server for
 * fresh data. A non-empty server list replaces dataList, rebuilds the sections and is written back
 * to the database on a pool thread. dataList, dataByParentId and categoryGroups are shared working
 * state: rows go into dataList, are grouped into dataByParentId, and are then turned into
 * categoryGroups for the adapter. Tapping an item opens the search screen with that item's
 * keyword.
 */
package com.draleto.fanli.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.youth.banner.pool.ThreadPoolManager;
import com.draleto.fanli.app.R;
import com.draleto.fanli.app.TDDApplication;
import com.draleto.fanli.app.activity.SearchResultFragmentActivity;
import com.draleto.fanli.app.base.fragment.LazyLoadFragment;
import com.draleto.fanli.app.bean.ClassifyCategorySubInfoBean;
import com.draleto.fanli.app.greendao.database.SmallItemCategoryStore;
import com.draleto.fanli.app.greendao.entity.InventoryRecord;
import com.draleto.fanli.app.http.api.UserApi;
import com.draleto.fanli.app.listener.ValueListener;
import com.draleto.fanli.app.util.CommonUtils;
import com.draleto.fanli.app.util.JsonUtils;
import com.draleto.fanli.app.util.log.Logger;
import com.draleto.fanli.app.view.classify.ClassifyAdapter;
import com.draleto.fanli.app.view.classify.ClassifyItem;
import com.draleto.fanli.app.view.classify.ClassifySection;

import io.reactivex.observers.DisposableObserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.ResponseBody;

public class ClassifyContentFragment extends LazyLoadFragment {
    /**
     * The in-flight network request, kept so it can be disposed before a new request starts or
     * when the view is destroyed.
     */
    protected DisposableObserver requestObserver;
    private final String tag = ClassifyContentFragment.class.getSimpleName();
    ClassifyAdapter categoryAdapter;
    List<ClassifySection> categoryGroups;

    private RecyclerView recyclerView;

    /**
     * Clicks are forwarded to the search screen only while this is false.
     */
    private boolean isClickBlocked = false;//是否阻止点击事件

    private String title = "";

    /**
     * Parent category id, sent as pp_id and used as the cache key; -1 means no index has been
     * assigned, and refreshData then does nothing.
     */
    private int classifyIndex = -1;

    private final String indexKey = "KEY_INDEX";
    private final String titleKey = "KEY_TITLE";

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Saved state is read first, so arguments, when present, overwrite it; a missing
        // "classify_index" argument reads as 0, not -1.
        restoreState(icicle);
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
            classifyIndex = bundle.getInt("classify_index");
        }
        Log.d(tag, "onCreate()" + classifyIndex);
    }

    private void restoreState(Bundle icicle) {
        if (null != icicle) {
            classifyIndex = icicle.getInt(indexKey);
            title = icicle.getString(titleKey);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(tag, "onViewCreated()" + classifyIndex);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.classify_content_fragment_main;
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(tag, "onStart()" + classifyIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(tag, "onResume()" + classifyIndex);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(tag, "onPause()" + classifyIndex);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(tag, "onStop()" + classifyIndex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Emptying dataList here means a later refreshData sees no data and would request again.
        dataList.clear();
        Log.d(tag, "onDestroy()" + classifyIndex);
    }


    /**
     * Order matters: the cache load fills dataByParentId before initCategoryList builds the
     * adapter from it, and the network request comes last so its result lands on an existing
     * adapter.
     */
    private void initView(View root) {
        recyclerView = root.findViewById(R.id.recycler_view);
        loadCategoriesFromDb(classifyIndex);
        initCategoryList();
        loadCategories(String.valueOf(classifyIndex));
    }

    /**
     * Builds the first set of sections from dataByParentId; with an empty cache this gives an
     * adapter with no sections until the network result arrives.
     */
    private void initCategoryList() {
        categoryGroups = new ArrayList<>();
        for (int i = 0; i < dataByParentId.size(); i++) {
            int categoryId = dataByParentId.keyAt(i);
            List<ClassifyCategorySubInfoBean.DataBean> list = dataByParentId.get(categoryId);
            List<ClassifyItem> items = new ArrayList<>();
            for (ClassifyCategorySubInfoBean.DataBean dataBean : list) {
                ClassifyItem item = new ClassifyItem(dataBean.getCategory_name());
                item.setImageUrl(dataBean.getImg_url());
                // This id is overwritten below by the full keyword, so the keyword is what clicks
                // deliver.
                item.setId(dataBean.getBefore_add());
                String before_add = dataBean.getBefore_add();
                String after_add = dataBean.getAfter_add();
                String keyword = dataBean.getCategory_name();
                // Keyword is before_add + name + after_add, with blank parts skipped; e.g.
                // before_add "women " with name "dress" and a blank after_add gives "women dress".
                // refreshCategoryViews repeats this rule, so both must change together.
                if (!CommonUtils.isBlank(before_add)) {
                    keyword = before_add + keyword;
                }
                if (!CommonUtils.isBlank(after_add)) {
                    keyword = keyword + after_add;
                }
                item.setId(keyword);
                items.add(item);
            }
            // list.get(0) cannot fail because groupByParentId only stores lists holding at least
            // one row; the section title is taken from the first row of the group.
            ClassifySection classifySection = new ClassifySection(items, list.get(0).getTwo_name(), i);
            categoryGroups.add(classifySection);
        }
        categoryAdapter = new ClassifyAdapter(this, categoryGroups);
        // Three columns: normal items take one cell each, so three fit per row.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = categoryAdapter.getItemType(position);
                // 类型为1的条目独占一行
                if (type != 1) {
                    return 1;
                }
                return 3;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(categoryAdapter);
        categoryAdapter.setOnItemClickListener(new ValueListener() {
            @Override
            public void onValue(String value) {
                if (!isClickBlocked) {
                    onKeywordClicked(value);
                }
            }
        });
    }

    /**
     * Starts a server request for the sub-categories under categoryID, first disposing any earlier
     * request so only the newest one can deliver results.
     */
    private void loadCategories(final String categoryID) {
        HashMap<String, String> header = new HashMap<>();
        HashMap<String, String> param = new HashMap<>();
        param.put("pp_id", categoryID);
        disposeRequest();
        isRequesting = true;
        requestObserver = new DisposableObserver() {
            @Override
            public void onNext(Object responseBody) {
                parseResponse((ResponseBody) responseBody);
            }

            public void parseResponse(ResponseBody body) {
                String result = null;
                try {
                    // If reading the body fails, result stays null and the blank check below skips
                    // all parsing and saving.
                    result = new String(body.bytes());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (!CommonUtils.isBlank(result)) {
                    final List<ClassifyCategorySubInfoBean.DataBean> dataBeanList = JsonUtils.fromJson(
                            result, new TypeReference<List<ClassifyCategorySubInfoBean.DataBean>>() {
                            });
                    // A non-empty reply replaces dataList; an empty or unparsable one redraws from
                    // the current dataList, so cached rows stay on screen.
                    if (dataBeanList != null && dataBeanList.size() > 0) {
                        ClassifyCategorySubInfoBean classifyCategorySubInfoBean = new ClassifyCategorySubInfoBean();
                        classifyCategorySubInfoBean.setData(dataBeanList);
                        dataList.clear();
                        dataList.addAll(dataBeanList);
                        refreshCategoryViews(dataList, true);
                    } else {
                        refreshCategoryViews(dataList, false);
                    }
                    // The save is submitted even when the list is null or empty;
                    // saveCategoriesToDb ignores such input.
                    ThreadPoolManager.getCachedThreadPool().submit(new Runnable() {
                        @Override
                        public void run() {
                            saveCategoriesToDb(dataBeanList);
                        }
                    });
                }
                // Cleared on every reply, including blank ones, so refreshData can try again.
                isRequesting = false;
            }

            @Override
            public void onError(Throwable throwable) {
                isRequesting = false;
            }

            @Override
            public void onComplete() {
                isRequesting = false;
            }
        };
        UserApi.findSmallItemCategory(header, param, requestObserver);
    }

    /**
     * Stores each row as an InventoryRecord whose column names do not match the row fields;
     * loadCategoriesFromDb reads them back with the exact reverse mapping, so the two methods must
     * change together.
     */
    private void saveCategoriesToDb(List<ClassifyCategorySubInfoBean.DataBean> data) {
        if (data != null && data.size() > 0) {
            List<InventoryRecord> list = new ArrayList<>();
            for (ClassifyCategorySubInfoBean.DataBean dataBean : data) {
                InventoryRecord smallItemCategory = new InventoryRecord();
                // The random UUID only gives each inserted record a distinct id; it is not read
                // back.
                smallItemCategory.setBrand(UUID.randomUUID().toString());//唯一id,uuid填充
                smallItemCategory.setSku(dataBean.getAfter_add());
                smallItemCategory.setCategory(dataBean.getBefore_add());
                smallItemCategory.setModel(dataBean.getCategory_img_url());
                smallItemCategory.setColor(dataBean.getCategory_name());
                smallItemCategory.setSize(dataBean.getCreate_time());
                smallItemCategory.setBarcode(dataBean.getCreate_user());
                smallItemCategory.setRank(dataBean.getP_id());
                smallItemCategory.setStock(dataBean.getPp_id());
                smallItemCategory.setWeight(dataBean.getId());
                smallItemCategory.setOrigin(dataBean.getTwo_name());
                smallItemCategory.setPriority(dataBean.getImg_state());
                smallItemCategory.setMaterial(dataBean.getImg_url());
                list.add(smallItemCategory);
            }
            // Old rows are deleted by the pp_id of the first record, which assumes every row in
            // the reply shares one pp_id, as one request asks for a single pp_id. Deleting before
            // inserting keeps the cache from piling up duplicates.
            SmallItemCategoryStore.deleteByCategoryId(TDDApplication.getInstance(), list.get(0).getStock());
            SmallItemCategoryStore.insertSmallItemCategories(TDDApplication.getInstance(), list);
        }
    }

    /**
     * Rows currently shown, from the cache or the latest non-empty server reply.
     */
    private List<ClassifyCategorySubInfoBean.DataBean> dataList = new ArrayList<>();

    /**
     * Regroups the given rows and rebuilds the sections in place in categoryGroups, then hands
     * them to the existing adapter.
     */
    private void refreshCategoryViews(List<ClassifyCategorySubInfoBean.DataBean> dataBeanList, boolean isPrepare) {
        groupByParentId(dataBeanList);
        // categoryGroups must already exist, so this requires that initCategoryList has run.
        categoryGroups.clear();
        for (int i = 0; i < dataByParentId.size(); i++) {
            int categoryId = dataByParentId.keyAt(i);
            List<ClassifyCategorySubInfoBean.DataBean> list = dataByParentId.get(categoryId);
            List<ClassifyItem> items = new ArrayList<>();
            for (ClassifyCategorySubInfoBean.DataBean dataBean : list) {
                ClassifyItem item = new ClassifyItem(dataBean.getCategory_name());
                item.setImageUrl(dataBean.getImg_url());
                item.setId(dataBean.getBefore_add());
                String before_add = dataBean.getBefore_add();
                String after_add = dataBean.getAfter_add();
                String keyword = dataBean.getCategory_name();
                if (!CommonUtils.isBlank(before_add)) {
                    keyword = before_add + keyword;
                }
                if (!CommonUtils.isBlank(after_add)) {
                    keyword = keyword + after_add;
                }
                item.setId(keyword);
                items.add(item);
            }
            ClassifySection classifySection = new ClassifySection(items, list.get(0).getTwo_name(), i);
            categoryGroups.add(classifySection);
        }
        categoryAdapter.setData(categoryGroups);
    }

    /**
     * Rebuilds rows from cached records and groups them; when the cache has no records, dataList
     * and dataByParentId are left as they were.
     */
    private void loadCategoriesFromDb(int categoryId) {
        List<InventoryRecord> smallItemCategoryList = SmallItemCategoryStore.loadByCategoryId(TDDApplication.getInstance(), categoryId);
        if (smallItemCategoryList != null && smallItemCategoryList.size() > 0) {
            ClassifyCategorySubInfoBean classifyCategorySubInfoBean = new ClassifyCategorySubInfoBean();
            ClassifyCategorySubInfoBean.DataBean dataBean = null;
            dataList.clear();
            for (InventoryRecord smallItemCategory : smallItemCategoryList) {
                // DataBean is an inner class, so each instance must be created through an outer
                // ClassifyCategorySubInfoBean.
                dataBean = classifyCategorySubInfoBean.new DataBean();
                dataBean.setAfter_add(smallItemCategory.getSku());
                dataBean.setBefore_add(smallItemCategory.getCategory());
                dataBean.setCategory_img_url(smallItemCategory.getModel());
                dataBean.setCategory_name(smallItemCategory.getColor());
                dataBean.setCreate_time(smallItemCategory.getSize());
                dataBean.setCreate_user(smallItemCategory.getBarcode());
                dataBean.setP_id(smallItemCategory.getRank());
                dataBean.setPp_id(smallItemCategory.getStock());
                dataBean.setId(smallItemCategory.getWeight());
                dataBean.setTwo_name(smallItemCategory.getOrigin());
                dataBean.setImg_state(smallItemCategory.getPriority());
                dataBean.setImg_url(smallItemCategory.getMaterial());
                dataList.add(dataBean);
            }
            // Only groups the rows. The views are built from them afterwards in
            // initCategoryList.
            groupByParentId(dataList);
        }
    }




    private void onKeywordClicked(String keyword) {
        startSearchResult(keyword);
    }

    /**
     * Rows grouped by p_id. SparseArray keeps keys in ascending order, so sections appear sorted
     * by parent id, not in server order.
     */
    private SparseArray<List<ClassifyCategorySubInfoBean.DataBean>> dataByParentId = new SparseArray<List<ClassifyCategorySubInfoBean.DataBean>>();

    /**
     * Rows keep their input order within each group. For example, rows a, b and c with p_id 5, 3
     * and 5 give key 3 holding [b] and key 5 holding [a, c]. A null or empty input leaves the map
     * empty.
     */
    private void groupByParentId(List<ClassifyCategorySubInfoBean.DataBean> dataBeanList) {
        dataByParentId.clear();
        if (dataBeanList != null && dataBeanList.size() > 0) {
            int parentId = -1;
            for (ClassifyCategorySubInfoBean.DataBean dataBean : dataBeanList) {
                parentId = dataBean.getP_id();
                List<ClassifyCategorySubInfoBean.DataBean> list = dataByParentId.get(parentId);
                if (list == null) {
                    list = new ArrayList<ClassifyCategorySubInfoBean.DataBean>();
                    list.add(dataBean);
                    dataByParentId.put(parentId, list);
                } else {
                    list.add(dataBean);
                }
            }
        }
    }

    /**
     * Guards refreshData against starting a second request while one is in flight.
     */
    private boolean isRequesting = false;

    @Override
    protected void refreshData() {
        Logger.d("networkAvailableNotify LazyLoadFragment onReceive()" + classifyIndex);
        if (dataList != null && -1 != classifyIndex) {
            if (dataList.size() == 0 && !isRequesting) {
                isRequesting = true;
                loadCategories(String.valueOf(classifyIndex));
            }
        }
    }

    @Override
    protected void loadData() {
        // The first visible load builds the views, reads the cache and makes the request; later
        // loads only retry through refreshData.
        if (loadOnVisible == true) {
            loadOnVisible = false;
            initView(getRootView());
        } else {
            refreshData();
        }
        Glide.with(this).resumeRequests();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing here stops a late reply from updating the adapter after the view is gone.
        disposeRequest();
    }

    protected void disposeRequest() {
        if (null != requestObserver && !requestObserver.isDisposed()) {
            requestObserver.dispose();
        }
    }

    /**
     * Opens the search screen with the keyword from the tapped item.
     */
    protected void startSearchResult(String keyword) {
        Intent intent = new Intent(getActivity(), SearchResultFragmentActivity.class);
        intent.putExtra("keywords", keyword);
        intent.putExtra("statusbartextcoloneedblack", true);
        startActivity(intent);
    }
}
