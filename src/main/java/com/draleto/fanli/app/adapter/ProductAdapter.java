/*
 * Shows QualityRecyclerViewBean search results with ProductRowAdapter's row binding and
 * layout_new_fragment_recyclerview_item_view; only the item type and the layout differ from
 * BottomAdapter.
 */
package com.draleto.fanli.app.adapter;

import android.content.Context;

import com.draleto.fanli.app.R;
import com.draleto.fanli.app.bean.QualityRecyclerViewBean;
import com.draleto.fanli.app.listener.ItemClickListener;

/**
 * The product list of the older quality tab.
 */
public class ProductAdapter extends ProductRowAdapter<QualityRecyclerViewBean.DataBean> {

    public ProductAdapter(Context context) {
        super(context, R.layout.layout_new_fragment_recyclerview_item_view);
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    String[] fieldsOf(QualityRecyclerViewBean.DataBean item) {
        // reservePrice is not passed, so the original price shown is zkFinalPrice itself.
        return new String[]{item.getTitle(), item.getPictUrl(), item.getZkFinalPrice(), item.getCouponAmount(), item.getUserRebate(), item.getVolume()};
    }
}
