/*
 * Turns any item type into a product row: a subclass supplies six strings through fieldsOf, and
 * bind parses the price figures and fills the RowHolder views. RowListAdapter drives the calls: it
 * inflates the subclass's layout, calls createHolder once per new row, then calls bind for each
 * position shown. Prices are parsed as floats and always printed with two decimals.
 */
package com.draleto.fanli.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draleto.fanli.app.R;
import com.draleto.fanli.app.util.CommonUtils;

import java.text.DecimalFormat;

/**
 * Product rows (picture, title, price after coupon, original price, rebate, monthly sales) of the
 * older home and quality tabs.
 */
abstract class ProductRowAdapter<T> extends RowListAdapter<T, ProductRowAdapter.RowHolder> {

    /**
     * Always two decimals, so 9.5 prints as 9.50 and 10 as 10.00.
     */
    private final DecimalFormat formatter = new DecimalFormat("0.00");

    ProductRowAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    /** The strings of a row: title, picture url, final price, coupon amount, rebate, volume. */
    abstract String[] fieldsOf(T item);

    @Override
    RowHolder createHolder(View row) {
        return new RowHolder(row);
    }

    @Override
    void bind(RowHolder holder, T item) {
        String[] fields = fieldsOf(item);
        // Blank text counts as 0. Non-numeric text makes Float.parseFloat throw
        // NumberFormatException, which stops the bind.
        float price = number(fields[2]);
        float coupon = number(fields[3]);
        holder.title.setText(fields[0]);
        // The shown price is the price minus the coupon: "29.90" and "10" give 19.90, and a blank
        // coupon leaves 29.90.
        holder.discountPrice.setText(formatter.format(price - coupon));
        // The price before the coupon, prefixed with the currency string resource.
        holder.price.setText(context.getString(R.string.money_flag_textt) + formatter.format(price));
        holder.rebate.setText(formatter.format(number(fields[4])));
        // Volume is shown as text without parsing; null becomes "", so the label then shows only
        // the prefix.
        holder.monthSales.setText("月销" + CommonUtils.nullToEmpty(fields[5]));
        // The same drawable shows while the picture loads and when loading fails.
        Glide.with(context).load(fields[1]).apply(new RequestOptions().placeholder(R.drawable.produect_pic).error(R.drawable.produect_pic)).into(holder.picture);
    }

    private static float number(String text) {
        // Blank text reads as 0, so a missing coupon means no discount.
        return CommonUtils.isBlank(text) ? 0 : Float.parseFloat(text);
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final TextView title;
        final TextView discountPrice;
        final TextView price;
        final TextView rebate;
        final TextView monthSales;

        RowHolder(View itemView) {
            super(itemView);
            picture = (ImageView) itemView.findViewById(R.id.shoppingpicimage);
            title = (TextView) itemView.findViewById(R.id.shoppingtitle);
            discountPrice = (TextView) itemView.findViewById(R.id.discountpricetextview);
            price = (TextView) itemView.findViewById(R.id.volumetextview);
            rebate = (TextView) itemView.findViewById(R.id.rebatetextview);
            monthSales = (TextView) itemView.findViewById(R.id.monthsalecounttextview);
        }
    }
}
