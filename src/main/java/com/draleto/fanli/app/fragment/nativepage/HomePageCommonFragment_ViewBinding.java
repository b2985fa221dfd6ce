/*
 * Binds and clears the four view fields of HomePageCommonFragment. The constructor looks each view
 * up in the inflated layout by id and type, and unbind sets the fields to null so the fragment no
 * longer holds the views.
 */
package com.draleto.fanli.app.fragment.nativepage;

import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draleto.fanli.app.R;

public class HomePageCommonFragment_ViewBinding implements Unbinder {
  private HomePageCommonFragment target;

  public HomePageCommonFragment_ViewBinding(HomePageCommonFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has a different type.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.webLayout = Utils.findRequiredViewAsType(source, R.id.webLayout, "field 'webLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    HomePageCommonFragment target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.swipeRefreshLayout = null;
    target.progressBar = null;
    target.webLayout = null;
  }
}
