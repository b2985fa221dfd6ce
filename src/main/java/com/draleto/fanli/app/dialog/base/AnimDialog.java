/*
 * Shows the dialog with a fade-in when it is centered. A style of 0 also forces centering and the
 * alpha window animation before showing.
 */
package com.draleto.fanli.app.dialog.base;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;

import com.draleto.fanli.app.R;

public abstract class AnimDialog<D extends AnimDialog> extends BaseDialog<D> {

    public AnimDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        // gravity starts at 0, which is not Gravity.CENTER, so only an earlier
        // setGravity(Gravity.CENTER) leads to the animated path.
        if (Gravity.CENTER == gravity) {
            showAnimated(animStyle);
        } else {
            super.show();
        }
    }

    public void showAnimated(int animStyle) {
        Window window = getWindow();
        // A non-zero style leaves gravity and window animations as they are; LightDialog relies on
        // this with style 1.
        if (animStyle == 0) {
            setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.alex_dialog_anim_alpha);
        }
        super.show();
    }
}
