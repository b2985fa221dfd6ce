/*
 * Connects MainActivity's five view fields to views found under a given root, and clears them
 * again. The constructor looks up each ID and casts the view to the field's type, failing with a
 * message that names the field if the view is missing. unbind nulls the same fields and may run
 * only once per binding.
 */
package com.draleto.fanli.app;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {

    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View view) {

        this.target = target;
        target.showTest = Utils.findRequiredViewAsType(view, R.id.show_test, "field 'showTest'", TextView.class);
        target.startDownButton = Utils.findRequiredViewAsType(view, R.id.startdownloadbutton, "field 'startDownButton'", Button.class);
        target.stopDownButton = Utils.findRequiredViewAsType(view, R.id.stopdownloadbutton, "field 'stopDownButton'", Button.class);
        target.deleteFileButton = Utils.findRequiredViewAsType(view, R.id.deletefilebutton, "field 'deleteFileButton'", Button.class);
        target.goWebViewButton = Utils.findRequiredViewAsType(view, R.id.gowebview, "field 'goWebViewButton'", Button.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.showTest = null;
        target.startDownButton = null;
        target.stopDownButton = null;
        target.deleteFileButton = null;
        target.goWebViewButton = null;
    }
}
