/*
 * Feeds HomeBottomRecyclerViewBean items into ProductRowAdapter's shared row binding: the
 * constructor picks the grid cell layout, and fieldsOf hands over six strings in the order the
 * base class reads them.
 */
package com.draleto.fanli.app.adapter;

import android.content.Context;

import com.draleto.fanli.app.R;
import com.draleto.fanli.app.bean.HomeBottomRecyclerViewBean;
import com.draleto.fanli.app.listener.ItemClickListener;

/**
 * The product grid under the older home tab's header.
 */
public class BottomAdapter extends ProductRowAdapter<HomeBottomRecyclerViewBean.DataBean> {

    public BottomAdapter(Context context) {
        super(context, R.layout.layout_new_fragment_nine_and_nine_recyclerview_item_view);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    String[] fieldsOf(HomeBottomRecyclerViewBean.DataBean item) {
        // Order matters: the base bind reads index 2 as the price and index 3 as the coupon.
        return new String[]{item.getTitle(), item.getPictUrl(), item.getZkFinalPrice(), item.getCouponAmount(), item.getUserRebate(), item.getVolume()};
    }
}
