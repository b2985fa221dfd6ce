/*
 * Paints a text view's text with a horizontal two-color linear gradient, set as the shader on the
 * text paint. The gradient is placed over the text's own span according to the horizontal gravity.
 * It is built in onDraw and left on the paint between draws. It is rebuilt only when
 * needsGradientUpdate is set and both the measured width and the text width differ from those last
 * used. It is removed on each draw while gradientDisabled is true. Both colors start as white.
 */
package com.draleto.fanli.app.view.searchhistoryview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

public class GradientTextView extends AppCompatTextView {

    /**
     * Widths used for the current gradient. They start at -1, which no real width equals.
     */
    private float lastTextWidth;
    private int lastMeasuredWidth;
    private int startColor;
    private boolean gradientDisabled;
    private boolean needsGradientUpdate;
    private int endColor;

    public GradientTextView(Context context) {
        super(context);
        endColor = startColor = Color.WHITE;
        needsGradientUpdate = false;
        gradientDisabled = false;
        lastTextWidth = lastMeasuredWidth = -1;
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        endColor = startColor = Color.WHITE;
        needsGradientUpdate = false;
        gradientDisabled = false;
        lastTextWidth = lastMeasuredWidth = -1;
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        endColor = startColor = Color.WHITE;
        needsGradientUpdate = false;
        gradientDisabled = false;
        lastTextWidth = lastMeasuredWidth = -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shader is cleared on every disabled draw. Showing a gradient again needs the update
        // branch below to build a new one.
        if (gradientDisabled) {
            getPaint().setShader(null);
        } else {
            float textWidth = getPaint().measureText(getText().toString());
            int measuredWidth = getMeasuredWidth();
            // All three conditions must hold. If only the text width or only the view width
            // changes, the old gradient is kept.
            if (needsGradientUpdate
                && lastMeasuredWidth != measuredWidth
                && lastTextWidth != textWidth) {
                lastMeasuredWidth = measuredWidth;
                lastTextWidth = textWidth;
                needsGradientUpdate = false;
                float startX = 0.0f;
                float endX = 0.0f;
                int horizontalGravity = (getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
                float extra;
                if (Gravity.CENTER_HORIZONTAL == horizontalGravity
                    || Gravity.CENTER == horizontalGravity) {
                    // A centered gradient spans just the text. A measured width of 200 and a text
                    // width of 80 give 60 to 140.
                    extra = (getMeasuredWidth() - textWidth) / 2;
                    startX = extra;
                    endX = startX + textWidth;
                } else if (Gravity.RIGHT == horizontalGravity) {
                    endX = getMeasuredWidth();
                    startX = endX - textWidth;
                } else {
                    // Left or unspecified gravity runs the gradient from 0 to the text width.
                    endX = textWidth;
                }
                // CLAMP repeats the end colors beyond the gradient's span.
                Shader shader = new LinearGradient(startX, 0.0f, endX, 0.0f, startColor, endColor, Shader.TileMode.CLAMP);
                getPaint().setShader(shader);
            }
        }
        super.onDraw(canvas);
    }
}
