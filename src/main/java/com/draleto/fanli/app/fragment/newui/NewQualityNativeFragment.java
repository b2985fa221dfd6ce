/*
 * Shows a searchable two-column grid of product items fetched page by page from
 * OrderApi.superSearch, with sort tabs, a price-range drawer and a collect toggle on each item.
 * onCreateView binds the views, builds the grid and its footer, then requests page 1 for the
 * starting keyword. Later pages come from the load-more listener, which reuses the shared pageNum,
 * sort and coupon fields plus the current price fields. Every new query goes through refreshList,
 * which empties the adapter and restarts at page 1, and each response sets the footer to its
 * loading, load-more or no-more state before onDataLoaded appends the items. Tapping an item
 * requests a share link for its id and hands the returned coupon URL to the host BaseActivity.
 * Collection results and coupon beans also arrive through the event bus, registered in onCreate
 * and unregistered in onDestroy.
 */
package com.draleto.fanli.app.fragment.newui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.TypeReference;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;
import com.draleto.fanli.app.R;
import com.draleto.fanli.app.TDDApplication;
import com.draleto.fanli.app.channel.ChannelHelper;
import com.draleto.fanli.app.activity.SearchHistoryActivity;
import com.draleto.fanli.app.adapter.QualityAdapter;
import com.draleto.fanli.app.base.activity.BaseActivity;
import com.draleto.fanli.app.bean.CouponBean;
import com.draleto.fanli.app.bean.HomePageCouponBean;
import com.draleto.fanli.app.bean.NameType;
import com.draleto.fanli.app.bean.QualityRecyclerViewBean;
import com.draleto.fanli.app.bean.ResponseBase;
import com.draleto.fanli.app.fragment.BaseWebFragment;
import com.draleto.fanli.app.greendao.database.CollectionItemStore;
import com.draleto.fanli.app.greendao.entity.BookRecord;
import com.draleto.fanli.app.http.HttpParamEncoder;
import com.draleto.fanli.app.http.api.OrderApi;
import com.draleto.fanli.app.http.api.UserApi;
import com.draleto.fanli.app.http.client.NetworkUtils;
import com.draleto.fanli.app.http.constant.ApiUrls;
import com.draleto.fanli.app.remote.CollectionManager;
import com.draleto.fanli.app.remote.UserIdentity;
import com.draleto.fanli.app.util.CommonUtils;
import com.draleto.fanli.app.util.DecimalInputFilter;
import com.draleto.fanli.app.util.JsonUtils;
import com.draleto.fanli.app.util.common.ColorUtils;
import com.draleto.fanli.app.util.ui.DeviceUtil;
import com.draleto.fanli.app.util.ui.ListInteractionHelper;
import com.draleto.fanli.app.util.ui.StatusBarUtils;
import com.draleto.fanli.app.util.ui.ToastUtil;
import com.draleto.fanli.app.view.ClearEditText;
import com.draleto.fanli.app.view.GloriousRecyclerView;
import com.draleto.fanli.app.view.GridDividerDecoration;
import com.draleto.fanli.app.view.popuwindow.DropdownItem;
import com.draleto.fanli.app.view.searchhistoryview.RoundCheckBoxTagGroup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @类功能说明 new精品
 */
public class NewQualityNativeFragment extends BaseWebFragment
{
    private static final String TAG = "NewQualityNativeFragment";

    /**
     * Owns the grid's items: its getData list is emptied by refreshAdapter on each new query and
     * grown by appendData as each page arrives, and click positions index straight into it.
     */
    QualityAdapter qualityAdapter;

    private TextView noMoreDataTextView;
    private LinearLayout noMoreDataLayout, pullLoadMoreLayout, footerLayout;
    private ImageView progressImageView;
    private ProgressDrawable progressDrawable;
    /**
     * Keeps only the most recent non-empty page that onDataLoaded received; it is replaced, not
     * merged, on each page.
     */
    private List<QualityRecyclerViewBean.DataBean> lastPageData;
    @BindView(R.id.backlayout)
    LinearLayout backLayout;
    @BindView(R.id.search_rule_checkbox_round_tag)
    RoundCheckBoxTagGroup checkBoxTagGroup;
    @BindView(R.id.collectionlayout)
    LinearLayout collectionLayout;
    @BindView(R.id.firstarrowupimageview)
    ImageView firstArrowUpImageView;
    @BindView(R.id.firstlayout)
    LinearLayout firstLayout;
    @BindView(R.id.fourthimageview)
    ImageView fourthImageView;
    @BindView(R.id.fourthlayout)
    LinearLayout fourthLayout;
    @BindView(R.id.indextopfourth)
    TextView fourthTextView;
    @BindView(R.id.floating_btn_main)
    ImageButton goTopButton;
    @BindView(R.id.headerbacklayout)
    LinearLayout headerBackLayout;
    @BindView(R.id.highedittext)
    EditText highEditText;
    @BindView(R.id.lowedittext)
    EditText lowEditText;
    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.dropdownbutton)
    TextView mDropButton;
    @BindView(R.id.headerlayout)
    RelativeLayout mHeaderLayout;
    @BindView(R.id.toolbar)
    Toolbar mTopToolBar;
    @BindView(R.id.recycleviewbottom)
    GloriousRecyclerView qualityRecyclerView;
    @BindView(R.id.resetbutton)
    Button resetButton;
    @BindView(R.id.searchedittext)
    ClearEditText searchEdiText;
    @BindView(R.id.secondarrowdownimageview)
    ImageView secondArrowDownImageView;
    @BindView(R.id.secondarrowupimageview)
    ImageView secondArrowUpImageView;
    @BindView(R.id.secondlayout)
    LinearLayout secondLayout;
    @BindView(R.id.indextopsecond)
    TextView secondeTopTextView;
    @BindView(R.id.surebutton)
    Button sureButton;
    @BindView(R.id.thirdarrowdownimageview)
    ImageView thirdArrowDownImageView;
    @BindView(R.id.thirdarrowupimageview)
    ImageView thirdArrowUpImageView;
    @BindView(R.id.thirdlayout)
    LinearLayout thirdLayout;
    @BindView(R.id.indextopthird)
    TextView thirdTextView;
    private Unbinder unbinder = null;
    private List<DropdownItem> dropdownItems;

    /**
     * Page number the next load-more request will ask for. requestQualityList sets it to the page
     * being requested and onDataLoaded adds one after a non-empty page, so after page 1 loads it
     * holds 2.
     */
    private int pageNum;
    private String keywords;
    private String sort;
    /**
     * Coupon flag sent with every request; the shown code only ever sets it to 0.
     */
    private int coupon;
    /**
     * Index of the highlighted header tab, 0 to 3; the sort tabs compare against it to tell a
     * first click from a repeat click that flips the sort direction.
     */
    private int selectedTab;
    /**
     * Set by the scroll listener while the list is dragging or settling, so a touch that ends a
     * fling is not taken as an item click.
     */
    private boolean scrolling;
    private int filterPosition;

    /**
     * Starting state before any view exists: no sort, coupon 0, first tab selected, and a default
     * search keyword that readArguments may replace.
     */
    public NewQualityNativeFragment() {
        this.dropdownItems = new ArrayList<DropdownItem>();
        this.pageNum = 0;
        this.keywords = "日用品";
        this.sort = "";
        this.coupon = 0;
        this.selectedTab = 0;
        this.scrolling = false;
        this.filterPosition = 0;
    }

    /**
     * The event bus is registered here, once per fragment instance, rather than in onCreateView,
     * so the subscriber methods stay live across view recreation until onDestroy unregisters them.
     */
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        registerEventBus();
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final
    Bundle bundle) {
        // The order below matters: ButterKnife must bind before any bound view is touched,
        // readArguments must run before initViews puts the keyword in the search box, and
        // loadInitialData must follow initViews because the request code drives the footer views
        // that initRecyclerView creates.
        final View view = layoutInflater.inflate(R.layout.fragment_newquality_native_layout, viewGroup, false);
        this.unbinder = ButterKnife.bind(this, view);
        this.readArguments();
        this.initViews();
        this.loadInitialData();
        this.initListeners();
        return view;
    }

    /**
     * When the fragment has arguments, the "keywords" entry replaces the default keyword;
     * Bundle.getString returns null if that key is absent, so the default is lost in that case as
     * well.
     */
    private void readArguments() {
        final Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.keywords = arguments.getString("keywords");
        }
    }

    /**
     * Sets up the search box, highlights the tab in selectedTab, builds the grid and pushes the
     * header below the status bar.
     */
    private void initViews() {
        this.searchEdiText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View view, final MotionEvent motionEvent) {
                // A tap on the search box (its finger lift) opens the search history screen.
                // Returning false lets the box still handle the event itself.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // The search box here is not typed into directly; lifting a finger on it
                    // starts SearchHistoryActivity.
                    final Intent intent = new Intent(NewQualityNativeFragment.this.getActivity(), SearchHistoryActivity.class);
                    NewQualityNativeFragment.this.startActivity(intent);
                }
                return false;
            }
        });
        // Shows the keyword the first request will use; later requests read the query back from
        // this box, so it is the single source of the current keyword.
        this.searchEdiText.setText(this.keywords);
        this.updateTabSelection(this.selectedTab);
        this.initRecyclerView();
        this.adjustHeaderMargin();
    }

    /**
     * Runs a fresh search for the given keyword. The text is set first because resetSearchState
     * and refreshList both read the keyword back from the search box; then sort arrows, paging and
     * tab are reset and sortBy("") reloads page 1 unsorted.
     */
    @Override
    public void loadWebUrl(final String keywords) {
        this.searchEdiText.setText(keywords);
        this.resetArrowColors();
        this.resetSearchState();
        this.selectedTab = 0;
        this.updateTabSelection(this.selectedTab);
        this.sortBy("");
    }

    /**
     * Called by the host activity when it comes back after a pause.
     */
    public void resumePage() {
        // Delegates to the base class each time the host resumes the page.
        checkClipboardCoupon();
    }

    /**
     * Builds the two-column grid, its adapter, divider, footer and the click, child-click and
     * load-more listeners, then attaches the scroll listener.
     */
    private void initRecyclerView() {
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getActivity(), 2);
        // Items of view type 1 or 2 span both columns, any other type fills one column; for
        // example a type 0 item at position 3 takes one column, so two such items sit side by
        // side.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(final int position) {
                switch (NewQualityNativeFragment.this.qualityRecyclerView.getAdapter().getItemViewType(position)) {
                    default: {
                        return 1;
                    }
                    case 2:
                    case 1: {
                        return 2;
                    }
                }
            }
        });
        this.qualityAdapter = new QualityAdapter(this);
        this.qualityRecyclerView.setAdapter(this.qualityAdapter);
        // Draws a 10dp divider in the page background colour between cells and on the outer edges,
        // with no divider after the last row.
        this.qualityRecyclerView.addItemDecoration(new GridDividerDecoration.DividerBuilder(this.getActivity()).setSize((int) DeviceUtil.dipToPx(this.getActivity(), 10.0f)).setColor(R.color.home_main_bg_color).setSpacing(0, 0).setHasHeader(false).setDrawEdges(true).setShowLastDivider(false).build());
        this.qualityRecyclerView.setLayoutManager(gridLayoutManager);
        this.qualityAdapter.setData(null);
        // The footer's views are cached by createFooterView and switched by showLoading,
        // showLoadMore and showNoMoreData.
        this.qualityRecyclerView.setFooterView(this.createFooterView());
        final ListInteractionHelper recyclerHelper = new ListInteractionHelper(this.getActivity(), this.qualityRecyclerView);
        recyclerHelper.setOnLoadMoreListener(new ListInteractionHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more asks for the page in pageNum using the current search text, sort and
                // coupon, and re-reads the price fields, so whatever range is typed in the drawer
                // at that moment is applied to later pages.
                final int[] priceRange = NewQualityNativeFragment.this.getPriceRange();
                String startPrice = "";
                String endPrice = "";
                // Price parameters are sent only when the range is not 0 to 0; both fields blank
                // gives [0, 0] and empty strings, while "20" and "20" gives [20, 20] and sends 20
                // for both.
                if (priceRange[0] != priceRange[1] || priceRange[1] != 0) {
                    startPrice = String.valueOf(priceRange[0]);
                    endPrice = String.valueOf(priceRange[1]);
                }
                NewQualityNativeFragment.this.requestQualityList(NewQualityNativeFragment.this
                        .searchEdiText.getText().toString(), NewQualityNativeFragment.this.pageNum, NewQualityNativeFragment.this
                        .sort, NewQualityNativeFragment.this.coupon, startPrice, endPrice);
            }
        });
        recyclerHelper.setOnItemClickListener(new ListInteractionHelper.OnItemClickListener() {
            @Override
            public void onItemClick(final int position, final View view) {
                // A tap that arrives while the list is still scrolling is ignored.
                if (NewQualityNativeFragment.this.scrolling) {
                    return;
                }
                NewQualityNativeFragment.this.onItemClick(position);
            }
        });
        recyclerHelper.setOnItemChildClickListener(new ListInteractionHelper.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final int position, final View view) {
                // position is used directly as an index into the adapter data.
                final QualityRecyclerViewBean.DataBean dataBean = NewQualityNativeFragment.this.qualityAdapter.getData().get(position);
                // Passes the item id, its user rebate and the position on to collectItem, which
                // toggles the stored collection entry.
                NewQualityNativeFragment.this.collectItem(dataBean.getItemId(), dataBean.getUserRebate(), position);
            }
        });
        this.initScrollListener();
    }

    /**
     * Receives collection results from the event bus on the main thread. The event's status value
     * is used as the adapter position to redraw, and any exception from that notify call is
     * printed and swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCollectionResult(final ResponseBase responseBase) {
        if (responseBase != null) {
            final int status = responseBase.getStatus();
            try {
                this.qualityRecyclerView.getAdapter().notifyItemChanged(status);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Toggles an item in the user's collection; with no stored phone the user is told to log in
     * and nothing else happens.
     */
    private void collectItem(final String itemId, final String rebate, final int position) {
        if (CommonUtils.isBlank(UserIdentity.getPhone())) {
            ToastUtil.show("未登录，请登录之后操作！");
            return;
        }
        // The local collection lookup runs off the main thread. An item already stored is removed
        // and any other item is added, so each tap toggles it. The position is passed along with
        // the change.
        com.youth.banner.pool.ThreadPoolManager.getCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                // Looks up stored collection records for this item id in the local database via
                // the application context.
                final List<BookRecord> loadCollectionItems = CollectionItemStore.loadCollectionItems(TDDApplication
                        .getInstance(), itemId);
                if (loadCollectionItems != null && loadCollectionItems.size() > 0) {
                    CollectionManager.removeCollections(itemId, position);
                } else {
                    CollectionManager.addCollection(itemId, rebate, position);
                }
            }
        });
    }

    /**
     * Positions at or past the end of the data list have no item behind them and are ignored.
     */
    private void onItemClick(final int position) {
        if (position >= this.qualityAdapter.getData().size()) {
            return;
        }
        final QualityRecyclerViewBean.DataBean dataBean = this.qualityAdapter.getData().get(position);
        // Wraps the item id as a type 0 NameType, which makes handleJsAction fetch a share link
        // instead of opening the id as a URL.
        final NameType nameType = new NameType();
        nameType.setName(dataBean.getItemId());
        nameType.setType(0);
        this.handleJsAction(nameType);
    }

    /**
     * The floating button smooth-scrolls the grid back to its first position.
     */
    private void initGoTopButton() {
        this.goTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                NewQualityNativeFragment.this.qualityRecyclerView.smoothScrollToPosition(0);
            }
        });
    }

    /**
     * Tracks scroll state for the click guard and shows or hides the go-to-top button as the list
     * moves.
     */
    private void initScrollListener() {
        this.qualityRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any state other than idle counts as scrolling and blocks item clicks.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    NewQualityNativeFragment.this.scrolling = false;
                } else {
                    NewQualityNativeFragment.this.scrolling = true;
                }
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The go-to-top button is shown once the value from the layout manager passes 5.
                // Otherwise it is set INVISIBLE, which keeps its space in the layout.
                if (((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition() > 5) {
                    if (NewQualityNativeFragment.this.goTopButton.getVisibility() != View.VISIBLE) {
                        NewQualityNativeFragment.this.goTopButton.setVisibility(View.VISIBLE);
                    }
                } else if (NewQualityNativeFragment.this.goTopButton.getVisibility() == View.VISIBLE) {
                    NewQualityNativeFragment.this.goTopButton.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Sets the header's top margin to the status bar height so the header starts below the status
     * bar; it edits the existing LinearLayout params in place, so the header must sit inside a
     * LinearLayout.
     */
    private void adjustHeaderMargin() {
        ((LinearLayout.LayoutParams) this.headerBackLayout.getLayoutParams()).setMargins(0, StatusBarUtils.getStatusBarHeight(this.getActivity()), 0, 0);
    }

    /**
     * Requests page 1 for the starting keyword, sort and coupon with no price range, then fills
     * the tag group.
     */
    private void loadInitialData() {
        this.loadPage(this.keywords, 1, this.sort, this.coupon);
        this.initTagGroup();
        this.initExtraViews();
    }

    /**
     * Wires the header, drawer and go-to-top clicks; runs after loadInitialData in onCreateView.
     */
    private void initListeners() {
        this.initClickListeners();
        this.initFilterViews();
        this.initGoTopButton();
    }

    /**
     * Same handling as handleCouponResult, but for coupon beans posted on the event bus. The
     * host's link dialog is dismissed first, even when the bean is null or has a blank code and
     * nothing else happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveRecyclerViewBottomCounponBean(final HomePageCouponBean homePageCouponBean) {
        this.dismissHostConvertLinkDialog();
        if (homePageCouponBean == null || CommonUtils.isBlank(homePageCouponBean.getCode())) {
            return;
        }
        final HomePageCouponBean.DataBean data = homePageCouponBean.getData();
        if (data != null) {
            // Only the user type is copied into the coupon bean passed to the activity; the link
            // itself is passed separately.
            final CouponBean.DataBean dataBean = new CouponBean().new DataBean();
            dataBean.setUserType(data.getUserType());
            final FragmentActivity activity = this.getActivity();
            // getActivity returns null once the fragment is detached, so a late event is dropped
            // rather than cast.
            if (activity != null) {
                ((BaseActivity) activity).goTaoBaoApp(data.getCouponClickUrl(), dataBean);
            }
        }
    }

    /**
     * Inflates the list footer, widens it to the screen width and keeps references to its loading,
     * load-more and no-more parts for the footer state methods.
     */
    private View createFooterView() {
        final View footerView = LayoutInflater.from(this.getActivity()).inflate(R.layout.recyclerview_footer, null);
        final LinearLayout linearLayout = (LinearLayout) footerView.findViewById(R.id.footerlayout);
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        layoutParams.width = TDDApplication.screenWidth;
        this.noMoreDataTextView = (TextView) footerView.findViewById(R.id.nomoredatatextview);
        this.footerLayout = (LinearLayout) footerView.findViewById(R.id.footerlayout);
        this.noMoreDataLayout = (LinearLayout) footerView.findViewById(R.id.nomoredatalayout);
        this.pullLoadMoreLayout = (LinearLayout) footerView.findViewById(R.id.pullloadmorelayout);
        this.progressImageView = (ImageView) footerView.findViewById(R.id.progressBar);
        // The spinner drawable starts animating here; showLoading restarts it and showNoMoreData
        // and showLoadMore stop it, and onDestroy stops it for good.
        this.progressDrawable = new ProgressDrawable();
        this.progressDrawable.setColor(getResources().getColor(R.color.progress_drawable_color));
        this.progressDrawable.start();
        this.progressImageView.setBackground(this.progressDrawable);
        return footerView;
    }

    private void initClickListeners() {
        // Both price fields share one DecimalInputFilter instance.
        final InputFilter[] filters = {new DecimalInputFilter()};
        this.lowEditText.setFilters(filters);
        this.highEditText.setFilters(filters);
        // Applies the drawer's price range. A range of 0 to 0 sends no request; otherwise
        // refreshList reloads page 1 with an empty sort, so a price search also drops any active
        // sort while the tab highlight stays as it was.
        this.sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final int[] priceRange = NewQualityNativeFragment.this.getPriceRange();
                String startPrice = "";
                String endPrice = "";
                if (priceRange[0] != priceRange[1] || priceRange[1] != 0) {
                    startPrice = String.valueOf(priceRange[0]);
                    endPrice = String.valueOf(priceRange[1]);
                    NewQualityNativeFragment.this.refreshList("", startPrice, endPrice);
                }
                // The drawer closes whether or not a request was made.
                NewQualityNativeFragment.this.mDrawerLayout.closeDrawers();
            }
        });
        this.resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Reset only empties the two price fields; it sends no request, so the list keeps
                // its current results until the next search.
                NewQualityNativeFragment.this.lowEditText.setText("");
                NewQualityNativeFragment.this.highEditText.setText("");
            }
        });
        // the drawer can only be swiped closed while it is open
        this.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        this.mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(final int newState) {
            }

            @Override
            public void onDrawerSlide(final View view, final float slideOffset) {
            }

            @Override
            public void onDrawerOpened(final View view) {
                // Unlocking while open lets the user swipe the drawer shut; locking again on close
                // means it only opens through openDrawer.
                NewQualityNativeFragment.this.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(final View view) {
                NewQualityNativeFragment.this.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        });
        // The back area finishes the whole host activity, not just this fragment.
        this.backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                NewQualityNativeFragment.this.getActivity().finish();
            }
        });
        // The collection button's target comes from the view's tag: a non-blank tag is appended to
        // ApiUrls.baseUrl, a blank or null tag is passed to openCustomPage unchanged.
        this.collectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final String tag = (String) NewQualityNativeFragment.this.collectionLayout.getTag();

                String url = tag;
                if (!ColorUtils.isBlank(tag)) {
                    url = ApiUrls.baseUrl + tag;
                }

                NewQualityNativeFragment.this.openCustomPage(url);
            }
        });
        // First tab: clears the price fields and arrows, reloads page 1 with no sort and
        // highlights tab 0; both branches make the same call, so a repeat click reloads too.
        this.firstLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The price fields are cleared before each sort so the load-more listener, which
                // re-reads them, does not add a stale range to the next pages.
                NewQualityNativeFragment.this.clearPriceInputs();
                NewQualityNativeFragment.this.resetArrowColors();
                if (NewQualityNativeFragment.this.selectedTab != 0) {
                    NewQualityNativeFragment.this.sortBy("");
                } else {
                    NewQualityNativeFragment.this.sortBy("");
                }
                NewQualityNativeFragment.this.selectedTab = 0;
                NewQualityNativeFragment.this.updateTabSelection(NewQualityNativeFragment.this.selectedTab);
            }
        });
        // Sales tab: a first click sorts by total_sales_des with the down arrow lit, and each
        // repeat click flips between des and asc with the matching arrow.
        this.secondLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                NewQualityNativeFragment.this.clearPriceInputs();
                if (NewQualityNativeFragment.this.selectedTab != 1) {
                    NewQualityNativeFragment.this.sortBy("total_sales_des");
                    NewQualityNativeFragment.this.updateArrows(NewQualityNativeFragment.this.secondArrowUpImageView, NewQualityNativeFragment.this.secondArrowDownImageView, false);
                } else if (NewQualityNativeFragment.this.sort.equals("total_sales_des")) {
                    NewQualityNativeFragment.this.sortBy("total_sales_asc");
                    NewQualityNativeFragment.this.updateArrows(NewQualityNativeFragment.this.secondArrowUpImageView, NewQualityNativeFragment.this.secondArrowDownImageView, true);
                } else if (NewQualityNativeFragment.this.sort.equals("total_sales_asc")) {
                    NewQualityNativeFragment.this.sortBy("total_sales_des");
                    NewQualityNativeFragment.this.updateArrows(NewQualityNativeFragment.this.secondArrowUpImageView, NewQualityNativeFragment.this.secondArrowDownImageView, false);
                } else {
                    // Reached when this tab is already selected but sort holds something else, for
                    // example "" after the price drawer was applied; a toast is shown, no request
                    // is made and the tab stays selected.
                    ToastUtil.show("未知错误2");
                }
                NewQualityNativeFragment.this.selectedTab = 1;
                NewQualityNativeFragment.this.updateTabSelection(NewQualityNativeFragment.this.selectedTab);
            }
        });
        // Price tab, same toggle as the sales tab: first click price_des with the down arrow lit,
        // repeat clicks flip between price_des and price_asc.
        this.thirdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                NewQualityNativeFragment.this.clearPriceInputs();
                if (NewQualityNativeFragment.this.selectedTab != 2) {
                    NewQualityNativeFragment.this.sortBy("price_des");
                    NewQualityNativeFragment.this.updateArrows(NewQualityNativeFragment.this.thirdArrowUpImageView, NewQualityNativeFragment.this.thirdArrowDownImageView, false);
                } else if (NewQualityNativeFragment.this.sort.equals("price_des")) {
                    NewQualityNativeFragment.this.sortBy("price_asc");
                    NewQualityNativeFragment.this.updateArrows(NewQualityNativeFragment.this.thirdArrowUpImageView, NewQualityNativeFragment.this.thirdArrowDownImageView, true);
                } else if (NewQualityNativeFragment.this.sort.equals("price_asc")) {
                    NewQualityNativeFragment.this.sortBy("price_des");
                    NewQualityNativeFragment.this.updateArrows(NewQualityNativeFragment.this.thirdArrowUpImageView, NewQualityNativeFragment.this.thirdArrowDownImageView, false);
                } else {
                    ToastUtil.show("未知错误1");
                }
                NewQualityNativeFragment.this.selectedTab = 2;
                NewQualityNativeFragment.this.updateTabSelection(NewQualityNativeFragment.this.selectedTab);
            }
        });
        // Fourth tab opens the price drawer and only recolours its single arrow; it makes no
        // request and leaves sort unchanged.
        this.fourthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                NewQualityNativeFragment.this.openDrawer();
                // From another tab the image is lit through the down-arrow slot; on a repeat click
                // a tk_rate_des sort lights it through the up slot, and any other sort leaves the
                // arrows as they were.
                if (NewQualityNativeFragment.this.selectedTab != 3) {
                    NewQualityNativeFragment.this.updateArrows(null, NewQualityNativeFragment.this.fourthImageView, false);
                } else if (NewQualityNativeFragment.this.sort.equals("tk_rate_des")) {
                    NewQualityNativeFragment.this.updateArrows(NewQualityNativeFragment.this.fourthImageView, null, true);
                } else if (NewQualityNativeFragment.this.sort.equals("tk_rate_asc")) {
                    NewQualityNativeFragment.this.updateArrows(null, NewQualityNativeFragment.this.fourthImageView, false);
                }
                NewQualityNativeFragment.this.selectedTab = 3;
                NewQualityNativeFragment.this.updateTabSelection(NewQualityNativeFragment.this.selectedTab);
            }
        });
    }

    /**
     * Sorting always drops the price range, since empty start and end prices are passed on.
     */
    private void sortBy(final String sort) {
        refreshList(sort, "", "");
    }

    /**
     * Starts a new query: reads the keyword from the search box, empties the adapter, stores the
     * given sort and requests page 1. It is synchronized with refreshAdapter and onDataLoaded on
     * this fragment's monitor.
     */
    private synchronized void refreshList(final String sort, final String startPrice, final String endPrice) {
        final String keyword = this.searchEdiText.getText().toString();
        this.refreshAdapter(0, 0, true);
        this.pageNum = 1;
        this.sort = sort;
        this.requestQualityList(keyword, 1, this.sort, this.coupon, startPrice, endPrice);
    }

    /**
     * Opens the drawer on the right edge; this is the only way it opens while locked closed.
     */
    private void openDrawer() {
        this.mDrawerLayout.openDrawer(Gravity.RIGHT);
    }

    /**
     * Puts every tab title back to the unselected colour; updateTabSelection then lights one of
     * them.
     */
    private void resetTitleColors() {
        this.mDropButton.setTextColor(this.getResources().getColor(R.color.classify_content_title_text_color));
        this.secondeTopTextView.setTextColor(this.getResources().getColor(R.color.classify_content_title_text_color));
        this.thirdTextView.setTextColor(this.getResources().getColor(R.color.classify_content_title_text_color));
        this.fourthTextView.setTextColor(this.getResources().getColor(R.color.classify_content_title_text_color));
    }

    /**
     * Puts every sort arrow back to the unselected tint before one is lit.
     */
    private void resetArrowColors() {
        this.secondArrowUpImageView.setColorFilter(this.getResources().getColor(R.color.classify_content_title_text_color));
        this.secondArrowDownImageView.setColorFilter(this.getResources().getColor(R.color.classify_content_title_text_color));
        this.thirdArrowUpImageView.setColorFilter(this.getResources().getColor(R.color.classify_content_title_text_color));
        this.thirdArrowDownImageView.setColorFilter(this.getResources().getColor(R.color.classify_content_title_text_color));
        this.fourthImageView.setColorFilter(this.getResources().getColor(R.color.classify_content_title_text_color));
    }

    /**
     * Either arrow may be null, which the fourth tab uses for its single image. All arrows are
     * reset, the given ones are made visible, and highlightUp picks which one gets the selected
     * tint while the other keeps the plain tint.
     */
    private void updateArrows(final ImageView upArrow, final ImageView downArrow, final boolean highlightUp) {
        this.resetArrowColors();
        if (upArrow != null && upArrow.getVisibility() != View.VISIBLE) {
            upArrow.setVisibility(View.VISIBLE);
        }
        if (downArrow != null && downArrow.getVisibility() != View.VISIBLE) {
            downArrow.setVisibility(View.VISIBLE);
        }
        if (highlightUp) {
            if (upArrow != null) {
                upArrow.setColorFilter(this.getResources().getColor(R.color.classify_title_selected_text_color));
            }
            if (downArrow != null) {
                downArrow.setColorFilter(this.getResources().getColor(R.color.classify_content_title_text_color));
            }
        } else {
            if (downArrow != null) {
                downArrow.setColorFilter(this.getResources().getColor(R.color.classify_title_selected_text_color));
            }
            if (upArrow != null) {
                upArrow.setColorFilter(this.getResources().getColor(R.color.classify_content_title_text_color));
            }
        }
    }

    /**
     * Maps tab 0 to the drop button, 1 to the second title, 2 to the third and 3 to the fourth;
     * any other value leaves every title unselected.
     */
    private void updateTabSelection(final int tab) {
        this.resetTitleColors();
        switch (tab) {
            case 0: {
                this.mDropButton.setTextColor(this.getResources().getColor(R.color.classify_title_selected_text_color));
                break;
            }
            case 1: {
                this.secondeTopTextView.setTextColor(this.getResources().getColor(R.color.classify_title_selected_text_color));
                break;
            }
            case 2: {
                this.thirdTextView.setTextColor(this.getResources().getColor(R.color.classify_title_selected_text_color));
                break;
            }
            case 3: {
                this.fourthTextView.setTextColor(this.getResources().getColor(R.color.classify_title_selected_text_color));
                break;
            }
            default:
                break;
        }
    }

    /**
     * With clear set, the data list is emptied and the whole adapter redrawn. Otherwise a positive
     * count redraws count items from start, and a count of 0 or less redraws everything.
     */
    private synchronized void refreshAdapter(final int start, final int count, final boolean clear) {
        if (clear) {
            this.qualityAdapter.getData().clear();
            this.qualityRecyclerView.getAdapter().notifyDataSetChanged();
        } else if (count > 0) {
            // For example, with 20 items shown and a 20-item page appended, onDataLoaded passes
            // start 20 and count 20.
            this.qualityRecyclerView.getAdapter().notifyItemRangeChanged(start, count);
        } else {
            this.qualityRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The tag group shows up to 9 rows with no load-more control, and a tag click only shows a
     * toast with the tag text and index.
     */
    private void initTagGroup() {
        this.checkBoxTagGroup.setMaxRow(9);
        this.checkBoxTagGroup.setNeedShowLoadMore(false);
        this.checkBoxTagGroup.setOnTagClickListener(new RoundCheckBoxTagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(final String tag, final int index) {
                ToastUtil.show("tag = " + tag + " index = " + index);
            }
        });
        this.showTags(this.getDefaultTags());
    }

    /**
     * Returns without change for a null or empty list, or before the tag group is bound. Each
     * string becomes a SimpleTag with the default background colour and its list index.
     */
    public void showTags(final List<String> list) {
        if (list == null || list.size() <= 0 || this.checkBoxTagGroup == null) {
            return;
        }
        final ArrayList<RoundCheckBoxTagGroup.SimpleTag> tagList = new ArrayList<RoundCheckBoxTagGroup.SimpleTag>(list.size());
        for (int i = 0; i < list.size(); ++i) {
            final RoundCheckBoxTagGroup.SimpleTag simpleTag = new RoundCheckBoxTagGroup.SimpleTag();
            simpleTag.backgroundColor = ContextCompat.getColor(this.getContext(), R.color.search_tag_default_bg_color);
            simpleTag.index = i;
            simpleTag.text = list.get(i);

            tagList.add(simpleTag);
        }
        this.checkBoxTagGroup.setTagList(tagList);
    }

    /**
     * Two fixed tag strings used to fill the tag group at start-up.
     */
    private List<String> getDefaultTags() {
        final ArrayList<String> list = new ArrayList<String>();
        list.add("zara");
        list.add("优衣库");
        return list;
    }

    /**
     * Requests the given page with no price range.
     */
    private void loadPage(final String keyword, final int page, final String sort, final int coupon) {
        this.requestQualityList(keyword, page, sort, coupon, "", "");
    }

    /**
     * Fetches one page of 20 items and drives the footer. With no network, or when checkLoginState
     * fails, the footer shows no more data and nothing is sent.
     */
    private void requestQualityList(final String keyword, final int page, final String sort, final int coupon, final String startPrice, final
    String endPrice) {
        if (!NetworkUtils.isNetworkAvailable()) {
            this.showNoMoreData();
            ToastUtil.show("网络未连接！");
            return;
        }
        if (!this.checkLoginState()) {
            this.showNoMoreData();
            return;
        }
        // The spinner shows and pageNum is set to the requested page before the call, so
        // onDataLoaded's increment leads from that page to the next one.
        this.showLoading();
        this.pageNum = page;
        final HashMap<String, String> headers = new HashMap<String, String>(0);
        headers.put("Accept", "application/json, text/javascript, */*; q=0.01");
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("v", "v2");
        // The keyword is encoded by HttpParamEncoder before it goes into the params map; the
        // phone, IMEI and channel come from the stored identity and the app's channel.
        params.put("q", HttpParamEncoder.encode(keyword));
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", String.valueOf(20));
        params.put("coupon", String.valueOf(coupon));
        params.put("sort", sort);
        params.put("start_price", startPrice);
        params.put("end_price", endPrice);
        params.put("imei", UserIdentity.getImei());
        params.put("phone", UserIdentity.getPhone());
        params.put("channel", ChannelHelper.getChannel(TDDApplication.getInstance()));

        OrderApi.superSearch(headers, params, new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(final Object body) {
                this.parseBody((ResponseBody) body);
            }

            public void parseBody(final ResponseBody responseBody) {
                String json = null;
                try {
                    json = new String(responseBody.bytes());
                } catch (IOException e) {
                    e.printStackTrace();
                    // A body that can't be read is a failed request.
                    this.onError(e);
                    return;
                }

                final QualityRecyclerViewBean qualityRecyclerViewBean = JsonUtils.fromJson(json, new
                        TypeReference<QualityRecyclerViewBean>() {
                        });
                // A non-empty page shows load-more unless the server marks it last: nextPage of 0,
                // or equal to pageNo, means no more. For example pageNo 3 with nextPage 4 shows
                // load-more, and pageNo 5 with nextPage 5 shows no more. An empty or unparsed page
                // shows no more.
                if (qualityRecyclerViewBean != null && qualityRecyclerViewBean.getData() != null && qualityRecyclerViewBean.getData().size() != 0) {
                    final int pageNo = qualityRecyclerViewBean.getPageNo();
                    final int nextPage = qualityRecyclerViewBean.getNextPage();
                    if (nextPage == 0 || pageNo == nextPage) {
                        NewQualityNativeFragment.this.showNoMoreData();
                    } else {
                        NewQualityNativeFragment.this.showLoadMore();
                    }
                } else {
                    NewQualityNativeFragment.this.showNoMoreData();
                }
                // Called even when parsing gave null; onDataLoaded checks for that itself.
                NewQualityNativeFragment.this.onDataLoaded(qualityRecyclerViewBean);
            }

            // Any failure shows a toast and the no-more footer; pageNum keeps the page that was
            // requested, so the next load-more retries it.
            @Override
            public void onError(final Throwable t) {
                ToastUtil.show("请求错误！");
                NewQualityNativeFragment.this.showNoMoreData();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Appends a non-empty page and advances pageNum by one. start is the adapter's item count
     * taken before appendData, so only the new range is redrawn; a null or empty page changes
     * nothing.
     */
    private synchronized void onDataLoaded(final QualityRecyclerViewBean qualityRecyclerViewBean) {
        if (qualityRecyclerViewBean != null) {
            final List<QualityRecyclerViewBean.DataBean> data = qualityRecyclerViewBean.getData();
            if (data != null && data.size() > 0) {
                ++this.pageNum;
                this.lastPageData = data;
                final int start = this.qualityRecyclerView.getAdapter().getItemCount();
                this.qualityAdapter.appendData(data);
                this.refreshAdapter(start, data.size(), false);
            }
        }
    }

    /**
     * Makes the search box text the current keyword and returns paging, sort, coupon and the
     * selected tab to their starting values, without sending a request.
     */
    private void resetSearchState() {
        final String keyword = this.searchEdiText.getText().toString();
        this.selectedTab = 0;
        this.keywords = keyword;
        this.pageNum = 1;
        this.sort = "";
        this.coupon = 0;
        this.updateTabSelection(this.selectedTab);
    }

    /**
     * The event bus is unregistered in onDestroy rather than onDestroyView, matching registration
     * in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null if onCreateView never ran, since the drawable is created with the footer.
        if (this.progressDrawable != null) {
            this.progressDrawable.stop();
        }
        // Pairs with the registerEventBus call in onCreate, so the subscribers above stop receiving
        // events.
        this.unregisterEventBus();
    }

    /**
     * Footer state while a request is in flight: only the spinner part shows and the drawable
     * animates.
     */
    private void showLoading() {
        this.noMoreDataLayout.setVisibility(View.GONE);
        this.pullLoadMoreLayout.setVisibility(View.GONE);
        this.footerLayout.setVisibility(View.VISIBLE);
        this.progressImageView.setVisibility(View.VISIBLE);
        this.progressDrawable.start();
    }

    /**
     * Footer state for no network, failed login check, errors and the last page: the spinner stops
     * and the no-more part shows.
     */
    private void showNoMoreData() {
        this.progressDrawable.stop();
        this.progressImageView.setVisibility(View.GONE);
        this.footerLayout.setVisibility(View.GONE);
        this.pullLoadMoreLayout.setVisibility(View.GONE);
        this.noMoreDataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Footer state when the server reports a further page: the spinner stops and the load-more
     * part shows.
     */
    private void showLoadMore() {
        this.progressDrawable.stop();
        this.progressImageView.setVisibility(View.GONE);
        this.footerLayout.setVisibility(View.GONE);
        this.noMoreDataLayout.setVisibility(View.GONE);
        this.pullLoadMoreLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Acts on a NameType with a non-blank name. Type 0 treats the name as an item id and asks
     * UserApi.share for its coupon link, type 1 opens the name directly as a URL, and other types
     * are ignored.
     */
    private void handleJsAction(final NameType nameType) {
        if (nameType != null && !CommonUtils.isBlank(nameType.getName())) {
            final String name = nameType.getName();
            final int type = nameType.getType();
            if (type == 0) {
                // The base class's loading display starts here; handleCouponResult dismisses the
                // host dialog on success, failure and unreadable bodies alike.
                this.showLoadingData();
                final HashMap<String, String> headers = new HashMap<String, String>(1);
                final HashMap<String, String> params = new HashMap<String, String>();
                final String imei = UserIdentity.getImei();
                final String phone = UserIdentity.getPhone();
                params.put("itemId", name);
                // Blank identity values are sent as empty strings.
                params.put("imei", CommonUtils.isBlank(imei) ? "" : imei);
                params.put("phone", CommonUtils.isBlank(phone) ? "" : phone);

                UserApi.share(headers, params, new io.reactivex.observers.DisposableObserver() {
                    @Override
                    public void onNext(final Object body) {
                        this.parseBody((ResponseBody) body);
                    }

                    public void parseBody(final ResponseBody responseBody) {
                        String json = null;
                        try {
                            // A body that can't be read only prints the error; json stays null and
                            // goes through the blank check below.
                            json = new String(responseBody.bytes());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // A blank body is treated as no result, and handleCouponResult then only
                        // dismisses the dialog.
                        final HomePageCouponBean couponBean = CommonUtils.isBlank(json) ? null : JsonUtils.fromJson
                                (json, new TypeReference<HomePageCouponBean>() {
                                });
                        NewQualityNativeFragment.this.handleCouponResult(couponBean);
                    }

                    @Override
                    public void onError(final Throwable t) {
                        ToastUtil.show("链接转换失败!");
                        // On failure a toast is shown and a null result is passed on so the dialog
                        // still closes.
                        NewQualityNativeFragment.this.handleCouponResult(null);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            } else if (type == 1) {
                // For type 1 the name is a URL and is opened at once, without a network call.
                this.openTaobaoApp(name, type);
            }
        }
    }

    /**
     * Casts the host to BaseActivity and passes the URL with the type as a string.
     */
    private void openTaobaoApp(final String url, final int type) {
        ((BaseActivity) this.getActivity()).goTaoBaoApp(url, String.valueOf(type));
    }

    /**
     * Closes the host's link dialog, then opens the coupon link only when the bean has a non-blank
     * code and a data block. Only the user type is copied into the CouponBean passed along, and
     * nothing happens if the fragment is no longer attached.
     */
    private void handleCouponResult(final HomePageCouponBean homePageCouponBean) {
        this.dismissHostConvertLinkDialog();
        if (homePageCouponBean == null || CommonUtils.isBlank(homePageCouponBean.getCode())) {
            return;
        }
        final HomePageCouponBean.DataBean data = homePageCouponBean.getData();
        if (data != null) {
            final CouponBean.DataBean dataBean = new CouponBean().new DataBean();
            dataBean.setUserType(data.getUserType());
            final FragmentActivity activity = this.getActivity();
            if (activity != null) {
                ((BaseActivity) activity).goTaoBaoApp(data.getCouponClickUrl(), dataBean);
            }
        }
    }

    /**
     * Returns [min, max] of the two price fields, counting a missing or blank field as 0. For
     * example low "300" and high "50" gives [50, 300], and low "80" with high blank gives [0, 80].
     */
    private int[] getPriceRange() {
        final int[] array = {0, 0};
        String high = "";
        final String low = (this.lowEditText == null || this.lowEditText.getText() == null) ? "" : this.lowEditText.getText().toString();
        if (this.highEditText != null && this.highEditText.getText() != null) {
            high = this.highEditText.getText().toString();
        }
        final String lowValue = CommonUtils.isBlank(low) ? "0" : low;
        final String highValue = CommonUtils.isBlank(high) ? "0" : high;
        // Integer.parseInt throws NumberFormatException for text that is not a whole number, and
        // that exception is not caught here.
        final int min = Math.min(Integer.parseInt(lowValue), Integer.parseInt(highValue));
        final int max = Math.max(Integer.parseInt(lowValue), Integer.parseInt(highValue));
        array[0] = min;
        array[1] = max;
        return array;
    }

    /**
     * Empties both price fields; the null checks let it run before the views are bound.
     */
    private void clearPriceInputs() {
        if (lowEditText != null) {
            lowEditText.setText("");
        }
        if (highEditText != null) {
            highEditText.setText("");
        }
    }

    private void initExtraViews() {
    }

    private void initFilterViews() {
    }
}
