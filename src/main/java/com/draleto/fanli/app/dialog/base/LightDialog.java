package com.draleto.fanli.app.dialog.base;

import android.content.Context;

import com.draleto.fanli.app.R;

public abstract class LightDialog<D extends LightDialog> extends AnimDialog<D> {

    public LightDialog(Context context) {
        super(context, R.style.alex_dialog_base_light_style);
    }

    @Override
    public void show() {
        // Style 1 skips the centering and alpha animation, so gravity comes from the theme or
        // setGravity.
        int animStyle = 1;
        showAnimated(animStyle);
    }

    @Override
    public void showAnimated(int animStyle) {
        super.showAnimated(animStyle);
    }

}
