/*
 * Shows a vertical tab list of goods categories, each tab hosting a ClassifyContentFragment, above
 * which sits a search box that opens the search-history screen. onCreateView binds the views, then
 * setupTabs builds the tabs from categories cached in the database. When that cache is empty,
 * loadCategoriesFromDb starts a server request and the tabs fall back to names from a string-array
 * resource, each with id -1. When the request returns a non-empty list, saveCategories replaces
 * the cached categories, clears all cached sub-categories and requests each category's
 * sub-categories, and refreshTabs rebuilds the tabs from the database while keeping the selected
 * position. The loading flag is set and cleared around the category request, so onNetworkAvailable
 * fetches again only when the cache is still empty and no request is pending.
 */
package com.draleto.fanli.app.fragment.newui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.draleto.fanli.app.R;
import com.draleto.fanli.app.TDDApplication;
import com.draleto.fanli.app.activity.SearchHistoryActivity;
import com.draleto.fanli.app.bean.ClassifyCategoryInfoBean;
import com.draleto.fanli.app.bean.ClassifyCategorySubInfoBean;
import com.draleto.fanli.app.fragment.BaseWebFragment;
import com.draleto.fanli.app.fragment.ClassifyContentFragment;
import com.draleto.fanli.app.greendao.database.ClassifyInfoStore;
import com.draleto.fanli.app.greendao.database.SmallItemCategoryStore;
import com.draleto.fanli.app.greendao.entity.InventoryRecord;
import com.draleto.fanli.app.greendao.entity.ShopRecord;
import com.draleto.fanli.app.http.api.UserApi;
import com.draleto.fanli.app.http.constant.ApiUrls;
import com.draleto.fanli.app.listener.TabListener;
import com.draleto.fanli.app.util.CommonUtils;
import com.draleto.fanli.app.util.JsonUtils;
import com.draleto.fanli.app.util.common.ColorUtils;
import com.draleto.fanli.app.util.log.Logger;
import com.draleto.fanli.app.util.ui.StatusBarUtils;
import com.draleto.fanli.app.view.ClearEditText;
import com.draleto.fanli.app.view.verticaltab.VerticalTabLayout;
import com.draleto.fanli.app.view.verticaltab.widget.TabBadge;
import com.draleto.fanli.app.view.verticaltab.widget.TabIcon;
import com.draleto.fanli.app.view.verticaltab.widget.TabTitle;

import io.reactivex.observers.DisposableObserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.ResponseBody;

/**
 * Uses members inherited from BaseWebFragment: the subscription field and disposeSubscription, the
 * onNetworkAvailable hook and openCustomPage.
 */
public class ClassifyNativeFragment extends BaseWebFragment {

    /**
     * Filled by ClassifyNativeFragment_ViewBinding; these view fields are null before the bind
     * call in onCreateView and again after unbind.
     */
    @BindView(R.id.tablayout2)
    VerticalTabLayout tablayout;

    @BindView(R.id.searchlayout)
    LinearLayout searchLayout;

    @BindView(R.id.searchedittext)
    ClearEditText clearEditText;

    /**
     * fragments[i] is always built from categories.get(i), so both have the same length;
     * buildFragments rebuilds them together.
     */
    private Fragment[] fragments = null;

    /**
     * Tab position applied after each rebuild; it starts at 0, and refreshTabs overwrites it with
     * the current selection, or with 0 when nothing is selected (-1).
     */
    private int selectedTabIndex = 0;

    /**
     * True while a category request is in flight; onNetworkAvailable reads it through isLoading to
     * avoid starting a second request.
     */
    private boolean loading = false;

    /**
     * Reassigned by every buildFragments call and non-null after the first one, because an empty
     * cache falls back to the resource names; before that first call it is null.
     */
    List<ClassifyCategoryInfoBean.DataBean> categories = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_classify_layout, null);
        // Binding has to come before setupTabs and setupSearchClick, since they read tablayout,
        // searchLayout and clearEditText.
        ButterKnife.bind(this, view);
        setupTabs();

        setupSearchClick();
        return view;
    }

    private void setupSearchClick() {
        clearEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger-up event opens the search-history screen, so one tap starts one
                // activity rather than one for each down and move event.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    Intent intent = new Intent(getActivity(), SearchHistoryActivity.class);
                    startActivity(intent);
                }
                // Returning false leaves the touch unconsumed, so the edit text still handles it
                // as usual.
                return false;
            }
        });
    }

    private void setupTabs() {
        setupSearchPadding();
        buildFragments();
        // There are no fragments only when the cache is empty and the resource array has no
        // entries; the tab layout is then left without tabs.
        if (fragments == null || fragments.length == 0) return;
        ArrayList<Fragment> fragmentList = new ArrayList<>(Arrays.asList(fragments));
        tablayout.setupWithFragment(getChildFragmentManager(), R.id.fragmenttabcontainer, fragmentList, new TabListener() {
            @Override
            public int getCount() {
                // getCount and getTitle read the categories field at call time, so they follow
                // whichever list the latest buildFragments stored.
                return categories.size();
            }

            @Override
            public TabTitle getTitle(int position) {
                return new TabTitle.Builder().setContent(categories.get(position).getCategory_name()).build();
            }

            @Override
            public int getBackground(int position) {
                // Each tab gets only a text title: background 0, and a null icon and badge.
                return 0;
            }

            @Override
            public TabIcon getIcon(int position) {
                return null;
            }

            @Override
            public TabBadge getBadge(int position) {
                return null;
            }
        });
        // On the first build selectedTabIndex is still 0, so the first tab is selected.
        tablayout.setTabSelected(selectedTabIndex);
    }

    /**
     * Refills categories and fragments together, from cached categories if there are any,
     * otherwise with one entry per name in classify_left_category_array. For example, a cache of
     * two rows gives two ClassifyContentFragments whose arguments carry title and classify_index
     * taken from each row's name and id.
     */
    private void buildFragments() {
        // As a side effect, an empty cache starts requestCategories from inside this call.
        categories = loadCategoriesFromDb();
        if (categories == null || categories.size() == 0) {
            categories = new ArrayList<ClassifyCategoryInfoBean.DataBean>();
            categories.clear();
            String[] categoryTab = getResources().getStringArray(R.array.classify_left_category_array);
            for (String category : categoryTab) {
                ClassifyCategoryInfoBean categoryInfoBean = new ClassifyCategoryInfoBean();
                ClassifyCategoryInfoBean.DataBean data = categoryInfoBean.new DataBean();
                data.setCategory_name(category);
                // Every placeholder tab carries id -1, and that value is passed on as
                // classify_index.
                data.setId(-1);
                categories.add(data);
            }
        }
        fragments = new Fragment[categories.size()];
        for (int index = 0; index < categories.size(); ++index) {
            Bundle data = new Bundle();
            ClassifyCategoryInfoBean.DataBean categoryInfo = categories.get(index);
            data.putString("title", categoryInfo.getCategory_name());
            data.putInt("classify_index", categoryInfo.getId());
            // Fragment.instantiate builds the fragment through its no-argument constructor and
            // sets the Bundle as its arguments.
            fragments[index] = Fragment.instantiate(getActivity(), ClassifyContentFragment.class.getName(), data);
        }
    }

    private void setupSearchPadding() {
        // The top padding equals the status-bar height, so the search row starts just below it;
        // the sides get 10dp and the bottom 15dp, each passed through dpToPx.
        int searchPaddingLeft = ColorUtils.dpToPx(10.0F);
        int searchPaddingTop = StatusBarUtils.getStatusBarHeight(getActivity());
        int searchPaddingRight = ColorUtils.dpToPx(10.0F);
        int searchPaddingBottom = ColorUtils.dpToPx(15.0F);
        searchLayout.setPadding(searchPaddingLeft, searchPaddingTop, searchPaddingRight, searchPaddingBottom);
    }

    /**
     * Fetches the top-level category list; both the header map and the parameter map are sent
     * empty.
     */
    private void requestCategories() {
        HashMap<String, String> header = new HashMap<>();
        HashMap<String, String> param = new HashMap<>();
        // Called before the subscription field is replaced.
        disposeSubscription();
        // onError, onComplete and handleResponse each clear the flag, so every way the request can
        // finish ends the loading state.
        setLoading(true);
        subscription = new DisposableObserver<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {
                handleResponse(responseBody);
            }

            @Override
            public void onError(Throwable e) {
                setLoading(false);
            }

            @Override
            public void onComplete() {
                setLoading(false);
            }

            public void handleResponse(ResponseBody responseBody) {
                String value = null;
                try {
                    // If reading the body throws, the stack trace is printed and value stays null.
                    value = new String(responseBody.bytes());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (!CommonUtils.isBlank(value)) {
                    // The body is parsed as a bare JSON array of DataBean, not as an object that
                    // wraps one.
                    List<ClassifyCategoryInfoBean.DataBean> wrapperData = JsonUtils.fromJson(value, new TypeReference<List<ClassifyCategoryInfoBean.DataBean>>() {
                    });
                    if (wrapperData != null && wrapperData.size() > 0) {
                        ClassifyCategoryInfoBean classify = new ClassifyCategoryInfoBean();
                        classify.setData(wrapperData);
                        // Only a list with categories is saved and shown: after an empty one
                        // refreshTabs would reload from the still empty DB and request again.
                        saveCategories(wrapperData);
                        refreshTabs();
                    }
                }
                // Clears loading even when the body was blank or the list empty; onComplete clears
                // it a second time.
                setLoading(false);
            }
        };
        // UserApi delivers the response and the termination events to this observer.
        UserApi.getItemCategory(header, param, subscription);
    }

    /**
     * Fetches one category's sub-categories, sending its id as pp_id; for example, category id 12
     * is sent as pp_id "12".
     */
    private void requestSubCategories(String categoryId) {
        HashMap<String, String> header = new HashMap<>();
        HashMap<String, String> param = new HashMap<>();
        param.put("pp_id", categoryId);
        disposeSubscription();
        // Each category's request keeps its own observer, so the next call doesn't dispose it.
        DisposableObserver<ResponseBody> subscription = new DisposableObserver<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {
                handleResponse(responseBody);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            public void handleResponse(ResponseBody responseBody) {
                String value = null;
                try {
                    value = new String(responseBody.bytes());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (!CommonUtils.isBlank(value)) {
                    // Declared final because the Runnable below captures it.
                    final List<ClassifyCategorySubInfoBean.DataBean> wrapperData = JsonUtils.fromJson(value, new TypeReference<List<ClassifyCategorySubInfoBean.DataBean>>() {
                    });
                    if (wrapperData != null && wrapperData.size() > 0) {
                        ClassifyCategorySubInfoBean classify = new ClassifyCategorySubInfoBean();
                        classify.setData(wrapperData);
                    }
                    // The rows are written as a Runnable on the cached thread pool, not in this
                    // callback.
                    com.youth.banner.pool.ThreadPoolManager.getCachedThreadPool().submit(new Runnable() {
                        @Override
                        public void run() {
                            // saveSubCategories returns early on a null or empty list, so a parse
                            // that yields nothing writes no rows.
                            saveSubCategories(wrapperData);
                        }
                    });
                }
            }
        };
        UserApi.findSmallItemCategory(header, param, subscription);
    }

    /**
     * Replaces the cached categories with the server list and requests the sub-categories of each
     * entry. Each row is mapped as follows: code is the name, count is the id, url is create_time,
     * remark is create_user, imageUrl is show_page, and name is a fresh random UUID.
     * loadCategoriesFromDb reads back only code and count.
     */
    private void saveCategories(List<ClassifyCategoryInfoBean.DataBean> wrapperData) {
        if (wrapperData != null && wrapperData.size() > 0) {
            ShopRecord shopRecord = null;
            // Old sub-categories are deleted before any requestSubCategories call starts, so rows
            // those requests save later are kept.
            SmallItemCategoryStore.deleteAllSmallItemCategories(TDDApplication.getInstance().getApplicationContext());
            List<ShopRecord> shopRecords = new ArrayList<>();
            for (ClassifyCategoryInfoBean.DataBean categoryInfo : wrapperData) {
                shopRecord = new ShopRecord();
                shopRecord.setName(UUID.randomUUID().toString());
                shopRecord.setCode(categoryInfo.getCategory_name());
                shopRecord.setUrl(categoryInfo.getCreate_time());
                shopRecord.setRemark(categoryInfo.getCreate_user());
                shopRecord.setCount(categoryInfo.getId());
                shopRecord.setImageUrl(categoryInfo.getShow_page());
                shopRecords.add(shopRecord);
                // One request per category, each with its own observer.
                requestSubCategories(String.valueOf(categoryInfo.getId()));
            }
            // Delete-then-insert replaces the whole table, and it finishes before handleResponse
            // calls refreshTabs, which then reads these rows.
            ClassifyInfoStore.deleteAllClassifyInfos(TDDApplication.getInstance());
            ClassifyInfoStore.insertClassifyInfos(TDDApplication.getInstance(), shopRecords);
        }
    }

    /**
     * Turns one category's sub-category list into InventoryRecord rows and writes them as one
     * batch; it is called on the cached thread pool. brand gets a random UUID, sku and category
     * take after_add and before_add, size takes create_time, origin takes two_name, priority takes
     * img_state and material takes img_url.
     */
    private void saveSubCategories(List<ClassifyCategorySubInfoBean.DataBean> wrapperData) {
        if (wrapperData != null && wrapperData.size() > 0) {
            InventoryRecord inventoryRecord = null;
            List<InventoryRecord> inventoryRecords = new ArrayList<>();
            for (ClassifyCategorySubInfoBean.DataBean categoryInfo : wrapperData) {
                inventoryRecord = new InventoryRecord();
                inventoryRecord.setBrand(UUID.randomUUID().toString());
                inventoryRecord.setSku(categoryInfo.getAfter_add());
                inventoryRecord.setCategory(categoryInfo.getBefore_add());
                //分类标图片地址
                inventoryRecord.setModel(categoryInfo.getCategory_img_url());
                //分类名称
                inventoryRecord.setColor(categoryInfo.getCategory_name());
                inventoryRecord.setSize(categoryInfo.getCreate_time());
                //创建者
                inventoryRecord.setBarcode(categoryInfo.getCreate_user());
                //分类父类id
                inventoryRecord.setParentId(categoryInfo.getP_id());
                //分类PP_ID
                inventoryRecord.setPpId(categoryInfo.getPp_id());
                //分类id
                inventoryRecord.setWeight(categoryInfo.getId());
                inventoryRecord.setOrigin(categoryInfo.getTwo_name());
                inventoryRecord.setPriority(categoryInfo.getImg_state());
                inventoryRecord.setMaterial(categoryInfo.getImg_url());
                inventoryRecords.add(inventoryRecord);
            }
            // The non-empty check above guarantees that get(0) exists; the delete runs before the
            // new batch is inserted.
            SmallItemCategoryStore.deleteByCategoryId(TDDApplication.getInstance(), inventoryRecords.get(0).getStock());
            SmallItemCategoryStore.insertSmallItemCategories(TDDApplication.getInstance(), inventoryRecords);
        }
    }

    /**
     * Returns the cached categories with only the id (from count) and the name (from code) filled
     * in. When the cache is empty it returns null and also calls requestCategories, so the caller
     * falls back to placeholders and a fetch starts at the same time.
     */
    private List<ClassifyCategoryInfoBean.DataBean> loadCategoriesFromDb() {
        List<ShopRecord> shopRecords = ClassifyInfoStore.loadAllClassifyInfos(TDDApplication.getInstance());
        List<ClassifyCategoryInfoBean.DataBean> returnCategories = new ArrayList<>();
        if (shopRecords != null && shopRecords.size() > 0) {
            for (ShopRecord shopRecord : shopRecords) {
                ClassifyCategoryInfoBean categoryInfoBean = new ClassifyCategoryInfoBean();
                ClassifyCategoryInfoBean.DataBean data = categoryInfoBean.new DataBean();
                data.setId(shopRecord.getCount());
                data.setCategory_name(shopRecord.getCode());
                returnCategories.add(data);
            }
            return returnCategories;
        } else {
            //本地无数据时从服务器拉取
            this.requestCategories();
        }
        return null;
    }

    /**
     * Called from the category request's handleResponse after the new list is saved, so
     * buildFragments now loads it from the database.
     */
    private void refreshTabs() {
        int selectedPosition = tablayout.getSelectedTabPosition();
        // For example, if tab 3 was selected before the refresh, setTabSelected(3) runs
        // afterwards; with no selection (-1) the first tab is used.
        selectedTabIndex = (-1 == selectedPosition) ? 0 : selectedPosition;
        buildFragments();
        // Unlike setupTabs, an empty tab list here throws instead of returning.
        if (fragments == null || fragments.length == 0)
            throw new NullPointerException("tabfragments can not be null");
        ArrayList<Fragment> fragmentList = new ArrayList<>(Arrays.asList(fragments));
        // A new listener and a new fragment list replace the ones that setupTabs installed.
        tablayout.setupWithFragment(getChildFragmentManager(), R.id.fragmenttabcontainer, fragmentList, new TabListener() {
            @Override
            public int getCount() {
                return categories.size();
            }

            @Override
            public TabTitle getTitle(int position) {
                return new TabTitle.Builder().setContent(categories.get(position).getCategory_name()).build();
            }

            @Override
            public TabIcon getIcon(int position) {
                return null;
            }

            @Override
            public int getBackground(int position) {
                return 0;
            }

            @Override
            public TabBadge getBadge(int position) {
                return null;
            }
        });
        tablayout.setTabSelected(selectedTabIndex);
    }

    @OnClick({
            R.id.collectlayout
    })
    public void onReceiveViewClickEvent(View v) {
        switch (v.getId()) {
            case R.id.collectlayout: {
                // The tag must be a String or null, or this cast throws. A non-blank value is
                // treated as a path and prefixed with ApiUrls.baseUrl: tag "x/y" becomes baseUrl +
                // "x/y". A blank or null tag reaches openCustomPage unchanged.
                String url = (String) v.getTag();
                if (!ColorUtils.isBlank(url)) {
                    url = ApiUrls.baseUrl + url;
                }
                openCustomPage(url);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected void onNetworkAvailable() {
        super.onNetworkAvailable();
        Logger.log(" networkAvailableNotify ClassifyNativeFragment onReceive()");
        List<ShopRecord> shopRecords = ClassifyInfoStore.loadAllClassifyInfos(TDDApplication.getInstance());
        if ((shopRecords == null || shopRecords.size() == 0) && !isLoading()) {
            setLoading(true);
            Logger.log(" networkAvailableNotify ClassifyNativeFragment getClassifyInfoFromServer()");
            requestCategories();
        }
    }

    /**
     * Read by onNetworkAvailable; written by requestCategories, by its observer and by
     * onNetworkAvailable.
     */
    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
