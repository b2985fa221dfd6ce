/*
 * Shows one product feed in a two-column grid: the home feed when index is 0, otherwise a quality
 * search on the fragment's title. On the first visible call from the lazy-load base, loadData
 * builds the views, shows rows cached in the local store, then requests page one; load-more asks
 * for the page after the last parsed response. Each page is replaced or appended by
 * appendHomeItems or appendQualityItems and written back to the cache on a pool thread. Taps
 * toggle a favourite; long presses pass through the handler to fetch a coupon link that the host
 * BaseActivity opens.
 */
package com.draleto.fanli.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.youth.banner.pool.ThreadPoolManager;
import com.draleto.fanli.app.R;
import com.draleto.fanli.app.TDDApplication;
import com.draleto.fanli.app.adapter.ItemAdapter;
import com.draleto.fanli.app.base.activity.BaseActivity;
import com.draleto.fanli.app.base.bean.BaseBean;
import com.draleto.fanli.app.base.fragment.LazyLoadFragment;
import com.draleto.fanli.app.bean.CouponBean;
import com.draleto.fanli.app.bean.HomeBottomRecyclerViewBean;
import com.draleto.fanli.app.bean.HomePageCouponBean;
import com.draleto.fanli.app.bean.NameType;
import com.draleto.fanli.app.bean.QualityRecyclerViewBean;
import com.draleto.fanli.app.bean.ResponseBase;
import com.draleto.fanli.app.greendao.database.CollectionItemStore;
import com.draleto.fanli.app.greendao.database.HomeViewPagerItemStore;
import com.draleto.fanli.app.greendao.entity.BookRecord;
import com.draleto.fanli.app.greendao.entity.ProductSummary;
import com.draleto.fanli.app.http.HttpParamEncoder;
import com.draleto.fanli.app.http.api.OrderApi;
import com.draleto.fanli.app.http.api.UserApi;
import com.draleto.fanli.app.http.client.NetworkUtils;
import com.draleto.fanli.app.listener.FragmentJsListener;
import com.draleto.fanli.app.listener.RetryListener;
import com.draleto.fanli.app.remote.CollectionManager;
import com.draleto.fanli.app.remote.UserIdentity;
import com.draleto.fanli.app.util.CommonUtils;
import com.draleto.fanli.app.util.JsonUtils;
import com.draleto.fanli.app.util.log.Logger;
import com.draleto.fanli.app.util.ui.DeviceUtil;
import com.draleto.fanli.app.util.ui.ListInteractionHelper;
import com.draleto.fanli.app.util.ui.ToastUtil;
import com.draleto.fanli.app.view.GridDividerDecoration;
import com.draleto.fanli.app.view.HomeGloriousRecyclerView;

import io.reactivex.observers.DisposableObserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页和精品的商品列表fragment:index为0,首页;其它，精品;
 * 可见时先初始化View,然后加载数据;
 */
public class HomeFeedFragment extends LazyLoadFragment {
    @SuppressWarnings("unused")
    private final String tag = HomeFeedFragment.class.getSimpleName();
    private HomeGloriousRecyclerView recyclerView;
    private ItemAdapter adapter;
    /**
     * Scratch list for one page: each append clears it and refills it with only the incoming page
     * before handing it to the adapter.
     */
    private List<BaseBean> items = new ArrayList<>();
    @SuppressWarnings("unused")
    private TextView titleView;
    private String title = "";
    /**
     * 0 selects the home feed and any other value selects the quality feed; it stays -1 until
     * arguments or saved state set it, and -1 is treated as quality.
     */
    private int index = -1;
    /**
     * Passed with title to the local store whenever this feed's cached rows are deleted or loaded,
     * and saved into each cached row.
     */
    private String type = "";
    /**
     * 首页的分页加载
     */
    public int homePage = 1;
    /**
     * 精品的分页加载
     */
    public int qualityPage = 1;
    /**
     * Set when any home request starts and cleared on its response, error or completion; it blocks
     * a repeat request only while homeBottomBean is null in load-more, or while the list is empty
     * in refreshData.
     */
    private boolean homeRequested = false;
    /**
     * Same role as homeRequested for quality requests, checked against qualityBean in load-more
     * and in refreshData.
     */
    private boolean qualityRequested = false;
    /**
     * 每页的数量
     */
    public final int pageSize = 20;
    /**
     * Only this value is compared with index; every other index takes the quality path.
     */
    protected final int typeHome = 0;
    protected final int typeQuality = 1;
    /**
     * Last home response with a data list; its page number picks the next load-more page and
     * decides replace versus append, and its haveRequested flag lets only one load-more request go
     * out per response.
     */
    private HomeBottomRecyclerViewBean homeBottomBean;
    /**
     * Last quality response with a non-empty page; used the same way as homeBottomBean.
     */
    private QualityRecyclerViewBean qualityBean;
    /**
     * The two message codes must stay distinct, since handleMessage casts msg.obj according to
     * them.
     */
    protected final int msgLink = 2;
    protected final int msgLongPress = 3;
    /**
     * Set in onActivityCreated; null before then, and the dialog helpers skip their call while it
     * is null.
     */
    protected FragmentJsListener activityListener;
    private ImageView floatingButton;
    /**
     * True from the first non-idle scroll state until the list settles idle; isBusy reads it to
     * drop taps and long presses made while the list moves.
     */
    private boolean scrolling = false;
    /**
     * Optional; when set, its shouldRetry result decides isBusy whenever the list is not
     * scrolling.
     */
    private RetryListener stateListener;

    /**
     * 处理链接转换和长按条目的消息
     */
    protected Handler handler = new Handler() {
        // msgLink must carry a NameType and msgLongPress an Integer position, or the casts below
        // throw ClassCastException.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The no-argument Handler is bound to the Looper of the thread that creates the
            // fragment, so both branches run on that thread.
            switch (msg.what) {
                case msgLink:
                    convertLink((NameType) msg.obj);
                    break;
                case msgLongPress:
                    convertItemLink((int) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These three values are read back by restoreState in onCreate.
        outState.putInt(KEY_INDEX, index);
        outState.putString(KEY_TITLE, title);
        outState.putString(KEY_TYPE, type);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.d(tag + " onActivityCreated() " + index + " " + this);
        bindActivityListener();
    }

    protected void bindActivityListener() {
        // Throws ClassCastException if the host activity does not implement FragmentJsListener.
        activityListener = (FragmentJsListener) getActivity();
    }

    /** 标题的KEY */
    private final String KEY_TITLE = "KEY_TITLE";
    /** index的KEY */
    private final String KEY_INDEX = "KEY_INDEX";
    /** type的KEY */
    private final String KEY_TYPE = "KEY_TYPE";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is applied first, but any arguments present overwrite it, so arguments win
        // when both exist.
        restoreState(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events can arrive before initViews has
        // created the list; onReceiveCollectionResult catches that case.
        registerEventBus();
        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString("title");
            index = arguments.getInt("index");
            type = arguments.getString("type");
        }
        Logger.d(tag + " onCreate() " + index + " " + title + this);
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            index = savedInstanceState.getInt(KEY_INDEX);
            title = savedInstanceState.getString(KEY_TITLE);
            type = savedInstanceState.getString(KEY_TYPE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.d(tag + " onViewCreated() " + index + " " + this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.d(tag + " onStart() " + index + " " + this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(tag + " onResume() " + index + " " + this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d(tag + " onPause() " + index + " " + this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d(tag + " onStop() " + index + " " + this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(tag + " onDestroy() " + index + " " + this);
        // Paired with the registration in onCreate; the isRegistered checks let both calls run
        // more than once.
        unregisterEventBus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d(tag + " onDestroyView() " + index + " " + this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.d(tag + " onDetach() " + index + " " + this);
    }

    public View getRecyclerView() {
        return recyclerView;
    }

    /**
     * homeBottomBean and qualityBean are still null here, so the cached rows are appended rather
     * than treated as page one; a network response that reports page 1 then replaces them.
     */
    private void loadFirstPage() {
        //加载缓存中的fragment数据
        loadCachedItems();
        if (index == typeHome) {
            requestHomePage(homePage, pageSize);
        } else {
            requestQualityPage(title, qualityPage, "");
        }
    }

    private void initViews(View view) {
        titleView = view.findViewById(R.id.title);
        // Shows the title with the index in brackets, e.g. title "Shoes" and index 2 give
        // "Shoes[2]".
        titleView.setText(title +"[" + index + "]");
        floatingButton = view.findViewById(R.id.floating_btn_main);
        recyclerView = view.findViewById(R.id.recycler_view);
        // 设置适配器
        adapter = new ItemAdapter(this);
        adapter.setData(items);
        adapter.setItemType(index);
        recyclerView.setAdapter(adapter);
        // 设置布局管理器
        GridLayoutManager glm = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(glm);

        // 自定义spanSize:类型为2的条目独占一行,其它条目一行两个
        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // This local index is the view type and shadows the field. In the two-column grid
                // a type-2 row spans both columns and every other type fills one cell, e.g. types
                // 1, 1, 2 give one row of two cells and then a full-width row.
                int index = recyclerView.getAdapter().getItemViewType(position);
                if (index == 2) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        // 设置分割线间距
        GridDividerDecoration decoration = new GridDividerDecoration.DividerBuilder(getActivity())
                .setSize((int) DeviceUtil.dipToPx(getActivity(), 10f))
                .setColor(R.color.home_main_bg_color)
                .setSpacing(0, 0)
                .setHasHeader(false)
                .setDrawEdges(false)
                .setShowLastDivider(false)
                .build();

        recyclerView.addItemDecoration(decoration);
        // 设置加载更多时的Footer
        recyclerView.setFooterView(createFooterView());
        // The loading footer shows before any request; each request path ends by hiding it or
        // switching it to the load-end state.
        showLoadingFooter();
        // 设置监听器
        initListeners();
    }

    // 创建一个Footer
    private View createFooterView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.recyclerview_footer, null);
    }
    /**
     * The two flags passed to setLoadState pick the footer state: loading only, load-end only, or
     * neither.
     */
    private void showLoadingFooter() {
        recyclerView.setLoadState(true, false);
    }
    private void showLoadEndFooter() {
        recyclerView.setLoadState(false, true);
    }
    private void hideFooter() {
        recyclerView.setLoadState(false, false);
    }

    private void setScrollListeners() {
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Dragging and settling both count as scrolling; only the idle state clears the
                // flag.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrolling = false;
                } else {
                    scrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                // The back-to-top button appears once the first visible position is above 2, e.g.
                // at position 3, and hides again for positions 0 to 2.
                if (layoutManager.findFirstVisibleItemPosition() > 2) {
                    floatingButton.setVisibility(View.VISIBLE);
                } else {
                    floatingButton.setVisibility(View.INVISIBLE);
                }

            }
        });
    }

    /**
     * 收藏状态修改
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCollectionResult(ResponseBase event) {
        if (event != null) {
            // The event's status field is used as an adapter position, so only that row is
            // rebound; any failure, such as a null recyclerView before initViews or a bad
            // position, is printed and ignored.
            int status = event.getStatus();
            try {
                recyclerView.getAdapter().notifyItemChanged(status);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initListeners() {
        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
            }
        });
        setScrollListeners();
        // Attaches load-more, long-press and click detection to the list; the three listeners
        // below are its only callbacks here.
        ListInteractionHelper mListInteractionHelper = new ListInteractionHelper(getActivity(), recyclerView);

        mListInteractionHelper.setOnLoadMoreListener(new ListInteractionHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Two guards keep one request in flight: once a response exists, its haveRequested
                // flag allows a single request for pageNo + 1; before that, homeRequested blocks a
                // second page-one request. E.g. after page 2 is parsed, the first load-more sets
                // the flag and asks for page 3, and later calls do nothing until an error clears
                // the flag or a new response replaces the bean.
                if (index == typeHome) {
                    if (homeBottomBean != null) {
                        if (!homeBottomBean.isHaveRequested()) {
                            homeBottomBean.setHaveRequested(true);
                            requestHomePage(homeBottomBean.getPageNo() + 1, pageSize);
                        }
                    } else {
                        if (!isHomeRequested()) {
                            requestHomePage(homePage, pageSize);
                        }
                    }
                } else {
                    // An empty or unparseable quality response leaves qualityBean and its set flag
                    // as they were, so later load-more calls send no request.
                    if (qualityBean != null) {
                        if (!qualityBean.isHaveRequested()) {
                            qualityBean.setHaveRequested(true);
                            requestQualityPage(title, qualityBean.getPageNo() + 1, "");
                        }
                    } else {
                        if (!isQualityRequested()) {
                            requestQualityPage(title, qualityPage, "");
                        }
                    }
                }
            }
        });
        mListInteractionHelper.setOnItemLongClickListener(new ListInteractionHelper.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(final int position, View item) {
                // Positions at or beyond the data size belong to the footer and are ignored.
                if (isBusy()) {
                    return;
                }
                if (position >= adapter.getData().size()) {
                    return;
                }
                // Runs 10 ms later and checks isBusy again, so a scroll that begins just after the
                // press drops it. removeCallbacksAndMessages(null) clears every pending runnable
                // and message on this handler, including earlier long presses and link messages,
                // before the new message is sent.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isBusy()) {
                            return;
                        }
                        handler.removeCallbacksAndMessages(null);
                        Message msg = handler.obtainMessage();
                        msg.what = msgLongPress;
                        // The int is boxed to an Integer here and unboxed by the cast in
                        // handleMessage.
                        msg.obj = position;
                        msg.sendToTarget();
                    }
                }, 10);
            }
        });
        mListInteractionHelper.setOnItemClickListener(new ListInteractionHelper.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View item) {
                if (isBusy()) {
                    return;
                }
                if (position >= adapter.getData().size()) {
                    return;
                }
                // The casts below rely on the list holding only DataBeans of this feed's own kind,
                // which holds because each feed appends only its own kind.
                BaseBean data = adapter.getData().get(position);
                if (index == typeHome) {
                    HomeBottomRecyclerViewBean.DataBean dataBean = (HomeBottomRecyclerViewBean.DataBean) data;
                    String itemId = dataBean.getItemId();
                    String itemRebate = dataBean.getUserRebate();
                    // A tap toggles the favourite state; opening the item goes through the long
                    // press.
                    favoriteItem(itemId, itemRebate, position);
                } else {
                    QualityRecyclerViewBean.DataBean dataBean = (QualityRecyclerViewBean.DataBean) data;
                    String itemId = dataBean.getItemId();
                    String itemRebate = dataBean.getUserRebate();
                    favoriteItem(itemId, itemRebate, position);
                }
            }
        });
    }
    /**
     * Sends the item id as a type-0 link, which convertLink turns into a share request. The
     * position was checked against the list size when the press began, so a list that shrank
     * during the delay makes get throw.
     */
    private void convertItemLink(int position) {
        BaseBean baseBean = adapter.getData().get(position);
        if (index == typeHome) {
            HomeBottomRecyclerViewBean.DataBean dataBean = (HomeBottomRecyclerViewBean.DataBean) baseBean;
            sendLinkMessage(0, dataBean.getItemId());
        } else {
            QualityRecyclerViewBean.DataBean dataBean = (QualityRecyclerViewBean.DataBean) baseBean;
            sendLinkMessage(0, dataBean.getItemId());
        }
    }
    /**
     * Login is judged by a non-blank stored phone. The local lookup runs on a pool thread: any
     * stored record for the id means it is already a favourite and is removed, otherwise it is
     * added with its rebate; the position goes to the manager along with the id.
     */
    private void favoriteItem(final String itemId, final String itemRebate, final int position) {
        //未登录时提示用户登录应用
        if (CommonUtils.isBlank(UserIdentity.getPhone())) {
            ToastUtil.show("未登录，请登录之后操作！");
            return;
        }
        // 已收藏则取消收藏,否则添加收藏
        ThreadPoolManager.getCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                List<BookRecord> bookRecordList = CollectionItemStore.loadCollectionItems(TDDApplication.getInstance(), itemId);
                if (bookRecordList != null && bookRecordList.size() > 0) {
                    CollectionManager.removeCollections(itemId, position);
                } else {
                    CollectionManager.addCollection(itemId, itemRebate, position);
                }
            }
        });
    }
    /**
     * Without a network it clears the flag, hides the footer and returns, leaving qualityBean
     * untouched. Otherwise the flag is set before the call so load-more and refreshData do not
     * repeat it. The title parameter shadows the field and is URL-encoded into q, the price bounds
     * are sent empty, and when both IMEI and phone are blank a fixed IMEI value is sent.
     */
    private void requestQualityPage(String title, final int page, String sort) {
        //先判断当前网络是否可用，如果可用再请求网络!
        boolean isNetAvailable = NetworkUtils.isNetworkAvailable();
        if (!isNetAvailable) {
            hideFooter();
            setQualityRequested(false);
            ToastUtil.show("网络未连接！");
            return;
        }
        /**
         * 如果网络可用，则立即设置请求状态并显示正在加载
         */
        setQualityRequested(true);
        showLoadingFooter();
        String imei = UserIdentity.getImei();
        String phone = UserIdentity.getPhone();
        if (CommonUtils.isBlank(imei) && CommonUtils.isBlank(phone)) {
            imei = "860000000000000";
        }
        HashMap<String, String> headers = new HashMap<>(0);
        headers.put("Accept", "application/json, text/javascript, */*; q=0.01");
        HashMap<String, String> queries = new HashMap<>();
        queries.put("q", HttpParamEncoder.encode(title));
        queries.put("pageNum", String.valueOf(page));
        queries.put("pageSize", String.valueOf(pageSize));
        queries.put("sort", sort);
        queries.put("start_price", "");
        queries.put("end_price", "");
        queries.put("imei", imei);
        queries.put("phone", phone);
        OrderApi.superSearch(headers, queries, new DisposableObserver<ResponseBody>() {
            @Override
            public void onNext(final ResponseBody responseBody) {
                String json = null;
                try {
                    json = new String(responseBody.bytes());
                } catch (IOException e) {
                    // A body that can't be read is a failed request, which frees the paging state.
                    onError(e);
                    return;
                }
                QualityRecyclerViewBean bean = JsonUtils.fromJson(json, new TypeReference<QualityRecyclerViewBean>() {});
                // A null bean, null data or an empty page only hides the footer; qualityBean keeps
                // the previous response.
                if (bean != null && bean.getData() != null && bean.getData().size() != 0) {
                    // E.g. pageNo 3 with nextPage 4 gets the load-end footer, while nextPage 3 or
                    // 0 means there is no next page and hides it.
                    int currentPage = bean.getPageNo();
                    int thisPageSize = bean.getPageSize();
                    int nextPage = bean.getNextPage();
                    // Stored before appending because appendQualityItems reads its page number to
                    // choose between replacing and appending.
                    qualityBean = bean;
                    appendQualityItems(bean.getData(), true);
                    //没有下一页时隐藏Footer
                    if (nextPage == 0 || currentPage == nextPage) {
                        hideFooter();
                    } else {
                        showLoadEndFooter();
                    }
                } else {
                    hideFooter();
                }
                /**
                 * 正常结束当前请求状态
                 */
                setQualityRequested(false);
            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
                hideFooter();
                /**
                 * 请求出错时,需要修改分页请求状态,以便重新请求
                 */
                if (qualityBean != null) {
                    // Clearing the flag lets the next load-more ask again for the same pageNo + 1.
                    qualityBean.setHaveRequested(false);
                }
                /**
                 * 出错时也要修改请求状态
                 */
                setQualityRequested(false);
            }

            @Override
            public void onComplete() {
                /**
                 * 请求完成时设置非请求状态
                 */
                setQualityRequested(false);
            }
        });
    }

    /** 首页数据请求 */
    public void requestHomePage(int pageNo, int pageSize) {
        // Same flow as requestQualityPage against the home endpoint with pageNo and pageSize,
        // where the parameter shadows the field. Unlike the quality path, an unreadable body is
        // only printed and then handled as a blank response.
        boolean isNetAvailable = NetworkUtils.isNetworkAvailable();
        if (!isNetAvailable) {
            ToastUtil.show("网络未连接！");
            hideFooter();
            setHomeRequested(false);
            return;
        }
        setHomeRequested(true);
        String imei = UserIdentity.getImei();
        String phone = UserIdentity.getPhone();
        if (CommonUtils.isBlank(imei) && CommonUtils.isBlank(phone)) {
            imei = "860000000000000";
        }
        showLoadingFooter();
        HashMap<String, String> headers = new HashMap<>(0);
        HashMap<String, String> queries = new HashMap<>(4);
        queries.put("imei", imei);
        queries.put("phone", phone);
        queries.put("pageNo", String.valueOf(pageNo));
        queries.put("pageSize", String.valueOf(pageSize));
        UserApi.guessLike(headers, queries, new DisposableObserver<ResponseBody>() {
            @Override
            public void onNext(ResponseBody responseBody) {
                String json = null;
                try {
                    json = new String(responseBody.bytes());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                HomeBottomRecyclerViewBean bean = null;
                if (!CommonUtils.isBlank(json)) {
                    bean = JsonUtils.fromJson(json, new TypeReference<HomeBottomRecyclerViewBean>() {});
                }
                // Any non-null data list counts as a response, even an empty one: homeBottomBean
                // is replaced, nothing is appended, and the load-end footer is still shown.
                if (bean != null && bean.getData() != null) {
                    // Stored before appending because appendHomeItems reads its page number to
                    // choose between replacing and appending.
                    homeBottomBean = bean;
                    appendHomeItems(bean.getData(), true);
                    showLoadEndFooter();
                } else {
                    hideFooter();
                }
                /**
                 * 正常结束当前请求状态
                 */
                setHomeRequested(false);
            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
                hideFooter();
                /**
                 * 请求出错时,需要修改分页请求状态,以便重新请求
                 */
                if (homeBottomBean != null) {
                    // Clearing the flag lets the next load-more ask again for the same pageNo + 1.
                    homeBottomBean.setHaveRequested(false);
                }
                /**
                 * 出错时也要修改请求状态
                 */
                setHomeRequested(false);
            }

            @Override
            public void onComplete() {
                /**
                 * 请求完成时设置非请求状态
                 */
                setHomeRequested(false);
            }
        });
    }
    /**
     * Null or empty lists change nothing. original is the adapter size before the change. When
     * homeBottomBean reports page 1 every row is removed and the page inserted from 0; otherwise
     * the page is inserted at original, e.g. 40 rows plus a page of 20 inserts 20 at position 40.
     * With needSave, a pool thread first deletes this feed's cached rows on page 1 and then saves
     * the page, so the cache follows the list.
     */
    private void appendHomeItems(final List<HomeBottomRecyclerViewBean.DataBean> dataBeanList, boolean needSave) {
        if (dataBeanList != null) {
            int add;
            if ((add = dataBeanList.size()) > 0) {
                int original = adapter.getData().size();
                items.clear();
                items.addAll(dataBeanList);
                if (homeBottomBean != null && homeBottomBean.getPageNo() == 1) {
                    adapter.getData().clear();
                    recyclerView.getAdapter().notifyItemRangeRemoved(0, original);
                    adapter.appendData(items);
                    recyclerView.getAdapter().notifyItemRangeInserted(0, items.size());
                    // The full rebind follows the range notifications, so every row is redrawn
                    // after a page-one replace.
                    recyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    adapter.appendData(items);
                    recyclerView.getAdapter().notifyItemRangeInserted(original, add);
                }
                if (needSave) {
                    ThreadPoolManager.getCachedThreadPool().submit(new Runnable() {
                        @Override
                        public void run() {
                            if (homeBottomBean != null && homeBottomBean.getPageNo() == 1) {
                                HomeViewPagerItemStore.deleteHomeViewPagerItem(TDDApplication.getInstance(), title, type);
                            }
                            saveHomeItems(dataBeanList);
                        }
                    });
                }
            }
        }
    }
    /**
     * Same steps as appendHomeItems, with qualityBean's page number choosing replace or append.
     */
    private void appendQualityItems(final List<QualityRecyclerViewBean.DataBean> dataBeanList, boolean needSave) {
        if (dataBeanList != null) {
            int add;
            if ((add = dataBeanList.size()) > 0) {
                int original = adapter.getData().size();
                items.clear();
                items.addAll(dataBeanList);
                if (qualityBean != null && qualityBean.getPageNo() == 1) {
                    adapter.getData().clear();
                    recyclerView.getAdapter().notifyItemRangeRemoved(0, original);
                    adapter.appendData(items);
                    recyclerView.getAdapter().notifyItemRangeInserted(0, items.size());
                    recyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    adapter.appendData(items);
                    recyclerView.getAdapter().notifyItemRangeInserted(original, add);
                }
                if (needSave) {
                    ThreadPoolManager.getCachedThreadPool().submit(new Runnable() {
                        @Override
                        public void run() {
                            if (qualityBean != null && qualityBean.getPageNo() == 1) {
                                HomeViewPagerItemStore.deleteHomeViewPagerItem(TDDApplication.getInstance(), title, type);
                            }
                            saveQualityItems(dataBeanList);
                        }
                    });
                }
            }
        }
    }
    /**
     * Maps each item onto ProductSummary columns whose names differ from their contents;
     * getHomeItems reads the same columns back, so both must change together. Each row gets a
     * random UUID title, this feed's title in origin and type in material, and the current time in
     * packageId; title and type are also what this fragment passes to the store for delete and
     * load.
     */
    private void saveHomeItems(List<HomeBottomRecyclerViewBean.DataBean> dataBeanList) {
        if (dataBeanList != null && dataBeanList.size() > 0) {
            List<ProductSummary> newList = new ArrayList<>();
            for (HomeBottomRecyclerViewBean.DataBean bean : dataBeanList) {
                ProductSummary productSummary = new ProductSummary();
                productSummary.setTitle(UUID.randomUUID().toString());
                // Every numeric field is parsed strictly, except that the coupon amount and the
                // volume fall back to "0" when blank (the volume cut to a whole number, as the
                // adapters read it). A blank or non-numeric rate, price, rebate or user type throws
                // here, and then the insert below is never reached, so nothing from this page is
                // saved.
                productSummary.setScore(Float.parseFloat(bean.getCommissionRate()));
                productSummary.setRating(Float.parseFloat(bean.getReservePrice()));
                // coverUrl holds the item title, which getHomeItems does not read back.
                productSummary.setCoverUrl(bean.getItemTitle());
                productSummary.setSubtitle(bean.getNumIid());
                productSummary.setDescription(bean.getTitle());
                productSummary.setPrice(Float.parseFloat(bean.getZkFinalPrice()));
                productSummary.setDiscount(Float.parseFloat(!CommonUtils.isBlank(bean.getCouponAmount()) ? bean.getCouponAmount() : "0"));
                productSummary.setWeight(Float.parseFloat(bean.getUserRebate()));
                productSummary.setBrand(bean.getSellerNick());
                productSummary.setDiscount(Float.parseFloat(!CommonUtils.isBlank(bean.getCouponAmount()) ? bean.getCouponAmount() : "0"));
                productSummary.setCategory(bean.getCouponRemainCount());
                productSummary.setSku(bean.getPictUrl());
                productSummary.setColor(bean.getCouponStartTime());
                productSummary.setSize(bean.getCouponEndTime());
                // E.g. a volume of "1234.7" is stored as 1234, and a blank one as 0.
                productSummary.setCreateTime((int) Float.parseFloat(!CommonUtils.isBlank(bean.getVolume()) ? bean.getVolume() : "0"));
                productSummary.setTag(bean.getItemId());
                productSummary.setStatus(bean.getShopTitle());
                // The user type must be an integer string: "1" parses, while "1.0" throws
                // NumberFormatException.
                productSummary.setQuantity(Integer.parseInt(bean.getUserType()));
                productSummary.setUnit(bean.getItemUrl());
                productSummary.setOrigin(title);
                productSummary.setMaterial(type);
                productSummary.setPackageId(System.currentTimeMillis());
                newList.add(productSummary);
            }
            HomeViewPagerItemStore.insertHomeViewPagerItems(TDDApplication.getInstance(), newList);
        }
    }
    /**
     * Same mapping and parsing rules as saveHomeItems, except that the seller name comes from
     * getNick.
     */
    private void saveQualityItems(List<QualityRecyclerViewBean.DataBean> dataBeanList) {
        if (dataBeanList != null && dataBeanList.size() > 0) {
            List<ProductSummary> newList = new ArrayList<>();
            for (QualityRecyclerViewBean.DataBean bean : dataBeanList) {
                ProductSummary productSummary = new ProductSummary();
                productSummary.setTitle(UUID.randomUUID().toString());
                productSummary.setScore(Float.parseFloat(bean.getCommissionRate()));
                productSummary.setRating(Float.parseFloat(bean.getReservePrice()));
                // This uses the same column layout as saveHomeItems and must match
                // getQualityItems. The category name stored in coverUrl is never read back.
                productSummary.setCoverUrl(bean.getCatName());
                productSummary.setSubtitle(bean.getNumIid());
                productSummary.setDescription(bean.getTitle());
                productSummary.setPrice(Float.parseFloat(bean.getZkFinalPrice()));
                productSummary.setDiscount(Float.parseFloat(!CommonUtils.isBlank(bean.getCouponAmount()) ? bean.getCouponAmount() : "0"));
                productSummary.setWeight(Float.parseFloat(bean.getUserRebate()));
                productSummary.setBrand(bean.getNick());
                productSummary.setDiscount(Float.parseFloat(!CommonUtils.isBlank(bean.getCouponAmount()) ? bean.getCouponAmount() : "0"));
                productSummary.setCategory(bean.getCouponRemainCount());
                productSummary.setSku(bean.getPictUrl());
                productSummary.setColor(bean.getCouponStartTime());
                productSummary.setSize(bean.getCouponEndTime());
                productSummary.setCreateTime((int) Float.parseFloat(!CommonUtils.isBlank(bean.getVolume()) ? bean.getVolume() : "0"));
                productSummary.setTag(bean.getItemId());
                productSummary.setStatus(bean.getShopTitle());
                productSummary.setQuantity(Integer.parseInt(bean.getUserType()));
                productSummary.setUnit(bean.getItemUrl());
                productSummary.setOrigin(title);
                productSummary.setMaterial(type);
                productSummary.setPackageId(System.currentTimeMillis());
                newList.add(productSummary);
            }
            HomeViewPagerItemStore.insertHomeViewPagerItems(TDDApplication.getInstance(), newList);
        }
    }
    /**
     * needSave is false so rows just read from the cache are not written back. With nothing cached
     * the getters return null and the append returns at once.
     */
    private void loadCachedItems() {
        if (index == typeHome) {
            List<HomeBottomRecyclerViewBean.DataBean> homeItems = getHomeItems();
            Logger.d(tag + " " + index + " dataBeanList.size = " + (homeItems != null ? homeItems.size() : 0));
            appendHomeItems(homeItems, false);
        } else {
            List<QualityRecyclerViewBean.DataBean> qualityItems = getQualityItems();
            Logger.d(tag + " " + index + " dataBeanList.size = " + (qualityItems != null ? qualityItems.size() : 0));
            appendQualityItems(qualityItems, false);
        }
    }

    /**
     * Rebuilds at most 100 cached rows as quality DataBeans, created through one parent bean
     * because DataBean is an inner class. Floats come back in Java's float text, so a saved price
     * "19.9" returns as "19.9" and "20" as "20.0"; a blank coupon amount saved as 0 returns "0.0".
     * Returns null when nothing is cached.
     */
    public List<QualityRecyclerViewBean.DataBean> getQualityItems() {
        List<ProductSummary> productSummaries = HomeViewPagerItemStore.loadHomeViewPagerItems(TDDApplication.getInstance(), title, type, 100);
        List<QualityRecyclerViewBean.DataBean> qualityItems = null;
        if (productSummaries != null && productSummaries.size() > 0) {
            qualityItems = new ArrayList<>();
            QualityRecyclerViewBean qualityRecyclerViewBean = new QualityRecyclerViewBean();
            for (ProductSummary productSummary : productSummaries) {
                QualityRecyclerViewBean.DataBean dataBean = qualityRecyclerViewBean.new DataBean();
                dataBean.setCommissionRate(String.valueOf(productSummary.getScore()));
                dataBean.setReservePrice(String.valueOf(productSummary.getRating()));
                dataBean.setTitle(productSummary.getDescription());
                dataBean.setNumIid(productSummary.getSubtitle());
                dataBean.setZkFinalPrice(String.valueOf(productSummary.getPrice()));
                dataBean.setCouponAmount(String.valueOf(productSummary.getDiscount()));
                dataBean.setUserRebate(String.valueOf(productSummary.getWeight()));
                dataBean.setNick(productSummary.getBrand());
                dataBean.setCouponRemainCount(productSummary.getCategory());
                dataBean.setPictUrl(productSummary.getSku());
                dataBean.setCouponStartTime(productSummary.getColor());
                dataBean.setCouponEndTime(productSummary.getSize());
                dataBean.setVolume(String.valueOf(productSummary.getCreateTime()));
                dataBean.setItemId(productSummary.getTag());
                dataBean.setShopTitle(productSummary.getStatus());
                dataBean.setUserType(String.valueOf(productSummary.getQuantity()));
                dataBean.setItemUrl(productSummary.getUnit());
                qualityItems.add(dataBean);
            }
        }
        return qualityItems;
    }

    public List<HomeBottomRecyclerViewBean.DataBean> getHomeItems() {
        // Same limit of 100 rows as getQualityItems. Returns null when nothing is cached.
        List<ProductSummary> productSummaries = HomeViewPagerItemStore.loadHomeViewPagerItems(TDDApplication.getInstance(), title, type, 100);
        List<HomeBottomRecyclerViewBean.DataBean> homeItems = null;
        if (productSummaries != null && productSummaries.size() > 0) {
            homeItems = new ArrayList<>();
            HomeBottomRecyclerViewBean homeBottomRecyclerViewBean = new HomeBottomRecyclerViewBean();
            for (ProductSummary productSummary : productSummaries) {
                HomeBottomRecyclerViewBean.DataBean dataBean = homeBottomRecyclerViewBean.new DataBean();
                // Numeric fields return as float text, e.g. a commission rate of "5" comes back as
                // "5.0"; the item title held in coverUrl is not restored.
                dataBean.setCommissionRate(String.valueOf(productSummary.getScore()));
                dataBean.setReservePrice(String.valueOf(productSummary.getRating()));
                dataBean.setTitle(productSummary.getDescription());
                dataBean.setNumIid(productSummary.getSubtitle());
                dataBean.setZkFinalPrice(String.valueOf(productSummary.getPrice()));
                dataBean.setCouponAmount(String.valueOf(productSummary.getDiscount()));
                dataBean.setUserRebate(String.valueOf(productSummary.getWeight()));
                dataBean.setSellerNick(productSummary.getBrand());
                dataBean.setCouponRemainCount(productSummary.getCategory());
                dataBean.setPictUrl(productSummary.getSku());
                dataBean.setCouponStartTime(productSummary.getColor());
                dataBean.setCouponEndTime(productSummary.getSize());
                dataBean.setVolume(String.valueOf(productSummary.getCreateTime()));
                dataBean.setItemId(productSummary.getTag());
                dataBean.setShopTitle(productSummary.getStatus());
                dataBean.setUserType(String.valueOf(productSummary.getQuantity()));
                dataBean.setItemUrl(productSummary.getUnit());
                homeItems.add(dataBean);
            }
        }
        return homeItems;
    }

    /**
     * Both dialog helpers do nothing until bindActivityListener has set activityListener.
     */
    protected void showLoadingDialog() {
        if (activityListener != null) {
            activityListener.showLoadingDataByFragment();
        }
    }

    protected void dismissConvertDialog() {
        if (activityListener != null) {
            activityListener.dismissConvertLinkDialogByJsByFragment();
        }
    }

    /**
     * 发送链接跳转消息
     */
    public void sendLinkMessage(int type, String name) {
        // convertLink treats type 0 as an item id for the share request and type 1 as an id opened
        // directly, and ignores any other type.
        Message msg = handler.obtainMessage();
        msg.what = msgLink;
        NameType nameType = new NameType();
        nameType.setName(name);
        nameType.setType(type);
        msg.obj = nameType;
        msg.sendToTarget();
    }

    /**
     * 转化链接
     */
    private void convertLink(NameType data) {
        // A null NameType or a blank name does nothing.
        if (data != null && !CommonUtils.isBlank(data.getName())) {
            final String url = data.getName();
            final int type = data.getType();
            if (type == 0){
                // The dialog opened here is closed in openCouponLink, which every outcome of the
                // share request reaches: a parsed bean, a blank body giving a null bean, or an
                // error.
                showLoadingDialog();
                HashMap<String, String> headers = new HashMap<>(1);
                HashMap<String, String> queries = new HashMap<>();
                String imei = UserIdentity.getImei();
                String phone = UserIdentity.getPhone();
                queries.put("itemId", url);
                // Blank IMEI or phone is sent as an empty value, not replaced by the fixed IMEI
                // that the feed requests use.
                queries.put("imei", CommonUtils.isBlank(imei) ? "" : imei);
                queries.put("phone", CommonUtils.isBlank(phone) ? "" : phone);
                UserApi.share(headers, queries, new DisposableObserver<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        String json = null;
                        try {
                            json = new String(responseBody.bytes());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        HomePageCouponBean bean = null;
                        if (!CommonUtils.isBlank(json)) {
                            bean = JsonUtils.fromJson(json, new TypeReference<HomePageCouponBean>() {});
                        }
                        openCouponLink(bean);
                    }
                    @Override
                    public void onError(Throwable t) {
                        ToastUtil.show("链接转换失败!");
                        openCouponLink(null);
                    }
                    @Override
                    public void onComplete() {}
                });
            } else if (type == 1) {
                openTaobao(url, type);
            }
        }
    }
    private void openCouponLink(HomePageCouponBean data) {
        // The dialog is dismissed first so it closes even when nothing opens. A link opens only
        // when the response has a non-blank code and a data block, and only the user type is
        // copied into the CouponBean passed with the coupon click URL.
        dismissConvertDialog();
        if (data != null && !CommonUtils.isBlank(data.getCode())) {
            HomePageCouponBean.DataBean dataBean = data.getData();
            if (dataBean != null) {
                CouponBean couponBean = new CouponBean();
                CouponBean.DataBean couponData = couponBean.new DataBean();
                couponData.setUserType(dataBean.getUserType());
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    // getActivity is null once the fragment is detached, and then nothing opens; a
                    // host that is not a BaseActivity throws ClassCastException.
                    BaseActivity baseActivity = (BaseActivity) activity;
                    baseActivity.goTaoBaoApp(dataBean.getCouponClickUrl(), couponData);
                }
            }
        }
    }
    private void openTaobao(String itemId, int type){
        FragmentActivity activity = getActivity();
        if (activity != null) {
            BaseActivity baseActivity = (BaseActivity) activity;
            // The type is passed as a string here, so goTaoBaoApp is given the item id and "1"
            // rather than a CouponBean.
            baseActivity.goTaoBaoApp(itemId, String.valueOf(type));
        }
    }
    //---------------------懒加载部分--------------------------
    @Override
    protected void loadData() {
        Logger.d(tag + " lazyLoad() firstInitData = " + loadOnVisible + " " + index + " " + title + " " + this);
        // loadOnVisible comes from the lazy-load base; the first visible call clears it so views
        // are built and the first page loaded once, and later visible calls only retry when the
        // list is empty.
        if (loadOnVisible) {
            loadOnVisible = false;
            initViews(getRootView());
            //加载数据
            loadFirstPage();
        } else {
            refreshData();
        }
        // Image loading resumes on every visible call and pauses again in onInvisible.
        Glide.with(this).resumeRequests();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        Glide.with(this).pauseRequests();
    }

    private void registerEventBus() {
        // EventBus throws when the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 列表为空且当前未在请求时重新请求第一页数据
     */
    @Override
    protected void refreshData() {
        // adapter is null before the first visible load, so nothing happens then. A quality retry
        // also needs a non-blank title, since the search sends it as the query.
        if (adapter != null && adapter.getData().size() == 0) {
            if (index == typeHome) {
                if (!isHomeRequested()) {
                    requestHomePage(homePage, pageSize);
                }
            } else {
                if (!isQualityRequested() && !CommonUtils.isBlank(title)) {
                    requestQualityPage(title, qualityPage, "");
                }
            }
        }
    }

    public boolean isHomeRequested() {
        return homeRequested;
    }

    public void setHomeRequested(boolean homeRequested) {
        this.homeRequested = homeRequested;
    }

    public boolean isQualityRequested() {
        return qualityRequested;
    }

    public void setQualityRequested(boolean qualityRequested) {
        this.qualityRequested = qualityRequested;
    }

    public void setStateListener(RetryListener listener) {
        this.stateListener = listener;
    }

    /**
     * 列表滑动中或监听器要求时,不响应条目点击
     */
    private boolean isBusy() {
        // Scrolling always counts as busy; otherwise a set stateListener decides through
        // shouldRetry, and with no listener the answer is false.
        boolean busy = false;
        /**
         * 滑动状态检测
         */
        if (scrolling) {
            return true;
        }
        if (stateListener != null) {
            return stateListener.shouldRetry();
        }
        return busy;
    }
}
