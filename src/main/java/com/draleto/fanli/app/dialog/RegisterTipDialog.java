/*
 * A popup that, once given popup info, stores that info's redirect target on its main button at
 * show time. A click on that button opens the target in CustomCommonFragmentActivity and closes
 * the popup; the close icon only closes it. Showing the popup also saves the current time in
 * AppPreferences. setPopupInfo must run before show().
 */
package com.draleto.fanli.app.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.draleto.fanli.app.R;
import com.draleto.fanli.app.activity.CustomCommonFragmentActivity;
import com.draleto.fanli.app.bean.ObtainPopupInfoBean;
import com.draleto.fanli.app.dialog.base.BaseDialog;
import com.draleto.fanli.app.util.AppPreferences;
import com.draleto.fanli.app.util.ui.DeviceUtil;

/**
 * Popup whose button opens the popup info's redirect url.
 */

public class RegisterTipDialog extends BaseDialog<RegisterTipDialog> {
    @BindView(R.id.couponlativelayout)
    RelativeLayout couponLayout;
    @BindView(R.id.shopimage)
    ImageView shopImageView;
    @BindView(R.id.closebutton)
    ImageView closeButton;
    @BindView(R.id.soongetbutton)
    Button  soonRegisterButton;
    /**
     * Kept so openUrl can start an activity from the context that built the dialog.
     */
    private Context ownerContext;
    private int screenWidth,screenHeight;
    /**
     * Supplies the redirect target read in show(); it must be non-null by then.
     */
    private ObtainPopupInfoBean popupInfo;

    Unbinder unbinder;

    public RegisterTipDialog(Context context) {
        super(context);

        this.ownerContext = context;

        // Both kinds of cancel are turned off, so the popup only closes through the close icon or
        // the main button.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // ButterKnife looks up every @BindView id now, so the layout must already be set by the
        // time the base constructor returns; a missing required view throws.
        unbinder = ButterKnife.bind(this);
        readScreenSize(context);
    }

    private void readScreenSize(Context context) {
        // Index 0 holds the width and index 1 holds the height, as the two assignments below read
        // them.
        int[] result = DeviceUtil.getScreenSize(context);
        screenWidth = result[0];
        screenHeight = result[1];
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_show_register_tip_layout;
    }

    @Override
    public void setupViews(Context context) {

    }

    @Override
    public void onViewClick(View v, int vid) {
        switch (vid) {
            case R.id.closebutton: {
                dismiss();
                break;
            }
            case R.id.soongetbutton: {
                // The tag is set in show(), so the click opens the redirect target that was
                // current when the popup was last shown.
                String url = (String) v.getTag();
                openUrl(url);
                dismiss();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void show() {
        // If popupInfo or its data is null, the next line throws after the popup is already on
        // screen.
        super.show();

        soonRegisterButton.setTag(popupInfo.getData().getRedirect_to());


        // Records when the popup was shown, in epoch milliseconds.
        AppPreferences.getInstance().setObtainPopupInfo(System.currentTimeMillis());
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setPopupInfo(ObtainPopupInfoBean popupInfo) {
        this.popupInfo = popupInfo;
    }

    /**
     * Opens the url in CustomCommonFragmentActivity.
     *
     * @param url
     */
    private void openUrl(String url) {
        // No new-task flag is set, so ownerContext must be able to start an activity by itself.
        Intent shopIntent = new Intent(ownerContext,
                CustomCommonFragmentActivity.class);
        shopIntent.putExtra("jumpurl", url);
        ownerContext.startActivity(shopIntent);
    }


}
