package com.draleto.fanli.app.view.nested.header;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.draleto.fanli.app.view.nested.TangFontTextView;

/**
 * 描述：二楼刷新header
 */
public class SecondFloorRefreshHeaderView extends FrameLayout {
    private String pullToRefreshHint = "下拉刷新";
    private String keepPullingHint = "继续下拉更精彩";
    private String refreshingHint = "刷新中";
    private String releaseToEnterHint = "松手进入";
    /**
     * Starts as keepPullingHint. getAutoNoticeStr falls back to the same text when the value is
     * empty.
     */
    private String autoNoticeStr = keepPullingHint;
    private String enteringHint = "正在进入";


    private TangFontTextView titleText;
    private ImageView adImage;

    public SecondFloorRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setProgress(float percent) {
    }

    public String getAutoNoticeStr() {
        // A null or empty string set through setAutoNoticeStr is replaced by keepPullingHint here and
        // stored back.
        if (TextUtils.isEmpty(autoNoticeStr)) {
            autoNoticeStr = keepPullingHint;
        }
        return autoNoticeStr;
    }

    public void setAutoNoticeStr(String str) {
        autoNoticeStr = str;
    }

    public void setOnAdClickListener(View.OnClickListener listener) {
        adImage.setOnClickListener(listener);
    }

    public void setTextColor(int color) {
        titleText.setTextColor(color);
    }

}
