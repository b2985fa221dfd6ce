/*
 * Builds a category screen from a header, a sticky nested-scroll layout, a tab indicator and a
 * ViewPager of CategoryFragment pages. The title argument picks a type key. The type selects
 * either the stored title entries for that type or a bundled string array, and the distinct names
 * become both tabs and pages. Whenever the visible page changes (primary item set, page selected,
 * resume), that page's recycler view is handed to the sticky layout and this fragment is
 * registered as the page's load listener. Arguments are read in onCreate so that title and type
 * are set before onCreateView builds the views from them.
 */
package com.draleto.fanli.app.fragment.newui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.draleto.fanli.app.R;
import com.draleto.fanli.app.TDDApplication;
import com.draleto.fanli.app.activity.SearchHistoryActivity;
import com.draleto.fanli.app.bean.CatsItemBean;
import com.draleto.fanli.app.fragment.BaseWebFragment;
import com.draleto.fanli.app.fragment.CategoryFragment;
import com.draleto.fanli.app.greendao.entity.OrderItem;
import com.draleto.fanli.app.greendao.database.HomeViewPagerTitleStore;
import com.draleto.fanli.app.listener.RetryListener;
import com.draleto.fanli.app.util.CommonUtils;
import com.draleto.fanli.app.util.ui.StatusBarUtils;
import com.draleto.fanli.app.util.common.ColorUtils;
import com.draleto.fanli.app.util.log.Logger;
import com.draleto.fanli.app.util.ui.ToastUtil;
import com.draleto.fanli.app.http.constant.ApiUrls;
import com.draleto.fanli.app.view.ClearEditText;
import com.draleto.fanli.app.view.hozscrollerview.BaseFlexibleTabIndicator;
import com.draleto.fanli.app.view.hozscrollerview.ImageTabIndicator;
import com.draleto.fanli.app.view.hozscrollerview.MainTabIndicator;
import com.draleto.fanli.app.view.nested.NRStickyLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Acts as the RetryListener for every page; shouldRetry answers with whether the sticky layout is
 * currently stuck.
 */
public class IndicatorNativeFragment extends BaseWebFragment implements RetryListener {

    @BindView(R.id.bannerlayout) RelativeLayout bannerLayout;
    @BindView(R.id.viewholderview) View viewHodler;
    @BindView(R.id.backimageview) ImageView backImageView;
    @BindView(R.id.titletextview) TextView titleTextView;
    @BindView(R.id.titleimageview) ImageView titleImageView;
    @BindView(R.id.seacheditlayout) RelativeLayout searcheditLayout;
    @BindView(R.id.searchimageview) ImageView searchImageView;
    @BindView(R.id.id_nr_stickylayout_viewpage) ViewPager mViewPager;
    @BindView(R.id.searchlayout) RelativeLayout searchLayout;
    @BindView(R.id.sticky_view_layout) NRStickyLayout mSticktyLayout;
    @BindView(R.id.mainIndictor) MainTabIndicator mTabIndicator;
    @BindView(R.id.searchedittext) ClearEditText clearEditText;
    private Unbinder unbinder;
    /**
     * Tab and page model shared by the adapter's getCount and the tab indicator. setupPager
     * refills it in place, so the anonymous adapter always reads the current list.
     */
    private final List<CatsItemBean> catsItems = new ArrayList<>();
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Insertion-ordered set that drops duplicate names and keeps first-seen order; for example,
     * names A, B, A yield the tabs A, B.
     */
    private Set<String> categoryNames = new LinkedHashSet<>();
    /**
     * One page per entry of catsItems, indexed by pager position; null until setupPager runs, so
     * the adapter and setupViews rely on that call having happened.
     */
    private Fragment[] fragments = null;
    /**
     * Stays -1 when there are no arguments; getInt gives 0 if the bundle lacks the key.
     */
    private int index = -1;
    private String title = "";
    /**
     * Empty until resolveType matches one of the known titles.
     */
    private String type = "";

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, which passes the resolved type to setupViews.
        readArguments();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View view =
            inflater.inflate(R.layout.fragment_indicator_newui_layout, null);
        // Binding must precede setupViews, which touches every bound view; the Unbinder is kept
        // for onDestroy.
        unbinder = ButterKnife.bind(this, view);
        setupViews(type);
        return view;
    }

    @Override public void onResume() {
        super.onResume();
        // Re-points the sticky layout at the current page's scroller when returning to the screen.
        syncCurrentPage();
    }

    @Override public void onStop() {
        super.onStop();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Null when the view was never created, for example if the fragment was destroyed before
        // onCreateView.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            index = bundle.getInt("INDEX_KEY");
            title = bundle.getString("TITLE_KEY");
        }
        // Runs even without arguments, against the empty default title.
        resolveType();
    }

    // Maps the page title to the category type key.
    private void resolveType() {
        // Titles outside these four leave type empty.
        if (title.equals("9块9专区")) {
            type = "JKJ";
        } else if (title.equals("每日折扣")) {
            type = "MRZK";
        } else if (title.equals("食品钜惠")) {
            type = "SPJH";
        } else if (title.equals("高额返利")) {
            type = "FLDD";
        }
    }

    /**
     * Order matters: setupPager must come before the fragments[0] access and before
     * setupTabIndicator, which reads the catsItems field that setupPager fills. The header height
     * listener is registered early but fires only after layout.
     */
    private void setupViews(String type) {
        setupTitle();
        setupSearchHeaderLayout();
        List<CatsItemBean> datas = loadCachedCats(type);
        // Local list that shadows the field; setupPager copies it into the field.
        final List<CatsItemBean> catsItems = new ArrayList<>();
        if (datas != null && datas.size() != 0) {
            catsItems.addAll(datas);
            // Clears only the list that loadCachedCats built for this call; its elements already
            // live in catsItems.
            datas.clear();
        } else {
            // No stored titles: fall back to the bundled category arrays.
            String[] arrays = new String[0];
            // Reads the type field; when called from onCreateView it equals the parameter.
            if (this.type.equals("FLDD")) {
                arrays = getResources().getStringArray(R.array.high_rebate_category_array);
            } else if (this.type.equals("JKJ")) {
                arrays = getResources().getStringArray(R.array.nine_nine_category_array);
            } else if (this.type.equals("MRZK")) {
                arrays = getResources().getStringArray(R.array.daily_rebate_category_array);
            } else if (this.type.equals("SPJH")) {
                arrays = getResources().getStringArray(R.array.food_rebate_category_array);
            }
            // Locks the same set that loadCachedCats fills, so the two rebuilds of categoryNames
            // never interleave.
            synchronized (categoryNames) {
                categoryNames.clear();
                // Duplicate names in the array collapse here, keeping their first position.
                for (String name : arrays) {
                    categoryNames.add(name);
                }

                Iterator<String> iterator = categoryNames.iterator();
                while (iterator.hasNext()) {
                    String value = iterator.next();
                    CatsItemBean catsItemBean = new CatsItemBean();
                    catsItemBean.setName(value);
                    catsItems.add(catsItemBean);
                }
            }
        }
        setupPager(catsItems);
        // The first page is wired at once, so the sticky layout has a scrollable view and a
        // listener is set before any pager callback.
        if (fragments[0] instanceof CategoryFragment) {
            final CategoryFragment fragment = (CategoryFragment) fragments[0];
            fragment.setOnLoadListener(this);
            View view = fragment.getRecyclerView();
            mSticktyLayout.setCurrentScrollableView(view);
        }
        setupTabIndicator();
        // Gives the sticky layout the search header as the view it makes translucent while
        // scrolling.
        mSticktyLayout.setTransView(searchLayout);
        setupSearchPadding();
        setupClickListeners();
    }

    /**
     * The high-rebate title shows the search box and banner image with no text title or search
     * icon. Every other title shows its text and the search icon, plus a banner picked per title.
     */
    private void setupTitle() {
        if (title.equals("高额返利")) {
            titleImageView.setImageResource(R.drawable.gaoefanli_banner);
            setSearchMode(true);
        } else {
            setSearchMode(false);
            titleTextView.setText(title);
            if (title.equals("9块9专区")) {
                titleImageView.setImageResource(R.drawable.ninekuai9zhuanqu_banner);
            } else if (title.equals("每日折扣")) {
                titleImageView.setImageResource(R.drawable.meirizhekou_banner);
            } else if (title.equals("食品钜惠")) {
                titleImageView.setImageResource(R.drawable.shipinjuhui_banner);
            }
        }
    }

    private void setupPager(List<CatsItemBean> catsItems) {
        this.catsItems.clear();
        this.catsItems.addAll(catsItems);
        // Sized to the list, so five names give fragments[0..4] and positions 0 to 4.
        fragments = new Fragment[this.catsItems.size()];
        for (int n = 0, len = this.catsItems.size(); n < len; n++) {
            Bundle bundle = new Bundle();
            String name = this.catsItems.get(n).getName();
            // Each page receives its tab name, the screen type and its position through its
            // arguments.
            bundle.putString("title", name);
            bundle.putString("type", type);
            bundle.putInt("index", n);
            Fragment fragment;
            if (n == this.catsItems.size() - 1) {
                fragment = Fragment.instantiate(getActivity(),
                    CategoryFragment.class.getName(), bundle);
            } else {
                fragment = Fragment.instantiate(getActivity(),
                    CategoryFragment.class.getName(), bundle);
            }
            fragments[n] = fragment;
        }
        // The adapter is built once and reused. Because getCount reads the field, a later
        // setupPager changes the page count without a new adapter.
        if (pagerAdapter == null) {
            pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
                @Override public int getCount() {
                    return IndicatorNativeFragment.this.catsItems.size();
                }

                @Override public Fragment getItem(int position) {
                    // Returns the prebuilt fragment. FragmentPagerAdapter calls getItem only when
                    // the child manager holds no fragment tagged for this position.
                    return fragments[position];
                }

                // Called whenever the pager settles its primary page; used to keep the sticky
                // layout scrolling the visible list.
                @Override public void setPrimaryItem(ViewGroup container, int position, Object object) {
                    super.setPrimaryItem(container, position, object);
                    updateScrollableView();
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    Fragment f = (Fragment) super.instantiateItem(container, position);
                    // Shows the page through this fragment's own manager. commitAllowingStateLoss
                    // keeps the commit from throwing after state has been saved.
                    IndicatorNativeFragment.this.getFragmentManager().beginTransaction().show(f).commitAllowingStateLoss();
                    return f;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    // Skips the superclass call, so a page leaving the pager is only hidden, not
                    // detached, and its fragment stays in the manager.
                    Fragment fragment = fragments[position];
                    IndicatorNativeFragment.this.getFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
                }
            };
        }
        mViewPager.setAdapter(pagerAdapter);
    }

    /**
     * Same as syncCurrentPage, except the scrollable view is reset only when it differs from the
     * current one. The load listener is re-registered on every call.
     */
    private void updateScrollableView() {
        View lastView = mSticktyLayout.getCurrentScrollableView();
        int currentItem = mViewPager.getCurrentItem();
        Fragment fragment = pagerAdapter.getItem(currentItem);
        if (fragment instanceof CategoryFragment) {
            CategoryFragment f = (CategoryFragment) fragment;
            f.setOnLoadListener(IndicatorNativeFragment.this);
            View rootView = f.getRecyclerView();
            if (lastView != rootView) {
                mSticktyLayout.setCurrentScrollableView(rootView);
            }
        }
    }

    private void setupTabIndicator() {
        // Text size and colours come from resources; tabs get 5dp of horizontal padding on each
        // side.
        mTabIndicator.setTextSize(
            getResources().getDimension(R.dimen.discount_price_num_text_size));
        mTabIndicator.setHighLightColor(getResources().getColor(R.color.black));
        mTabIndicator.setNormalColor(getResources().getColor(R.color.nine_tab_normal_color));
        int padding = ColorUtils.dp2px(5.0F);
        mTabIndicator.setTabPadding(padding, 0, padding, 0);
        mTabIndicator.setViewPager(mViewPager);
        // Uses the catsItems field, which setupPager has already filled, so tabs and pages share
        // positions.
        mTabIndicator.setTabs(catsItems);
        mTabIndicator.setOnTabSelectedListener(new BaseFlexibleTabIndicator.OnTabSelectedListener() {
            @Override public boolean onTabSelected(int position) {
                return true;
            }
        });
        mTabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrollStateChanged(int state) {
            }

            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override public void onPageSelected(int position) {
                // A tab tap or swipe changes the selected page, and the sticky layout is
                // re-pointed at that page's scroller.
                syncCurrentPage();
            }
        });
        mTabIndicator.setOnDisplayListener(new ImageTabIndicator.OnDisplayListener() {
            @Override public void onDisplay(int position) {
            }
        });
    }

    /**
     * The header's height is unknown until layout, so it is read in a one-shot global layout
     * callback.
     */
    private void setupSearchHeaderLayout() {
        searchLayout.getViewTreeObserver()
            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation") @Override
                public void onGlobalLayout() {
                    // Removed on the first callback, so this runs once. If that first pass
                    // measures a height of 0, nothing is applied and no later pass retries.
                    searchLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int height = searchLayout.getHeight();
                    if (height > 0) {
                        mSticktyLayout.setSearchHeaderLayoutHeight(height);
                        setViewHolderHeight(height);
                        // The translucency range runs from the header height to 1.2 times that
                        // height; a 100px header gives 100 and 120.
                        mSticktyLayout.setTranslucentView(searchLayout,
                            getResources().getColor(R.color.accent), height,
                            (int) (height * 1.2f));
                    }
                }
            });
    }

    private void setupClickListeners() {
        // Lifting the finger on the edit box opens search history instead of editing. Returning
        // false still lets the edit box handle the touch.
        clearEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    Intent intent = new Intent(getActivity(), SearchHistoryActivity.class);
                    IndicatorNativeFragment.this.startActivity(intent);
                }
                return false;
            }
        });
        bannerLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
            }
        });
        mSticktyLayout.setTranslucentChangedListener(
            new NRStickyLayout.TranslucentChangedListener() {
                @Override public void onTranslucentChanged(int progress) {
                    Logger.d("");
                }
            });
    }

    // Leaves room for the status bar above the search header.
    private void setupSearchPadding() {
        // Padding is 10dp left and right, 15dp bottom, and the status bar's height on top.
        int left = ColorUtils.dp2px(10.0F);
        int paddingTop =
            StatusBarUtils.getStatusBarHeight(getActivity());
        int paddingRight = ColorUtils.dp2px(10.0F);
        int bottom = ColorUtils.dp2px(15.0F);
        searchLayout.setPadding(left, paddingTop, paddingRight, bottom);
    }

    private void setViewHolderHeight(int height) {
        RelativeLayout.LayoutParams params =
            (RelativeLayout.LayoutParams) viewHodler.getLayoutParams();
        // Sizes the placeholder to the measured header height, so the content below starts beneath
        // the header.
        params.height = height;
    }

    /**
     * Wired by the generated binding with a debounced listener: back finishes the host activity,
     * and search opens search history.
     */
    @SuppressWarnings("unused") @OnClick({ R.id.backimageview, R.id.searchimageview })
    protected void onIndicatorViewClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.backimageview) {
            getActivity().finish();
        } else if (viewId == R.id.searchimageview) {
            Intent intent = new Intent(getActivity(), SearchHistoryActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Builds tabs from the stored entries' codes, deduplicated in order through categoryNames.
     * Returns null, not an empty list, when nothing is stored; setupViews treats null and empty
     * alike and falls back to the bundled arrays.
     */
    private List<CatsItemBean> loadCachedCats(String type) {
        List<CatsItemBean> catsItems = null;
        List<OrderItem> items =
            HomeViewPagerTitleStore.loadHomeViewPagerTitles(TDDApplication.getInstance(), type);
        if (items != null && items.size() > 0) {
            catsItems = new ArrayList<>();
            synchronized (categoryNames) {
                categoryNames.clear();
                for (OrderItem item : items) {
                    String value = item.getCode();
                    categoryNames.add(value);
                }
                Iterator<String> iterator = categoryNames.iterator();
                while (iterator.hasNext()) {
                    String value = iterator.next();
                    CatsItemBean catsItemBean = new CatsItemBean();
                    catsItemBean.setName(value);
                    catsItems.add(catsItemBean);
                }
            }
        }
        return catsItems;
    }

    private String getConfigValue(String code, String type) {
        // Always takes entry 0 when code is blank.
        return queryConfigValue(code, type, 0);
    }

    /**
     * A blank type throws NullPointerException. A blank code returns the URL at position index;
     * otherwise it returns the URL of the first entry whose code matches. Returns "" when nothing
     * is stored or nothing matches, which callers test with isBlank.
     */
    private String queryConfigValue(String code, String type, int index) {
        String url = "";
        List<OrderItem> items = null;
        if(CommonUtils.isBlank(type)) {
            throw new NullPointerException("type can not be null!");
        }
        items = HomeViewPagerTitleStore.loadHomeViewPagerTitles(TDDApplication.getInstance(),
            type);
        if (null != items && items.size() > 0) {
            if (CommonUtils.isBlank(code)) {
                url = items.get(index).getUrl();
            } else {
                for (OrderItem item : items) {
                    if (item.getCode().equals(code)) {
                        url = item.getUrl();
                        break;
                    }
                }
            }
        }
        return url;
    }

    /**
     * Adds nothing beyond the base behaviour.
     */
    @Override protected void onNetworkAvailable() {
        super.onNetworkAvailable();
    }

    /**
     * For the message view, the URL comes from the stored entry with that code under the
     * top-button type; otherwise from the view's tag. Relative values are prefixed with
     * ApiUrls.baseUrl, so "/msg" opens baseUrl + "/msg". If both are blank, a toast is shown.
     */
    @Override protected void onViewMessage(View view) {
        super.onViewMessage(view);
        int id = view.getId();
        String url = null;
        if (id == R.id.messagelayout) {
            url = getConfigValue("消息按钮", "index_button_top");
        }
        if (!CommonUtils.isBlank(url)) {
            if (ColorUtils.isHttpUrl(url)) {
                openCustomPage(url);
            } else {
                openCustomPage(ApiUrls.baseUrl + url);
            }
        } else {
            String url2 = (String) view.getTag();
            if (!CommonUtils.isBlank(url2)) {
                if (ColorUtils.isHttpUrl(url2)) {
                    openCustomPage(url2);
                } else {
                    openCustomPage(ApiUrls.baseUrl + url2);
                }
            } else {
                ToastUtil.show("获取数据错误，请稍后再试！");
            }
        }
    }

    @Override public boolean shouldRetry() {
        // Pages retry only while the sticky layout is stuck.
        return mSticktyLayout.isSticky();
    }

    /**
     * The search box and the text title with its search icon are mutually exclusive.
     */
    private void setSearchMode(boolean searchMode) {
        if (searchMode) {
            searcheditLayout.setVisibility(View.VISIBLE);
            titleTextView.setVisibility(View.GONE);
            searchImageView.setVisibility(View.GONE);
        } else {
            searcheditLayout.setVisibility(View.GONE);
            titleTextView.setVisibility(View.VISIBLE);
            searchImageView.setVisibility(View.VISIBLE);
        }
    }

    // Points the sticky layout at the scrollable view of the current page.
    private void syncCurrentPage() {
        // Unlike updateScrollableView, this always resets the scrollable view, even when it is
        // unchanged.
        int currentItem = mViewPager.getCurrentItem();
        // Returns the fragments array entry directly, so it needs setupPager to have run.
        Fragment fragment = pagerAdapter.getItem(currentItem);
        if (fragment instanceof CategoryFragment) {
            CategoryFragment f = (CategoryFragment) fragment;
            f.setOnLoadListener(IndicatorNativeFragment.this);
            View rootView = f.getRecyclerView();
            mSticktyLayout.setCurrentScrollableView(rootView);
        }
    }
}
