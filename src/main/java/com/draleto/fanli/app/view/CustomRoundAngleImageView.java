/*
 * Draws an image with only its top two corners rounded, by clipping the canvas to a
 * rounded-rectangle path before the image is drawn. The corner radius comes from a dimension
 * resource that each view reads once.
 */
package com.draleto.fanli.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.draleto.fanli.app.R;
import com.draleto.fanli.app.TDDApplication;

/**
 * Only the XML constructors exist, so a view is created by inflation or with an AttributeSet.
 */
public class CustomRoundAngleImageView extends AppCompatImageView {
    /**
     * The radius is read from the application instance during field setup, so TDDApplication must
     * exist before any of these views is created.
     */
    private float radius= TDDApplication.getInstance()
            .getResources().getDimension(R.dimen.recycleview_item_round_corners);
    /**
     * Radii come as x/y pairs, clockwise from top-left, so only the first four values round the
     * top corners.
     */
    private float[] radii = new float[] {
            radius, radius, radius, radius,//上方两角为圆角
            0, 0, 0, 0//下方两角不做圆角
    };

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Clipping before super.onDraw cuts the image itself. The path is rebuilt on every draw so
        // it follows size changes.
        Path path = new Path();
        int w = this.getWidth();
        int h = this.getHeight();
        /**添加圆角矩形**/
        path.addRoundRect(new RectF(0, 0, w, h), radii, Path.Direction.CW);
        /**裁剪画布**/
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
