/*
 * Builds the home screen: a search bar, an image banner, fixed shop and module buttons, and a
 * ViewPager of HomeFeedFragment pages inside an NRStickyLayout. onCreateView binds the views and
 * runs setupViews, which takes tab titles from HomeViewPagerTitleStore (or a string array), builds
 * the pages and tab indicator, and then starts five network requests. Four of them call
 * getAppMenus with different type strings and replace that type's rows in HomeViewPagerTitleStore
 * on a background pool; the banner request fills bannerItems and the Banner. Button clicks later
 * look up their link in that store by type, then by position or name, and fall back to the view's
 * tag. Whenever the primary page changes or the fragment resumes, the current page's RecyclerView
 * is handed to the sticky layout as its scrollable view.
 */
package com.draleto.fanli.app.fragment.newui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.TypeReference;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.draleto.fanli.app.R;
import com.draleto.fanli.app.TDDApplication;
import com.draleto.fanli.app.activity.IndicatorFragmentActivity;
import com.draleto.fanli.app.activity.SearchHistoryActivity;
import com.draleto.fanli.app.bean.BannerBean;
import com.draleto.fanli.app.bean.CatsItemBean;
import com.draleto.fanli.app.bean.IndexTopBean;
import com.draleto.fanli.app.fragment.BaseWebFragment;
import com.draleto.fanli.app.fragment.HomeFeedFragment;
import com.draleto.fanli.app.greendao.database.HomeViewPagerTitleStore;
import com.draleto.fanli.app.greendao.database.SearchResultStore;
import com.draleto.fanli.app.greendao.entity.FilterRecord;
import com.draleto.fanli.app.greendao.entity.OrderItem;
import com.draleto.fanli.app.http.api.UserApi;
import com.draleto.fanli.app.http.constant.ApiUrls;
import com.draleto.fanli.app.listener.RetryListener;
import com.draleto.fanli.app.loader.GlideImageLoader;
import com.draleto.fanli.app.remote.SearchHistorySyncer;
import com.draleto.fanli.app.util.AppVersionUtil;
import com.draleto.fanli.app.util.CommonUtils;
import com.draleto.fanli.app.util.JsonUtils;
import com.draleto.fanli.app.util.AppPreferences;
import com.draleto.fanli.app.util.common.ColorUtils;
import com.draleto.fanli.app.util.ui.StatusBarUtils;
import com.draleto.fanli.app.util.ui.ToastUtil;
import com.draleto.fanli.app.view.ClearEditText;
import com.draleto.fanli.app.view.hozscrollerview.BaseFlexibleTabIndicator;
import com.draleto.fanli.app.view.hozscrollerview.ImageTabIndicator;
import com.draleto.fanli.app.view.hozscrollerview.MainTabIndicator;
import com.draleto.fanli.app.view.nested.NRStickyLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import io.reactivex.observers.DisposableObserver;
import okhttp3.ResponseBody;

/**
 *首页界面
 */
public class HomePageNativeFragment extends BaseWebFragment implements OnBannerListener,RetryListener {
	
	/**
	 * Holds one HomeFeedFragment per entry of catItems, served by pagerAdapter.
	 */
	@BindView(R.id.viewpager)
	ViewPager mViewPager;
	@BindView(R.id.tabIndicator)
	MainTabIndicator mTabIndicator;
	/**
	 * Created on the first setupFragments call and reused after that; it reads catItems and
	 * fragments each time it is called, so those two must be replaced together.
	 */
	private FragmentPagerAdapter pagerAdapter;
	
	/**
	 * Receives the current page's RecyclerView through setCurrentScrollableView, and its
	 * isNotSingleTap result decides whether button taps are acted on.
	 */
	@BindView(R.id.stickylayout)
	NRStickyLayout mSticktyLayout;
	@BindView(R.id.banner)
	Banner banner;

    /**
     * Tab titles shared by the adapter's getCount and by the tab indicator; setupFragments clears
     * and refills it in place, so both keep the same list reference.
     */
    private final List<CatsItemBean> catItems = new ArrayList<CatsItemBean>();
    /**
     * Index-aligned with catItems and null until setupFragments runs, so getItem,
     * updateScrollableView and syncScrollableView all depend on setupViews having run first.
     */
    private Fragment[] fragments = null;
	 /**
	  * Together with designHeight this fixes the banner's aspect ratio; for example, a 1080 px
	  * wide screen gives 1080 / 750 * 386 = 555.84, which is truncated to 555 px.
	  */
	 private  final float designWidth = 750;          //设计稿宽度
	    private final float designHeight = 386;         //设计稿高度

    @BindView(R.id.bannerlayout)
    RelativeLayout bannerLayout;
	@BindView(R.id.searchlayout)
	LinearLayout searchLayout;
    @BindView(R.id.search_editText)
	ClearEditText clearEditText;
	@BindView(R.id.messagelayout)
	LinearLayout messageLayout;
	
	@BindView(R.id.recommendimageview)
	ImageView recommendImageView;
	@BindView(R.id.savingtipimageview)
	ImageView savingTipImageView;
	@BindView(R.id.jingdongimageview)
	ImageView jindongImageView;
	@BindView(R.id.taobaoimageview)
	ImageView taoBaoImageView;
	@BindView(R.id.juhuasuanimageview)
	ImageView juHuaSuanImageView;
	@BindView(R.id.tmallimageview)
	ImageView tmallImageView;
	@BindView(R.id.vipshoppingimageview)
	ImageView vipShoppingImageView;
	@BindView(R.id.msgtipimageview)
	ImageView msgTipImageView;
	@BindView(R.id.dailylayout)
	LinearLayout dailyLayout;
	@BindView(R.id.highrebatelayout)
	LinearLayout highRebateLayout;
	@BindView(R.id.snak_majorlayout)
	LinearLayout snakMajorLayout;
	@BindView(R.id.nineregionlayout)
	LinearLayout nineRegionLayout;
	@BindView(R.id.limitgroupnlayout)
	LinearLayout limitGroupLayout;
	
	/**
	 * Indexed by banner position in OnBannerClick; showBanners replaces its contents on each
	 * successful response, keeping the same order as the images shown.
	 */
	private List<BannerBean.DataBean> bannerItems = new ArrayList<BannerBean.DataBean>();
	
	/**
	 * Returned by ButterKnife.bind in onCreateView and released in onDestroy.
	 */
	private Unbinder unbinder;
	
	public HomePageNativeFragment() {

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_homepage_newui_layout, null);
		// Every @BindView field is null until this call, so setupViews has to come after it.
		unbinder = ButterKnife.bind(this,root);
		setupViews();
		return root;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Points the sticky layout at the current page's RecyclerView again on each resume, with
		// the same step that page selection triggers.
		syncScrollableView();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (banner!=null) {
			banner.stopAutoPlay();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check covers a fragment whose view was never created.
		if (unbinder!=null) {
			unbinder.unbind();
		}
	}
	
	private void setupViews() {
		// Registered before the first layout pass, so the first global layout reports the search
		// bar's measured height.
		observeSearchLayoutHeight();
		// Returns null, not an empty list, when the store has no index_middle_br_v2 rows.
		List<CatsItemBean> cacheCats = loadCachedCats();
		List<CatsItemBean> tempCats = new ArrayList<CatsItemBean>();
		// Cached titles from an earlier loadPagerTitles response take precedence over the bundled string
		// array.
		if (cacheCats!=null && cacheCats.size()!=0) {
			tempCats.addAll(cacheCats);
			// The cached list is a fresh list built by loadCachedCats, so clearing it after the
			// copy affects nothing else.
			cacheCats.clear();
		}else {
			// Fallback titles: each string in the array becomes a CatsItemBean with only its name
			// set.
			String[] items = getResources().getStringArray(R.array.home_viewpager_title_array);
			for (String item:items) {
				CatsItemBean catsItemBean  = new CatsItemBean();
				catsItemBean.setName(item);
				tempCats.add(catsItemBean);
			}
		}
		
		// Reading fragments[0] next requires at least one title, so the cache or the string array
		// must produce one.
		setupFragments(tempCats);
		//把第一个Fragment的布局设置为可滚动视图
		Fragment fragment = fragments[0];
		// The first page gets the state listener and becomes the scrollable view right away,
		// without waiting for the adapter's setPrimaryItem.
		if(fragment instanceof HomeFeedFragment){
			HomeFeedFragment homeFeedFragment = ((HomeFeedFragment)fragment);
			homeFeedFragment.setStateListener(HomePageNativeFragment.this);
			View scrollableView = homeFeedFragment.getRecyclerView();
			mSticktyLayout.setCurrentScrollableView(scrollableView);
		}
		// Must run after setupFragments, because it passes catItems to the indicator and links the
		// indicator to the pager that now has its adapter.
		setupTabIndicator();
		mSticktyLayout.setTransView(searchLayout);
		// Shows or hides the message dot from the stored new-message flag.
		updateMessageTip();
		// Loads placeholder images and hides the banner, so a later showBanners has a started
		// banner to update.
		setupBanner();
		// 搜索布局padding
		setupSearchPadding();
		// 资讯布局点击事件
		setupClickListeners();
		// These requests complete asynchronously; their results only reach the views or the store
		// when each response arrives.
		loadBanners();
		//加载分类标题和图片
		loadTopButtons();
		loadShopEntries();
		loadModuleAreas();
		// Titles fetched by loadPagerTitles are only cached. The tabs already built above keep their
		// titles until setupViews runs again and reads the cache.
		loadPagerTitles();
	}
	
	private void setupFragments(List<CatsItemBean> categories) {
		// The caller's titles are copied into catItems instead of being stored by reference.
		catItems.clear();
		catItems.addAll(categories);
		// The array is replaced as a whole, so its length always matches catItems after this
		// method.
		fragments = new Fragment[catItems.size()];
		for (int i = 0; i < catItems.size(); i++) {
			Bundle args = new Bundle();
			// Each page gets its title, its position and the same type string, which is also the
			// type under which pager titles are cached.
			args.putString("title",catItems.get(i).getName());
			args.putInt("index",i);
			args.putString("type", "index_middle_br_v2");
			if (i == catItems.size() - 1) {
				fragments[i] = Fragment.instantiate(getActivity(), HomeFeedFragment.class.getName(), args);
			} else {
				fragments[i] = Fragment.instantiate(getActivity(), HomeFeedFragment.class.getName(), args);
			}
		}
		// On later calls the existing adapter is kept, and setAdapter below re-attaches it with
		// the new catItems and fragments.
		if(pagerAdapter == null){
			pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
				@Override
				public int getCount() {
					return catItems.size();
				}
				@Override
				public Fragment getItem(int index) {
					// Returns the instance built in setupFragments rather than creating one;
					// updateScrollableView and syncScrollableView also call this directly to reach
					// the current page.
					return fragments[index];
				}
				
				@Override
				public void setPrimaryItem(ViewGroup container, int position, Object object) {
					super.setPrimaryItem(container, position, object);
					updateScrollableView();
				}

				@Override
				public Object instantiateItem(ViewGroup container, int position) {
					// The page is explicitly shown, undoing the hide done in destroyItem;
					// commitAllowingStateLoss lets the transaction go through even after state has
					// been saved.
					Fragment fragment = (Fragment) super.instantiateItem(container, position);
					getFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
					return fragment;
				}
				
				@Override
				public void destroyItem(ViewGroup container, int position, Object object) {
					Fragment fragment = fragments[position];
					getFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
				}
			};
		}
		mViewPager.setAdapter(pagerAdapter);	
	}

	private void updateScrollableView(){
		// The new view is only set when it differs from the one the sticky layout already holds.
		View scrollableView = mSticktyLayout.getCurrentScrollableView();
		int curPosition = mViewPager.getCurrentItem();
		Fragment fragment = pagerAdapter.getItem(curPosition);
		if(fragment instanceof HomeFeedFragment){
			//把Fragment的布局设置为可滚动视图
			HomeFeedFragment homeFeedFragment = ((HomeFeedFragment)fragment);
			homeFeedFragment.setStateListener(HomePageNativeFragment.this);
			View newScrollableView = homeFeedFragment.getRecyclerView();
			if(scrollableView != newScrollableView){
				mSticktyLayout.setCurrentScrollableView(newScrollableView);
			}
		}
	}

	/**
	 *  配置TabIndicator
	 */
	private void setupTabIndicator() {
		// The text size comes from a dimension resource already in pixels; the highlight colour
		// marks the selected tab.
		mTabIndicator.setTextSize(getResources().getDimension(R.dimen.discount_price_num_text_size));
		mTabIndicator.setHighLightColor(getResources().getColor(R.color.black));
		mTabIndicator.setNormalColor(getResources().getColor(R.color.nine_tab_normal_color));
		// 5 dp of left and right padding on each tab, and none at the top or bottom.
		int vPadding = ColorUtils.dpToPx(5.0f);
		mTabIndicator.setTabPadding(vPadding, 0, vPadding, 0);
		mTabIndicator.setViewPager(mViewPager);
		mTabIndicator.setTabs(catItems);
		// Returns true for every index and does nothing else.
		mTabIndicator.setOnTabSelectedListener(
				new BaseFlexibleTabIndicator.OnTabSelectedListener() {
					@Override
					public boolean onTabSelected(int index) {
						return true;
					}
				});
		// Page selection re-syncs the scrollable view; setPrimaryItem in the adapter does the same
		// through updateScrollableView.
		mTabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				syncScrollableView();
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		mTabIndicator.setOnDisplayListener(new ImageTabIndicator.OnDisplayListener() {
			@Override
			public void onDisplay(int index) {
			}
		});
	}

	/**
	 * One-shot: the listener removes itself on its first call, so if the height is 0 then nothing
	 * is passed and later layouts are not observed.
	 */
	private void observeSearchLayoutHeight(){
		searchLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				searchLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int searchHeaderHeight = searchLayout.getHeight();
				if(searchHeaderHeight > 0){
					mSticktyLayout.setSearchHeaderLayoutHeight(searchHeaderHeight);
				}
			}
		});
	}

	private  void setupClickListeners(){
		// Opens SearchHistoryActivity when the finger lifts, and returns false so the edit text
		// still handles the touch as usual.
		clearEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					Intent searchIntent = new Intent(getActivity(), SearchHistoryActivity.class);
					HomePageNativeFragment.this.startActivity(searchIntent);
				}
				return false;
			}
		});
		// Tapping the banner area sends the banner request again.
		bannerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadBanners();
			}
		});
	}
	
	private void setupBanner() {
		RelativeLayout.LayoutParams bannerParms = (RelativeLayout.LayoutParams) banner.getLayoutParams();
		// Height scales the design's 750 x 386 ratio to the current screen width; the width is
		// unchanged.
		bannerParms.height = (int) ((TDDApplication.screenWidth/designWidth)*designHeight);
		// Placeholder images from a string array start the banner, which stays invisible until
		// showBanners gets real data.
		String[] banners = getResources().getStringArray(R.array.url4);
		// 顶部轮播图（图片集合）
		List<String> imagePaths = new ArrayList<String>(Arrays.asList(banners));
		banner.setImages(imagePaths)
			  .setImageLoader(new GlideImageLoader())
			  .setOnBannerListener(this)
			  .start();
		banner.setVisibility(View.INVISIBLE);
	}
	
	// banner点击回调
	@Override
	public void OnBannerClick(int position) {
		// Positions without a matching entry are ignored, for example while bannerItems is still
		// empty because no response has arrived.
		if(bannerItems != null && position < bannerItems.size()){
			BannerBean.DataBean bannerItem = bannerItems.get(position);
			if(bannerItem!=null){
				// A click_url that is not an http URL shows an error toast instead of opening a
				// page.
				boolean isValidUrl = ColorUtils.isHttpUrl(bannerItem.getClick_url());
				if(isValidUrl){
					openCustomPage(bannerItem.getClick_url());
				}else {
					ToastUtil.showToast("数据错误，无法跳转！");
				}
			}
		}
	}

	private void setupSearchPadding() {
		// The top padding equals the status-bar height, so the search content sits below the
		// status bar; the sides get 10 dp and the bottom 15 dp.
		int padding = ColorUtils.dpToPx(10.0f);
		// 获取状态栏高度
		int statusBarHeight = StatusBarUtils.getStatusBarHeight(getActivity());
		int bottomPadding = ColorUtils.dpToPx(15.0f);
		searchLayout.setPadding(padding, statusBarHeight, padding, bottomPadding);
	}
	
	@OnClick(value = {R.id.messagelayout,R.id.tmallimageview,R.id.jingdongimageview,R.id.juhuasuanimageview,
					  R.id.taobaoimageview,R.id.vipshoppingimageview,R.id.recommendimageview,R.id.savingtipimageview,
					  R.id.nineregionlayout,R.id.limitgroupnlayout,R.id.dailylayout,R.id.highrebatelayout,R.id.snak_majorlayout
	})
	protected void onHomeViewClick(final View view) {
		// The message button skips the tap check and the delay and goes straight to onViewMessage.
		if (view.getId() == R.id.messagelayout) {
			onViewMessage(view);
		}else {
			// A touch that the sticky layout does not count as a single tap is dropped here.
			if(mSticktyLayout.isNotSingleTap()){
				return;
			}
			// After 10 ms the tap is checked again. removeCallbacksAndMessages(null) then clears
			// everything pending on messageHandler, including another tap's runnable posted within
			// that window, before MsgShowView is sent with the view.
			messageHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if(!mSticktyLayout.isNotSingleTap()){
						messageHandler.removeCallbacksAndMessages(null);
						Message message = messageHandler.obtainMessage();
						message.what = MsgShowView;
						message.obj = view;
						message.sendToTarget();
					}
				}
			}, 10L);
		}
	}
	
	/**
	 * 网络拉取导航图标
	 */
	public void loadPagerTitles() {
		// No extra headers are sent; the type selects which menu the server returns, along with
		// the app's version code.
		HashMap<String, String> headers = new HashMap<String, String>(0);
		HashMap<String, String> params  = new HashMap<String, String>(2);
		params.put("type", "index_middle_br_v2");
		int versionCode = AppVersionUtil.getVersionCode(TDDApplication.getInstance());
		params.put("versioncode", String.valueOf(versionCode));
		UserApi.getAppMenus(headers, params, new DisposableObserver() {
			@Override
			public void onNext(Object object) {
				// The observer is untyped, so each result is cast to ResponseBody.
				ResponseBody response = (ResponseBody) object;
				handleResponse(response);
			}
			
			// Failures are ignored: the tabs keep the titles they were built with, and the store
			// keeps its old rows.
			@Override
			public void onError(Throwable e) {
				
			}
			
			public void handleResponse(ResponseBody response) {
				String responseJson = null;
				// The body is decoded with the platform default charset; on IOException
				// responseJson stays null and the code below skips parsing.
				try {
					// 文本形式
					responseJson = new String(response.bytes());
				} catch (IOException e) {
					// ignore
					e.printStackTrace();
				}
				IndexTopBean  indexTopBean = null;
				if(!CommonUtils.isBlank(responseJson)){
					indexTopBean = JsonUtils.fromJson(responseJson, new TypeReference<IndexTopBean>(){});
				}
				if (indexTopBean!=null) {
					final List<IndexTopBean.DataBean> data = indexTopBean.getData();
					List<CatsItemBean> categories = new ArrayList<CatsItemBean>();
					// Only a non-empty item list replaces the cache; an empty or missing list
					// leaves the stored pager titles untouched.
					if (data!=null && data.size()>0) {
						for (IndexTopBean.DataBean indexItem:data) {
							String title = indexItem.getName();
							CatsItemBean itemBean = new CatsItemBean();
							itemBean.setName(title);
							categories.add(itemBean);
						}
						// Runs on a background pool so the database work stays off the calling
						// thread; the delete comes first so the new rows replace the old ones
						// instead of adding to them.
						com.youth.banner.pool.ThreadPoolManager.getCachedThreadPool().submit(new Runnable() {
							@Override
							public void run() {
								HomeViewPagerTitleStore.deleteHomeViewPagerTitle(TDDApplication.getInstance(), "index_middle_br_v2");
								saveIndexItems(data);
							}
						});
					}
				}
			}

			@Override
			public void onComplete() {
			}
		});
	}
	
	/**
	 * 网络拉取搜索资讯栏
	 */
	public void loadBanners() {
		HashMap<String, String> headers = new HashMap<String, String>(0);
		HashMap<String, String> params  = new HashMap<String, String>(2);
		int versionCode = AppVersionUtil.getVersionCode(TDDApplication.getInstance());
		params.put("versioncode", String.valueOf(versionCode));
		// Sends the version code and a fixed version marker; unlike the menu requests, there is no
		// type parameter.
		params.put("v", "v2");
		UserApi.getBanners(headers, params, new DisposableObserver() {
			@Override
			public void onNext(Object object) {
				ResponseBody response = (ResponseBody) object;
				handleResponse(response);
			}
			
			@Override
			public void onError(Throwable e) {
				
			}
			
			public void handleResponse(ResponseBody response) {
				String settingJson = null;
				try {
					settingJson = new String(response.bytes());
				} catch (IOException e) {
					//ignore
					e.printStackTrace();
				}
				BannerBean bannerBean = null;
				if(!CommonUtils.isBlank(settingJson)){
					bannerBean =  JsonUtils.fromJson(settingJson, new TypeReference<BannerBean>(){});
				}
				if (bannerBean!=null) {
					// Only a successfully parsed bean reaches the banner; blank or unreadable
					// bodies leave it unchanged.
					showBanners(bannerBean);
				}
				
			}
			
			@Override
			public void onComplete() {
				
			}
		});
	}

	/**
	 * A push raised the new-message flag: the message tip is shown again from it, on the main
	 * thread (custom messages arrive on the receiver's thread).
	 */
	public void refreshData() {
		// Posted to messageHandler so the view change runs on the handler's thread; ButterKnife's
		// unbind sets bound fields to null, so the check skips the update after onDestroy.
		messageHandler.post(new Runnable() {
			@Override
			public void run() {
				if (msgTipImageView != null) {
					updateMessageTip();
				}
			}
		});
	}

	// 更改信息提示显示
	private void updateMessageTip() {
		// hideMessageTip also clears this flag, so once hidden the dot stays hidden until
		// something sets the flag again.
		boolean isShowMessageEx = AppPreferences.getInstance().isNewMessageIncome();
		if (isShowMessageEx) {
			showMessageTip();
		} else {
			hideMessageTip();
		}
	}
	
	
	/**
	 * 网络拉取导航图标
	 */
	public void loadTopButtons() {
		HashMap<String, String> headers = new HashMap<String, String>(0);
		HashMap<String, String> params  = new HashMap<String, String>(2);
		// Rows of this type are later looked up by name for the recommend, saving-tip and message
		// buttons.
		params.put("type", "index_button_top");
		int versionCode = AppVersionUtil.getVersionCode(TDDApplication.getInstance());
		params.put("versioncode", String.valueOf(versionCode));
		UserApi.getAppMenus(headers, params, new DisposableObserver() {
			@Override
			public void onNext(Object object) {
				ResponseBody response = (ResponseBody) object;
				handleResponse(response);
			}
			
			@Override
			public void onError(Throwable e) {
				
			}
			
			public void handleResponse(ResponseBody response) {
				String responseJson = null;
				try {
					// 文本形式
					responseJson = new String(response.bytes());
				} catch (IOException e) {
					// ignore
					e.printStackTrace();
				}
				IndexTopBean  indexTopBean = null;
				if(!CommonUtils.isBlank(responseJson)){
					indexTopBean = JsonUtils.fromJson(responseJson, new TypeReference<IndexTopBean>(){});
				}
				if (indexTopBean!=null) {
					final List<IndexTopBean.DataBean> data = indexTopBean.getData();
					List<CatsItemBean> categories = new ArrayList<CatsItemBean>();
					if (data!=null && data.size()>0) {
						for (IndexTopBean.DataBean indexItem:data) {
							String title = indexItem.getName();
							CatsItemBean itemBean = new CatsItemBean();
							itemBean.setName(title);
							categories.add(itemBean);
						}
					}
					
					// Unlike loadPagerTitles, this clears the cached rows for its type even when the
					// response has no items. saveIndexItems then stores nothing, which leaves that
					// type empty.
					com.youth.banner.pool.ThreadPoolManager.getCachedThreadPool().submit(new Runnable() {
						@Override
						public void run() {
							HomeViewPagerTitleStore.deleteHomeViewPagerTitle(TDDApplication.getInstance(), "index_button_top");
							saveIndexItems(data);
						}
					});
				}
				
			}

			@Override
			public void onComplete() {
			}
		});
	}
	
	/**
	 * 网络拉取首页分类
	 */
	public void loadShopEntries() {
		HashMap<String, String> headers = new HashMap<String, String>(0);
		HashMap<String, String> params  = new HashMap<String, String>(2);
		// Rows of this type are later looked up by position 0 to 4 for the five shop buttons in
		// onViewMessage.
		params.put("type", "index_middle_tpe_v2");
		int versionCode = AppVersionUtil.getVersionCode(TDDApplication.getInstance());
		params.put("versioncode", String.valueOf(versionCode));
		UserApi.getAppMenus(headers, params, new DisposableObserver() {
			@Override
			public void onNext(Object object) {
				ResponseBody response = (ResponseBody) object;
				handleResponse(response);
			}
			
			@Override
			public void onError(Throwable e) {
				
			}
			
			public void handleResponse(ResponseBody response) {
				String responseJson = null;
				try {
					// 文本形式
					responseJson = new String(response.bytes());
				} catch (IOException e) {
					// ignore
					e.printStackTrace();
				}
				IndexTopBean  indexTopBean = null;
				if(!CommonUtils.isBlank(responseJson)){
					indexTopBean = JsonUtils.fromJson(responseJson, new TypeReference<IndexTopBean>(){});
				}
				if (indexTopBean!=null) {
					final List<IndexTopBean.DataBean> data = indexTopBean.getData();
					List<CatsItemBean> categories = new ArrayList<CatsItemBean>();
					if (data!=null && data.size()>0) {
						for (IndexTopBean.DataBean indexItem:data) {
							String title = indexItem.getName();
							CatsItemBean itemBean = new CatsItemBean();
							itemBean.setName(title);
							categories.add(itemBean);
						}
					}
					// As in loadTopButtons, the delete runs even when the response has no items.
					com.youth.banner.pool.ThreadPoolManager.getCachedThreadPool().submit(new Runnable() {
						@Override
						public void run() {
							HomeViewPagerTitleStore.deleteHomeViewPagerTitle(TDDApplication.getInstance(), "index_middle_tpe_v2");
							saveIndexItems(data);
						}
					});
				}
				
			}

			@Override
			public void onComplete() {
			}
		});
	}
	
	/**
	 * 网络拉取首页分类
	 */
	public void loadModuleAreas() {
		HashMap<String, String> headers = new HashMap<String, String>(0);
		HashMap<String, String> params  = new HashMap<String, String>(2);
		// Rows of this type are looked up by name for the module-area layouts.
		params.put("type", "index_module_area");
		int versionCode = AppVersionUtil.getVersionCode(TDDApplication.getInstance());
		params.put("versioncode", String.valueOf(versionCode));
		UserApi.getAppMenus(headers, params, new DisposableObserver() {
			@Override
			public void onNext(Object object) {
				ResponseBody response = (ResponseBody) object;
				handleResponse(response);
			}
			
			@Override
			public void onError(Throwable e) {
				
			}
			
			public void handleResponse(ResponseBody response) {
				String responseJson = null;
				try {
					// 文本形式
					responseJson = new String(response.bytes());
				} catch (IOException e) {
					// ignore
					e.printStackTrace();
				}
				IndexTopBean  indexTopBean = null;
				if(!CommonUtils.isBlank(responseJson)){
					indexTopBean = JsonUtils.fromJson(responseJson, new TypeReference<IndexTopBean>(){});
				}
				if (indexTopBean!=null) {
					final List<IndexTopBean.DataBean> data = indexTopBean.getData();
					List<CatsItemBean> categories = new ArrayList<CatsItemBean>();
					if (data!=null && data.size()>0) {
						for (IndexTopBean.DataBean indexItem:data) {
							String title = indexItem.getName();
							CatsItemBean itemBean = new CatsItemBean();
							itemBean.setName(title);
							categories.add(itemBean);
						}
					}
					// The delete happens on the pool thread before the insert; a null data list
					// leaves this type with no rows.
					com.youth.banner.pool.ThreadPoolManager.getCachedThreadPool().submit(new Runnable() {
						@Override
						public void run() {
							HomeViewPagerTitleStore.deleteHomeViewPagerTitle(TDDApplication.getInstance(), "index_module_area");
							saveIndexItems(data);
						}
					});
				}
			}

			@Override
			public void onComplete() {
				
			}
		});
	}
	
	//保存顺序
	private void saveIndexItems(final List<IndexTopBean.DataBean> data) {
		// Null or empty data stores nothing, so the preceding delete leaves the type empty.
		if (data!=null && data.size()>0) {
			List<OrderItem> orderItems = new ArrayList<OrderItem>();
			for (IndexTopBean.DataBean indexItem : data) {
				OrderItem item = new OrderItem();
				// OrderItem's fields are reused: name gets a random UUID, code holds the display
				// name that findItemUrl and loadCachedCats match, level holds the order, and the
				// remaining fields hold id, status, target URL, version and type.
				item.setName(UUID.randomUUID().toString());
				item.setCode(indexItem.getName());
				item.setLevel(indexItem.getOrder());
				// Long.parseLong throws NumberFormatException on a non-numeric id, which ends the
				// background task after the delete and before anything is inserted.
				item.setTotal(Long.valueOf(Long.parseLong(indexItem.getId())));
				item.setEmail(indexItem.getStatus());
				item.setUrl(indexItem.getTarget_url());
				item.setPhone(indexItem.getVersion());
				item.setAddress(indexItem.getType());
				orderItems.add(item);
			}
			// All rows are inserted in one call after the loop, in response order.
			HomeViewPagerTitleStore.insertHomeViewPagerTitles(TDDApplication.getInstance(), orderItems);
		}
	}
	
	//读取缓存
	private List<CatsItemBean> loadCachedCats(){
		List<CatsItemBean> catsItemBeans = null;
		// Only the pager-title type is read; titles keep the order in which the store returns
		// them.
		List<OrderItem> orderItems = HomeViewPagerTitleStore.loadHomeViewPagerTitles(TDDApplication.getInstance(), "index_middle_br_v2");
		if (orderItems!=null && orderItems.size()>0) {
			catsItemBeans = new ArrayList<CatsItemBean>();
			for (OrderItem   orderItem: orderItems) {
				String title = orderItem.getCode();
				CatsItemBean itemBean = new CatsItemBean();
				itemBean.setName(title);
				catsItemBeans.add(itemBean);
			}
		}
		// Null when nothing is cached, which setupViews checks before falling back to the string
		// array.
		return catsItemBeans;
	}

	/**
	 * 搜索栏轮播和提示更新
	 */
	private void showBanners(BannerBean bannerBean){
		// A missing data list leaves both bannerItems and the banner as they were.
		if (bannerBean!=null && bannerBean.getData()!=null) {
			List<BannerBean.DataBean> datas = bannerBean.getData();
			bannerItems.clear();
			bannerItems.addAll(datas);
			// Image URLs are collected in the same order as bannerItems, so a click position maps
			// straight to its item.
			List<Object> urls = new ArrayList<Object>();
			for (BannerBean.DataBean dataBean : datas) {
				String imageUrl = dataBean.getImg_url();
				urls.add(imageUrl);
			}
			//此处加判空，减少异常
			if(banner!=null) {
				// The banner becomes visible only after the first successful response.
				banner.setVisibility(View.VISIBLE);
				banner.update(urls);
			}
		}
	}
	
	/**
	 * Callers pass the type first and the name second; this overload swaps them into the
	 * three-argument form, where position 0 is ignored because the name is used.
	 */
	private String findItemUrl(String type,String name){
		return findItemUrl(name, type, 0);
	}
	
	// name为空时按位置取链接，否则按名称查找
	private String  findItemUrl(String name,String type,int position){
		// An empty string is returned when nothing matches, which onViewMessage treats as missing
		// and falls back to the view tag.
		String url = "";
		// A blank type throws NullPointerException before the store is read.
		if(CommonUtils.isBlank(type)){
			throw new NullPointerException("type can not be null!");
		}
		List<OrderItem> orderItems = HomeViewPagerTitleStore.loadHomeViewPagerTitles(TDDApplication.getInstance(), type);
		if (orderItems!=null && orderItems.size()>0) {
			// A blank name selects by position; otherwise the first row whose code equals the name
			// wins.
			if(CommonUtils.isBlank(name)){
				// With fewer rows stored than buttons, a later button keeps its view tag.
				if (position < orderItems.size()) {
					url = orderItems.get(position).getUrl();
				}
			}else{
				for(OrderItem orderItem : orderItems){
					if(orderItem.getCode().equals(name)){
						url = orderItem.getUrl();
						break;
					}
				}
			}
		}
		return url;
	}
	
    public void showMessageTip() {
    	// Only shows the dot; the stored flag is left as it is.
    	msgTipImageView.setVisibility(View.VISIBLE);
	}

	public void hideMessageTip() {
    	msgTipImageView.setVisibility(View.INVISIBLE);
		// Clears the stored flag as well, so updateMessageTip keeps the dot hidden on later calls.
		AppPreferences.getInstance().setNewMessageIncome(false);
	}

	@Override
	protected void onNetworkAvailable() {
		super.onNetworkAvailable();
        // Search history syncs only when no sync is already running and loadRecentBefore returns
        // no record for the arguments shown.
        if (!SearchHistorySyncer.syncing) {
        	List<FilterRecord> records = SearchResultStore.loadRecentBefore(TDDApplication.getInstance(), 1, Long.valueOf(System.currentTimeMillis()), 1);
        	if (records == null || records.size() == 0) {
        		new SearchHistorySyncer().syncSearchHistory();
			}
		}
	}
	
	@Override
	protected void onViewMessage(View view) {
		super.onViewMessage(view);
		int viewId = view.getId();
		String url = null;
		// Shop buttons map to positions in index_middle_tpe_v2: Taobao 0, Tmall 1, Juhuasuan 2, JD
		// 3 and the VIP-shopping button 4.
		switch (viewId) {
		case R.id.tmallimageview:
			// 天猫
			url = findItemUrl(null, "index_middle_tpe_v2", 1);
			break;
		case R.id.taobaoimageview:
			//淘宝
			url = findItemUrl(null, "index_middle_tpe_v2", 0);
			break;
		case R.id.juhuasuanimageview:
			// 聚划算
			url = findItemUrl(null, "index_middle_tpe_v2", 2);
			break;
		case R.id.jingdongimageview:
			// 京东
			url = findItemUrl(null, "index_middle_tpe_v2", 3);
			break;
	    case R.id.vipshoppingimageview:
			url = findItemUrl(null, "index_middle_tpe_v2", 4);
			break;
		case R.id.recommendimageview:
			url = findItemUrl("index_button_top", "推荐有礼");
			break;
		case R.id.savingtipimageview:
			url = findItemUrl("index_button_top", "省钱秘笈");
			break;
		case R.id.messagelayout:
			url = findItemUrl("index_button_top", "消息按钮");
			// Opening messages hides the dot and clears the new-message flag.
			hideMessageTip();
			break;
		case  R.id.dailylayout:
			// The lookup result is not used; this and the next three module layouts open
			// IndicatorFragmentActivity and return before the URL handling below.
			findItemUrl("index_module_area", "每日折扣");
			openIndicatorPage(-1,"每日折扣");
			return;
		case  R.id.highrebatelayout:
			//高额返利
			findItemUrl("index_module_area", "高额返利");
			openIndicatorPage(-1,"高额返利");
			return;
		case  R.id.snak_majorlayout:
			//食品钜惠
			findItemUrl("index_module_area", "食品钜惠");
			openIndicatorPage(-1,"食品钜惠");
			return;
		case  R.id.nineregionlayout:
			//9块9区域
			findItemUrl("index_module_area", "9块9专区");
			openIndicatorPage(-1,"9块9专区");
			return;
		case  R.id.limitgroupnlayout:
			//限量团购
			url = findItemUrl("index_module_area", "限量团购");
			break;
		}
		// A link that is not an http URL is treated as relative and prefixed with ApiUrls.baseUrl;
		// a full URL is opened as it is.
		if (!CommonUtils.isBlank(url)) {
			boolean isValidUrl = ColorUtils.isHttpUrl(url);
			if (isValidUrl) {
				openCustomPage(url);
			}else {
				openCustomPage(ApiUrls.baseUrl + url);
			}
		}else {
			// 缓存中无链接时使用控件的tag
			String  originURL = (String) view.getTag();
			// The tag is cast to String, so a tag of any other type throws ClassCastException; a
			// blank tag ends with an error toast.
			if (!CommonUtils.isBlank(originURL)) {
				boolean isValidUrl = ColorUtils.isHttpUrl(originURL);
				if (isValidUrl) {
					openCustomPage(originURL);
				} else {
					openCustomPage(ApiUrls.baseUrl + originURL);
				}
			}else{
				ToastUtil.showToast("获取数据错误，请稍后再试！");
			}
		}
	}

	@Override
	public boolean shouldRetry() {
		// Gives RetryListener the same tap-state check that onHomeViewClick uses to drop touches.
		return mSticktyLayout.isNotSingleTap();
	}
	
	/**
	 * Passes the index (-1 from every caller here) and the title as extras under INDEX_KEY and
	 * TITLE_KEY.
	 */
	private void openIndicatorPage(int index,String title) {
		final Intent indicatorIntent = new Intent(getActivity(), IndicatorFragmentActivity.class);
		indicatorIntent.putExtra("INDEX_KEY", index);
		indicatorIntent.putExtra("TITLE_KEY", title);
		startActivity(indicatorIntent);
	}
	
	private void syncScrollableView() {
		// Unlike updateScrollableView, this sets the scrollable view even when it is already the
		// current one, and it also re-registers the state listener.
		final int curPosition = mViewPager.getCurrentItem();
		Fragment fragment = pagerAdapter.getItem(curPosition);
		if(fragment instanceof HomeFeedFragment){
			final HomeFeedFragment homeFeedFragment = ((HomeFeedFragment)fragment);
			homeFeedFragment.setStateListener(HomePageNativeFragment.this);
			View newScrollableView = homeFeedFragment.getRecyclerView();
			mSticktyLayout.setCurrentScrollableView(newScrollableView);
		}
	}
}
