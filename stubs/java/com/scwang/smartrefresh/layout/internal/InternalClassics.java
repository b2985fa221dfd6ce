package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Stand-in part (SmartRefreshLayout 1.x, com.scwang.smartrefresh.layout, not served by a registry):
 * the body ClassicsHeader and ClassicsFooter share, a row of a turning ProgressDrawable (while
 * refreshing/loading) and a text telling the state, with room for more lines under it.
 */
public abstract class InternalClassics extends LinearLayout implements RefreshInternal {

    protected final TextView titleText;
    protected final LinearLayout textColumn;
    private final ImageView progressView;
    private final ProgressDrawable progressDrawable = new ProgressDrawable();
    private final String[] texts;
    private boolean accentSet;

    /** texts: when pulling, when far enough to let go, while working, done, failed. */
    protected InternalClassics(Context context, String... texts) {
        super(context);
        this.texts = texts;
        float density = context.getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) (60 * density));
        // No arrow is made; the library's classic header and footer show one that flips when
        // pulled far enough.
        progressView = new ImageView(context);
        progressView.setImageDrawable(progressDrawable);
        progressView.setVisibility(GONE);
        LayoutParams progressParams = new LayoutParams((int) (20 * density), (int) (20 * density));
        progressParams.rightMargin = (int) (10 * density);
        addView(progressView, progressParams);
        textColumn = new LinearLayout(context);
        textColumn.setOrientation(VERTICAL);
        textColumn.setGravity(Gravity.CENTER_HORIZONTAL);
        titleText = new TextView(context);
        titleText.setTextSize(15);
        titleText.setTextColor(0xff666666);
        titleText.setText(texts[0]);
        textColumn.addView(titleText);
        addView(textColumn);
    }

    /** Text and progress colour. */
    protected void setAccent(int color) {
        accentSet = true;
        titleText.setTextColor(color);
        progressDrawable.setColor(color);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState state) {
        boolean busy = state == RefreshState.Refreshing || state == RefreshState.Loading;
        boolean release = state == RefreshState.ReleaseToRefresh || state == RefreshState.ReleaseToLoad;
        titleText.setText(texts[busy ? 2 : release ? 1 : 0]);
        progressView.setVisibility(busy ? VISIBLE : GONE);
        if (busy) {
            progressDrawable.start();
        } else {
            progressDrawable.stop();
        }
    }

    /**
     * Returns nothing, while the library's returns how long the result text stays before the part
     * slides back.
     */
    @Override
    public void onFinish(RefreshLayout layout, boolean success) {
        progressDrawable.stop();
        progressView.setVisibility(GONE);
        titleText.setText(texts[success ? 3 : 4]);
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0 && getBackground() == null) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1 && !accentSet) {
            setAccent(colors[1]);
        }
    }
}
