/*
 * Builds a home screen as one scrolling list: a header view holding an image banner, six text
 * labels, three icon tiles and a two-column grid is added as the header of a two-column bottom
 * list that pages in more items. onCreateView asks HomePresenter for home data, and EventBus
 * delivers BannerBean, IndexTopBean, HomeBottomRecyclerViewBean and HomePageCouponBean replies on
 * the main thread. Each subscriber fills its section and ends the refresh or load-more indicator.
 * Clicks on banner pages, labels, tiles and grid items go through jumpToTarget, which picks a
 * screen by a numeric data_num, while a bottom item instead requests a coupon. Paging state lives
 * in the last bottom reply, whose flag blocks a second page request until a reply arrives.
 */
package com.draleto.fanli.app.fragment.nativepage;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.draleto.fanli.app.presenter.ClickTracker;
import com.draleto.fanli.app.presenter.HomePresenter;
import com.draleto.fanli.app.listener.ItemClickListener;
import com.draleto.fanli.app.R;
import com.draleto.fanli.app.TDDApplication;
import com.draleto.fanli.app.activity.CustomCommonFragmentActivity;
import com.draleto.fanli.app.base.activity.BaseActivity;
import com.draleto.fanli.app.bean.BannerBean;
import com.draleto.fanli.app.bean.CouponBean;
import com.draleto.fanli.app.bean.HomeBottomRecyclerViewBean;
import com.draleto.fanli.app.bean.HomePageCouponBean;
import com.draleto.fanli.app.bean.IndexTopBean;
import com.draleto.fanli.app.fragment.BaseWebFragment;
import com.draleto.fanli.app.http.client.NetworkUtils;
import com.draleto.fanli.app.loader.GlideImageLoader;
import com.draleto.fanli.app.adapter.BottomAdapter;
import com.draleto.fanli.app.adapter.IndexTopAdapter;
import com.draleto.fanli.app.util.AppPreferences;
import com.draleto.fanli.app.util.CommonUtils;
import com.draleto.fanli.app.util.KeyboardUtils;
import com.draleto.fanli.app.util.log.Logger;
import com.draleto.fanli.app.util.ui.DeviceUtil;
import com.draleto.fanli.app.util.ui.StatusBarUtils;
import com.draleto.fanli.app.util.ui.ToastUtil;
import com.draleto.fanli.app.view.ClearEditText;
import com.draleto.fanli.app.view.DividerDecoration;
import com.draleto.fanli.app.view.GloriousRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnBannerListener so the banner reports page clicks to OnBannerClick; openUrl,
 * buildSearchUrl, the event bus helpers and the circle dialog are inherited, not defined here.
 */
public class HomePageNativeFragment extends BaseWebFragment implements OnBannerListener{
	@BindView(R.id.headerBackLayout)
    LinearLayout headerBackLayout;
	@BindView(R.id.mTopToolBar)
    Toolbar mTopToolBar;
	@BindView(R.id.mHeaderLayout)
    RelativeLayout mHeaderLayout;
	@BindView(R.id.goTopButton)
    ImageButton goTopButton;
	@BindView(R.id.recyclerViewBottom)
    GloriousRecyclerView recyclerViewBottom;

	/**
	 * Grid inside the header view, showing the index_content items; it scrolls as part of the
	 * bottom list's header.
	 */
	private GloriousRecyclerView recyclerView;

	private Banner banner;
	private LinearLayout bannerLayout;

	private ClearEditText searchEditText;

	private Unbinder unbinder;

	private final static String TAG = "HomePageNativeFragment";
	
	/**
	 * Assigned in initRefreshLayout and used by the subscribers to end the refresh and load-more
	 * indicators.
	 */
	private RefreshLayout refreshLayout = null;

	private LinearLayout indexContentTopFirstLayout;

	private ImageView indexContentTopFirstImage;


	private TextView indexContentTopFirstText;

	private LinearLayout indexContentTopSecondLayout;

	private ImageView indexContentTopSecondImage;

	private TextView indexContentTopSecondText;

	private LinearLayout indexContentTopThirdLayout;

	private ImageView indexContentTopThirdImage;


	private TextView indexContentTopThirdText;


	@BindView(R.id.indexTopFirstTextView)
	TextView indexTopFirstTextView;
	@BindView(R.id.indexTopSecondTextView)
	TextView indexTopSecondTextView;
	@BindView(R.id.indexTopThirdTextView)
	TextView indexTopThirdTextView;
	@BindView(R.id.indexTopFourTextView)
	TextView indexTopFourTextView;


	/**
	 * Created lazily by requestHomeData or loadMoreBottom and then reused for every later request.
	 */
	private HomePresenter homePresenter;

	/**
	 * Last successful bottom-list reply; null until the first one arrives, and loadMoreBottom
	 * reads its page number and request flag.
	 */
	private HomeBottomRecyclerViewBean homeBottomBean;

	/**
	 * Design-width units used with bannerHeightRatio to scale the banner height to the screen
	 * width.
	 */
	private final float designWidth = 750.0f;
	private final float bannerHeightRatio = 280.0f;

	private IndexTopAdapter topAdapter;

	@BindView(R.id.indexTopFifthTextView)
	TextView indexTopFifthTextView;
	@BindView(R.id.indexTopSixTextView)
	TextView indexTopSixTextView;
	private BottomAdapter bottomAdapter;
	
	
	/**
	 * Fragments need a public no-argument constructor so the system can re-create them.
	 */
	public HomePageNativeFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subscribes before onCreateView sends the first request, so the earliest replies have a
		// receiver; onDestroy unsubscribes.
		registerEventBus();
	}

	/**
	 * 进行视图的初始化
	 */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View mainView = inflater.inflate(
				R.layout.fragment_home_page_native_layout, container, false);
		// Binding must come before initViews, which uses the bound fields mHeaderLayout,
		// recyclerViewBottom and goTopButton.
		unbinder = ButterKnife.bind(this, mainView);
		initViews(mainView);
		loadData();
		return mainView;
	}


	/**
	 * Order matters: searchEditText must exist before initRecyclerView calls setClickListeners,
	 * and the header must be filled before initBottomRecyclerView adds it to the bottom list.
	 */
	private void initViews(View mainView) {
		initSearchView(mainView);
		
		// Inflated with no parent because it is not placed in the layout directly; the bottom list
		// takes it as its header.
		View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_new_layout, null);
		initHeaderLayout(headerView);
		
		initRefreshLayout(mainView);

		initRecyclerView(headerView);
		
		initBottomRecyclerView(headerView);
		
		initScrollListener();
		
		initGoTopButton();
	}


	private void loadData() {
		requestHomeData();
		
	}

	/**
	 * The search box acts on the keyboard's send action only; an empty query shows a toast and
	 * opens nothing.
	 */
	private void initSearchView(View mainView) {
		searchEditText = (ClearEditText) mainView
				.findViewById(R.id.searchedittext);
		searchEditText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
												  KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_SEND) {
							String searchedText = searchEditText.getText()
									.toString();
							if (!CommonUtils.isEmpty(searchedText)) {
								KeyboardUtils
										.hideSoftInput(searchEditText);
								// Mode 1 is the same mode jumpToTarget uses when data_num is 1.
								openUrl(1, buildSearchUrl(searchedText));
							} else {
								ToastUtil.showToast(
										"搜索内容不能为空！");
							}
						}
						// Returning false lets the editor's default handling of the action run
						// too.
						return false;
					}
				});
	}

	@Override
	public void onStart() {
		super.onStart();
		if (null != banner) {
			// Autoplay resumes when the fragment is visible again.
			banner.startAutoPlay();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (null != banner) {
			// Stops page changes while the fragment is not visible, paired with the restart in
			// onStart.
			banner.stopAutoPlay();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterEventBus();

		if (unbinder != null) {
			// Clears the ButterKnife bindings made in onCreateView.
			unbinder.unbind();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void OnBannerClick(int position) {
		// Banner pages are 0-based, and the map is keyed by the page's number from 1. Page 0
		// looks up "1", page 2 looks up "3". When no entry matches that key, the click does
		// nothing.
		BannerBean.DataBean bannerDataBean =  bannerDataMap.get(String.valueOf(position + 1)) ;
		if (bannerDataBean != null) {
			jumpToTarget(bannerDataBean, null);
		}
	}

	/**
	 * Must run after the header is inflated, since both the banner and its layout are looked up
	 * inside it.
	 */
	private void initBanner(View headerView) {
		bannerLayout = (LinearLayout) headerView.findViewById(R.id.bannerlayout);
		banner = (Banner) headerView.findViewById(R.id.banner);

		/** 设置banner的高度 */
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
		// Scales the 280-unit banner height from a 750-unit design width. For example, a width of 1080
		// gives 1080 / 750 * 280 = 403.2, stored as 403 px.
		layoutParams.height = (int) ((TDDApplication.screenWidth / designWidth) * bannerHeightRatio);

		// The banner starts with images listed in a string-array resource; receiveBannerBean later
		// replaces them with server images.
		List<String> urlList = Arrays
				.asList(getResources().getStringArray(R.array.url4));
		ArrayList<String> urlArray = new ArrayList<String>(urlList);
		banner.setImages(urlArray)
				.setImageLoader(new GlideImageLoader())
				.setOnBannerListener(this).start();
		Log.e("banner", "banner.startAutoPlay()" + Thread.currentThread().getId());
	}


	/**
	 * Pull-down refresh re-requests all home data; pull-up loads the next bottom page. Both give
	 * up at once with a toast when there is no network.
	 */
	private void initRefreshLayout(View mainView) {
		refreshLayout = (RefreshLayout) mainView.findViewById(R.id.refreshLayout);
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh(RefreshLayout refreshLayout) {

				if (NetworkUtils.isNetworkConnected()) {
					requestHomeData();
					// The indicator is closed as soon as the request is sent, without waiting for
					// the reply; receiveIndexTop closes it again when data arrives.
					refreshLayout.finishRefresh(true);
				} else {
					ToastUtil.showToast("网络未连接！");
					refreshLayout.finishRefresh(false);
				}

			}

		});
		refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				// Logs even when offline, before the network check.
				onLoadMoreStart();
				if (NetworkUtils.isNetworkConnected()) {
					loadMoreBottom();
				} else {
					ToastUtil.showToast("网络未连接！");
					refreshLayout.finishLoadMore(false);
				}
			}
		});

	}

	/**
	 * Binds the three icon tiles and the banner from the header, then sets up the inner two-column
	 * grid and its click handling.
	 */
	private void initRecyclerView(View headerView) {
		bindIndexContentViews(headerView);
		initBanner(headerView);

		recyclerView = (GloriousRecyclerView) headerView.findViewById(R.id.recycleview);
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);

		// 将需要适配的控件的占比设为与spancount相同，可以起到填满一行的效果
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				int viewType = recyclerView.getAdapter().getItemViewType(position);
				// View type 1 takes both columns as a full-width row; any other type takes one of
				// the two cells.
				if (viewType == 1) {
					return 2;
				} else {
					return 1;
				}
			}
		});
		recyclerView.setLayoutManager(layoutManager);

		topAdapter = new IndexTopAdapter(getActivity());
		// Starts with no data.
		topAdapter.setData(null);

		topAdapter.setOnItemClickListener(new ItemClickListener() {
			@Override
			public void onItemClick(int index) {
				List<IndexTopBean.DataBean> dataList = topAdapter.getData();
				int listSize = dataList.size();
				// Guards against a click index outside the current data, which can happen if the
				// data changed since the row was drawn.
				if(index < 0 || index >= listSize){
					return;
				}

				IndexTopBean.DataBean dataBean = topAdapter.getData().get(index);

				jumpToTarget(null, dataBean);
			}

		});

		recyclerView.setAdapter(topAdapter);
		recyclerView.addItemDecoration(new DividerDecoration(getActivity(),
				getResources().getDrawable(R.drawable.divider_bg)));
		// The inner grid does not take part in nested scrolling, so scroll gestures move the outer
		// bottom list that holds it.
		recyclerView.setNestedScrollingEnabled(false);
		// Needs bindIndexContentViews to have run above and searchEditText from initSearchView, or
		// the listeners would be set on null views.
		setClickListeners();

	}
	
	/**
	 * Outer two-column list that holds the whole header view as its first row and the paged items
	 * after it.
	 */
	private void initBottomRecyclerView(View headerView){
		GridLayoutManager bottomManager  = new GridLayoutManager(getActivity(), 2);

		// 将需要适配的控件的占比设为与spancount相同，可以起到填满一行的效果
		bottomManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				int viewType = recyclerViewBottom.getAdapter().getItemViewType(position);
				if (viewType == 1) {
					return 2;
				} else {
					return 1;
				}
			}
		});
		
		bottomAdapter = new BottomAdapter(getActivity());
		recyclerViewBottom.setAdapter(bottomAdapter);
        recyclerViewBottom.setLayoutManager(bottomManager);
        // Starts empty; fillBottomList supplies items when the first bottom reply arrives.
        bottomAdapter.setData(null);

        recyclerViewBottom.addHeaderView(headerView);
        
        bottomAdapter.setOnItemClickListener(new ItemClickListener() {
			
			@Override
			public void onItemClick(int index) {
				// The index is passed on unchanged; openBottomItem subtracts one for the header
				// row.
				openBottomItem(index);
			}
		});
	}

	/**
	 * Maps a banner page's number from 1, as a string, to that page's data; filled by
	 * receiveBannerBean and read by OnBannerClick.
	 */
	private ConcurrentHashMap<String, BannerBean.DataBean> bannerDataMap =  new ConcurrentHashMap<String, BannerBean.DataBean>();
	/**
	 * A non-empty code counts as success; otherwise, or with no data list, the banner keeps its
	 * current images.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receiveBannerBean(BannerBean bannerBean) {

		Logger.d("receiveBannerBean bannerBean = " + bannerBean);
		if (bannerBean != null) {
			String code = bannerBean.getCode();
			if(!CommonUtils.isEmpty(code)) /**成功请求后的处理 */{
                List<BannerBean.DataBean> dataBeanList = bannerBean.getData();
                List<String> imgUrlList  = new ArrayList<String>();
                if(dataBeanList != null) {
                	for (BannerBean.DataBean dataBean : dataBeanList) {
                        // Entries with no image URL are skipped and take no page number, so map
                        // keys stay aligned with the shown pages.
                        if(dataBean != null){
                            String imagUrl = dataBean.getImg_url();
                            if(!CommonUtils.isEmpty(imagUrl)){
                                imgUrlList.add(imagUrl);
                                // Keyed by the page's number from 1 (the shown images' count so
                                // far), the key OnBannerClick looks up for a page.
                                bannerDataMap.put(String.valueOf(imgUrlList.size()), dataBean);
                            }
                        }   
                    }
                	// Runs only when the data list is non-null; an empty list still calls update
                	// with no URLs.
                	banner.update(imgUrlList);
                }
            }
		}
	}

	/**
	 * One event type carries three sections, told apart by beanType: index_top fills the six
	 * labels, index_content_top the three tiles, index_content the inner grid. An unknown type
	 * changes nothing, but the refresh still ends as a success.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receiveIndexTop(IndexTopBean indexTopBean) {
		if (indexTopBean != null) {
			String code = indexTopBean.getCode();
			if(!CommonUtils.isEmpty(code)) /**成功请求后的处理 */{
				Logger.d("receiveIndexTop receiveIndexTop = " + indexTopBean);
				String beanType = indexTopBean.getBeanType();
				if("index_top".equals(beanType)){
					fillIndexTop(indexTopBean);
				}else if("index_content_top".equals(beanType)){
					fillIndexContentTop(indexTopBean);
				}else if("index_content".equals(beanType)){
					
					fillIndexContent(indexTopBean);
				}
                refreshLayout.finishRefresh(true);
            } else{
            	// An empty code or a null event ends the refresh as failed.
            	refreshLayout.finishRefresh(false);
            }
		} else {
			refreshLayout.finishRefresh(false);
		}
	}

	/**
	 * A non-empty code hands the reply to fillBottomList and ends load-more as a success; an empty
	 * code or a null event releases the request flag so the next pull can ask again.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receiveRecyclerViewBottomBean(
			HomeBottomRecyclerViewBean homeBottomRecyclerViewBean) {

		Logger.d("receiveRecyclerViewBottomBean homeBottomRecyclerViewBean = " + homeBottomRecyclerViewBean);
		if (homeBottomRecyclerViewBean != null) {
			String code = homeBottomRecyclerViewBean.getCode();
			if(!CommonUtils.isEmpty(code)){
				fillBottomList(homeBottomRecyclerViewBean);
				refreshLayout.finishLoadMore(true);
			}else{
				// The lock is on the stored paging state, so a failed reply lets load-more ask again.
				if(homeBottomBean != null){
					homeBottomBean.setHaveRequested(false);	
				}
				refreshLayout.finishLoadMore(false);
			}
		} else {
			if(homeBottomBean != null){
				homeBottomBean.setHaveRequested(false);
			}
			refreshLayout.finishLoadMore(false);
		}
	}
	
	/**
	 * Reply to the coupon request sent by openBottomItem; the dialog it showed is dismissed first,
	 * whatever the outcome.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receiveRecyclerViewBottomCounponBean(
			HomePageCouponBean homePageCouponBean) {
		
		dismissCircleDialog();
		if (homePageCouponBean != null) {
			String code = homePageCouponBean.getCode();
			if(!CommonUtils.isEmpty(code)){
				HomePageCouponBean.DataBean dataBean = homePageCouponBean.getData();
				if(dataBean != null){
					// Only the user type is copied from the reply; the new DataBean needs an
					// enclosing CouponBean because it is an inner class.
					CouponBean couponBean = new CouponBean();
					CouponBean.DataBean couponDataBean = couponBean.new DataBean();
					couponDataBean.setUserType(dataBean.getUserType());
					((BaseActivity)getActivity()).goTaoBaoApp(dataBean.getCouponClickUrl(), couponDataBean);
				}
			}
		} 
	}
	

	/**
	 * The six top labels share this handler and read their data from the view tag that
	 * setIndexTopText set.
	 */
	@OnClick({R.id.indextopfirst, R.id.indextopsecond, R.id.indextopthird, R.id.indextopfourth, R.id.indextopfifth, R.id.indextopsixth})
	public void onInDexTopClick(View view) {
		// A label not yet filled has no tag, so dataBean is null and jumpToTarget does nothing.
		IndexTopBean.DataBean dataBean = (IndexTopBean.DataBean)view.getTag();
		jumpToTarget(null, dataBean);
		switch (view.getId()) {
		default:
			break;
		}
	}
	
	/**
	 * Shared by first load, pull-to-refresh and load-more before any bottom page has arrived.
	 */
	private void requestHomeData(){
		if(homePresenter == null){
			homePresenter = new HomePresenter();
		}
		homePresenter.requestHomeData();
	}
	
	/**
	 * Logs each load-more the user starts, with the last page received.
	 */
	private void onLoadMoreStart(){
		Logger.d("onLoadMoreStart pageNo = " + (homeBottomBean == null ? 0 : homeBottomBean.getPageNo()));
	}

	/**
	 * With no bottom page yet it falls back to a full home request; otherwise it asks for the next
	 * page only if no page request is already open.
	 */
	private void loadMoreBottom(){
		if(homePresenter == null){
			homePresenter = new HomePresenter();
		}
		
		if(homeBottomBean != null){
			if(!homeBottomBean.isHaveRequested()){
				// Set before sending, so repeated pulls issue no duplicate request until the reply
				// clears or replaces this state.
				homeBottomBean.setHaveRequested(true);
				// Asks for the page after the last one received: with page 3 stored, it requests
				// page 4 of 40 items.
				int pageNo = homeBottomBean.getPageNo() + 1;
				int pageSize = 40;
				homePresenter.requestBottomList(true ,pageNo, pageSize);
			}
		}else{
			homePresenter.requestHomeData();
		}
		
		
	}
	
	/**
	 * Label name to its target URL, filled by fillIndexTop.
	 */
	private HashMap<String, String> indexTopUrlMap = new HashMap<String, String>();
	
	private HashMap<String, String> indexContentUrlMap = new HashMap<String, String>();
	
	
	/**填充首页最顶层富文本数据*/
	private void fillIndexTop(IndexTopBean indexTopBean){
		// Entries with an empty name are skipped; each other entry records its URL and fills the
		// label matching its order.
		List<IndexTopBean.DataBean>  dataList = indexTopBean.getData();
        if(dataList != null && dataList.size() > 0){
        	
        	List<String> indexTopList = new ArrayList<String>();
        	
        	for (IndexTopBean.DataBean dataBean : dataList) {
                if(dataBean != null){
                    String name = dataBean.getName();
                    String targetUrl = dataBean.getTarget_url();
                    String order = String.valueOf(dataBean.getOrder());
                    if(!CommonUtils.isEmpty(name)){
                    	indexTopUrlMap.put(name, targetUrl);
                    	
                    	// The order is passed as a string and parsed back in setIndexTopText.
                    	setIndexTopText(name, dataBean, order);
                    }
                }   
            }
        	
        	
        }
	}
	
	private void setIndexTopText(String text, IndexTopBean.DataBean dataBean , String indexTopOrder){
		
		// Orders 1 to 6 choose a label; any other order is ignored. A later entry with the same
		// order overwrites the earlier text and tag.
		switch (Integer.parseInt(indexTopOrder)) {
		case 1:
			indexTopFirstTextView.setText(text);
			// The tag is what onInDexTopClick reads when the label is tapped.
			indexTopFirstTextView.setTag(dataBean);
			break;
		case 2:
			indexTopSecondTextView.setText(text);
			indexTopSecondTextView.setTag(dataBean);
			break;
		case 3:
			indexTopThirdTextView.setText(text);
			indexTopThirdTextView.setTag(dataBean);
			break;
		case 4:
			indexTopFourTextView.setText(text);
			indexTopFourTextView.setTag(dataBean);
			break;
		case 5:
			indexTopFifthTextView.setText(text);
			indexTopFifthTextView.setTag(dataBean);
			break;
		case 6:
			indexTopSixTextView.setText(text);
			indexTopSixTextView.setTag(dataBean);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Order number, as a string, to the tile data last bound for that order.
	 */
	private HashMap<String, IndexTopBean.DataBean> contentTopDataMap = new HashMap<String, IndexTopBean.DataBean>();
	
	/**填充首页内容区顶部数据*/
	private void fillIndexContentTop(IndexTopBean indexTopBean){
		// An empty or missing list leaves the tiles as they were; each named entry is stored and
		// bound to the tile for its order.
		List<IndexTopBean.DataBean>  dataList = indexTopBean.getData();
		if (dataList == null || dataList.size() <= 0) {
			return;
		}
		List<String> contentTopList = new ArrayList<String>();
		for (IndexTopBean.DataBean dataBean : dataList) {
            if(dataBean != null){
                String name = dataBean.getName();
                if(!CommonUtils.isEmpty(name)){
                	contentTopDataMap.put(String.valueOf(dataBean.getOrder()), dataBean);
                	contentTopList.add(name);
                	bindIndexContentItem(String.valueOf(dataBean.getOrder()), dataBean);
                }
            }   
        }
	}
	
	private void bindIndexContentItem(String order, IndexTopBean.DataBean contentTopDataBean){
		// Orders 1 to 3 choose a tile; others are ignored.
		switch (Integer.parseInt(order)) {
		case 1:
			indexContentTopFirstLayout.setTag(contentTopDataBean);
			indexContentTopFirstText.setText(contentTopDataBean.getName());
			
			// With no icon URL, the tile keeps whatever image it already had.
			if(!CommonUtils.isEmpty(contentTopDataBean.getIcon())){
				Glide.with(getActivity())
	            .load(contentTopDataBean.getIcon())
	            .into(indexContentTopFirstImage);
			}
			
			break;
		case 2:
			indexContentTopSecondLayout.setTag(contentTopDataBean);
			indexContentTopSecondText.setText(contentTopDataBean.getName());
			
			if(!CommonUtils.isEmpty(contentTopDataBean.getIcon())){
				Glide.with(getActivity())
	            .load(contentTopDataBean.getIcon())
	            .into(indexContentTopSecondImage);
			}
			
			break;
		case 3:
			indexContentTopThirdLayout.setTag(contentTopDataBean);
			indexContentTopThirdText.setText(contentTopDataBean.getName());
			
			if(!CommonUtils.isEmpty(contentTopDataBean.getIcon())){
				Glide.with(getActivity())
	            .load(contentTopDataBean.getIcon())
	            .into(indexContentTopThirdImage);
			}
			break;
		default:
			break;
		}
	}

	
	/**填充首页中层快报数据*/
	private void fillIndexContent(IndexTopBean indexTopBean){
		// Replaces the inner grid's items only when the reply has data; an empty reply keeps the
		// old items.
		List<IndexTopBean.DataBean>  dataList = indexTopBean.getData();
        if(dataList != null && dataList.size() > 0){
        	topAdapter.setData(dataList);
        	// 界面刷新
 			recyclerView.getAdapter().notifyDataSetChanged();
        }
	}
	
	/**
	 * Only code "0000" is applied; any other non-empty code just releases the request flag.
	 */
	private void fillBottomList(HomeBottomRecyclerViewBean homeBottomRecyclerViewBean){
		
		if(homeBottomRecyclerViewBean.getCode().equals("0000")){
			
			// Storing the new reply also replaces the paging state, so the next load-more reads
			// this reply's page number and request flag.
			this.homeBottomBean = homeBottomRecyclerViewBean;
			List<HomeBottomRecyclerViewBean.DataBean>  dataList = homeBottomRecyclerViewBean.getData();
            if(dataList != null && dataList.size() > 0){
            	// isLoadMore chooses between appending a page and replacing the list, as a refresh
            	// does.
            	if(homeBottomRecyclerViewBean.isLoadMore()){
            		bottomAdapter.addData(dataList);
                }else{
                	bottomAdapter.setData(dataList);
                }
            	int totalItemCount = bottomAdapter.getData().size();
            	recyclerViewBottom.getAdapter().notifyItemRangeChanged(totalItemCount, dataList.size());
            }
		}else{
			if(homeBottomBean != null){
				homeBottomBean.setHaveRequested(false);	
			}
		}
	}

	/**
	 * Looked up in the header view, not the main layout, since the tiles are part of the header.
	 */
	private void bindIndexContentViews(View header) {
		indexContentTopFirstLayout = (LinearLayout) header.findViewById(R.id.indexcontenttopfirst);
		indexContentTopFirstImage = (ImageView) header.findViewById(R.id.indexcontenttopfirstimage);
		indexContentTopFirstText = (TextView) header.findViewById(R.id.indexcontenttopfirsttext);


		indexContentTopSecondLayout = (LinearLayout) header.findViewById(R.id.indexcontenttopsecond);
		indexContentTopSecondImage = (ImageView) header.findViewById(R.id.indexcontenttopsecondimage);
		indexContentTopSecondText = (TextView) header.findViewById(R.id.indexcontenttopsecondtext);

		indexContentTopThirdLayout = (LinearLayout) header.findViewById(R.id.indexcontenttopthird);
		indexContentTopThirdImage = (ImageView) header.findViewById(R.id.indexcontenttopthirdimage);
		indexContentTopThirdText = (TextView) header.findViewById(R.id.indexcontenttopthirdtext);

	}

	/**
	 * Each tile reads its tag when tapped, so it uses the latest data; before data arrives the tag
	 * is null and the tap does nothing.
	 */
	private void setClickListeners() {

		indexContentTopFirstLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				jumpToTarget(null, (IndexTopBean.DataBean)indexContentTopFirstLayout.getTag());

			}
		});
		indexContentTopSecondLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				jumpToTarget(null, (IndexTopBean.DataBean)indexContentTopSecondLayout.getTag());

			}
		});
		indexContentTopThirdLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				jumpToTarget(null, (IndexTopBean.DataBean)indexContentTopThirdLayout.getTag());

			}
		});

		// Clears the text when a tap ends on the right-hand drawable.
		searchEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// getCompoundDrawables returns left, top, right, bottom, so index 2 is the right
				// drawable; with none there is nothing to hit.
				Drawable rightDrawable = searchEditText.getCompoundDrawables()[2];
				if (rightDrawable == null) {
					return false;
				}
				if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
					return false;
				}

				// The hit area starts at the drawable's left edge: width 600, right padding 20 and
				// a 48-wide icon give x greater than 532.
				if (motionEvent.getX() > searchEditText.getWidth()
						- searchEditText.getPaddingRight()
						- rightDrawable.getIntrinsicWidth()) {
					searchEditText.setText("");
				}
				// Returns false so the field still gets the touch, for focus and cursor placement.
				return false;
			}
		});
	}

	/**
	 * Top-item data wins over banner data when both are given. data_num is parsed as an integer,
	 * and a non-numeric value throws NumberFormatException.
	 */
	private void jumpToTarget(BannerBean.DataBean bannerDataBean, IndexTopBean.DataBean topDataBean){
		String url = null;
		int dataNum = -1;
		
		if(topDataBean != null){
			url = topDataBean.getTarget_url();
			IndexTopBean.InnerDataBean databean = topDataBean.getDatabean();
			if(databean != null){
				dataNum = Integer.parseInt(databean.getData_num());
			}
		}else if(bannerDataBean != null){
			url = bannerDataBean.getClick_url();
			BannerBean.InnerDataBean databean = bannerDataBean.getDatabean();
			if(databean != null){
				dataNum = Integer.parseInt(databean.getData_num());
			}
		}
		
		// 0 opens CustomCommonFragmentActivity with the URL as "jumpurl"; 1 and 2 call openUrl
		// with that mode; any other value, or no inner data, does nothing.
		if(dataNum == 0){
			Intent intent = new Intent(getActivity(),
					CustomCommonFragmentActivity.class);
			intent.putExtra("jumpurl", url);
			startActivity(intent);
			
		}else if(1 == dataNum){
			openUrl(1, url);
		}else if(2 == dataNum){
			openUrl(2, url);
		}
	}

	
	
	/**
	 * Sizes the header bar from screen metrics and stores the status-bar ratio used elsewhere
	 * through AppPreferences.
	 */
	private void initHeaderLayout(View headerView) {
		LinearLayout.LayoutParams headerLayoutParams = (LinearLayout.LayoutParams) mHeaderLayout
				.getLayoutParams();
		int statusBarHeight = StatusBarUtils.getStatusBarHeight(getActivity());
		// Side margins are 4% of screen width, about 43 px at a width of 1080. The top margin equals
		// the status bar height, so the header sits below the status bar.
		headerLayoutParams.setMargins(
				(int) (TDDApplication.screenWidth * 0.04f),
				statusBarHeight,
				(int) (TDDApplication.screenWidth * 0.04f),
				0);

		// The ratio is saved for later readers of AppPreferences.
		computeRotateRatio((float) statusBarHeight);

	}
	
	
	/**
	 * Divides the status bar height by the screen height minus 55 dp and stores the result in
	 * AppPreferences. For example, 72 / (1920 - 3 * 55) = 72 / 1755 ≈ 0.041.
	 */
	private float computeRotateRatio(float statusBarHeight){
		float removeHeight = (TDDApplication.screenHeight * 1.0f)
				- (DeviceUtil.getDensity(getActivity()) * 55 * 1.0f);
		float ratio = statusBarHeight / removeHeight;
		Logger.d("saveEditTextMarginTop roteate = " + ratio);
		AppPreferences.getInstance().saveEditTextMarginTop(ratio);
		
		return ratio;
	}
	
	
	/**
	 * The index includes the header row, so index 1 reads the first bottom item; the index must be
	 * at least 1.
	 */
	private void openBottomItem(int position){
		
		HomeBottomRecyclerViewBean.DataBean dataBean = bottomAdapter.getData().get(position - 1); 
		// The dialog stays up until receiveRecyclerViewBottomCounponBean dismisses it.
		showCircleDialog();
		ClickTracker clickTracker = new ClickTracker();
		clickTracker.requestCoupon(true, dataBean.getItemId());
	}
	
	
	private void initGoTopButton(){
		goTopButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Position 0 is the header, so this scrolls back to the very top.
				recyclerViewBottom.smoothScrollToPosition(0);
			}
		});
		
	}
	
	/**
	 * Shows the go-top button once the list is scrolled past its first few rows.
	 */
	private void initScrollListener(){
		recyclerViewBottom.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				
				
				GridLayoutManager  layoutManager = (GridLayoutManager)recyclerView.getLayoutManager(); 
				int visibleItemPosition = layoutManager.findFirstVisibleItemPosition();
				// The first visible position must pass 5: at position 6 the button shows, and at 5
				// it hides again.
				if(visibleItemPosition > 5){
					if(goTopButton.getVisibility() != View.VISIBLE){
						goTopButton.setVisibility(View.VISIBLE);
					}
				}else{
					if(goTopButton.getVisibility() == View.VISIBLE){
						// INVISIBLE keeps the button's layout space, so nothing shifts when it
						// appears; the visibility checks avoid redundant calls on each scroll
						// step.
						goTopButton.setVisibility(View.INVISIBLE);
					}
				}
				
			}

		});
	}
	

}
