/*
 * Binds the fragment's view fields by id and wires the back and search views to
 * onIndicatorViewClick through debouncing click listeners. unbind reverses this by clearing the
 * fields and listeners. It is built when the fragment calls ButterKnife.bind, and the fragment
 * keeps the returned Unbinder.
 */
package com.draleto.fanli.app.fragment.newui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draleto.fanli.app.R;
import com.draleto.fanli.app.view.ClearEditText;
import com.draleto.fanli.app.view.hozscrollerview.MainTabIndicator;
import com.draleto.fanli.app.view.nested.NRStickyLayout;

public class IndicatorNativeFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a second unbind can be detected.
   */
  private IndicatorNativeFragment target;

  /**
   * Kept only so unbind can detach the click listeners from these views.
   */
  private View backImageClickView;
  private View searchImageClickView;

  public IndicatorNativeFragment_ViewBinding(final IndicatorNativeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different type; the description names the field in that error.
    target.bannerLayout = Utils.findRequiredViewAsType(source, R.id.bannerlayout, "field 'bannerLayout'", RelativeLayout.class);
    target.viewHodler = Utils.findRequiredView(source, R.id.viewholderview, "field 'viewHodler'");
    View view;
    view = Utils.findRequiredView(source, R.id.backimageview, "field 'backImageView' and method 'onIndicatorViewClick'");
    target.backImageView = Utils.castView(view, R.id.backimageview, "field 'backImageView'", ImageView.class);
    backImageClickView = view;
    // The debouncing listener ignores repeat clicks that arrive before its reset runs, so a double
    // tap on back finishes the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIndicatorViewClick(p0);
      }
    });
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titletextview, "field 'titleTextView'", TextView.class);
    target.titleImageView = Utils.findRequiredViewAsType(source, R.id.titleimageview, "field 'titleImageView'", ImageView.class);
    target.searcheditLayout = Utils.findRequiredViewAsType(source, R.id.seacheditlayout, "field 'searcheditLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.searchimageview, "field 'searchImageView' and method 'onIndicatorViewClick'");
    target.searchImageView = Utils.castView(view, R.id.searchimageview, "field 'searchImageView'", ImageView.class);
    searchImageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIndicatorViewClick(p0);
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.id_nr_stickylayout_viewpage, "field 'mViewPager'", ViewPager.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.searchlayout, "field 'searchLayout'", RelativeLayout.class);
    target.mSticktyLayout = Utils.findRequiredViewAsType(source, R.id.sticky_view_layout, "field 'mSticktyLayout'", NRStickyLayout.class);
    target.mTabIndicator = Utils.findRequiredViewAsType(source, R.id.mainIndictor, "field 'mTabIndicator'", MainTabIndicator.class);
    target.clearEditText = Utils.findRequiredViewAsType(source, R.id.searchedittext, "field 'clearEditText'", ClearEditText.class);
  }

  @Override
  public void unbind() {
    IndicatorNativeFragment target = this.target;
    // A second call throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view hierarchy.
    target.bannerLayout = null;
    target.viewHodler = null;
    target.backImageView = null;
    target.titleTextView = null;
    target.titleImageView = null;
    target.searcheditLayout = null;
    target.searchImageView = null;
    target.mViewPager = null;
    target.searchLayout = null;
    target.mSticktyLayout = null;
    target.mTabIndicator = null;
    target.clearEditText = null;

    // Detaches the listeners, which hold the fragment as target.
    backImageClickView.setOnClickListener(null);
    backImageClickView = null;
    searchImageClickView.setOnClickListener(null);
    searchImageClickView = null;
  }
}
