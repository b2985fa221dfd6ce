/*
 * Clickable activity entry with a title. Each constructor obtains a LayoutInflater and calls init,
 * which inflates the layout and wires the container's click to the listener. setData supplies the
 * title text, its color and the action that the click forwards.
 */
package com.draleto.fanli.app.view.searchhistoryview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.draleto.fanli.app.R;
import com.draleto.fanli.app.util.common.ColorUtils;

public class SearchPreActivitiesView extends FrameLayout {
    private TextView titleView;
    private View container;
    private ActivityClickListener clickListener;
    private SearchPreData data;
    private LayoutInflater inflater;

    public SearchPreActivitiesView(Context context) {
        super(context);

        // LayoutInflater.from throws AssertionError when the context has no inflater; the error is
        // caught and inflater stays null.
        try {
            inflater = LayoutInflater.from(this.getContext());
        } catch (AssertionError e) {
            e.printStackTrace();
        }
        init(context);
    }

    public SearchPreActivitiesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            inflater = LayoutInflater.from(this.getContext());
        } catch (AssertionError e) {
            e.printStackTrace();
        }
        init(context);
    }

    public SearchPreActivitiesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        try {
            inflater = LayoutInflater.from(this.getContext());
        } catch (AssertionError e) {
            e.printStackTrace();
        }
        init(context);
    }

    private void init(Context context) {
        // With no inflater, nothing is inflated and the container gets no click handler.
        if (inflater != null) {
            View view = inflater.inflate(R.layout.view_home_search_activities, this);
            container = view.findViewById(R.id.view_home_search_pre_activity_container);
            titleView = (TextView) view.findViewById(R.id.view_home_search_pre_activity_title);
            if (container != null) {
                container.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads data at click time, so the action sent comes from the latest
                        // setData; nothing happens until a listener and data are both set.
                        if (clickListener != null && data != null) {
                            clickListener.onActivityClick(data.getAction());
                        }
                    }
                });
            }
        }
    }

    public void setData(SearchPreData preData) {
        // A null argument is ignored and the previous data stays.
        if (preData != null) {
            this.data = preData;
            titleView.setText(preData.getTitle());
            String colorString = preData.getColor();
            // A null or empty color means white text; otherwise ColorUtils.parseColor gets the
            // string with an empty second argument.
            if (TextUtils.isEmpty(colorString)) {
                titleView.setTextColor(Color.WHITE);
            } else {
                titleView.setTextColor(ColorUtils.parseColor(colorString, ""));
            }
        }
    }

    public void setOnActivityClickListener(ActivityClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Receives the action of the clicked entry's data.
     */
    public interface ActivityClickListener {
        void onActivityClick(SearchAction action);
    }
}
