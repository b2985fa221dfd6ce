/*
 * Connects HomePageNativeFragment to its inflated layout. The constructor fills 21 of the
 * fragment's view fields by id and makes 13 of those views send their clicks to onHomeViewClick
 * through debouncing listeners. The 13 clickable views are also kept in fields of this object,
 * because unbind nulls the fragment's fields and still has to detach each listener. unbind copies
 * the target to a local, clears the target field, then clears every view field and listener; a
 * second call throws IllegalStateException.
 */
package com.draleto.fanli.app.fragment.newui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youth.banner.Banner;
import com.draleto.fanli.app.R;
import com.draleto.fanli.app.view.ClearEditText;
import com.draleto.fanli.app.view.hozscrollerview.MainTabIndicator;
import com.draleto.fanli.app.view.nested.NRStickyLayout;

public class HomePageNativeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind; once it is null, a repeated unbind fails.
   */
  private HomePageNativeFragment target;

  /**
   * This field and the twelve after it mirror the clickable views one to one, so unbind can remove
   * their listeners.
   */
  private View messageLayoutView;

  private View recommendView;

  private View savingTipView;

  private View taoBaoView;

  private View tmallView;

  private View juHuaSuanView;

  private View jindongView;

  private View vipShoppingView;

  private View limitGroupView;

  private View highRebateView;

  private View nineRegionView;

  private View dailyView;

  private View snakMajorView;

  /**
   * Every lookup in source is required, so a layout that lacks any of these ids fails here instead
   * of leaving a null field behind.
   */
  public HomePageNativeFragment_ViewBinding(final HomePageNativeFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is found once, cast into the fragment's field, kept
    // in its mirror field and then given a listener.
    View view;
    // Views without a click handler are found and type-checked in one step; a view of another type
    // throws here.
    target.bannerLayout = Utils.findRequiredViewAsType(source, R.id.bannerlayout, "field 'bannerLayout'", RelativeLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.id_nr_stickylayout_viewpage, "field 'mViewPager'", ViewPager.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.searchlayout, "field 'searchLayout'", LinearLayout.class);
    target.msgTipImageView = Utils.findRequiredViewAsType(source, R.id.msgtipimageview, "field 'msgTipImageView'", ImageView.class);
    // The description names both the field and the method, so the error for a missing view says
    // what depends on it.
    view = Utils.findRequiredView(source, R.id.messagelayout, "field 'messageLayout' and method 'onHomeViewClick'");
    // castView checks the view already found against LinearLayout before storing it in the field.
    target.messageLayout = Utils.castView(view, R.id.messagelayout, "field 'messageLayout'", LinearLayout.class);
    messageLayoutView = view;
    // The listener holds the constructor's final target, not this.target, so clearing the field
    // alone would not stop clicks; unbind has to remove the listener too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view itself is passed on, and it is the only thing that tells the thirteen
        // sources apart.
        target.onHomeViewClick(v);
      }
    });
    // Each lookup is independent, so their order only decides which missing id gets reported
    // first.
    target.mSticktyLayout = Utils.findRequiredViewAsType(source, R.id.sticky_view_layout, "field 'mSticktyLayout'", NRStickyLayout.class);
    target.mTabIndicator = Utils.findRequiredViewAsType(source, R.id.mainIndictor, "field 'mTabIndicator'", MainTabIndicator.class);
    target.clearEditText = Utils.findRequiredViewAsType(source, R.id.searchedittext, "field 'clearEditText'", ClearEditText.class);
    // The image views that take clicks follow the same find, cast, store and listen steps as
    // messageLayout.
    view = Utils.findRequiredView(source, R.id.recommendimageview, "field 'recommendImageView' and method 'onHomeViewClick'");
    target.recommendImageView = Utils.castView(view, R.id.recommendimageview, "field 'recommendImageView'", ImageView.class);
    recommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHomeViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.savingtipimageview, "field 'savingTipImageView' and method 'onHomeViewClick'");
    target.savingTipImageView = Utils.castView(view, R.id.savingtipimageview, "field 'savingTipImageView'", ImageView.class);
    savingTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHomeViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.taobaoimageview, "field 'taoBaoImageView' and method 'onHomeViewClick'");
    target.taoBaoImageView = Utils.castView(view, R.id.taobaoimageview, "field 'taoBaoImageView'", ImageView.class);
    taoBaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHomeViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tmallimageview, "field 'tmallImageView' and method 'onHomeViewClick'");
    target.tmallImageView = Utils.castView(view, R.id.tmallimageview, "field 'tmallImageView'", ImageView.class);
    tmallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHomeViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.juhuasuanimageview, "field 'juHuaSuanImageView' and method 'onHomeViewClick'");
    target.juHuaSuanImageView = Utils.castView(view, R.id.juhuasuanimageview, "field 'juHuaSuanImageView'", ImageView.class);
    juHuaSuanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHomeViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.jingdongimageview, "field 'jindongImageView' and method 'onHomeViewClick'");
    target.jindongImageView = Utils.castView(view, R.id.jingdongimageview, "field 'jindongImageView'", ImageView.class);
    jindongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHomeViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vipshoppingimageview, "field 'vipShoppingImageView' and method 'onHomeViewClick'");
    target.vipShoppingImageView = Utils.castView(view, R.id.vipshoppingimageview, "field 'vipShoppingImageView'", ImageView.class);
    vipShoppingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHomeViewClick(v);
      }
    });
    // The last five clickable entries are cast to LinearLayout rather than ImageView; if the
    // layout holds another type, castView throws.
    view = Utils.findRequiredView(source, R.id.limitgroupnlayout, "field 'limitGroupLayout' and method 'onHomeViewClick'");
    target.limitGroupLayout = Utils.castView(view, R.id.limitgroupnlayout, "field 'limitGroupLayout'", LinearLayout.class);
    limitGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHomeViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.highrebatelayout, "field 'highRebateLayout' and method 'onHomeViewClick'");
    target.highRebateLayout = Utils.castView(view, R.id.highrebatelayout, "field 'highRebateLayout'", LinearLayout.class);
    highRebateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHomeViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nineregionlayout, "field 'nineRegionLayout' and method 'onHomeViewClick'");
    target.nineRegionLayout = Utils.castView(view, R.id.nineregionlayout, "field 'nineRegionLayout'", LinearLayout.class);
    nineRegionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHomeViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dailylayout, "field 'dailyLayout' and method 'onHomeViewClick'");
    target.dailyLayout = Utils.castView(view, R.id.dailylayout, "field 'dailyLayout'", LinearLayout.class);
    dailyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHomeViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.snak_majorlayout, "field 'snakMajorLayout' and method 'onHomeViewClick'");
    target.snakMajorLayout = Utils.castView(view, R.id.snak_majorlayout, "field 'snakMajorLayout'", LinearLayout.class);
    snakMajorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHomeViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the fragment's fields can
    // still be nulled once this.target is null.
    HomePageNativeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment no longer references the views of the old layout, and any later
    // access to these fields sees null.
    target.bannerLayout = null;
    target.banner = null;
    target.mViewPager = null;
    target.searchLayout = null;
    target.msgTipImageView = null;
    target.messageLayout = null;
    target.mSticktyLayout = null;
    target.mTabIndicator = null;
    target.clearEditText = null;
    target.recommendImageView = null;
    target.savingTipImageView = null;
    target.taoBaoImageView = null;
    target.tmallImageView = null;
    target.juHuaSuanImageView = null;
    target.jindongImageView = null;
    target.vipShoppingImageView = null;
    target.limitGroupLayout = null;
    target.highRebateLayout = null;
    target.nineRegionLayout = null;
    target.dailyLayout = null;
    target.snakMajorLayout = null;

    // Each listener is removed through the mirror field, because the fragment's field for the same
    // view was set to null above.
    messageLayoutView.setOnClickListener(null);
    messageLayoutView = null;
    recommendView.setOnClickListener(null);
    recommendView = null;
    savingTipView.setOnClickListener(null);
    savingTipView = null;
    taoBaoView.setOnClickListener(null);
    taoBaoView = null;
    tmallView.setOnClickListener(null);
    tmallView = null;
    juHuaSuanView.setOnClickListener(null);
    juHuaSuanView = null;
    jindongView.setOnClickListener(null);
    jindongView = null;
    vipShoppingView.setOnClickListener(null);
    vipShoppingView = null;
    limitGroupView.setOnClickListener(null);
    limitGroupView = null;
    highRebateView.setOnClickListener(null);
    highRebateView = null;
    nineRegionView.setOnClickListener(null);
    nineRegionView = null;
    dailyView.setOnClickListener(null);
    dailyView = null;
    snakMajorView.setOnClickListener(null);
    snakMajorView = null;
  }
}
