/*
 * Shows a paged product search list with a search box, four sort tabs, and a coupon filter radio
 * pair in the list header. Below the list is a footer that shows either a spinner or a "no more
 * data" text. Every search path goes through requestProducts, which checks the network and
 * canRequestData, sends the keyword, page, sort and coupon flag to OrderApi.superSearch, and
 * passes the parsed result to onDataLoaded. onDataLoaded appends the items and advances pageNum.
 * Submitting a search, changing tabs or toggling the radio clears the list and asks for page 1,
 * while scrolling to load more reuses the stored pageNum, sortType and couponFlag. Tapping an item
 * starts a coupon request, and the @Subscribe handler opens the returned coupon link.
 */
package com.draleto.fanli.app.fragment.nativepage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.TypeReference;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;
import com.draleto.fanli.app.adapter.ProductAdapter;
import com.draleto.fanli.app.listener.ItemClickListener;
import com.draleto.fanli.app.R;
import com.draleto.fanli.app.TDDApplication;
import com.draleto.fanli.app.base.activity.BaseActivity;
import com.draleto.fanli.app.bean.CouponBean;
import com.draleto.fanli.app.bean.HomePageCouponBean;
import com.draleto.fanli.app.bean.QualityRecyclerViewBean;
import com.draleto.fanli.app.fragment.BaseWebFragment;
import com.draleto.fanli.app.http.HttpParamEncoder;
import com.draleto.fanli.app.http.api.OrderApi;
import com.draleto.fanli.app.http.client.NetworkUtils;
import com.draleto.fanli.app.manager.WrapContentLinearLayoutManager;
import com.draleto.fanli.app.presenter.ClickTracker;
import com.draleto.fanli.app.remote.UserIdentity;
import com.draleto.fanli.app.util.KeyboardUtils;
import com.draleto.fanli.app.util.JsonUtils;
import com.draleto.fanli.app.util.ResponseUtils;
import com.draleto.fanli.app.util.ui.ListInteractionHelper;
import com.draleto.fanli.app.util.ui.StatusBarUtils;
import com.draleto.fanli.app.util.ui.ToastUtil;
import com.draleto.fanli.app.view.ClearEditText;
import com.draleto.fanli.app.view.DividerItemDecoration;
import com.draleto.fanli.app.view.GloriousRecyclerView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QualityNativeFragment extends BaseWebFragment {
	private static final String TAG = "QualityNativeFragment";

	/**
	 * Holds the binding made in onCreateView.
	 */
	private Unbinder unbinder = null;

	@BindView(R.id.firstTopTextView)
	TextView firstTopTextView;
	@BindView(R.id.secondeTopTextView)
	TextView secondeTopTextView;
	@BindView(R.id.thirdTextView)
	TextView thirdTextView;
	@BindView(R.id.fourthTextView)
	TextView fourthTextView;
	@BindView(R.id.secondeLayout)
	LinearLayout secondLayout;
	@BindView(R.id.thirdLayout)
	LinearLayout thirdLayout;
	@BindView(R.id.fourthLayout)
	LinearLayout fourthLayout;
	@BindView(R.id.searchEdiText)
	ClearEditText searchEdiText;
	@BindView(R.id.secondeImageView)
	ImageView secondeImageView;
	@BindView(R.id.thirdImageView)
	ImageView thirdImageView;
	@BindView(R.id.fourImageView)
	ImageView fourthImageView;

	@BindView(R.id.headerbacklayout)
	LinearLayout headerBackLayout;

	/**
	 * 顶部搜索部分的布局
	 */
	@BindView(R.id.headerlayout)
	RelativeLayout mHeaderLayout;

	/**
	 * These come from the header view inflated in createHeaderView, not from ButterKnife. They
	 * stay null until initRecyclerView has run.
	 */
	private RadioGroup radioGroup;
	private RadioButton radioOneButton;
	private RadioButton radioTwoButton;

	@BindView(R.id.qualityrecycleview)
	GloriousRecyclerView qualityRecyclerView;

	/**
	 * toolbar
	 */

	@BindView(R.id.toolbar)
	Toolbar mTopToolBar;

    /**
     * 数据部分
     * pageNum是表示当前页码；q是表示查询词；sort是表示排序方式：
     * total_sales_des是表示销量进行降序，total_sales_asc是表示销量进行升序;
     * tk_rate_des是表示按照佣金比例进行降序;
     * tk_rate_asc是表示按照佣金比例进行升序;
     * price_asc是表示价格进行升序;
     * price_des是表示价格进行降序;
     */
    private int pageNum = 0;
    /**
     * Initial search text and the keyword used by autoSearchIfNeeded. resetFilters replaces it
     * with whatever is in the search box.
     */
    private String keyword = "日用品";
    /**
     * Empty for the first tab; the other values are listed in the Javadoc above.
     */
    private String sortType = "";
	/**
	 * 1 while radioOneButton is checked and 0 for radioTwoButton. It is sent as the "coupon"
	 * request parameter.
	 */
	private int couponFlag = 1;

	/**
	 * Replaced on each load with only the latest page's items. The adapter keeps the full list.
	 */
	private List<QualityRecyclerViewBean.DataBean> dataList;

	private TextView noMoreDataTextView;

	private ImageView progressImageView;
	private ProgressDrawable loadingDrawable;

	/**
	 * 标记位：当前选中的排序标签索引（0~3）。
	 */
	private int tabIndex = 0;

	ProductAdapter adapter;

	@BindView(R.id.floating_btn_main)
	ImageButton goTopButton;

	/**
	 * Read only in onCreateView, so setAutoLoad must be called before the view is created to have
	 * any effect.
	 */
	private boolean autoLoad = false;




	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view =
				inflater.inflate(R.layout.fragment_quality_native_layout, container,false);
		unbinder= ButterKnife.bind(this,view);

		// Order matters. initSearchBar builds the list header (the radio buttons) and footer (the
		// loading views). autoSearchIfNeeded can call hideLoading, and initListeners uses
		// radioGroup, so both must run after it.
		initSearchBar();
		autoSearchIfNeeded();
		initListeners();
		// Set last so the inherited flag turns true only once every view and listener is ready.
		viewCreated.set(true);
		return view;
	}

    private void initSearchBar() {

        searchEdiText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the IME send action starts a search. Returning false leaves the default
				// editor handling in place.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					hideSortArrows();
					resetFilters();
					// resetFilters has already set couponFlag to 1 and pageNum to 1. If the first
					// radio is not checked, checking it fires the radio listener, which runs the
					// search. If it is already checked, no change event fires, so the search runs
					// here directly.
					if(!radioOneButton.isChecked()){
						radioOneButton.setChecked(true);
					}else{
						String key = searchEdiText.getText().toString();
						updateAdapter(0, 0, true);
						showLoading();
						requestProducts(key, pageNum, sortType, couponFlag);
					}
					KeyboardUtils.hideKeyboard(searchEdiText);
				}

				return false;

			}

		});

		// Set before initRecyclerView, so autoSearchIfNeeded and later requests read the same
		// keyword from the box.
		searchEdiText.setText(keyword);
		highlightTab(tabIndex);
		initRecyclerView();
		initHeaderMargins();
	}

	@Override
	public void searchKeyword(String keywordString) {
		// The incoming keyword is normalized by the inherited formatKeyword before it is shown and
		// searched.
		keywordString = formatKeyword(keywordString);
		searchEdiText.setText(keywordString);
		hideSortArrows();
		resetFilters();
		// Same radio trick as the send action: checking the button triggers the search through the
		// radio listener. Otherwise it searches here with tab 0 and an empty sort.
		if(!radioOneButton.isChecked()){
			radioOneButton.setChecked(true);
		}else{
			tabIndex = 0;
			highlightTab(tabIndex);
			searchWithSort("");
		}

	}

	// recyclerView的初始化
	private void initRecyclerView() {
		WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(getActivity());
		adapter = new ProductAdapter(getActivity());
		qualityRecyclerView.setAdapter(adapter);
		qualityRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
		qualityRecyclerView.setLayoutManager(manager);
		adapter.setData(null);
		View headerView = createHeaderView();
		// The header takes list position 0, which shifts every product by one; see onItemClick.
		qualityRecyclerView.addHeaderView(headerView);
		View footerView = createFooterView();
		qualityRecyclerView.addFooterView(footerView);
		new ListInteractionHelper(getActivity(), qualityRecyclerView).setOnLoadMoreListener(new ListInteractionHelper.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Uses the current pageNum, which onDataLoaded has already moved one past the last
				// page loaded.
				requestProducts(searchEdiText.getText().toString(), pageNum, sortType, couponFlag);
			}
		});
		adapter.setItemClickListener(new ItemClickListener() {
			@Override
			public void onItemClick(int position) {
				QualityNativeFragment.this.onItemClick(position);
			}
		});
		initScrollListener();
	}

	/**
	 * Example: a tap at list position 3 reads adapter item 2, because position 0 is the header.
	 */
	private void onItemClick(int position) {
		// 列表带有头部视图，所以位置减一
		QualityRecyclerViewBean.DataBean dataBean = adapter.getData().get(position - 1);
		showLoadingDialog();
		ClickTracker clickTracker = new ClickTracker();
		// Nothing is returned here. The dialog opened above is hidden in
		// receiveRecyclerViewBottomCounponBean when a HomePageCouponBean event arrives.
		clickTracker.requestCoupon(true, dataBean.getItemId());
	}

	// 点击回到顶部的功能
	private void initGoTopButton() {
		goTopButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Position 0 is the header, so this scrolls to the very top of the list.
				qualityRecyclerView.smoothScrollToPosition(0);
			}
		});
	}

	private void initScrollListener() {
		qualityRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);

			}

			// 滑动中查看是否有显示或隐藏“返回顶部”窗口操作
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// The cast works only because initRecyclerView installs a
				// WrapContentLinearLayoutManager as a LinearLayoutManager.
				LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

				// The button appears once the first visible position is 6 or more (the header
				// counts as 0) and hides again at 5 or less. The visibility checks avoid resetting
				// an unchanged state on every scroll event.
				if (linearLayoutManager.findFirstVisibleItemPosition() > 5) {
					if (goTopButton.getVisibility() != View.VISIBLE) {
						goTopButton.setVisibility(View.VISIBLE);
					}
				} else if (goTopButton.getVisibility() == View.VISIBLE) {
					goTopButton.setVisibility(View.INVISIBLE);
				}
			}
		});

	}

	private void initHeaderMargins() {
		// 修改headerlayout的上下左右边距
		LinearLayout.LayoutParams headerLayoutParams = (LinearLayout.LayoutParams) mHeaderLayout.getLayoutParams();
		int statusHeight = StatusBarUtils.getStatusBarHeight(getActivity());
		// Example: with a screenWidth of 1080, each side margin is (int)43.2 = 43 px. The top
		// margin equals the status bar height.
		headerLayoutParams.setMargins((int) (0.04f * TDDApplication.screenWidth), statusHeight,
				(int) (0.04f * TDDApplication.screenWidth), 0);

	}
	private void autoSearchIfNeeded() {
		if (autoLoad) {
			// Requests page 1 with the default keyword, the empty sort and couponFlag 1.
			requestProducts(keyword, 1, sortType, couponFlag);
		}
	}


	private void initListeners() {
		// 初始化tab点击事件
		setTabClickListeners();
		// 初始化radioButton监听器
		initRadioListener();
		// 返回顶部
		initGoTopButton();

	}



	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receiveRecyclerViewBottomCounponBean(HomePageCouponBean homePageCouponBean) {
		// The dialog is hidden before the null check, so it closes even when the event is empty.
		hideLoadingDialog();
		if (homePageCouponBean == null) {
			return;
		}

		// A successful lookup opens the coupon link. It passes the user type on a fresh
		// CouponBean.DataBean.
		if (ResponseUtils.isSuccess(homePageCouponBean.getCode())) {
			HomePageCouponBean.DataBean dataBean = homePageCouponBean.getData();
			if (dataBean == null) {
				return;
			}
			CouponBean couponBean = new CouponBean();
			// DataBean is an inner class, so an enclosing CouponBean instance is needed to create
			// it. Only userType is filled in.
			CouponBean.DataBean couponDataBean = couponBean.new DataBean();
			couponDataBean.setUserType(dataBean.getUserType());
			((BaseActivity) getActivity()).goTaoBaoApp(dataBean.getCouponClickUrl(), couponDataBean);
		}

	}

	private View createHeaderView() {
		View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_quality_layout, null);
		LinearLayout linearLayout = (LinearLayout) headerView.findViewById(R.id.headerlayout);
		LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) linearLayout.getLayoutParams();
		// The header is inflated with no parent. Its inner layout's width is forced to the full
		// screen width by editing its existing params.
		linearParams.width = TDDApplication.screenWidth;
		radioGroup = (RadioGroup) headerView.findViewById(R.id.radiogroup);
		radioOneButton = (RadioButton) headerView.findViewById(R.id.radioonebutton);
		radioTwoButton = (RadioButton) headerView.findViewById(R.id.radiotwobutton);
		return headerView;
	}

	private View createFooterView() {
		View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.recyclerview_footer, null);
		LinearLayout linearLayout = (LinearLayout) footerView.findViewById(R.id.footerlayout);
		LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) linearLayout.getLayoutParams();
		linearParams.width = TDDApplication.screenWidth;
		noMoreDataTextView = (TextView) footerView.findViewById(R.id.nomoredatatextview);
		progressImageView = (ImageView) footerView.findViewById(R.id.progressBar);
		// This single drawable is started and stopped by showLoading and hideLoading, and stopped
		// in onDestroy.
		loadingDrawable = new ProgressDrawable();
		loadingDrawable.setColor(getResources().getColor(R.color.progress_drawable_color));
		loadingDrawable.start();
		progressImageView.setBackground(loadingDrawable);
		return footerView;
	}

	// 排序
	private void setTabClickListeners() {
		// 点击第一个分类
		firstTopTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSortArrows();
				// Both branches do the same thing, so tapping tab 0 always reloads page 1 with an
				// empty sort.
				if (tabIndex == 0) {
					// 请求列表初始化
					searchWithSort("");
				} else {
					searchWithSort("");
				}
				tabIndex = 0;
				highlightTab(tabIndex);
			}
		});

		// 点击第二个分类
		secondLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first tap on this tab sorts descending with a down arrow. Later taps flip
				// the order. Example: tap gives tk_rate_des (down), tap again gives tk_rate_asc
				// (up), tap again gives tk_rate_des. Any other sortType while on tab 1 only shows
				// the toast.
				if (tabIndex != 1) {
					searchWithSort("tk_rate_des");
					showSortArrow(secondeImageView, false);
				} else {
					if (sortType.equals("tk_rate_des")) {
						searchWithSort("tk_rate_asc");
						showSortArrow(secondeImageView, true);

					} else if (sortType.equals("tk_rate_asc")) {
						searchWithSort("tk_rate_des");
						showSortArrow(secondeImageView, false);
					} else {
						ToastUtil.showToast("未知错误0");
					}
				}
				tabIndex = 1;
				highlightTab(tabIndex);

			}
		});

		// 点击第三个分类,初始时为降序
		thirdLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same toggle as tab 1, using price_des then price_asc.
				if (tabIndex != 2) {
					searchWithSort("price_des");
					showSortArrow(thirdImageView, false);
				} else {
					if (sortType.equals("price_des")) {
						searchWithSort("price_asc");
						showSortArrow(thirdImageView, true);
					} else if (sortType.equals("price_asc")) {
						searchWithSort("price_des");
						showSortArrow(thirdImageView, false);
					} else {
						ToastUtil.showToast("未知错误1");
					}
				}
				tabIndex = 2;
				highlightTab(tabIndex);
			}
		});

		// 点击第四个分类
		fourthLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same toggle as tab 1, using total_sales_des then total_sales_asc.
				if (tabIndex != 3) {
					searchWithSort("total_sales_des");
					showSortArrow(fourthImageView, false);
				} else {
					if (sortType.equals("total_sales_des")) {
						searchWithSort("total_sales_asc");
						showSortArrow(fourthImageView, true);
					} else if (sortType.equals("total_sales_asc")) {
						searchWithSort("total_sales_des");
						showSortArrow(fourthImageView, false);
					} else {
						ToastUtil.showToast("未知错误2");
					}
				}
				tabIndex = 3;
				highlightTab(tabIndex);


			}
		});
	}

	/**
	 * Clears the list and restarts at page 1. It stores the sort so the load-more and tab toggle
	 * code read it later.
	 */
	private synchronized void searchWithSort(String sort) {
		String key = this.searchEdiText.getText().toString();
		showLoading();
		updateAdapter(0, 0, true);
		this.pageNum = 1;
		this.sortType = sort;
		this.requestProducts(key, this.pageNum, this.sortType, this.couponFlag);
	}

	private void resetTabColors() {
		firstTopTextView.setTextColor(getResources().getColor(R.color.finestWhite));
		secondeTopTextView.setTextColor(getResources().getColor(R.color.finestWhite));
		thirdTextView.setTextColor(getResources().getColor(R.color.finestWhite));
		fourthTextView.setTextColor(getResources().getColor(R.color.finestWhite));
	}
    /**
     * Only tabs 1 to 3 have arrows; tab 0 has none.
     */
    private void hideSortArrows(){
		secondeImageView.setVisibility(View.INVISIBLE);
        thirdImageView.setVisibility(View.INVISIBLE);
        fourthImageView.setVisibility(View.INVISIBLE);
    }

    private void showSortArrow(ImageView imageView,boolean isUp){
		// Hides all arrows first so that only the tapped tab shows one.
		hideSortArrows();
        if(imageView.getVisibility() !=View.VISIBLE){
            imageView.setVisibility(View.VISIBLE);
        }

        if(isUp){
            imageView.setBackgroundResource(R.drawable.up_arrow);
        }else{
            imageView.setBackgroundResource(R.drawable.down_arrow);
        }
    }

	/**
	 * An index outside 0 to 3 leaves all four tabs in the default white color.
	 */
	private void highlightTab(int index) {
		resetTabColors();
		switch (index) {
		case 0:
			firstTopTextView.setTextColor(getResources().getColor(R.color.quality_top_text_color));
			break;
		case 1:
			secondeTopTextView.setTextColor(getResources().getColor(R.color.quality_top_text_color));
			break;
		case 2:
			thirdTextView.setTextColor(getResources().getColor(R.color.quality_top_text_color));
			break;
		case 3:
			fourthTextView.setTextColor(getResources().getColor(R.color.quality_top_text_color));
			break;
		default:
			break;
		}

	}

	private void initRadioListener() {
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Any other id leaves couponFlag unchanged but still triggers a reload.
				switch (checkedId) {
				case R.id.radioonebutton:
					couponFlag = 1;
					break;
				case R.id.radiotwobutton:
					couponFlag = 0;
					break;
				default:
					break;
				}

				// 根据按钮情况进行请求数据
				String key = searchEdiText.getText().toString();
				// This also runs when the search paths call setChecked, so a reload always starts
				// from an empty list at page 1.
				updateAdapter(0, 0, true);

				pageNum = 1;

				showLoading();
				requestProducts(key, pageNum, sortType, couponFlag);


			}
		});

	}

	private synchronized void updateAdapter(int start, int itemCount, boolean isFull) {
		// isFull empties the adapter data and redraws everything. Otherwise only the given range
		// is redrawn, or everything is redrawn when itemCount is 0. Example: start 21 and
		// itemCount 20 redraw positions 21 to 40.
		if (isFull) {
			adapter.getData().clear();
			qualityRecyclerView.getAdapter().notifyDataSetChanged();
		} else {
			if (itemCount > 0) {
				qualityRecyclerView.getAdapter().notifyItemRangeChanged(start, itemCount);
			} else {
				qualityRecyclerView.getAdapter().notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}



	/**
	 * @param q
	 *            对应keyword信息
	 * @param pageNum
	 *            页码
	 * @param sort
	 *            排序依据：
	 *            total_sales_des是表示销量进行降序，total_sales_asc是表示销量进行升序;
	 *            tk_rate_des是表示按照佣金比例进行降序;
	 *            tk_rate_asc是表示按照佣金比例进行升序;
	 *            price_des是表示价格进行降序;
	 *            price_asc是表示价格进行升序;
	 */
	private void requestProducts(String q, int pageNum, String sort,int couponFlag) {
		// Hiding the loader switches the footer to its "no more data" text before the toast
		// appears.
		if (NetworkUtils.isNetworkAvailable() == false) {
			hideLoading();
			ToastUtil.showToast("网络未连接！");
			return;
		}

		// canRequestData is inherited. When it returns false the request is dropped, and only the
		// footer changes.
		if (canRequestData() == false) {
			hideLoading();
			return;
		}
		// Stores the requested page. onDataLoaded adds one after a non-empty response. Example: a
		// page 1 request that returns items leaves pageNum at 2 for the next load-more.
		this.pageNum = pageNum;

		HashMap<String, String> headParams = new HashMap<>(0);

		headParams.put("Accept", "application/json, text/javascript, */*; q=0.01");

		HashMap<String, String> paramsMap = new HashMap<>();
		paramsMap.put("q", HttpParamEncoder.encode(q));
		paramsMap.put("pageNum", String.valueOf(pageNum));
		// Page size is fixed at 20 items.
		paramsMap.put("pageSize", String.valueOf(20));
		paramsMap.put("coupon",String.valueOf(couponFlag));
		paramsMap.put("sort", sort);
		// The price range is always left empty.
		paramsMap.put("start_price", "");
		paramsMap.put("end_price", "");
		paramsMap.put("imei", UserIdentity.getImei());
		paramsMap.put("phone", UserIdentity.getPhone());

        OrderApi.superSearch(headParams, paramsMap,
                new io.reactivex.observers.DisposableObserver() {
                    @Override
                    public void onNext(Object body) {

                        ResponseBody responseBody = (ResponseBody) body;

                        String jsonString = null;
                        try {
                            // Reads the whole body into memory. new String(byte[]) decodes it with
                            // the platform default charset.
                            jsonString = new String(responseBody.bytes());
                        } catch (IOException e) {
                            // A body that can't be read is a failed request.
                            onError(e);
                            return;
                        }
                        QualityRecyclerViewBean qualityRecyclerViewBean = JsonUtils.parse(jsonString, new TypeReference<QualityRecyclerViewBean>() {
                        });

                        // A failed parse or an empty page stops the spinner. onDataLoaded then
                        // returns without changing the list.
                        if (qualityRecyclerViewBean == null || qualityRecyclerViewBean.getData() == null
                                || qualityRecyclerViewBean.getData().size() == 0) {
                            hideLoading();
                        } else {
                            int pageNo = qualityRecyclerViewBean.getPageNo();
                            int pageSize = qualityRecyclerViewBean.getPageSize();
                            int nextPage = qualityRecyclerViewBean.getNextPage();
                            // Example: pageNo 3 with nextPage 3, or with nextPage 0, is the last
                            // page, so the footer shows its end text. With nextPage 4 the spinner
                            // stays on.
                            if (nextPage == 0 || pageNo == nextPage) {
                                hideLoading();
                            } else {
                                showLoading();
                            }

                        }
                        onDataLoaded(qualityRecyclerViewBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // pageNum is left unchanged on error, so the next load-more asks for the
                        // same page again.
                        ToastUtil.showToast("请求错误！");
                        hideLoading();
                    }

					@Override
					public void onComplete() {

					}
				});

	}

	private synchronized void onDataLoaded(QualityRecyclerViewBean data) {
        if (data == null) {
            return;
        }

        List<QualityRecyclerViewBean.DataBean> dataBeans = data.getData();

        if (dataBeans == null || dataBeans.size() <= 0) {
            return;
        }
        // Advances from the value requestProducts stored, so the next load-more asks for the
        // following page.
        pageNum = pageNum + 1;
        dataList = dataBeans;

        // The count is taken before addData, so the redraw range starts right at the first new
        // item.
        int position = qualityRecyclerView.getAdapter().getItemCount();
        adapter.addData(dataBeans);
        updateAdapter(position, dataBeans.size(), false);
    }
	/**
	 * 重置搜索过滤条件：<br />
	 *     1、tab索引；<br />2、keyword；<br />3、
	 *     pageNum;<br />4、sortType；<br />
	 *     5、couponFlag;<br />
	 */

	private void resetFilters(){
		// The keyword is taken from the search box. couponFlag goes back to 1, which matches
		// radioOneButton being checked.
		String key= searchEdiText.getText().toString();
		tabIndex = 0;
		keyword = key;
		pageNum = 1;
		sortType = "";
		couponFlag= 1;
		highlightTab(tabIndex);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The drawable is created in createFooterView, so it is still null if the view was never
		// built.
		if (loadingDrawable != null)
			loadingDrawable.stop();
	}

	/**
	 * Shows the spinner and the footer's loading text. hideLoading reverses both.
	 */
	private void showLoading() {
		progressImageView.setVisibility(View.VISIBLE);
		loadingDrawable.start();
		noMoreDataTextView.setText(getText(R.string.data_loading_text));
	}

	private void hideLoading() {
		progressImageView.setVisibility(View.GONE);
		loadingDrawable.stop();
		noMoreDataTextView.setText(getText(R.string.no_more_date_load_text));
	}

	public void setAutoLoad(boolean autoLoad){
		// Takes effect only if set before onCreateView, the one place autoSearchIfNeeded reads it.
		this.autoLoad=autoLoad;
	}


	}
