/*
 * Binds a list of QualityRecyclerViewBean.DataBean items to RecyclerView rows built from one card
 * layout. Each row shows a title, the original and discounted price, a rebate, a coupon, monthly
 * sales, a Glide-loaded picture and a collect icon. Callers load items through setData or
 * appendData, and onBindViewHolder reads each item's string fields, parses them to numbers, and
 * formats them into the views of a QualityViewHolder. onBindViewHolder and hasRebateAndCoupon
 * choose their cast from itemType, whose value in this class is -1, which selects the
 * QualityRecyclerViewBean branch.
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
import com.draleto.fanli.app.base.bean.BaseBean;
import com.draleto.fanli.app.bean.HomeBottomRecyclerViewBean;
import com.draleto.fanli.app.bean.QualityRecyclerViewBean;
import com.draleto.fanli.app.remote.CollectionManager;
import com.draleto.fanli.app.util.CommonUtils;
import com.draleto.fanli.app.view.CustomRoundAngleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class QualityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Fragment fragment;
    private Context context;
    /**
     * The backing list for all rows; getData returns it directly and getItemCount reports its
     * size.
     */
    private List<QualityRecyclerViewBean.DataBean> items = new ArrayList<>();
    private DecimalFormat formatter = new DecimalFormat("0.00");
    /**
     * Read by onBindViewHolder and hasRebateAndCoupon to pick the bean cast; -1 selects the else
     * branch.
     */
    private int itemType = -1;

    public QualityAdapter(Fragment fragment) {
        this.fragment = fragment;
        // Inflation and string lookups later use this context, so the fragment should be attached
        // when the adapter is created, as getActivity() returns null before that.
        this.context = fragment.getActivity();
    }

    /**
     * Appends non-empty input and ignores null or empty input; no notify call is made here or in
     * setData, so the caller must notify the RecyclerView itself.
     */
    public void appendData(List<QualityRecyclerViewBean.DataBean> items) {
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
    }

    /**
     * An empty or null argument leaves the existing rows untouched instead of clearing the list.
     */
    public void setData(List<QualityRecyclerViewBean.DataBean> items) {
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
        }
    }

    /**
     * The returned list is the live backing list, so edits to it affect later binds.
     */
    public List<QualityRecyclerViewBean.DataBean> getData() {
        return items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one view type exists, so viewType is ignored and every row uses this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_new_fragment_recyclerview_item_view, parent, false);
        return new QualityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseBean bean = items.get(position);
        // Safe because onCreateViewHolder only ever returns a QualityViewHolder.
        QualityViewHolder mViewHolder = (QualityViewHolder) holder;
        String moneyflagtext = context.getResources().getString(R.string.money_flag_textt);
        float zkFinalPrice = 0;
        int couponAmount = 0;
        float userRebate = 0;
        float discountPrice = 0;
        int volume = 0;
        String pictUrl = "";
        String title = "";
        String goodId = "";
        if (itemType == 0) {
            HomeBottomRecyclerViewBean.DataBean bewBean  = (HomeBottomRecyclerViewBean.DataBean) bean;
            String bewBeanzkFinalPrice = bewBean.getZkFinalPrice();
            zkFinalPrice = Float.parseFloat(!CommonUtils.isEmpty(bewBeanzkFinalPrice) ? bewBeanzkFinalPrice : "0");
            String bewBeancouponAmount = bewBean.getCouponAmount();
            couponAmount = (int) Float.parseFloat(!CommonUtils.isEmpty(bewBeancouponAmount) ? bewBeancouponAmount : "0");

            String bewBeanuserrebate = bewBean.getUserRebate();
            userRebate = Float.parseFloat(!CommonUtils.isEmpty(bewBeanuserrebate) ? bewBeanuserrebate : "0");

            discountPrice = zkFinalPrice-couponAmount;
            // Like the amounts above, a blank volume counts as 0 and a decimal one is cut to whole.
            volume = (int) Float.parseFloat(!CommonUtils.isEmpty(bewBean.getVolume()) ? bewBean.getVolume() : "0");
            pictUrl = bewBean.getPictUrl();
            title = bewBean.getTitle();
            goodId = bewBean.getItemId();
        } else {
            QualityRecyclerViewBean.DataBean bewBean  = (QualityRecyclerViewBean.DataBean) bean;
            String bewBeanzkFinalPrice = bewBean.getZkFinalPrice();
            // Blank strings become "0"; a non-numeric string makes Float.parseFloat throw
            // NumberFormatException.
            zkFinalPrice = Float.parseFloat(!CommonUtils.isEmpty(bewBeanzkFinalPrice) ? bewBeanzkFinalPrice : "0");
            String bewBeancouponAmount = bewBean.getCouponAmount();
            // Truncated toward zero after parsing, e.g. "5.9" becomes 5.
            couponAmount = (int) Float.parseFloat(!CommonUtils.isEmpty(bewBeancouponAmount) ? bewBeancouponAmount : "0");

            String bewBeanuserrebate = bewBean.getUserRebate();
            userRebate = Float.parseFloat(!CommonUtils.isEmpty(bewBeanuserrebate) ? bewBeanuserrebate : "0");

            // Example: a price of "19.99" and a coupon of "5.9" give 19.99 - 5 = 14.99, displayed
            // as "14.99".
            discountPrice = zkFinalPrice-couponAmount;
            volume = (int) Float.parseFloat(!CommonUtils.isEmpty(bewBean.getVolume()) ? bewBean.getVolume() : "0");
            pictUrl = bewBean.getPictUrl();
            title = bewBean.getTitle();
            goodId = bewBean.getItemId();
        }

        //initial rebate and coupon status of view holder
        if (hasRebateAndCoupon(bean)) {
            //two TextView
            mViewHolder.rebateAndCouponLayout.setVisibility(View.VISIBLE);
            // Both layouts are set on each bind because rows are recycled and would otherwise keep
            // the layout of an earlier item.
            mViewHolder.rebateLayout.setVisibility(View.GONE);
            // The "0.00" pattern always gives two decimals, e.g. a rebate of 1 shows as "1.00".
            mViewHolder.rebateText2.setText(formatter.format(userRebate));//显示返利钱数
        } else { //single rebate TextView
            mViewHolder.rebateAndCouponLayout.setVisibility(View.GONE);
            mViewHolder.rebateLayout.setVisibility(View.VISIBLE);
            mViewHolder.rebateText.setText(formatter.format(userRebate));//显示返利钱数
        }

        // Shown as the truncated integer whichever layout is visible.
        mViewHolder.couponText.setText(String.valueOf(couponAmount));// 显示优惠券限额
        mViewHolder.titleText.setText(title);//显示商品名称
        // Only the original price carries the money_flag_textt prefix.
        mViewHolder.volumeText.setText(moneyflagtext + formatter.format(zkFinalPrice));//显示商品原始价格
        mViewHolder.discountPriceText.setText(formatter.format(discountPrice));//显示商品折扣价格
        mViewHolder.monthSaleText.setText("月销" + volume);//显示月销售量

        RequestOptions option = new RequestOptions();
        option.placeholder(R.drawable.produect_pic);//设置加载过程中图片
        option.error(R.drawable.produect_pic);//设置加载失败后的图片
        // The load follows the fragment's lifecycle through Glide.with(fragment), and produect_pic
        // is used both while loading and on failure.
        Glide.with(fragment).load(pictUrl).apply(option).into(mViewHolder.productImage);//显示商品图片

        // Checked against CollectionManager on each bind, so the icon reflects the collection at
        // bind time: uncollect_icon when the id is held, collect_icon otherwise.
        if (CollectionManager.getInstance().containsId(goodId)) {
            mViewHolder.collectImage.setImageResource(R.drawable.uncollect_icon);
        } else {
            mViewHolder.collectImage.setImageResource(R.drawable.collect_icon);
        }
        Log.d("onBindViewHolder", "onBindViewHolder position = " + position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Falls back to the default, which is 0 for every position.
        return super.getItemViewType(position);
    }

    /**
     * true means two TextView
     * false means single TextView
     */
    private boolean hasRebateAndCoupon(BaseBean bean) {
        if (itemType == 0) {
            HomeBottomRecyclerViewBean.DataBean dataBean = (HomeBottomRecyclerViewBean.DataBean) bean;
            String rebate = dataBean.getUserRebate();
            String coupon = dataBean.getCouponAmount();

            if (!CommonUtils.isEmpty(rebate) && !CommonUtils.isEmpty(coupon) && Float.parseFloat(coupon) != 0) {
                return true;
            } else {
                return false;
            }

        } else {
            // Returns true only when the rebate string is non-empty and the coupon is non-empty
            // and nonzero. For example, coupon "0" gives the single-text layout and coupon "3"
            // gives the two-text layout.
            QualityRecyclerViewBean.DataBean dataBean = (QualityRecyclerViewBean.DataBean) bean;
            String rebate = dataBean.getUserRebate();
            String coupon = dataBean.getCouponAmount();

            if (!CommonUtils.isEmpty(rebate) && !CommonUtils.isEmpty(coupon) && Float.parseFloat(coupon) != 0) {
                return true;
            } else {
                return false;
            }

        }

    }

    /**
     * Caches the child views once per created row so each bind only sets values on them.
     */
    private class QualityViewHolder extends RecyclerView.ViewHolder{
        LinearLayout rebateLayout;
        CustomRoundAngleImageView productImage;
        LinearLayout rebateAndCouponLayout;
        CardView deviceCard;
        ImageView collectImage;
        AppCompatTextView rebateText;//反利返利钱数
        AppCompatTextView rebateText2;//反利返利钱数
        AppCompatTextView couponText;  //优惠券优惠数额
        AppCompatTextView titleText; //商品名字
        AppCompatTextView volumeText; //商品原始价格
        AppCompatTextView monthSaleText;//商品月销量
        AppCompatTextView discountPriceText;//商品折扣价格
        QualityViewHolder(View itemView) {
            super(itemView);
            rebateLayout = (LinearLayout) itemView.findViewById(R.id.rebatelayout);
            productImage = (CustomRoundAngleImageView) itemView.findViewById(R.id.shoppingpicimage);
            rebateAndCouponLayout = (LinearLayout) itemView.findViewById(R.id.rebateandcoupnlayout);
            deviceCard = (CardView) itemView.findViewById(R.id.device);
            collectImage = (ImageView) itemView.findViewById(R.id.collectimageview);
            rebateText = (AppCompatTextView) itemView.findViewById(R.id.rebatetextview);//反利返利钱数
            rebateText2 = (AppCompatTextView) itemView.findViewById(R.id.rebatetextview2);//反利返利钱数
            couponText = (AppCompatTextView) itemView.findViewById(R.id.coupontextview);  //优惠券优惠数额
            titleText = (AppCompatTextView) itemView.findViewById(R.id.shoppingtitle); //商品名字
            volumeText = (AppCompatTextView) itemView.findViewById(R.id.volumetextview); //商品原始价格
            monthSaleText = (AppCompatTextView) itemView.findViewById(R.id.monthsalecounttextview);//商品月销量
            discountPriceText = (AppCompatTextView) itemView.findViewById(R.id.discountpricetextview);//商品折扣价格
        }
    }
}
