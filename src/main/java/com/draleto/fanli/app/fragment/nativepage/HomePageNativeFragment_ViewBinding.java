/*
 * Binds views inside a HomePageNativeFragment layout to the fragment's fields using ButterKnife,
 * and removes those bindings again. The constructor looks up six required TextViews, stores each
 * in a target field, and gives each a debounced click listener. All six listeners call
 * target.onInDexTopClick. It then looks up five more required views and casts them to their types,
 * with no listeners. unbind must follow the constructor and can run only once. It nulls every
 * target field, detaches the six listeners and drops the saved views.
 */
package com.draleto.fanli.app.fragment.nativepage;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draleto.fanli.app.R;
import com.draleto.fanli.app.view.GloriousRecyclerView;

public class HomePageNativeFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bound views. unbind sets it to null, so a null value means the
   * bindings are already cleared.
   */
  private HomePageNativeFragment target;

  /**
   * Kept only so unbind can remove this view's click listener. Each of the six View fields holds
   * the same view that was assigned to the matching TextView field.
   */
  private View viewIndexTopFirst;

  private View viewIndexTopSecond;

  private View viewIndexTopThird;

  private View viewIndexTopFourth;

  private View viewIndexTopFifth;

  private View viewIndexTopSixth;

  public HomePageNativeFragment_ViewBinding(final HomePageNativeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id. The message string names the
    // field and the handler, so the error says what needed the view.
    view = Utils.findRequiredView(source, R.id.indextopfirst, "field 'indexTopFirstTextView' and method 'onInDexTopClick'");
    target.indexTopFirstTextView = Utils.castView(view, R.id.indextopfirst, "field 'indexTopFirstTextView'", TextView.class);
    viewIndexTopFirst = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks and calls doClick only for the
    // first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All six views share this one handler, so it must tell them apart by clickedView.
        target.onInDexTopClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.indextopsecond, "field 'indexTopSecondTextView' and method 'onInDexTopClick'");
    target.indexTopSecondTextView = Utils.castView(view, R.id.indextopsecond, "field 'indexTopSecondTextView'", TextView.class);
    viewIndexTopSecond = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onInDexTopClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.indextopthird, "field 'indexTopThirdTextView' and method 'onInDexTopClick'");
    target.indexTopThirdTextView = Utils.castView(view, R.id.indextopthird, "field 'indexTopThirdTextView'", TextView.class);
    viewIndexTopThird = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onInDexTopClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.indextopfourth, "field 'indexTopFourTextView' and method 'onInDexTopClick'");
    target.indexTopFourTextView = Utils.castView(view, R.id.indextopfourth, "field 'indexTopFourTextView'", TextView.class);
    viewIndexTopFourth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onInDexTopClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.indextopfifth, "field 'indexTopFifthTextView' and method 'onInDexTopClick'");
    target.indexTopFifthTextView = Utils.castView(view, R.id.indextopfifth, "field 'indexTopFifthTextView'", TextView.class);
    viewIndexTopFifth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onInDexTopClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.indextopsixth, "field 'indexTopSixTextView' and method 'onInDexTopClick'");
    target.indexTopSixTextView = Utils.castView(view, R.id.indextopsixth, "field 'indexTopSixTextView'", TextView.class);
    viewIndexTopSixth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onInDexTopClick(clickedView);
      }
    });
    // These five views get no click listener, so no View field is kept for them and unbind only
    // nulls the target fields.
    target.headerBackLayout = Utils.findRequiredViewAsType(source, R.id.headerbacklayout, "field 'headerBackLayout'", LinearLayout.class);
    target.mHeaderLayout = Utils.findRequiredViewAsType(source, R.id.headerlayout, "field 'mHeaderLayout'", RelativeLayout.class);
    target.recyclerViewBottom = Utils.findRequiredViewAsType(source, R.id.recycleviewbottom, "field 'recyclerViewBottom'", GloriousRecyclerView.class);
    target.mTopToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mTopToolBar'", Toolbar.class);
    target.goTopButton = Utils.findRequiredViewAsType(source, R.id.floating_btn_main, "field 'goTopButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    HomePageNativeFragment target = this.target;
    // A second call to unbind fails here instead of running the listener removal on views that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.indexTopFirstTextView = null;
    target.indexTopSecondTextView = null;
    target.indexTopThirdTextView = null;
    target.indexTopFourTextView = null;
    target.indexTopFifthTextView = null;
    target.indexTopSixTextView = null;
    target.headerBackLayout = null;
    target.mHeaderLayout = null;
    target.recyclerViewBottom = null;
    target.mTopToolBar = null;
    target.goTopButton = null;

    // The anonymous listeners capture target. Clearing them stops the views from keeping the
    // fragment reachable after unbind.
    viewIndexTopFirst.setOnClickListener(null);
    viewIndexTopFirst = null;
    viewIndexTopSecond.setOnClickListener(null);
    viewIndexTopSecond = null;
    viewIndexTopThird.setOnClickListener(null);
    viewIndexTopThird = null;
    viewIndexTopFourth.setOnClickListener(null);
    viewIndexTopFourth = null;
    viewIndexTopFifth.setOnClickListener(null);
    viewIndexTopFifth = null;
    viewIndexTopSixth.setOnClickListener(null);
    viewIndexTopSixth = null;
  }
}
