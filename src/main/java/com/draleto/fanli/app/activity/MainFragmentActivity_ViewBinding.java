/*
 * ButterKnife binding for MainFragmentActivity. The constructor finds the three tab layouts and
 * three tab icons in the source view, stores them in the activity's fields and sends clicks on the
 * layouts to onClickButton through debouncing listeners. The layout views are also kept here so
 * unbind can detach their listeners; unbind clears the activity fields and can run only once.
 */
package com.draleto.fanli.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draleto.fanli.app.R;

public class MainFragmentActivity_ViewBinding implements Unbinder {
  private MainFragmentActivity target;

  /**
   * Kept only so unbind can remove the click listeners set in the constructor.
   */
  private View homeLayoutView;
  private View classifyLayoutView;
  private View mineLayoutView;

  public MainFragmentActivity_ViewBinding(MainFragmentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout; the string names the field
    // and method that needed it, for the error message.
    view = Utils.findRequiredView(source, R.id.homelayout, "field 'homeLayout' and method 'onClickButton'");
    target.homeLayout = Utils.castView(view, R.id.homelayout, "field 'homeLayout'", LinearLayout.class);
    homeLayoutView = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeated clicks before forwarding the
    // view to onClickButton, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButton(p0);
      }
    });
    target.homeImageView = Utils.findRequiredViewAsType(source, R.id.homeimageview, "field 'homeImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.classifylayout, "field 'classifyLayout' and method 'onClickButton'");
    target.classifyLayout = Utils.castView(view, R.id.classifylayout, "field 'classifyLayout'", LinearLayout.class);
    classifyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButton(p0);
      }
    });
    target.classifyImageView = Utils.findRequiredViewAsType(source, R.id.classifyimageview, "field 'classifyImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.minelayout, "field 'mineLayout' and method 'onClickButton'");
    target.mineLayout = Utils.castView(view, R.id.minelayout, "field 'mineLayout'", LinearLayout.class);
    mineLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickButton(p0);
      }
    });
    target.mineImageView = Utils.findRequiredViewAsType(source, R.id.mineimageview, "field 'mineImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainFragmentActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of touching the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeLayout = null;
    target.homeImageView = null;
    target.classifyLayout = null;
    target.classifyImageView = null;
    target.mineLayout = null;
    target.mineImageView = null;

    // Listeners are removed before the view references are dropped, so the layouts no longer call
    // into the activity.
    homeLayoutView.setOnClickListener(null);
    homeLayoutView = null;
    classifyLayoutView.setOnClickListener(null);
    classifyLayoutView = null;
    mineLayoutView.setOnClickListener(null);
    mineLayoutView = null;
  }
}
