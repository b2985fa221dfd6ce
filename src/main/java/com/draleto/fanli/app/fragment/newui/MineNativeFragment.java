/*
 * Shows the signed-in user's account page: on view creation it fills the header and the three
 * money totals from the locally stored copy of the user record, then requests fresh data from the
 * server. A successful response refreshes the views, merges selected keys into the phone JSON
 * preference, and saves the record back to the local store on a pool thread. Taps on the menu rows
 * look up a URL in stored menu lists by group title and index, then open it in a web activity. The
 * loading flag and the inherited subscription are shared between requests and onNetworkAvailable.
 */
package com.draleto.fanli.app.fragment.newui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.draleto.fanli.app.R;
import com.draleto.fanli.app.TDDApplication;
import com.draleto.fanli.app.activity.CustomCommonFragmentActivity;
import com.draleto.fanli.app.base.activity.BaseActivity;
import com.draleto.fanli.app.bean.UserInfoBean;
import com.draleto.fanli.app.channel.ChannelHelper;
import com.draleto.fanli.app.fragment.BaseWebFragment;
import com.draleto.fanli.app.greendao.database.HomeViewPagerTitleStore;
import com.draleto.fanli.app.greendao.database.UserInfoStore;
import com.draleto.fanli.app.greendao.entity.OrderItem;
import com.draleto.fanli.app.greendao.entity.ProductDetail;
import com.draleto.fanli.app.http.HttpParamEncoder;
import com.draleto.fanli.app.http.constant.ApiUrls;
import com.draleto.fanli.app.http.api.UserApi;
import com.draleto.fanli.app.remote.CollectionManager;
import com.draleto.fanli.app.remote.UserIdentity;
import com.draleto.fanli.app.util.CommonUtils;
import com.draleto.fanli.app.util.JsonUtils;
import com.draleto.fanli.app.util.AppPreferences;
import com.draleto.fanli.app.util.common.ColorUtils;
import com.draleto.fanli.app.util.url.UrlUtil;
import com.draleto.fanli.app.util.ui.StatusBarUtils;
import com.draleto.fanli.app.util.ui.ToastUtil;
import com.draleto.fanli.app.view.circleimageview.CircleImageView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class MineNativeFragment extends BaseWebFragment {

    @BindView(R.id.withdraw_depositlayout)
    LinearLayout withDrawDepositLayout;
    @BindView(R.id.commonproblemlayout)
    LinearLayout commonProbleLayout;
    @BindView(R.id.thecouplemustreadlayout)
    LinearLayout theCoupleMustReadLayout;
    @BindView(R.id.recommendcourteouslayout)
    LinearLayout recommendCourteousLayout;
    @BindView(R.id.personinfolayout)
    LinearLayout personInfoLayout;
    @BindView(R.id.mine_header_layout)
    LinearLayout mHeaderLayout;
    /**
     * True while a user-info request is in flight. It is read through isLoading so
     * onNetworkAvailable does not start a second request.
     */
    private boolean loading = false;
    @BindView(R.id.nicknamelayout)
    LinearLayout nickNameLayout;
    @BindView(R.id.portraitlayout)
    LinearLayout portraitLayout;
    @BindView(R.id.notloginlayout)
    LinearLayout notLogInLayout;
    @BindView(R.id.circleimageview)
    CircleImageView portraitImageView;
    @BindView(R.id.nicknametextview)
    TextView nickNameTextView;
    @BindView(R.id.putfowardtextview)
    TextView putfowardTextView;
    @BindView(R.id.accumulatedInfotextview)
    TextView accumulatedSavingTextview;
    @BindView(R.id.accumulatedIncomeingtextview)
    TextView accumulateIncomeingTextview;
    @BindView(R.id.firstsingleredenvelopeslayout)
    LinearLayout firstSingleRedeNvelopesLayout;
    @BindView(R.id.pendinglayout)
    LinearLayout pendingLayout;
    @BindView(R.id.accumulatedlayout)
    LinearLayout accumulatedLayout;
    @BindView(R.id.accumulatedincomelayout)
    LinearLayout accoumulateIncomeLayout;
    @BindView(R.id.recentorderslayout)
    LinearLayout recentOrdersLayout;
    @BindView(R.id.recentordersmorelayout)
    RelativeLayout recentOrdersMoreLayout;
    @BindView(R.id.shopcollectionlayout)
    LinearLayout shopCollectionLayout;
    @BindView(R.id.shoppingcollectionslayout)
    LinearLayout shoppingCollectionLayout;
    @BindView(R.id.grademembershiplayout)
    LinearLayout gradeMemberShipLayout;
    @BindView(R.id.recentlytoaccountlayout)
    LinearLayout recentAccountLayout;

    /**
     * Formats every amount with exactly two decimals, so 12.5f is shown as "12.50" and 3f as
     * "3.00".
     */
    private DecimalFormat moneyFormat;
    private final String collectItemIdsKey = "collect_item_ids";

    public MineNativeFragment() {
        this.moneyFormat = new DecimalFormat("0.00");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_mine_newui_layout, null);
        // Binding has to come before initViews and loadUserInfo, because both touch the bound
        // views (the header layout, text views and portrait).
        ButterKnife.bind(this, mView);
        initViews();
        // Runs each time the view is created, so a recreated view shows cached data at once and
        // then fetches again.
        loadUserInfo();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews() {
        setHeaderTopMargin();
    }

    /**
     * 先显示缓存的用户信息，再从服务器获取
     */
    private void loadUserInfo() {
        // Passing true means the nickname comes from the alias or the masked saved source phone;
        // if nothing is cached, refreshUserView shows the not-logged-in layout with zero amounts.
        refreshUserView(loadCachedUserInfo(), true);
        // Returns at once when no phone is known, so a user who is not logged in only ever sees
        // the cached or empty state.
        requestUserInfo();
    }

    /**
     * 从登录页、菜单页返回(请求码3)时重新加载：先显示缓存，再从服务器获取
     */
    public void reloadData() {
        loadUserInfo();
    }


    @OnClick({R.id.recentlytoaccountlayout, R.id.grademembershiplayout,
            R.id.shoppingcollectionslayout, R.id.shopcollectionlayout, R.id.recentordersmorelayout,
            R.id.recentorderslayout, R.id.pendinglayout, R.id.accumulatedincomelayout, R.id.accumulatedlayout,
            R.id.firstsingleredenvelopeslayout, R.id.commonproblemlayout, R.id.thecouplemustreadlayout, R.id.recommendcourteouslayout, R.id.personinfolayout, R.id.withdraw_depositlayout})
    protected void onReceiveClickListener(View view) {
        // Only the two tool rows mapped to "my_tool" positions 3 and 2 work without login; any
        // other tap opens the login page through openPage, which adds none of the identity
        // parameters.
        if (!isLoggedIn() && view.getId() != R.id.thecouplemustreadlayout && view.getId() != R.id.commonproblemlayout) {
            //未登录时先跳转到登录界面
            openPage(loginPageUrl, false);
            return;
        }
        String url = null;
        // Each view maps to a menu group title and an index into that group's stored list, for
        // example pendinglayout to "my_order" item 3; code is null in every case, so getMenuUrl
        // takes the index path.
        switch (view.getId()) {
            case R.id.personinfolayout:
                url = getMenuUrl(null, "my_header", 0);
                break;
            case R.id.withdraw_depositlayout:
                url = getMenuUrl(null, "my_header", 1);
                break;
            case R.id.commonproblemlayout:
                url = getMenuUrl(null, "my_tool", 3);
                break;
            case R.id.thecouplemustreadlayout:
                url = getMenuUrl(null, "my_tool", 2);
                break;
            case R.id.recommendcourteouslayout:
                url = getMenuUrl(null, "my_tool", 0);
                break;
            case R.id.firstsingleredenvelopeslayout:
                url = getMenuUrl(null, "my_tool", 1);
                break;
            case R.id.grademembershiplayout:
                url = getMenuUrl(null, "my_tool", 6);
                break;
            case R.id.pendinglayout:
                url = getMenuUrl(null, "my_order", 3);
                break;
            case R.id.accumulatedlayout:
                url = getMenuUrl(null, "my_profit", 0);
                break;
            case R.id.accumulatedincomelayout:
                url = getMenuUrl(null, "my_profit", 1);
                break;
            case R.id.recentorderslayout:
                url = getMenuUrl(null, "my_order", 1);
                break;
            case R.id.recentordersmorelayout:
                url = getMenuUrl(null, "my_order", 0);
                break;
            case R.id.recentlytoaccountlayout:
                url = getMenuUrl(null, "my_order", 2);
                break;
            case R.id.shopcollectionlayout:
                url = getMenuUrl(null, "my_tool", 5);
                break;
            case R.id.shoppingcollectionslayout:
                url = getMenuUrl(null, "my_tool", 4);
                break;
        }

        // getMenuUrl returns "" when the group has no stored items, so a blank result falls back
        // to the view's tag. Relative paths get ApiUrls.baseUrl in front, so "page/a" becomes
        // baseUrl followed by "page/a".
        if (!CommonUtils.isBlank(url)) {
            if (ColorUtils.isAbsoluteUrl(url)) {
                openCustomPage(url);
            } else {
                openCustomPage(ApiUrls.baseUrl + url);
            }
        } else {
            // Tags on these views must be Strings or null; any other type throws
            // ClassCastException at this cast.
            String qualifiedUrl = (String) view.getTag();
            if (!CommonUtils.isBlank(qualifiedUrl)) {
                if (ColorUtils.isAbsoluteUrl(qualifiedUrl)) {
                    openCustomPage(qualifiedUrl);
                } else {
                    openCustomPage(ApiUrls.baseUrl + qualifiedUrl);
                }
            } else {
                ToastUtil.show("获取数据错误，请稍后再试！");
            }
        }
    }

    /**
     * 打开一个网页,要携带的参数 imei=xxx&phone=xxx&channel=xxx
     * 如果原url上已带有查询参数，就以&拼接在后面，否则以?拼接
     *
     * @param url 要打开的地址
     */
    @Override
    protected void openCustomPage(String url) {
        // Only the phone value goes through HttpParamEncoder; the imei and channel values are
        // appended exactly as returned. For "a.html?x=1" the result is
        // "a.html?x=1&imei=…&phone=…&channel=…".
        Intent intent = new Intent(getActivity(), CustomCommonFragmentActivity.class);
        boolean containsQuery = UrlUtil.containsQuery(url);
        StringBuilder mStringBuilder = new StringBuilder();
        mStringBuilder.append(containsQuery ? '&' : '?');
        mStringBuilder.append("imei=").append(UserIdentity.getImei());
        mStringBuilder.append("&phone=").append(HttpParamEncoder.encode(UserIdentity.getPhone()));
        mStringBuilder.append("&channel=").append(ChannelHelper.getChannel(TDDApplication.getInstance()));
        String qualifiedUrl = url + mStringBuilder.toString();
        intent.putExtra("jumpurl", qualifiedUrl);
        intent.putExtra("statusbartextcoloneedblack", false);
        // Started from the host activity, so the result arrives in the activity's onActivityResult
        // with MINEFRAGMENT_REQUEST_CODE, not in this fragment.
        getActivity().startActivityForResult(intent, BaseActivity.MINEFRAGMENT_REQUEST_CODE);
    }

    /**
     * Same target activity as openCustomPage, but the URL is passed without identity parameters
     * and the caller picks the status bar text flag.
     */
    private void openPage(String target, boolean statusbartextcoloneedblack) {
        String url = target;
        //不是完整地址时拼接上服务器地址
        if (!ColorUtils.isAbsoluteUrl(target)) {
            url = ApiUrls.baseUrl + target;
        }

        Intent intent = new Intent(getActivity(), CustomCommonFragmentActivity.class);
        intent.putExtra("jumpurl", url);
        intent.putExtra("statusbartextcoloneedblack", statusbartextcoloneedblack);
        getActivity().startActivityForResult(intent, BaseActivity.MINEFRAGMENT_REQUEST_CODE);
    }

    /**
     * 设置头部居于状态栏下方
     */
    private void setHeaderTopMargin() {
        int height = StatusBarUtils.getStatusBarHeight(getActivity());
        // The cast requires the header's parent to be a RelativeLayout. The margin is changed on
        // the existing params object, which takes effect here because this runs from onCreateView
        // before the first layout pass.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHeaderLayout.getLayoutParams();
        layoutParams.topMargin = height;
    }

    /**
     * 判断是否登陆了
     */
    private boolean isLoggedIn() {
        // Login state depends only on whether getPhoneNumber returns a non-blank value; nothing on
        // the server is checked.
        String phone = getPhoneNumber();
        if (CommonUtils.isBlank(phone)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取手机账户信息
     */

    public void requestUserInfo() {

        String strPhone = getPhoneNumber();
        // With no phone, the loading flag is left unchanged and no request is made.
        if (CommonUtils.isBlank(strPhone)) {
            return;
        }

        HashMap<String, String> headerMaps = new HashMap<>(0);
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", strPhone);
        // The previous observer is disposed before a new one is stored in the shared subscription
        // field. loading is set to true here and cleared again in the success path, onError and
        // onComplete.
        disposeSubscription();
        setLoading(true);
        subscription = new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(Object body) {
                // The observer is raw-typed, so each emitted item is cast to ResponseBody here.
                handleResponse((ResponseBody) body);
            }

            public void handleResponse(ResponseBody responseBody) {
                String responseStr = null;
                try {
                    // The bytes are decoded with the platform default charset. An IOException
                    // leaves responseStr null, and that is handled like an empty body.
                    responseStr = new String(responseBody.bytes());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (!CommonUtils.isBlank(responseStr)) {
                    final UserInfoBean userInfoBean = JsonUtils.fromJson(responseStr, new TypeReference<UserInfoBean>() {
                    });
                    // Only a non-null user_info leads to view, preference and store updates;
                    // without it the views keep their current state and only the loading flag is
                    // cleared.
                    UserInfoBean.DataBean dataBean = userInfoBean.getUser_info();
                    if (dataBean != null) {
                        String headImageUrl = dataBean.getHead_img();
                        if (!CommonUtils.isBlank(headImageUrl)) {
                            // The regex "\\\\" matches one backslash, so a path such as
                            // "img\a.png" becomes "img/a.png" before it is shown and saved.
                            headImageUrl = headImageUrl.replaceAll("\\\\", "/");
                            dataBean.setHead_img(headImageUrl);
                        }
                        try {
                            // The raw user_info object is parsed again with org.json for the
                            // preference merge, so its head_img keeps the original backslashes. A
                            // JSONException only skips the merge; the view is still refreshed.
                            JSONObject jsonObject = new JSONObject(responseStr);
                            String userInfoJson = jsonObject.getJSONObject("user_info").toString();
                            updatePhoneJson(userInfoJson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // false marks fresh server data: the nickname falls back to the masked
                        // server phone, and the source phone preference is rewritten.
                        refreshUserView(userInfoBean, false);
                        // The database write runs on a pool thread after the view refresh. It uses
                        // the same bean, which already holds the converted head_img.
                        com.youth.banner.pool.ThreadPoolManager.getCachedThreadPool().submit(new Runnable() {
                            @Override
                            public void run() {
                                saveUserInfo(userInfoBean);
                            }
                        });
                    }

                } else {
                    // An empty body shows the cached record if there is one, otherwise the
                    // logged-out state.
                    refreshUserView(null, true);
                }
                setLoading(false);
            }

            @Override
            public void onError(Throwable e) {
                setLoading(false);
                // On a failed request the user still sees the last cached data if any exists.
                refreshUserView(null, true);
            }

            @Override
            public void onComplete() {
                setLoading(false);
            }
        };
        UserApi.getUserInfo(headerMaps, params, subscription);
    }

    private void saveUserInfo(UserInfoBean userInfoBean) {
        // Each DataBean field is stored in a ProductDetail column with an unrelated name, for
        // example u_name in code and all_money in margin. loadCachedUserInfo reads the columns
        // back with the same pairing, so a change to one method must be mirrored in the other.
        ProductDetail userInfoStore = new ProductDetail();
        UserInfoBean.DataBean dataBean = userInfoBean.getUser_info();
        // Each save generates a new random name, so the name differs between saves.
        userInfoStore.setName(UUID.randomUUID().toString());
        userInfoStore.setCode(dataBean.getU_name());
        userInfoStore.setWidth(dataBean.getPutforward());
        userInfoStore.setImageUrl(dataBean.getChannel());
        userInfoStore.setHeight(dataBean.getOrder_money());
        userInfoStore.setDepth(dataBean.getRebate_rate());
        userInfoStore.setLength(dataBean.getRed_envelopes());
        userInfoStore.setModel(dataBean.getUpdate_time());
        userInfoStore.setVolume(dataBean.getDist_red_envelopes());
        userInfoStore.setSeries(dataBean.getWx_account());
        userInfoStore.setCapacity(dataBean.getCoupon_money());
        userInfoStore.setCreatedAt(dataBean.getId());
        userInfoStore.setLevel(dataBean.getWait_order_num());
        userInfoStore.setGrade(dataBean.getAlipay());
        userInfoStore.setRegion(dataBean.getCreate_time());
        userInfoStore.setRank(dataBean.getLevel());
        userInfoStore.setLastSeen(dataBean.getChild_count());
        userInfoStore.setOwner(dataBean.getHead_img());
        userInfoStore.setRatio(dataBean.getDist_money());
        userInfoStore.setKind(dataBean.getAlias_name());
        // location holds the login phone from getPhoneNumber, not the server's phone field, and
        // serves as the key for the delete below and for the query in loadCachedUserInfo.
        userInfoStore.setLocation(getPhoneNumber());
        userInfoStore.setPhone(dataBean.getDist_code());
        userInfoStore.setFax(dataBean.getImei());
        userInfoStore.setWebsite(dataBean.getP_dist_code());
        userInfoStore.setSortOrder(dataBean.getIs_invitat());
        userInfoStore.setZipCode(dataBean.getCreate_user());
        userInfoStore.setCount(dataBean.getOrder_num());
        userInfoStore.setMargin(dataBean.getAll_money());
        userInfoStore.setComment(dataBean.getP_ids());
        userInfoStore.setTax(dataBean.getWait_order_money());
        // The delete is given the same phone key that the insert stores, so a save replaces what
        // was stored for that phone instead of relying on the insert alone.
        UserInfoStore.deleteUserInfo(TDDApplication.getInstance(), userInfoStore.getLocation());
        UserInfoStore.insertUserInfo(TDDApplication.getInstance(), userInfoStore);
    }

    /**
     * Returns null when no phone is known or no row exists for it; if several rows come back, only
     * the first is used.
     */
    private UserInfoBean loadCachedUserInfo() {
        String strPhone = getPhoneNumber();
        if (CommonUtils.isBlank(strPhone)) {
            return null;
        }

        List<ProductDetail> userinfos = UserInfoStore.queryUserInfo(TDDApplication.getInstance(), strPhone);
        if (null != userinfos && userinfos.size() > 0) {
            ProductDetail userInfoStore = userinfos.get(0);
            UserInfoBean userInfoBean = new UserInfoBean();
            // DataBean is an inner class, so it is created through an existing UserInfoBean
            // instance.
            UserInfoBean.DataBean dataBean = userInfoBean.new DataBean();
            dataBean.setU_name(userInfoStore.getCode());
            dataBean.setPutforward(userInfoStore.getWidth());
            dataBean.setChannel(userInfoStore.getImageUrl());
            dataBean.setOrder_money(userInfoStore.getHeight());
            dataBean.setRebate_rate(userInfoStore.getDepth());
            dataBean.setRed_envelopes(userInfoStore.getLength());
            dataBean.setUpdate_time(userInfoStore.getModel());
            dataBean.setDist_red_envelopes(userInfoStore.getVolume());
            dataBean.setWx_account(userInfoStore.getSeries());
            dataBean.setCoupon_money(userInfoStore.getCapacity());
            dataBean.setId(userInfoStore.getCreatedAt());
            dataBean.setWait_order_num(userInfoStore.getLevel());
            dataBean.setAlipay(userInfoStore.getGrade());
            dataBean.setCreate_time(userInfoStore.getRegion());
            dataBean.setLevel(userInfoStore.getRank());
            dataBean.setChild_count(userInfoStore.getLastSeen());
            dataBean.setHead_img(userInfoStore.getOwner());
            dataBean.setDist_money(userInfoStore.getRatio());
            dataBean.setAlias_name(userInfoStore.getKind());
            // The cached phone is the login phone from the location column, because saveUserInfo
            // stores dist_code in the phone column.
            dataBean.setPhone(userInfoStore.getLocation());
            dataBean.setDist_code(userInfoStore.getPhone());
            dataBean.setImei(userInfoStore.getFax());
            dataBean.setP_dist_code(userInfoStore.getWebsite());
            dataBean.setIs_invitat(userInfoStore.getSortOrder());
            dataBean.setCreate_user(userInfoStore.getZipCode());
            dataBean.setOrder_num(userInfoStore.getCount());
            dataBean.setAll_money(userInfoStore.getMargin());
            dataBean.setP_ids(userInfoStore.getComment());
            dataBean.setWait_order_money(userInfoStore.getTax());
            userInfoBean.setUser_info(dataBean);
            return userInfoBean;
        } else {
            return null;
        }
    }


    /**
     * 获取可提现的金额
     *
     * @param dataBean
     * @return
     */
    private float getWithdrawableMoney(UserInfoBean.DataBean dataBean) {
        float result = 0.00F;
        // The amount still available is all_money minus putforward, for example 120.5 - 20 =
        // 100.5, shown as "100.50". A larger putforward gives a negative figure.
        result = dataBean.getAll_money() - dataBean.getPutforward();
        return result;
    }

    /**
     * 获取累计节省
     *
     * @param dataBean
     * @return
     */
    private float getAccumulatedSaving(UserInfoBean.DataBean dataBean) {
        float result = 0.00F;
        // Savings are order_money plus coupon_money, for example 30 + 2.5 = 32.5, shown as
        // "32.50".
        result = dataBean.getOrder_money() + dataBean.getCoupon_money();
        return result;
    }

    /**
     * 获取累计收益
     *
     * @param dataBean
     * @return
     */
    private float getAccumulatedIncome(UserInfoBean.DataBean dataBean) {
        float result = 0.00F;
        // Income is dist_money plus dist_red_envelopes, for example 8 + 1.2 = 9.2, shown as
        // "9.20".
        result = dataBean.getDist_money() + dataBean.getDist_red_envelopes();
        return result;
    }


    /**
     * isPhoneLogin selects the nickname source. Cached data and calls with true use the alias or
     * the masked saved source phone; fresh server data with false uses the alias or the masked
     * server phone.
     */
    private void refreshUserView(UserInfoBean userInfoBean, boolean isPhoneLogin) {
        boolean isCache = false;
        // A missing bean or missing user_info falls back to the local store, and isCache records
        // that fallback so the source phone preference is not overwritten with cached data.
        if (userInfoBean == null || userInfoBean.getUser_info() == null) {
            userInfoBean = loadCachedUserInfo();
            isCache = true;
        }

        // When neither the argument nor the store has user_info, the else branch shows the
        // logged-in controls hidden and all amounts as "0.00".
        if (userInfoBean != null && userInfoBean.getUser_info() != null) {
            UserInfoBean.DataBean dataBean = userInfoBean.getUser_info();
            /**
             * 有用户信息：显示头像和昵称
             */
            notLogInLayout.setVisibility(View.GONE);
            portraitLayout.setVisibility(View.VISIBLE);
            nickNameLayout.setVisibility(View.VISIBLE);

            if (isPhoneLogin) {
                String nickName;
                if (!CommonUtils.isBlank(dataBean.getAlias_name())) {
                    nickName = dataBean.getAlias_name();
                } else {
                    nickName = maskPhone(AppPreferences.getInstance().getSourcePhone());
                }
                nickNameTextView.setText(nickName);

            } else {
                if (isCache) {
                    String nickName;
                    if (!CommonUtils.isBlank(dataBean.getAlias_name())) {
                        nickName = dataBean.getAlias_name();
                    } else {
                        nickName = maskPhone(AppPreferences.getInstance().getSourcePhone());

                    }
                    nickNameTextView.setText(nickName);
                } else {
                    String nickName;
                    if (!CommonUtils.isBlank(dataBean.getAlias_name())) {
                        nickName = dataBean.getAlias_name();
                    } else {
                        nickName = maskPhone(dataBean.getPhone());
                    }
                    nickNameTextView.setText(nickName);
                }
            }
            putfowardTextView.setText(moneyFormat.format(getWithdrawableMoney(dataBean)));
            accumulatedSavingTextview.setText(moneyFormat.format(getAccumulatedSaving(dataBean)));
            accumulateIncomeingTextview.setText(moneyFormat.format(getAccumulatedIncome(dataBean)));
            // The source phone preference is written only from fresh server data. It holds the
            // server phone when the alias is blank and is cleared otherwise, so later cached views
            // can mask it when no alias exists.
            if (!isCache && !isPhoneLogin) {
                if (CommonUtils.isBlank(dataBean.getAlias_name())) {
                    AppPreferences.getInstance().setSourcePhone(dataBean.getPhone());
                } else {
                    AppPreferences.getInstance().setSourcePhone("");
                }
            }
            // The same default drawable is used while the portrait loads and when the load fails.
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.mine_header_default);
            requestOptions.error(R.drawable.mine_header_default);
            Glide.with(getActivity())
                    .load(dataBean.getHead_img())
                    .apply(requestOptions)
                    .into(portraitImageView);
        } else {
            /**
             * 没有用户信息：隐藏头像和昵称，金额显示为0
             */
            portraitLayout.setVisibility(View.GONE);
            nickNameLayout.setVisibility(View.GONE);
            notLogInLayout.setVisibility(View.VISIBLE);

            putfowardTextView.setText("0.00");
            accumulatedSavingTextview.setText("0.00");
            accumulateIncomeingTextview.setText("0.00");
        }

    }

    /**
     * A blank title throws before any lookup. With a non-blank code, the first item whose code
     * matches is returned. Otherwise position indexes the list and must be below its size, or get
     * throws IndexOutOfBoundsException. An empty list or no code match gives "".
     */
    private String getMenuUrl(String code, String title, int position) {

        if (CommonUtils.isBlank(title)) {
            throw new NullPointerException("type can not be null!");
        }
        // The lists come from the local store filled elsewhere, so the click mapping depends on
        // the stored order of each group, for example "my_tool" needs at least seven items for
        // index 6.
        List<OrderItem> orderItemList = HomeViewPagerTitleStore.loadHomeViewPagerTitles(TDDApplication.getInstance(), title);
        if (null != orderItemList && orderItemList.size() > 0) {
            if (!CommonUtils.isBlank(code)) {
                for (OrderItem orderItem : orderItemList) {
                    if (orderItem.getCode().equals(code)) {
                        return orderItem.getUrl();
                    }
                }
            } else {
                return orderItemList.get(position).getUrl();
            }
        }
        return "";
    }

    /**
     * Eleven keys from the server user_info replace the same keys in the stored phone JSON, and
     * all other keys are kept. Gson parses numbers in a raw Map as Double, so an integer 5 is
     * written back as 5.0.
     */
    private void updatePhoneJson(String userInfoJson) {
        Gson gson = new Gson();
        Map userInfo = gson.fromJson(userInfoJson, Map.class);
        String phoneJson = AppPreferences.getInstance().getPhoneJson();
        Map<String, Object> map = gson.fromJson(phoneJson, Map.class);
        map.put("alipay", userInfo.get("alipay"));
        map.put("all_money", userInfo.get("all_money"));
        map.put("putforward", userInfo.get("putforward"));
        map.put("dist_code", userInfo.get("dist_code"));
        map.put("create_time", userInfo.get("create_time"));
        map.put("u_name", userInfo.get("u_name"));
        map.put("child_count", userInfo.get("child_count"));
        map.put("dist_red_envelopes", userInfo.get("dist_red_envelopes"));
        map.put("aes_phone", userInfo.get("aes_phone"));
        map.put("alias_name", userInfo.get("alias_name"));
        map.put("head_img", userInfo.get("head_img"));
        JSONObject newJsonObject = new JSONObject(map);
        AppPreferences.getInstance().setPhoneJson(newJsonObject.toString());
    }

    @Override
    protected void onNetworkAvailable() {
        super.onNetworkAvailable();
        // A new request starts only when none is in flight, so regaining the network during a
        // request does not dispose it.
        if (!isLoading()) {
            requestUserInfo();
        }
        // The collection id fetch starts unless the static fetching flag already shows one
        // running.
        if (!CollectionManager.fetching) {
            CollectionManager.fetchCollectionIds((String) null);
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    private String maskPhone(String mobile) {
        //加星号代替
        if (CommonUtils.isBlank(mobile) || mobile.trim().length() < 11) {
            return mobile;
        }
        // The four characters at indexes 4 to 7 are used as a regex and every match is replaced,
        // so "13812345678" becomes "1381****678", while "10000000000" becomes "1********00"
        // because "0000" occurs twice.
        return mobile.replaceAll(mobile.substring(4, 8), "****");
    }

}
