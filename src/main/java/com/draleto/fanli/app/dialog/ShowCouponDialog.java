/*
 * A dialog that shows either product coupon details or a no-coupon notice, depending on the
 * CouponBean passed to setCoupon. show() sizes the panel it picks from the screen size read at
 * construction, fills it, and only then displays the dialog. The open button hands its own label
 * to dispatchAction and closes the dialog; the know and close buttons only close it. A null
 * coupon, or the code E402, means show() displays nothing.
 */
package com.draleto.fanli.app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.draleto.fanli.app.R;
import com.draleto.fanli.app.bean.CouponBean;
import com.draleto.fanli.app.dialog.base.BaseDialog;
import com.draleto.fanli.app.util.CommonUtils;
import com.draleto.fanli.app.util.ui.DeviceUtil;

public class ShowCouponDialog extends BaseDialog<ShowCouponDialog> {
    @BindView(R.id.couponlativelayout)
    LinearLayout couponLayout;
    @BindView(R.id.nocouponlativelayout)
    LinearLayout noCouponRelativeLayout;
    @BindView(R.id.knowlayout)
    LinearLayout knowLayout;
    @BindView(R.id.shopimage)
    ImageView shopImageView;
    @BindView(R.id.shoppingdectext)
    TextView shoppingDescText;
    @BindView(R.id.coupontext)
    TextView couponTextView;
    @BindView(R.id.rebatetext)
    TextView rebateTextView;
    @BindView(R.id.openbutton)
    Button openButton;
    @BindView(R.id.closebutton)
    Button closeButton;

    /**
     * ownerContext is used for Glide, string resources and image loading in bindCoupon.
     */
    private Context ownerContext;
    private CouponBean coupon;
    /**
     * Read once in the constructor; both layout adjustments size their panel from these values.
     */
    private int screenWidth, screenHeight;
    Unbinder unbinder;

    public ShowCouponDialog(Context context) {
        super(context);

        this.ownerContext = context;

        // Views are bound here, so both panels can be sized and filled before the first show().
        unbinder = ButterKnife.bind(this);
        readScreenSize(context);
    }

    private void readScreenSize(Context context) {
        int[] result = DeviceUtil.getScreenSize(context);
        screenWidth = result[0];
        screenHeight = result[1];
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_show_coupon_layout;
    }

    @Override
    public void setupViews(Context context) {

    }

    /**
     * On a 1080x1920 screen this gives width 1080*4/5=864 and height
     * (int)(1920*1.5f)/5=2880/5=576, that is 30% of the height. The cast needs the panel's parent
     * to be a RelativeLayout, otherwise it throws ClassCastException.
     */
    private void adjustNoCouponLayout() {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) noCouponRelativeLayout.getLayoutParams();
        layoutParams.width = screenWidth * 4 / 5;
        layoutParams.height = (int) (screenHeight * 1.5f) / 5;
        noCouponRelativeLayout.setLayoutParams(layoutParams);
    }

    /**
     * Multiplies before dividing so integer division loses little: on 1080x1920 the panel becomes
     * 864 wide and 1920*7/10=1344 tall.
     */
    private void adjustCouponLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) couponLayout.getLayoutParams();
        layoutParams.width = screenWidth * 4 / 5;
        layoutParams.height = screenHeight * 7 / 10;
        couponLayout.setLayoutParams(layoutParams);
    }

    public void setCoupon(CouponBean coupon) {
        this.coupon = coupon;
    }

    @Override
    public void onViewClick(View v, int vid) {
        switch (vid) {
            case R.id.openbutton: {
                onOpenClick();
                break;
            }
            case R.id.knowbutton:
            case R.id.closebutton: {
                dismiss();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void show() {
        // A null coupon, or one with code E402, leaves the dialog hidden. Code 0000 with data
        // shows the coupon panel. Any other code, including 0000 with null data, shows the
        // no-coupon panel. A null code throws on equals.
        if (coupon != null) {
            if (coupon.getCode().equals("0000") && coupon.getData() != null) {
                adjustCouponLayout();

                // Exactly one panel is visible at a time; each branch sets both visibilities, so a
                // reused dialog never shows stale content.
                couponLayout.setVisibility(View.VISIBLE);
                noCouponRelativeLayout.setVisibility(View.GONE);

                bindCoupon();

                super.show();
            } else if (!coupon.getCode().equals("E402")) {
                adjustNoCouponLayout();
                couponLayout.setVisibility(View.GONE);
                noCouponRelativeLayout.setVisibility(View.VISIBLE);
                // Only the no-coupon notice can be closed by touching outside it.
                setCanceledOnTouchOutside(true);
                super.show();
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    private void bindCoupon() {
        CouponBean.DataBean couponData = coupon.getData();

        // Glide loads the image asynchronously, so the picture may appear after the dialog is
        // already visible.
        Glide.with(ownerContext).load(couponData.getPictUrl()).into(shopImageView);

        shoppingDescText.setText(couponData.getTitle());
        String flagText = ownerContext.getResources().getString(R.string.money_flag_textt);
        // A blank amount shows as 0; for an amount of 5 the text is 券, then the currency flag,
        // then 5.
        couponTextView.setText("券" + flagText +
                (!CommonUtils.isBlank(couponData.getCouponAmount()) ?
                        couponData.getCouponAmount() : "0"));
        rebateTextView.setText("返" + flagText + (!CommonUtils.isBlank(couponData.getUserRebate()) ?
                couponData.getUserRebate() : "0"));
    }

    private void onOpenClick() {
        // Passes the button's current label as the action, so changing that label changes what
        // dispatchAction receives.
        dispatchAction(openButton.getText().toString());
        dismiss();
    }

}
