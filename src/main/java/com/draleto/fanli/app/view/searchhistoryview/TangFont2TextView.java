/*
 * GradientTextView subclass whose three constructors forward to the parent and then call initFont;
 * initFont's body is empty, so instances behave as GradientTextView.
 */
package com.draleto.fanli.app.view.searchhistoryview;

import android.content.Context;
import android.util.AttributeSet;

public class TangFont2TextView extends GradientTextView {
    public TangFont2TextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFont();
    }

    public TangFont2TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFont();
    }

    public TangFont2TextView(Context context) {
        super(context);
        initFont();
    }

    private void initFont() {
    }
}
