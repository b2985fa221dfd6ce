/*
 * Connects a fragment to the views in its layout using the Butter Knife library. The constructor
 * looks up each view in the given root by resource ID and stores it straight into a field of the
 * fragment. unbind later sets those same fields back to null. The binding keeps the fragment only
 * between these two calls, so unbind may run just once for each constructor call.
 */
package com.draleto.fanli.app.fragment.nativepage;

import android.support.v7.widget.Toolbar;
import android.view.View;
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

public class QualityNativeFragment_ViewBinding implements Unbinder {
    /**
     * Holds the bound fragment from construction until unbind; a null value means the bindings are
     * already cleared.
     */
    private QualityNativeFragment fragment;

    /**
     * Each lookup searches source by ID and casts the view to the named class. If a view is
     * missing or has the wrong type, Butter Knife throws, and the quoted description names the
     * field in the message. The fields are written directly, so the fragment's fields must be
     * visible to this class.
     */
    public QualityNativeFragment_ViewBinding(QualityNativeFragment fragment, View source) {
        this.fragment = fragment;
        fragment.searchEdiText = Utils.findRequiredViewAsType(source, R.id.searchedittext, "field 'searchEdiText'", ClearEditText.class);
        fragment.firstTopTextView = Utils.findRequiredViewAsType(source, R.id.indextopfirst, "field 'firstTopTextView'", TextView.class);
        fragment.secondeTopTextView = Utils.findRequiredViewAsType(source, R.id.indextopsecond, "field 'secondeTopTextView'", TextView.class);
        fragment.secondLayout = Utils.findRequiredViewAsType(source, R.id.secondlayout, "field 'secondLayout'", LinearLayout.class);
        fragment.secondeImageView = Utils.findRequiredViewAsType(source, R.id.secondimageview, "field 'secondeImageView'", ImageView.class);
        fragment.thirdTextView = Utils.findRequiredViewAsType(source, R.id.indextopthird, "field 'thirdTextView'", TextView.class);
        fragment.thirdLayout = Utils.findRequiredViewAsType(source, R.id.thirdlayout, "field 'thirdLayout'", LinearLayout.class);
        fragment.thirdImageView = Utils.findRequiredViewAsType(source, R.id.thirdimageview, "field 'thirdImageView'", ImageView.class);
        fragment.fourthTextView = Utils.findRequiredViewAsType(source, R.id.indextopfourth, "field 'fourthTextView'", TextView.class);
        fragment.fourthLayout = Utils.findRequiredViewAsType(source, R.id.fourthlayout, "field 'fourthLayout'", LinearLayout.class);
        fragment.fourthImageView = Utils.findRequiredViewAsType(source, R.id.fourimageview, "field 'fourthImageView'", ImageView.class);
        fragment.headerBackLayout = Utils.findRequiredViewAsType(source, R.id.headerbacklayout, "field 'headerBackLayout'", LinearLayout.class);
        fragment.mHeaderLayout = Utils.findRequiredViewAsType(source, R.id.headerlayout, "field 'mHeaderLayout'", RelativeLayout.class);
        fragment.qualityRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycleviewbottom, "field 'qualityRecyclerView'", GloriousRecyclerView.class);
        fragment.mTopToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mTopToolBar'", Toolbar.class);
        fragment.goTopButton = Utils.findRequiredViewAsType(source, R.id.floating_btn_main, "field 'goTopButton'", ImageButton.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        // Copies the field to a local before clearing it, so the checks and the nulling below use
        // one reference; a second call finds null and throws.
        QualityNativeFragment fragment = this.fragment;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;
        // Setting every bound field to null drops the fragment's references to these views, so the
        // fragment must not use any of them after unbind.
        fragment.searchEdiText = null;
        fragment.firstTopTextView = null;
        fragment.secondeTopTextView = null;
        fragment.secondLayout = null;
        fragment.secondeImageView = null;
        fragment.thirdTextView = null;
        fragment.thirdLayout = null;
        fragment.thirdImageView = null;
        fragment.fourthTextView = null;
        fragment.fourthLayout = null;
        fragment.fourthImageView = null;
        fragment.headerBackLayout = null;
        fragment.mHeaderLayout = null;
        fragment.qualityRecyclerView = null;
        fragment.mTopToolBar = null;
        fragment.goTopButton = null;
    }
}
