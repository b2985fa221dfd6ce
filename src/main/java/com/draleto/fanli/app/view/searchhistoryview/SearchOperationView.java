/*
 * Poster banner whose height follows the image's aspect ratio at full screen width. init inflates
 * the layout, caches the screen width and makes the operation container screen-wide and
 * horizontally centered. bindData passes the data's icon to bindImage, which computes the poster
 * height.
 */
package com.draleto.fanli.app.view.searchhistoryview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.draleto.fanli.app.R;
import com.draleto.fanli.app.TDDApplication;
import com.draleto.fanli.app.bean.ImageBean;
import com.draleto.fanli.app.util.ui.DeviceUtil;

public class SearchOperationView extends RelativeLayout {

    /**
     * Width-to-height ratio used when the image gives none; at 1080 px wide the poster becomes
     * 1080 / 3.9 = 276 px tall.
     */
    public static float DEFAULT_RATIO = 3.9f;

    private final LayoutInflater inflater;

    //广告海报
    private ImageView posterView;
    private View operationContainer;

    /**
     * Last bound image, used to skip rebinding an equal one.
     */
    private ImageBean bean = null;
    private Context context;
    private int screenWidth;

    public SearchOperationView(Context context) {
        super(context);
        inflater = LayoutInflater.from(this.getContext());
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        View view = inflater.inflate(R.layout.view_home_search_operation, this);
        posterView = (ImageView) view.findViewById(R.id.item_home_search_pre_poster);
        operationContainer = view.findViewById(R.id.item_home_search_pre_operation_container);
        RelativeLayout.LayoutParams containerLp = (LayoutParams) operationContainer.getLayoutParams();
        // Falls back to full-size params when the inflated container has none.
        if (containerLp == null) {
            containerLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        containerLp.width = DeviceUtil.getScreenWidth((TDDApplication.getInstance()));
        screenWidth = DeviceUtil.getScreenWidth(TDDApplication.getInstance());
        containerLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        operationContainer.setLayoutParams(containerLp);
    }

    /**
     * 绑定数据
     */
    public void bindData(SearchPreData data) {
        if (data != null) {
            bindImage(data.getIcon());
        }
    }

    public void bindImage(ImageBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.equals(this.bean)) {
            return;
        }
        this.bean = bean;
        float ratio = 0;
        if (bean != null) {
            int w = bean.getW();
            int h = bean.getH();
            // A zero height leaves the ratio at 0 and selects the default; h * 1.0f makes the
            // division float, for example 750 / 250 = 3.0.
            if (h != 0) {
                ratio = (w / (h * 1.0f));
            }
        }
        if (ratio <= 0) {
            ratio = DEFAULT_RATIO;
        }
        LayoutParams lp = (LayoutParams) posterView.getLayoutParams();
        // Height is the screen width divided by the ratio, truncated: 1080 / 3.0 = 360 px.
        lp.height = (int) (screenWidth / ratio);
        posterView.setLayoutParams(lp);
    }


}
