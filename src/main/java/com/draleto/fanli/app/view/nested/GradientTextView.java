/*
 * Text view that paints its text with a horizontal linear gradient from startColor to endColor,
 * placed over the span the text covers for the current horizontal gravity. The shader is built in
 * onDraw and stays on the paint for later draws; gradientDisabled removes it. Each constructor
 * sets the same defaults, with -1 for the cached widths so a first comparison sees a change.
 */
package com.draleto.fanli.app.view.nested;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

public class GradientTextView extends AppCompatTextView {

    private boolean gradientDirty;
    private int startColor;
    private int endColor;
    private float lastTextWidth;
    private int lastViewWidth;
    private boolean gradientDisabled;

    public GradientTextView(Context context) {
        super(context);
        gradientDirty = false;
        startColor = Color.WHITE;
        endColor = Color.WHITE;
        gradientDisabled = false;
        lastTextWidth = -1f;
        lastViewWidth = -1;
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gradientDirty = false;
        startColor = Color.WHITE;
        endColor = Color.WHITE;
        gradientDisabled = false;
        lastTextWidth = -1f;
        lastViewWidth = -1;
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gradientDirty = false;
        startColor = Color.WHITE;
        endColor = Color.WHITE;
        gradientDisabled = false;
        lastTextWidth = -1f;
        lastViewWidth = -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(gradientDisabled) {
            getPaint().setShader(null);
        } else {
            float left, right;
            float textWidth = getPaint().measureText(getText().toString());
            int viewWidth = getMeasuredWidth();
            // A shader is built only while the dirty flag is set and both the view width and the
            // text width differ from the cached ones; clearing the flag limits it to one build per
            // change.
            if (gradientDirty && lastViewWidth != viewWidth && lastTextWidth != textWidth) {
                lastViewWidth = viewWidth;
                lastTextWidth = textWidth;
                gradientDirty = false;
                switch(getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK) {
                    case Gravity.CENTER_HORIZONTAL:
                    case Gravity.CENTER:
                        // Centered text with a view width of 300 and a text width of 100 gives a
                        // gradient from 100 to 200; right gravity gives 200 to 300, any other
                        // gravity 0 to 100.
                        left = (getMeasuredWidth() - textWidth) / 2f;
                        right = textWidth + left;
                        break;
                    case Gravity.RIGHT:
                        right = getMeasuredWidth();
                        left = right - textWidth;
                        break;
                    case Gravity.LEFT:
                    default:
                        left = 0f;
                        right = textWidth;
                        break;
                }
                // CLAMP fills everything outside left and right with the end colors.
                getPaint().setShader(new LinearGradient(left, 0f, right, 0f, startColor, endColor, Shader.TileMode.CLAMP));
            }
        }

        super.onDraw(canvas);
    }
}
