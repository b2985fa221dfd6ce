/*
 * Base for themed dialogs. The constructor first makes the window transparent and title-less. It
 * then inflates the subclass layout, routes clicks from every view to onViewClick and calls
 * setupViews. Size is applied when the dialog attaches, from widthRatio and heightRatio against
 * the screen metrics. Button actions are passed as strings to an optional DialogActionListener.
 */
package com.draleto.fanli.app.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.draleto.fanli.app.util.ui.StatusBarUtils;

public abstract class BaseDialog<D extends BaseDialog> extends Dialog implements View.OnClickListener {

    protected Context context;
    protected float heightRatio;
    protected DisplayMetrics displayMetrics;

    private DialogActionListener listener;
    protected float widthRatio = 1F;
    protected float availableHeight;
    protected View contentView;
    protected int gravity;
    protected int animStyle;

    public Object tag;


    public BaseDialog(Context context) {
        this(context, 0);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        // initWindow must come first because requestWindowFeature only works before content is
        // added, and initView adds it through setContentView.
        initWindow();
        initView();
    }

    protected void initView() {
        displayMetrics = getContext().getResources().getDisplayMetrics();
        // Height ratios are measured against the screen height minus the status bar.
        availableHeight = displayMetrics.heightPixels - StatusBarUtils.getStatusBarHeight(context);
        contentView = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        tag=getClass().getSimpleName();
        setContentView(contentView);

        setCanceledOnTouchOutside(true);
        ClickBinder.getInstance().bindClickListeners(contentView, this);
        // setupViews runs inside the superclass constructor, so a subclass's own field
        // initializers have not run yet when it is called.
        setupViews(context);
    }

    public abstract int getLayoutId();

    public abstract void setupViews(Context context);

    /**
     * Returning D lets calls chain on the concrete subclass type.
     */
    public D setListener(DialogActionListener listener) {
        this.listener = listener;
        return (D) this;
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A ratio of 0 means wrap content. For example, widthRatio 0.8 on a 1080-pixel-wide screen
        // gives 864 pixels.
        int width = widthRatio == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : (int) (displayMetrics.widthPixels * widthRatio);
        int height;
        if (heightRatio != 0) {
            // A heightRatio of exactly 1 means match parent rather than a fraction of
            // availableHeight. For example, 0.5 with an availableHeight of 1800 gives 900.
            height = heightRatio == 1 ? WindowManager.LayoutParams.MATCH_PARENT : (int) (availableHeight * heightRatio);
        } else {
            height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        contentView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
    }

    protected void initWindow() {
        animStyle = 0;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onClick(View v) {
        onViewClick(v, v.getId());
    }

    public abstract void onViewClick(View view, int viewId);

    /** 通过按钮标识, 通知对应的监听 */
    public void dispatchAction(String action) {
        if (listener != null) {
            listener.onAction(this, action);
        }
    }


    /**
     * The value is kept in the field so AnimDialog.show can choose its path, and it is also
     * applied to the window.
     */
    public D setGravity(int gravity) {
        this.gravity = gravity;
        getWindow().setGravity(gravity);
        return (D) this;
    }
}
