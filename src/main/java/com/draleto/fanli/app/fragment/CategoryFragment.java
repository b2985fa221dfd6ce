/*
 * Shows one category's products in a two-column grid, first from a local database cache and then
 * from paged network requests. onCreate reads title and type from saved state and arguments and
 * registers with EventBus. The first loadData call builds the views and starts loading; later
 * calls only reload when the list is still empty. Each network page either replaces the list (page
 * 1) or is appended, and is written back to the cache on a pool thread. Taps toggle an item's
 * collection state, long presses go through the Handler to a link conversion, and EventBus results
 * refresh single rows.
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
import com.draleto.fanli.app.adapter.HomeRecyclerAdapter;
import com.draleto.fanli.app.base.activity.BaseActivity;
import com.draleto.fanli.app.base.bean.BaseBean;
import com.draleto.fanli.app.base.fragment.LazyLoadFragment;
import com.draleto.fanli.app.bean.CouponBean;
import com.draleto.fanli.app.bean.HomeBottomRecyclerViewBean;
import com.draleto.fanli.app.bean.HomePageCouponBean;
import com.draleto.fanli.app.bean.NameType;
import com.draleto.fanli.app.bean.ResponseBase;
import com.draleto.fanli.app.channel.ChannelHelper;
import com.draleto.fanli.app.greendao.database.CollectionItemStore;
import com.draleto.fanli.app.greendao.database.HomeViewPagerItemStore;
import com.draleto.fanli.app.greendao.entity.BookRecord;
import com.draleto.fanli.app.greendao.entity.ProductSummary;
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
 * Keeps one category's list state: the adapter, the last parsed response (which drives paging),
 * and the loading and scrolling flags that gate requests and clicks.
 */
public class CategoryFragment extends LazyLoadFragment {
    private final String tag = CategoryFragment.class.getSimpleName();
    private TextView titleView;
    private ImageView floatingButton;
    private HomeGloriousRecyclerView recyclerView;
    private HomeRecyclerAdapter adapter;
    /**
     * Holds only the latest batch passed to showItems; it is cleared and refilled on every call
     * and was handed to the adapter in initViews.
     */
    private List<BaseBean> dataList = new ArrayList<>();
    /**
     * The most recent successful network response. Its page number decides whether showItems
     * replaces or appends, and its haveRequested flag allows one load-more per response.
     */
    private HomeBottomRecyclerViewBean responseBean;
    private String title = "";
    private int index = -1;
    /**
     * Page requested by the first load and by any load made before a response exists; this class
     * never advances it, since later pages come from responseBean.getPageNo() + 1.
     */
    public int pageNo = 1;
    private String type = "";
    /**
     * Set true before each request and false on completion, error or no network; refreshData and
     * the pre-response load-more path check it to avoid overlapping requests.
     */
    private boolean loading = false;
    public final int PAGE_SIZE = 20;
    /**
     * ACTION_LINK and ACTION_OPEN travel in NameType.type, while MSG_COUPON and MSG_LONG_PRESS are
     * Handler message codes.
     */
    protected final int ACTION_LINK = 0;
    protected final int ACTION_OPEN = 1;
    protected final int MSG_COUPON = 2;
    protected final int MSG_LONG_PRESS = 3;
    /**
     * True while the list is not idle; shouldIgnoreClick drops clicks and long presses while it
     * holds.
     */
    private boolean scrolling = false;
    /**
     * Bundle keys under which onSaveInstanceState writes index, title and type for restoreState to
     * read back.
     */
    private final String KEY_INDEX = "KEY_INDEX";
    private final String KEY_TITLE = "KEY_TITLE";
    private final String KEY_TYPE = "KEY_TYPE";
    /**
     * The hosting activity, cast in bindActivityListener; the host must implement
     * FragmentJsListener or the cast throws ClassCastException.
     */
    protected FragmentJsListener loadingListener;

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
        // Saves index, title and type so restoreState can recover them in onCreate after the
        // fragment is recreated.
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_INDEX, index);
        outState.putString(KEY_TITLE, title);
        outState.putString(KEY_TYPE, type);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.debug(tag + " onActivityCreated() " + index + " " + this);
        // Bound here because getActivity is attached by this point; the loading dialog helpers do
        // nothing until it has run.
        bindActivityListener();
    }

    protected void bindActivityListener() {
        loadingListener = (FragmentJsListener) getActivity();
    }

    /**
     * 处理去购买，拿卷等操作
     *
     * @param type 0 转换链接 1.打开淘宝
     */
    public void postCouponRequest(int type, String itemId) {
        // The request is queued on the Handler rather than handled inline, so a later
        // removeCallbacksAndMessages(null) in the long-press path can drop it before it runs.
        Message message = handler.obtainMessage();
        message.what = MSG_COUPON;
        // The item id travels in the name field and the action code in the type field;
        // handleCouponMessage unpacks them the same way.
        NameType nameType = new NameType();
        nameType.setName(itemId);
        nameType.setType(type);
        message.obj = nameType;
        message.sendToTarget();
    }

    /**
     * 去购买操作，卷转链接等
     */
    private void handleCouponMessage(NameType nameType) {
        // A null message or blank item id returns before any loading dialog is shown, so there is
        // nothing to dismiss.
        if (nameType == null || CommonUtils.isBlank(nameType.getName())) {
            return;
        }
        final String itemId = nameType.getName();
        int type = nameType.getType();
        // ACTION_LINK shows the loading dialog and converts through UserApi.share, and
        // onCouponResult closes the dialog. ACTION_OPEN opens directly, and any other code is
        // ignored.
        if (type == ACTION_LINK) {//转换链接
            showLoadingData();
            HashMap<String, String> headers = new HashMap<>(1);
            HashMap<String, String> fields = new HashMap<>();
            String imei = UserIdentity.getImei();
            String phone = UserIdentity.getPhone();
            //先转换，后打开
            fields.put("itemId", itemId);
            // Blank imei or phone values are sent as empty strings, so both keys are always
            // present in the request.
            fields.put("imei", CommonUtils.isBlank(imei) ? "" : imei);
            fields.put("phone", CommonUtils.isBlank(phone) ? "" : phone);
            UserApi.share(headers, fields, new DisposableObserver() {
                @Override
                public void onNext(Object responseBody) {
                    // The observer receives the raw response body; the cast assumes UserApi.share
                    // emits an okhttp ResponseBody.
                    parseResponse((ResponseBody) responseBody);
                }

                public void parseResponse(ResponseBody responseBody) {
                    String json = null;
                    try {
                        // Decoded with the platform default charset. If reading fails, json stays
                        // null and onCouponResult(null) only closes the dialog.
                        json = new String(responseBody.bytes());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    HomePageCouponBean responseBean = null;
                    if (!CommonUtils.isBlank(json)) {
                        responseBean = JsonUtils.fromJson(json, new TypeReference<HomePageCouponBean>() {
                        });
                    }
                    // Called on both the parse-success and parse-failure paths, so the dialog
                    // opened in handleCouponMessage is dismissed after every onNext.
                    onCouponResult(responseBean);
                }

                @Override
                public void onError(Throwable e) {
                    // Passing null makes onCouponResult dismiss the loading dialog without opening
                    // anything.
                    ToastUtil.show("链接转换失败!");
                    onCouponResult(null);
                }

                @Override
                public void onComplete() {

                }
            });
        } else if (type == ACTION_OPEN) {
            // The item id is passed as the url argument, and the action code is passed on as a
            // string, for example "1".
            openTaobao(itemId, type);
        }
    }

    private void onCouponResult(HomePageCouponBean responseBean) {
        // Dismissed first so that each early return below still closes the dialog opened for
        // ACTION_LINK.
        dismissConvertLinkDialog();
        // Only a non-blank code is required here, not a particular value; a response with no data
        // object also stops here.
        if (responseBean == null || CommonUtils.isBlank(responseBean.getCode())) {
            return;
        }
        HomePageCouponBean.DataBean data = responseBean.getData();
        if (data == null) {
            return;
        }
        CouponBean couponBean = new CouponBean();
        // DataBean is an inner class of CouponBean, so it needs an outer instance. Only userType
        // is copied from the response into it.
        CouponBean.DataBean dataBean = couponBean.new DataBean();
        dataBean.setUserType(data.getUserType());
        FragmentActivity activity = getActivity();
        // The activity is null once the fragment is detached, so a late response opens nothing;
        // the cast assumes the host extends BaseActivity.
        if (activity != null) {
            ((BaseActivity) activity).goTaoBaoApp(data.getCouponClickUrl(), dataBean);
        }
    }

    private void openTaobao(String url, int type) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        ((BaseActivity) activity).goTaoBaoApp(url, String.valueOf(type));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is read first, and arguments, when present, then overwrite title, index and
        // type.
        restoreState(savedInstanceState);
        // Registered in onCreate and released in onDestroy, so collection events reach the
        // fragment across view re-creation.
        registerEventBus();
        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString("title");
            index = arguments.getInt("index");
            type = arguments.getString("type");
            index = 0;
        }
    }

    private void restoreState(Bundle savedInstanceState) {
        // Does nothing on a first creation, when no saved state exists.
        if (savedInstanceState != null) {
            index = savedInstanceState.getInt(KEY_INDEX);
            title = savedInstanceState.getString(KEY_TITLE);
            type = savedInstanceState.getString(KEY_TYPE);
            index = 0;
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.debug(tag + " onViewCreated() " + index + " " + this);
    }


    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(tag + " onStart() " + index + " " + this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(tag + " onResume() " + index + " " + this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(tag + " onPause() " + index + " " + this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(tag + " onStop() " + index + " " + this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(tag + " onDestroy() " + index + " " + this);
        // Paired with registerEventBus in onCreate, so the bus stops delivering to this instance
        // once it is destroyed.
        unregisterEventBus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug(tag + " onDestroyView() " + index + " " + this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.debug(tag + " onDetach() " + index + " " + this);
    }

    /**
     * Returns null until the first loadData call has run initViews.
     */
    public View getRecyclerView() {
        return recyclerView;
    }

    private void loadFirstPage() {
        // Cached rows are read on the calling thread and shown first, with responseBean still
        // null, so showItems appends them. The network page then follows, and if it reports page 1
        // it replaces them.
        restoreCachedItems();
        loadPage(pageNo, PAGE_SIZE);
    }

    /**
     * Builds the list UI once. The title shows as title plus the index in brackets, for example
     * "Shoes[0]".
     */
    private void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(title + "[" + index + "]");
        floatingButton = (ImageView) view.findViewById(R.id.floating_btn_main);
        recyclerView = (HomeGloriousRecyclerView) view.findViewById(R.id.recycler_view);

        adapter = new HomeRecyclerAdapter(this);
        adapter.setItems(dataList);
        // Nine-grid mode is switched on when either the title or the type equals the fixed value
        // tested here.
        adapter.setNineGridMode(title.equals("9块9专区") || type.equals("JKJ"));

        recyclerView.setAdapter(adapter);

        // Two columns. The span lookup gives view type 2 both columns and any other type one
        // column, so two normal items share a row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int style = recyclerView.getAdapter().getItemViewType(position);
                return style == 2 ? 2 : 1;
            }
        });
        // A 10 dp gap converted to pixels, drawn with no header, edge or trailing divider.
        GridDividerDecoration decoration = new GridDividerDecoration.DividerBuilder(getActivity()) // Context
                .setSize((int) DeviceUtil.dp2px(getActivity(), 10.0F))
                .setColor(R.color.home_main_bg_color) // 颜色
                .setSpacing(0, 0)
                .setHasHeader(false) // 是否包括顶部header
                .setDrawEdges(false) // 是否绘制边缘
                .setShowLastDivider(false).build();
        recyclerView.addItemDecoration(decoration);

        recyclerView.setFooterView(createFooterView());
        // The footer is shown as loading straight after it is attached, before the first request
        // starts.
        showLoadingFooter();
        //设置Recycler监听
        setListeners();
    }

    private View createFooterView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.recyclerview_footer, null);
    }

    private void showLoadingFooter() {
        // The three footer helpers map onto setLoadState's two flags as (true, false), (false,
        // true) and (false, false).
        recyclerView.setLoadState(true, false);
    }

    private void showEndFooter() {
        recyclerView.setLoadState(false, true);
    }

    private void hideFooter() {
        recyclerView.setLoadState(false, false);
    }

    private void setScrollListener() {
        //设置滑动事件
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 表示停止滑动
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
                // The scroll-to-top button appears from the fourth item on: a first visible
                // position of 3 shows it and 2 hides it.
                if (layoutManager.findFirstVisibleItemPosition() > 2) {
                    floatingButton.setVisibility(View.VISIBLE);
                } else {
                    floatingButton.setVisibility(View.INVISIBLE);
                }
            }

        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCollectionResult(ResponseBase responseBase) {
        if (responseBase == null) {
            return;
        }
        int status = responseBase.getStatus();
        try {
            // If an event arrives before initViews, recyclerView is null, and the resulting
            // exception is caught here rather than propagated.
            recyclerView.getAdapter().notifyItemChanged(status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListeners() {
        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The floating button jumps to the top without animating.
                recyclerView.scrollToPosition(0);
            }
        });
        setScrollListener();
        // One helper wires load-more, tap and long-press handling onto the recycler view.
        ListInteractionHelper helper = new ListInteractionHelper(getActivity(), recyclerView);
        helper.setOnLoadMoreListener(new ListInteractionHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //加载更多
                if (responseBean != null) {
                    //判断是否可以再次加载
                    if (!responseBean.isHaveRequested()) {
                        responseBean.setHaveRequested(true);
                        loadPage(responseBean.getPageNo() + 1, PAGE_SIZE);
                    }
                } else if (!isLoading()) {
                    loadPage(pageNo, PAGE_SIZE);
                }
            }
        });
        helper.setOnItemLongClickListener(new ListInteractionHelper.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(final int position, View view) {
                // Presses made while scrolling or while the retry listener asks for a retry are
                // dropped.
                if (shouldIgnoreClick()) return;
                // Positions at or beyond the item count, such as the footer, are ignored.
                if (position >= adapter.getItems().size()) {
                    return;
                }
                // After the 10 ms delay the ignore check runs again, since scrolling may have
                // started in between.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (shouldIgnoreClick()) return;
                        // Clears every pending runnable and message on this handler, queued coupon
                        // requests included. So of several long presses inside the 10 ms delay,
                        // only the first to run sends MSG_LONG_PRESS.
                        handler.removeCallbacksAndMessages(null);
                        Message message = handler.obtainMessage();
                        message.what = MSG_LONG_PRESS;
                        // The position is boxed into an Integer here and unboxed by the (int) cast
                        // in handleMessage.
                        message.obj = position;
                        message.sendToTarget();
                    }
                }, 10);
            }
        });
        helper.setOnItemClickListener(new ListInteractionHelper.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // A tap toggles the item's collection state rather than opening it.
                if (shouldIgnoreClick()) return;
                if (position >= adapter.getItems().size()) {
                    return;
                }
                // The cast assumes every adapter item is a HomeBottomRecyclerViewBean.DataBean,
                // which holds because only such beans are added through showItems.
                HomeBottomRecyclerViewBean.DataBean item = (HomeBottomRecyclerViewBean.DataBean) adapter
                        .getItems().get(position);
                String itemId = item.getItemId();
                String userRebate = item.getUserRebate();
                toggleCollection(itemId, userRebate, position);
            }
        });
    }

    /**
     * Built without a Looper argument, so it runs on the looper of the thread that constructs the
     * fragment. A long press runs MSG_LONG_PRESS, then convertItemLink, then MSG_COUPON, then
     * handleCouponMessage with ACTION_LINK. Other message codes are ignored.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_COUPON:
                    handleCouponMessage((NameType) msg.obj);
                    break;
                case MSG_LONG_PRESS:
                    convertItemLink((int) msg.obj);
                    break;
            }
        }
    };


    /**
     * 对该位置的商品转换链接
     *
     * @param position
     */
    private void convertItemLink(final int position) {
        // The item is looked up when the message is handled, using the position captured when it
        // was pressed.
        final HomeBottomRecyclerViewBean.DataBean item = (HomeBottomRecyclerViewBean.DataBean) adapter.getItems().get(position);
        final String itemId = item.getItemId();
        postCouponRequest(ACTION_LINK, itemId);
    }

    private void toggleCollection(final String itemId, final String userRebate, final int position) {
        // A blank phone is treated as logged out, and nothing is queued.
        if (CommonUtils.isBlank(UserIdentity.getPhone())) {
            ToastUtil.show("未登录，请登录之后操作！");
            return;
        }
        // The database lookup runs on a pool thread. A stored record for the item id means remove,
        // otherwise add, with the list position passed through to CollectionManager.
        ThreadPoolManager.getCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                List<BookRecord> productSummaries = CollectionItemStore.loadCollectionItems(TDDApplication.getInstance(), itemId);
                // 已收藏则取消收藏，否则添加收藏
                if (productSummaries != null && productSummaries.size() > 0) {
                    CollectionManager.removeCollections(itemId, position);
                } else {
                    CollectionManager.addCollection(itemId, userRebate, position);
                }
            }
        });
    }

    public void loadPage(int networkNo, final int pageSize) {
        // With no network the request is skipped, and the footer and loading flag are reset so
        // later loads are not blocked.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.show("网络未连接！");
            hideFooter();
            setLoading(false);
            return;
        }
        setLoading(true);
        String imei = UserIdentity.getImei();
        String phone = UserIdentity.getPhone();
        // The fixed device id is used only when both imei and phone are blank; a blank phone is
        // still sent as is.
        if (CommonUtils.isBlank(imei) && CommonUtils.isBlank(phone)) {
            //未获取到设备号
            imei = "867551032018966";
        }
        showLoadingFooter();
        HashMap<String, String> headers = new HashMap<>(0);
        HashMap<String, String> fields = new HashMap<>(7);
        fields.put("imei", imei);
        fields.put("phone", phone);
        fields.put("channel", ChannelHelper.getChannel(TDDApplication.getInstance()));
        fields.put("pageNo", String.valueOf(networkNo));
        // For the one title checked here, categoryName is sent empty; any other title is sent
        // unchanged, alongside the type.
        fields.put("categoryName", title.equals("推荐") ? "" : title);
        fields.put("type", type);
        fields.put("pageSize", String.valueOf(pageSize));
        UserApi.getExcellentPriceItems(headers, fields, new DisposableObserver() {
            @Override
            public void onNext(Object responseBody) {
                parseResponse((ResponseBody) responseBody);
            }


            public void parseResponse(ResponseBody responseBody) {
                String json = null;
                try {
                    json = new String(responseBody.bytes());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                HomeBottomRecyclerViewBean responseBean = null;
                if (!CommonUtils.isBlank(json)) {
                    responseBean = JsonUtils.fromJson(json, new TypeReference<HomeBottomRecyclerViewBean>() {
                    });
                }
                // A response with data becomes the current one and is shown and cached, and the
                // end footer follows. An empty or unparsable body only hides the footer.
                if (responseBean != null && responseBean.getData() != null) {
                    // Assigned before showItems because showItems reads this field's page number
                    // to choose between replacing and appending.
                    CategoryFragment.this.responseBean = responseBean;
                    showItems(responseBean.getData(), true);
                    showEndFooter();
                } else {
                    hideFooter();
                }
                setLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                hideFooter();
                //告诉下次可以加载了
                if (responseBean != null) {
                    responseBean.setHaveRequested(false);
                }
                setLoading(false);
            }

            @Override
            public void onComplete() {
                // onComplete also clears the flag, covering a stream that completes without
                // calling onNext.
                setLoading(false);
            }
        });
    }

    private void showItems(final List<HomeBottomRecyclerViewBean.DataBean>
                                   responseBeanData, boolean needSaveDb) {
        // A null or empty batch returns early, so an empty page changes neither the list nor the
        // cache.
        if (responseBeanData == null) {
            return;
        }
        final int size = responseBeanData.size();
        if (size <= 0) {
            return;
        }
        int oldSize = adapter.getItems().size();
        dataList.clear();
        dataList.addAll(responseBeanData);
        // Page 1 replaces the list. Otherwise the batch is appended at the old size: with 20 items
        // shown and a new page of 20, positions 20 to 39 are inserted. Cached rows shown before
        // any response have responseBean null and are appended too.
        if (responseBean != null && responseBean.getPageNo() == 1) {
            //首页刷新
            adapter.getItems().clear();
            // oldSize was taken before the list changed. The whole old range is reported
            // removed, then the new page is reported inserted from 0.
            recyclerView.getAdapter().notifyItemRangeRemoved(0, oldSize);
            adapter.addItems(dataList);
            recyclerView.getAdapter().notifyItemRangeInserted(0, dataList.size());
            recyclerView.getAdapter().notifyDataSetChanged();
        } else {
            adapter.addItems(dataList);
            recyclerView.getAdapter().notifyItemRangeInserted(oldSize, size);
        }
        // Cache restores pass false so rows just read are not written back. For page 1 the old
        // rows for this title and type are deleted before the insert, on the same pool thread and
        // in that order.
        if (needSaveDb) {
            ThreadPoolManager.getCachedThreadPool().submit(new Runnable() {
                @Override
                public void run() {
                    //清除旧数据
                    if (responseBean != null && responseBean.getPageNo() == 1) {
                        HomeViewPagerItemStore
                                .deleteHomeViewPagerItem(TDDApplication.getInstance(),
                                        title, type);
                    }
                    saveItemsToDb(responseBeanData);
                }
            });
        }
    }

    /**
     * 缓存数据到数据库
     */
    private void saveItemsToDb(List<HomeBottomRecyclerViewBean.DataBean> responseBeanData) {
        // Each bean is stored in ProductSummary columns that differ from its field names, and
        // getCachedItems reads them back column for column, so both mappings must change together.
        // The title column gets a random UUID, so the bean's title goes into description, and
        // itemTitle goes into coverUrl.
        if (responseBeanData != null && responseBeanData.size() > 0) {
            List<ProductSummary> productSummaries = new ArrayList<ProductSummary>();
            for (HomeBottomRecyclerViewBean.DataBean productSummarie : responseBeanData) {
                ProductSummary entity = new ProductSummary();
                entity.setTitle(UUID.randomUUID().toString());
                // Numeric fields are parsed here on the executor thread. A blank coupon amount or
                // volume counts as 0; any other null or non-numeric value throws, and no row of the
                // batch is inserted.
                entity.setScore(Float.parseFloat(productSummarie.getCommissionRate()));
                entity.setRating(Float.parseFloat(productSummarie.getReservePrice()));
                entity.setCoverUrl(productSummarie.getItemTitle());
                entity.setSubtitle(productSummarie.getNumIid());
                entity.setDescription(productSummarie.getTitle());
                entity.setPrice(Float.parseFloat(productSummarie.getZkFinalPrice()));
                entity.setDiscount(Float.parseFloat(!CommonUtils.isBlank(productSummarie.getCouponAmount()) ? productSummarie.getCouponAmount() : "0"));
                entity.setWeight(Float.parseFloat(productSummarie.getUserRebate()));
                entity.setBrand(productSummarie.getSellerNick());
                entity.setDiscount(Float.parseFloat(!CommonUtils.isBlank(productSummarie.getCouponAmount()) ? productSummarie.getCouponAmount() : "0"));
                entity.setCategory(productSummarie.getCouponRemainCount());
                entity.setSku(productSummarie.getPictUrl());
                entity.setColor(productSummarie.getCouponStartTime());
                entity.setSize(productSummarie.getCouponEndTime());
                // Volume is parsed as a float and truncated, so "12.7" is stored as 12.
                entity.setCreateTime((int) Float.parseFloat(!CommonUtils.isBlank(productSummarie.getVolume()) ? productSummarie.getVolume() : "0"));
                entity.setTag(productSummarie.getItemId());
                entity.setStatus(productSummarie.getShopTitle());
                entity.setQuantity(Integer.parseInt(productSummarie.getUserType()));
                entity.setUnit(productSummarie.getItemUrl());
                // Title and type go into origin and material; the delete and load calls in this
                // class are keyed by the same title and type.
                entity.setOrigin(title);
                entity.setMaterial(type);
                // Every row of the batch gets its own current-time stamp, in milliseconds.
                entity.setPackageId(Long.valueOf(System.currentTimeMillis()));
                productSummaries.add(entity);
            }
            // The whole batch is inserted in a single call.
            HomeViewPagerItemStore.insertHomeViewPagerItems(TDDApplication.getInstance(), productSummaries);
        }
    }


    private void restoreCachedItems() {
        // A null result, meaning no cached rows, makes showItems return without touching the list.
        showItems(getCachedItems(), false);
    }

    /**
     * 读取数据库中缓存的数据
     */
    public List<HomeBottomRecyclerViewBean.DataBean> getCachedItems() {
        // Reads at most 100 cached rows for this title and type on the calling thread.
        List<ProductSummary> productSummaries = HomeViewPagerItemStore.loadHomeViewPagerItems(TDDApplication.getInstance(), title, type, 100);
        List<HomeBottomRecyclerViewBean.DataBean> dataBeans = null;
        if (productSummaries != null && productSummaries.size() > 0) {
            dataBeans = new ArrayList<>();
            HomeBottomRecyclerViewBean homeBottomRecyclerViewBean = new HomeBottomRecyclerViewBean();
            for (ProductSummary productSummarie : productSummaries) {
                HomeBottomRecyclerViewBean.DataBean dataBean = homeBottomRecyclerViewBean.new DataBean();
                dataBean.setCommissionRate(String.valueOf(productSummarie.getScore()));
                dataBean.setReservePrice(String.valueOf(productSummarie.getRating()));
                // Prefers description, which holds the bean title, and falls back to coverUrl,
                // which holds itemTitle.
                dataBean.setTitle(!CommonUtils.isBlank(productSummarie.getDescription()) ? productSummarie.getDescription() : productSummarie.getCoverUrl());
                dataBean.setNumIid(productSummarie.getSubtitle());
                dataBean.setZkFinalPrice(String.valueOf(productSummarie.getPrice()));
                // Stored floats come back as strings: a coupon saved as "5" reads back as "5.0",
                // and a blank one saved as 0 reads back as "0.0".
                dataBean.setCouponAmount(String.valueOf(productSummarie.getDiscount()));
                dataBean.setUserRebate(String.valueOf(productSummarie.getWeight()));
                dataBean.setSellerNick(productSummarie.getBrand());
                dataBean.setCouponRemainCount(productSummarie.getCategory());
                dataBean.setPictUrl(productSummarie.getSku());
                dataBean.setCouponStartTime(productSummarie.getColor());
                dataBean.setCouponEndTime(productSummarie.getSize());
                // The truncated int volume comes back as, for example, "12".
                dataBean.setVolume(String.valueOf(productSummarie.getCreateTime()));
                dataBean.setItemId(productSummarie.getTag());
                dataBean.setShopTitle(productSummarie.getStatus());
                dataBean.setUserType(String.valueOf(productSummarie.getQuantity()));
                dataBean.setItemUrl(productSummarie.getUnit());
                dataBeans.add(dataBean);
            }
        }
        return dataBeans;
    }


    //展示加载框
    protected void showLoadingData() {
        // The listener stays null until onActivityCreated binds it, and until then the dialog
        // calls do nothing.
        if (loadingListener != null) {
            loadingListener.showLoadingDataByFragment();
        }
    }

    //取消加载框
    protected void dismissConvertLinkDialog() {
        if (loadingListener != null) {
            loadingListener.dismissConvertLinkDialogByJsByFragment();
        }
    }


    @Override
    protected void loadData() {
        // The inherited loadOnVisible flag is cleared here, so views are built and the first page
        // loaded only once. Later calls go through refreshData instead.
        if (loadOnVisible) {
            loadOnVisible = false;
            initViews(getRootView());
            loadFirstPage();
        } else {
            refreshData();
        }
        // Image loading resumes whenever data loads and pauses in onInvisible.
        Glide.with(this).resumeRequests();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        Glide.with(this).pauseRequests();
    }

    private void registerEventBus() {
        // Registration is checked first, so calling this again leaves a single registration. It is
        // released in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void refreshData() {
        // Reloads only when the views exist, the list is empty and no request is running; before
        // initViews the adapter is null and this does nothing.
        if (adapter != null && adapter.getItems().size() == 0 && !isLoading()) {
            loadPage(pageNo, PAGE_SIZE);
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Set from outside; while its shouldRetry returns true, clicks and long presses are ignored.
     */
    private RetryListener onLoadListener;

    public void setOnLoadListener(RetryListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    private boolean shouldIgnoreClick() {
        // Scrolling is checked before the retry listener, and either one is enough to drop a
        // click.
        if (scrolling) return true;
        return onLoadListener != null && onLoadListener.shouldRetry();
    }
}
