/*
 * Connects ClassifyNativeFragment to its inflated layout. The constructor looks up the search row,
 * the search box and the tab layout by id and stores them in the fragment's fields, and it routes
 * clicks on collectlayout to onReceiveViewClickEvent through a debouncing listener. unbind clears
 * those fields and the listener; a second call throws IllegalStateException because target is
 * already null.
 */
package com.draleto.fanli.app.fragment.newui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draleto.fanli.app.R;
import com.draleto.fanli.app.view.ClearEditText;
import com.draleto.fanli.app.view.verticaltab.VerticalTabLayout;

public class ClassifyNativeFragment_ViewBinding implements Unbinder {
  private ClassifyNativeFragment target;

  /**
   * Kept so that unbind can remove the click listener, since the fragment has no field for this
   * view.
   */
  private View collectLayoutView;

  public ClassifyNativeFragment_ViewBinding(final ClassifyNativeFragment target, View source) {
    this.target = target;

    View view;
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.searchlayout, "field 'searchLayout'", LinearLayout.class);
    target.clearEditText = Utils.findRequiredViewAsType(source, R.id.searchedittext, "field 'clearEditText'", ClearEditText.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout2, "field 'tablayout'", VerticalTabLayout.class);
    // findRequiredView throws if source has no view with this id, and the error message names the
    // method that needs it.
    view = Utils.findRequiredView(source, R.id.collectlayout, "method 'onReceiveViewClickEvent'");
    collectLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The listener holds the constructor's final target, so only removing it in unbind stops
        // clicks from reaching the fragment.
        target.onReceiveViewClickEvent(v);
      }
    });
  }

  @Override
  public void unbind() {
    ClassifyNativeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchLayout = null;
    target.clearEditText = null;
    target.tablayout = null;

    collectLayoutView.setOnClickListener(null);
    collectLayoutView = null;
  }
}
