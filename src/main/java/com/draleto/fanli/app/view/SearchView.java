/*
 * EditText that, while its text is empty, draws a search icon and a fixed hint string itself after
 * the normal drawing. Sizes and hint color come from styled attributes read in the constructor.
 * The icon is loaded on attach and dropped on detach, and drawing skips it when it is absent.
 */
package com.draleto.fanli.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.draleto.fanli.app.R;

public class SearchView extends EditText {

    /** element width/height */
    private float iconSize = 0;
    private float hintTextSize = 0;

    private int hintColor = Color.BLACK;
    /** icon */
    private Drawable searchIcon;

    /** content */
    private String hintText = "关键词或宝贝链接";

    /** tools */
    private Paint hintPaint;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaint();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.searchedit);
        float scale = context.getResources().getDisplayMetrics().density;

        // Defaults are 18dp for the icon and 14dp for the hint, converted to px with +0.5
        // rounding.
        iconSize = a.getDimension(R.styleable.searchedit_se_icon_size, 18 * scale + 0.5f);
        hintColor = a.getColor(R.styleable.searchedit_se_text_color, Color.BLACK);
        hintTextSize = a.getDimension(R.styleable.searchedit_se_text_size, 14 * scale + 0.5f);
        a.recycle();
    }

    private void initPaint() {
        hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hintPaint.setColor(hintColor);
        hintPaint.setTextSize(hintTextSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawHint(canvas);
    }

    /**
     * draw hint
     *
     * @param canvas
     */
    private void drawHint(Canvas canvas) {
        if (getText().toString().length() == 0) {
            //无输入内容时绘制图标和提示文字
            float textHeight = getTextHeight(hintPaint);

            //dx,dy
            float dx = 10f;
            // Centers the icon vertically: height 100 and icon 48 give dy 26.
            float dy = (getHeight() - iconSize) / 2;

            canvas.save();
            //平移画布到(dx,dy)点
            canvas.translate(getScrollX() + dx, getScrollY() + dy);
            //draw icon
            if (searchIcon != null) {
                searchIcon.draw(canvas);
            }
            //draw text
            canvas.drawText(hintText, getScrollX() + iconSize + 8, getScrollY() +
                    getHeight() - ((getHeight() - textHeight) / 2) - hintPaint.getFontMetrics().bottom - dy, hintPaint);
            canvas.restore();
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        //init icon
        if (searchIcon == null) {
            // A failed load leaves the icon null, so only the hint text is drawn.
            try {
                searchIcon = (getContext().getResources().getDrawable(R.drawable.iocn_search_v));
                searchIcon.setBounds(0, 0, (int) iconSize, (int) iconSize);
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        //release
        if (searchIcon != null) {
            // Clearing the callback and the field means the next attach loads a fresh drawable.
            searchIcon.setCallback(null);
            searchIcon = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * 获取文字高度
     */
    public float getTextHeight(Paint paint) {
        // top is negative above the baseline, so bottom - top is the full line height.
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.bottom - fm.top;
    }
}
