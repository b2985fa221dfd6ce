package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

import java.text.DateFormat;
import java.util.Date;

/**
 * Stand-in for the classic refresh header (SmartRefreshLayout 1.x, com.scwang.smartrefresh.layout,
 * not served by a registry): tells "pull down / release / refreshing / done" and, once given a time
 * format, when the content was last refreshed.
 */
public class ClassicsHeader extends InternalClassics implements RefreshHeader {

    private final TextView timeText;
    private DateFormat timeFormat;

    public ClassicsHeader(Context context) {
        super(context, "下拉可以刷新", "释放立即刷新", "正在刷新...", "刷新完成", "刷新失败");
        timeText = new TextView(context);
        timeText.setTextSize(12);
        timeText.setTextColor(0xff999999);
        // Hidden until a format is set; the library's header shows the time by default.
        timeText.setVisibility(GONE);
        textColumn.addView(timeText);
    }

    /** Shows the last refresh time in this format, starting from now. */
    public ClassicsHeader setTimeFormat(DateFormat format) {
        timeFormat = format;
        // Starts at now; the library starts from a saved earlier time.
        showTime(new Date());
        return this;
    }

    /** Text and progress colour. */
    public ClassicsHeader setAccentColor(int color) {
        setAccent(color);
        return this;
    }

    private void showTime(Date time) {
        if (timeFormat != null) {
            timeText.setText(timeFormat.format(time));
            timeText.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onFinish(RefreshLayout layout, boolean success) {
        super.onFinish(layout, success);
        if (success) {
            showTime(new Date());
        }
    }
}
