/*
 * Fills RegisterTipDialog's four bound view fields from a source view and later sets them back to
 * null. Each view must exist with the expected type, and unbind may run only once per binding.
 */
package com.draleto.fanli.app.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draleto.fanli.app.R;

public class RegisterTipDialog_ViewBinding implements Unbinder {
  private RegisterTipDialog target;

  public RegisterTipDialog_ViewBinding(RegisterTipDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or its view has another type; the quoted text names
    // the field in that error.
    target.couponLayout = Utils.findRequiredViewAsType(source, R.id.couponlativelayout, "field 'couponLayout'", RelativeLayout.class);
    target.shopImageView = Utils.findRequiredViewAsType(source, R.id.shopimage, "field 'shopImageView'", ImageView.class);
    target.closeButton = Utils.findRequiredViewAsType(source, R.id.closebutton, "field 'closeButton'", ImageView.class);
    target.soonRegisterButton = Utils.findRequiredViewAsType(source, R.id.soongetbutton, "field 'soonRegisterButton'", Button.class);
  }

  @Override
  public void unbind() {
    RegisterTipDialog target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a later call fails fast even if clearing a field
    // misbehaves.
    this.target = null;

    // Nulling these fields drops the dialog's references to its views.
    target.couponLayout = null;
    target.shopImageView = null;
    target.closeButton = null;
    target.soonRegisterButton = null;
  }
}
