/*
 * Looks up twenty-eight views in the fragment's root view by resource id and stores each in a
 * matching fragment field. No listeners are attached here. Binding fails at the first missing id
 * or wrongly typed view. unbind() nulls the same twenty-eight fields and can succeed only once.
 */
package com.draleto.fanli.app.fragment.newui;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draleto.fanli.app.R;
import com.draleto.fanli.app.view.ClearEditText;
import com.draleto.fanli.app.view.GloriousRecyclerView;
import com.draleto.fanli.app.view.searchhistoryview.RoundCheckBoxTagGroup;

public class NewQualityNativeFragment_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind(); null marks the binding as released.
     */
    private NewQualityNativeFragment target;

    /**
     * No listener captures target here, so unlike the other binder it need not be final. Any
     * values already in these fields are overwritten.
     */
    public NewQualityNativeFragment_ViewBinding(NewQualityNativeFragment target, View source) {
        this.target = target;

        // DrawerLayout and Toolbar are the support-library classes. The layout must use them or
        // their subclasses for the type check to pass.
        target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        target.resetButton = Utils.findRequiredViewAsType(source, R.id.resetbutton, "field 'resetButton'", Button.class);
        target.sureButton = Utils.findRequiredViewAsType(source, R.id.surebutton, "field 'sureButton'", Button.class);
        target.lowEditText = Utils.findRequiredViewAsType(source, R.id.lowedittext, "field 'lowEditText'", EditText.class);
        target.highEditText = Utils.findRequiredViewAsType(source, R.id.highedittext, "field 'highEditText'", EditText.class);
        // The quoted description is used only in the IllegalStateException thrown when the id is
        // missing or the view has the wrong type.
        target.checkBoxTagGroup = Utils.findRequiredViewAsType(source, R.id.search_rule_checkbox_round_tag, "field 'checkBoxTagGroup'", RoundCheckBoxTagGroup.class);
        target.backLayout = Utils.findRequiredViewAsType(source, R.id.backlayout, "field 'backLayout'", LinearLayout.class);
        target.collectionLayout = Utils.findRequiredViewAsType(source, R.id.collectionlayout, "field 'collectionLayout'", LinearLayout.class);
        // Bound as ClearEditText, so a plain EditText in the layout at this id makes binding fail.
        target.searchEdiText = Utils.findRequiredViewAsType(source, R.id.searchedittext, "field 'searchEdiText'", ClearEditText.class);
        target.firstLayout = Utils.findRequiredViewAsType(source, R.id.firstlayout, "field 'firstLayout'", LinearLayout.class);
        // Ids and field names follow no single scheme: indextopsecond binds secondeTopTextView.
        // When editing the layout, go by the id and not by the field name.
        target.secondeTopTextView = Utils.findRequiredViewAsType(source, R.id.indextopsecond, "field 'secondeTopTextView'", TextView.class);
        target.secondLayout = Utils.findRequiredViewAsType(source, R.id.secondlayout, "field 'secondLayout'", LinearLayout.class);
        target.thirdTextView = Utils.findRequiredViewAsType(source, R.id.indextopthird, "field 'thirdTextView'", TextView.class);
        target.thirdLayout = Utils.findRequiredViewAsType(source, R.id.thirdlayout, "field 'thirdLayout'", LinearLayout.class);
        target.fourthTextView = Utils.findRequiredViewAsType(source, R.id.indextopfourth, "field 'fourthTextView'", TextView.class);
        target.fourthLayout = Utils.findRequiredViewAsType(source, R.id.fourthlayout, "field 'fourthLayout'", LinearLayout.class);
        target.headerBackLayout = Utils.findRequiredViewAsType(source, R.id.headerbacklayout, "field 'headerBackLayout'", LinearLayout.class);
        // MineNativeFragment_ViewBinding casts the same headerlayout id to LinearLayout, but here
        // it must be a RelativeLayout. Each fragment's own layout decides the required type.
        target.mHeaderLayout = Utils.findRequiredViewAsType(source, R.id.headerlayout, "field 'mHeaderLayout'", RelativeLayout.class);
        target.qualityRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleviewbottom, "field 'qualityRecyclerView'", GloriousRecyclerView.class);
        target.mTopToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mTopToolBar'", Toolbar.class);
        // floating_btn_main must be an ImageButton. The next lookup asks only for a TextView, so
        // any TextView subclass at dropdownbutton passes.
        target.goTopButton = Utils.findRequiredViewAsType(source, R.id.floating_btn_main, "field 'goTopButton'", ImageButton.class);
        target.mDropButton = Utils.findRequiredViewAsType(source, R.id.dropdownbutton, "field 'mDropButton'", TextView.class);
        target.firstArrowUpImageView = Utils.findRequiredViewAsType(source, R.id.firstarrowupimageview, "field 'firstArrowUpImageView'", ImageView.class);
        target.secondArrowUpImageView = Utils.findRequiredViewAsType(source, R.id.secondarrowupimageview, "field 'secondArrowUpImageView'", ImageView.class);
        target.secondArrowDownImageView = Utils.findRequiredViewAsType(source, R.id.secondarrowdownimageview, "field 'secondArrowDownImageView'", ImageView.class);
        target.thirdArrowUpImageView = Utils.findRequiredViewAsType(source, R.id.thirdarrowupimageview, "field 'thirdArrowUpImageView'", ImageView.class);
        target.thirdArrowDownImageView = Utils.findRequiredViewAsType(source, R.id.thirdarrowdownimageview, "field 'thirdArrowDownImageView'", ImageView.class);
        target.fourthImageView = Utils.findRequiredViewAsType(source, R.id.fourthimageview, "field 'fourthImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        NewQualityNativeFragment target = this.target;
        // A second unbind() throws here instead of nulling fields on a fragment that was already
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The order does not matter. Each line drops one reference so the old view tree can be
        // collected, and fragment code that runs afterwards sees null.
        target.mDrawerLayout = null;
        target.resetButton = null;
        target.sureButton = null;
        target.lowEditText = null;
        target.highEditText = null;
        target.checkBoxTagGroup = null;
        target.backLayout = null;
        target.collectionLayout = null;
        target.searchEdiText = null;
        target.firstLayout = null;
        target.secondeTopTextView = null;
        target.secondLayout = null;
        target.thirdTextView = null;
        target.thirdLayout = null;
        target.fourthTextView = null;
        target.fourthLayout = null;
        target.headerBackLayout = null;
        target.mHeaderLayout = null;
        target.qualityRecyclerView = null;
        target.mTopToolBar = null;
        target.goTopButton = null;
        target.mDropButton = null;
        target.firstArrowUpImageView = null;
        target.secondArrowUpImageView = null;
        target.secondArrowDownImageView = null;
        target.thirdArrowUpImageView = null;
        target.thirdArrowDownImageView = null;
        // The constructor set no listeners, so nulling the fields is all the cleanup this binder
        // needs.
        target.fourthImageView = null;
    }
}
