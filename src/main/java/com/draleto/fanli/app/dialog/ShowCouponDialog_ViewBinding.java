/*
 * Fills ShowCouponDialog's nine bound view fields from a source view and sets them back to null on
 * unbind. Both content panels are bound as LinearLayout, while the dialog's size adjustments cast
 * their layout params to RelativeLayout.LayoutParams, which only works when those panels sit in a
 * RelativeLayout. Every lookup is required, so a layout without one of these ids or types fails at
 * bind time. A binding can be cleared only once.
 */
package com.draleto.fanli.app.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draleto.fanli.app.R;

public class ShowCouponDialog_ViewBinding implements Unbinder {
  private ShowCouponDialog target;

  public ShowCouponDialog_ViewBinding(ShowCouponDialog target, View source) {
    this.target = target;

    // Throws if R.id.couponlativelayout is missing or is not a LinearLayout; the field text names
    // couponLayout in that error.
    target.couponLayout = Utils.findRequiredViewAsType(source, R.id.couponlativelayout, "field 'couponLayout'", LinearLayout.class);
    target.noCouponRelativeLayout = Utils.findRequiredViewAsType(source, R.id.nocouponlativelayout, "field 'noCouponRelativeLayout'", LinearLayout.class);
    // knowLayout is filled here like the others and is required even though the dialog never reads
    // it.
    target.knowLayout = Utils.findRequiredViewAsType(source, R.id.knowlayout, "field 'knowLayout'", LinearLayout.class);
    target.shopImageView = Utils.findRequiredViewAsType(source, R.id.shopimage, "field 'shopImageView'", ImageView.class);
    target.shoppingDescText = Utils.findRequiredViewAsType(source, R.id.shoppingdectext, "field 'shoppingDescText'", TextView.class);
    target.couponTextView = Utils.findRequiredViewAsType(source, R.id.coupontext, "field 'couponTextView'", TextView.class);
    target.rebateTextView = Utils.findRequiredViewAsType(source, R.id.rebatetext, "field 'rebateTextView'", TextView.class);
    target.openButton = Utils.findRequiredViewAsType(source, R.id.openbutton, "field 'openButton'", Button.class);
    // closeButton must be a Button here, whereas RegisterTipDialog binds the same id as an
    // ImageView, so the two dialogs need different layouts.
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.closebutton, "field 'closeButton'", Button.class);
  }

  @Override
  public void unbind() {
    ShowCouponDialog target = this.target;
    // Fails fast on a second unbind, because target is already null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated call throws before it touches any field.
    this.target = null;

    // After unbind the dialog's view fields are null, so calling show() or bindCoupon() then would
    // throw NullPointerException.
    target.couponLayout = null;
    target.noCouponRelativeLayout = null;
    target.knowLayout = null;
    target.shopImageView = null;
    target.shoppingDescText = null;
    target.couponTextView = null;
    target.rebateTextView = null;
    target.openButton = null;
    target.closeButton = null;
  }
}
