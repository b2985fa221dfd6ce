/*
 * Supplies a RecyclerView with product cards. Each item bean is cast to
 * HomeBottomRecyclerViewBean.DataBean and shown as price, coupon, rebate, price after the coupon,
 * title and image, and in list mode also monthly sales and a collect icon. nineGridMode chooses
 * between two item layouts when view holders are created, so it must be set before holders exist.
 * addItems and setItems change the list without notifying the RecyclerView, so the caller has to
 * trigger a refresh. Images load through Glide, tied to the fragment's lifecycle.
 */
package com.draleto.fanli.app.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draleto.fanli.app.R;
import com.draleto.fanli.app.bean.HomeBottomRecyclerViewBean;
import com.draleto.fanli.app.base.bean.BaseBean;
import com.draleto.fanli.app.remote.CollectionManager;
import com.draleto.fanli.app.util.CommonUtils;
import com.draleto.fanli.app.view.CustomRoundAngleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class HomeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private Fragment fragment;
    /**
     * List owned by the adapter. getItems returns this same list, so changes made through that
     * reference change what is shown.
     */
    private List<BaseBean> items = new ArrayList<>();
    /**
     * Always two decimals; for example 12.5 is shown as 12.50.
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");

    private boolean nineGridMode = false;

    public HomeRecyclerAdapter(Fragment fragment) {
        this.fragment = fragment;
        // The context comes from the fragment's activity at construction time, so the fragment
        // needs to be attached by then.
        this.context = fragment.getActivity();
    }

    public void addItems(List<BaseBean> items) {
        // A null or empty list is ignored.
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
    }

    public void setItems(List<BaseBean> items) {
        // A null or empty list keeps the current items instead of clearing them.
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
        }
    }

    public List<BaseBean> getItems() {
        return items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is chosen by nineGridMode at the moment the holder is created.
        View itemView = nineGridMode? LayoutInflater.from(context).inflate(R.layout.layout_new_fragment_nine_and_nine_recyclerview_item_view,
                parent, false): LayoutInflater.from(context).inflate(R.layout.layout_new_fragment_recyclerview_item_view,
                parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        BaseBean item = items.get(position);

        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        //货币符号
        String moneyFlag = context.getResources().getString(R.string.money_flag_textt);
        // Each item must be a DataBean, otherwise this cast throws ClassCastException.
        HomeBottomRecyclerViewBean.DataBean recommendGoodInfo = (HomeBottomRecyclerViewBean.DataBean) item;
        //价格
        float price = Float.parseFloat(!CommonUtils.isBlank(recommendGoodInfo.getZkFinalPrice()) ? recommendGoodInfo.getZkFinalPrice() : "0");
        //优惠券
        int couponAmount = (int) Float.parseFloat(!CommonUtils.isBlank(recommendGoodInfo.getCouponAmount()) ? recommendGoodInfo.getCouponAmount() : "0");
        //用户推荐返利
        float userCommision = Float.parseFloat(!CommonUtils.isBlank(recommendGoodInfo.getUserRebate()) ? recommendGoodInfo.getUserRebate() : "0");
        //券后价
        float discountPrice = price - couponAmount;
        //月销量
        int monthSaleCount = (int) Float.parseFloat(!CommonUtils.isBlank(recommendGoodInfo.getVolume()) ? recommendGoodInfo.getVolume() : "0");
        //商品图片
        String shoppingPicURL = recommendGoodInfo.getPictUrl();
        //商品名称
        String titleText = !CommonUtils.isBlank(recommendGoodInfo.getItemTitle()) ? recommendGoodInfo.getItemTitle() : recommendGoodInfo.getTitle();
        //商品id
        String item_id = recommendGoodInfo.getItemId();

        // The combined rebate-and-coupon layout is used only when both fields are present and the
        // coupon is nonzero; otherwise the rebate-only layout shows the same rebate value.
        if(hasRebateAndCoupon(item)) {
            itemHolder.rebateCouponLayout.setVisibility(View.VISIBLE);
            itemHolder.rebateLayout.setVisibility(View.GONE);
            itemHolder.rebateText2.setText(priceFormat.format(userCommision));
        } else {
            itemHolder.rebateCouponLayout.setVisibility(View.GONE);
            itemHolder.rebateLayout.setVisibility(View.VISIBLE);
            itemHolder.rebateText.setText(priceFormat.format(userCommision));
        }

        // Shows the coupon truncated to an int, so "5.5" is displayed as 5.
        itemHolder.couponText.setText(String.valueOf(couponAmount));
        itemHolder.titleText.setText(titleText);
        itemHolder.volumeText.setText(moneyFlag + priceFormat.format(price));
        // The price after the coupon is the final price minus the truncated coupon: price "25.80"
        // with coupon "5.5" gives 25.80 - 5 = 20.80. A blank field counts as 0, and a non-numeric
        // one throws NumberFormatException in the parsing above.
        itemHolder.discountPriceText.setText(priceFormat.format(discountPrice));

        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.produect_pic);
        options.error(R.drawable.produect_pic);
        // The placeholder is shown while loading and also when loading fails.
        Glide.with(fragment).load(shoppingPicURL).apply(options).into(itemHolder.productImage);
        // Only list mode sets the monthly sales text and the collect icon.
        if (!nineGridMode) {
            itemHolder.monthSaleText.setText("月销" + monthSaleCount);
            // An ID already in CollectionManager's cache gets the uncollect icon, and any other ID
            // gets the collect icon.
            if (CollectionManager.getInstance().containsId(item_id)) {
                itemHolder.collectImage.setImageResource(R.drawable.uncollect_icon);
            } else {
                itemHolder.collectImage.setImageResource(R.drawable.collect_icon);
            }

        }


        Log.d("onBindViewHolder", "onBindViewHolder position = " + position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so every position shares one view type and nineGridMode alone
        // decides the layout.
        return super.getItemViewType(position);
    }

    /**
     * Affects only holders created after the call, because the layout is chosen in
     * onCreateViewHolder.
     */
    public void setNineGridMode(boolean nineGridMode) {
        this.nineGridMode = nineGridMode;
    }

    // 是否同时有返利和优惠券
    private boolean hasRebateAndCoupon(BaseBean item) {
        HomeBottomRecyclerViewBean.DataBean recommendGoodInfo = (HomeBottomRecyclerViewBean.DataBean) item;
        String userRebate = recommendGoodInfo.getUserRebate();
        String couponAmount = recommendGoodInfo.getCouponAmount();
        // Returns false when the rebate or coupon is blank or the coupon parses to 0, such as "0"
        // or "0.0". Rebate "1.2" with coupon "3" returns true, and a non-numeric coupon throws.
        if (!CommonUtils.isBlank(userRebate) && !CommonUtils.isBlank(couponAmount)
                && Float.parseFloat(couponAmount) != 0) {
            return true;
        }
        return false;
    }

    /**
     * Looks up its views once for each inflated item view; an ID missing from the inflated layout
     * leaves its field null.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        // 标示单独加个返利显示布局
        LinearLayout rebateLayout;
        // 返利和优惠券显示布局
        LinearLayout rebateCouponLayout;
        // 返利显示
        AppCompatTextView rebateText;
        // 返利显示
        AppCompatTextView rebateText2;
        // 优惠券显示
        AppCompatTextView couponText;
        // 商品封面
        CustomRoundAngleImageView productImage;
        // 商品加入收藏按钮
        ImageView collectImage;
        // 商品标题
        AppCompatTextView titleText;
        // 商品价格
        AppCompatTextView volumeText;
        // 商品月销量
        AppCompatTextView monthSaleText;
        // 折扣券后价格
        AppCompatTextView discountPriceText;

        CardView cardView;

        ItemViewHolder(View view) {
            super(view);

            rebateLayout = view.findViewById(R.id.rebatelayout);
            productImage = view.findViewById(R.id.shoppingpicimage);
            rebateCouponLayout = view.findViewById(R.id.rebateandcoupnlayout);

            cardView = view.findViewById(R.id.device);

            collectImage = view.findViewById(R.id.collectimageview);
            rebateText = view.findViewById(R.id.rebatetextview);
            rebateText2 = view.findViewById(R.id.rebatetextview2);

            couponText = view.findViewById(R.id.coupontextview);
            titleText = view.findViewById(R.id.shoppingtitle);
            volumeText = view.findViewById(R.id.volumetextview);
            monthSaleText = view.findViewById(R.id.monthsalecounttextview);
            discountPriceText = view.findViewById(R.id.discountpricetextview);
        }
    }
}
