/*
 * A GradientTextView whose three constructors each call the matching parent constructor and then
 * init. Because init is empty, the class behaves exactly like its parent.
 */
package com.draleto.fanli.app.view.nested;

import android.content.Context;
import android.util.AttributeSet;

public class TangFontTextView extends GradientTextView {
    private void init() {
    }

    public TangFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TangFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TangFontTextView(Context context) {
        super(context);
        init();
    }
}
