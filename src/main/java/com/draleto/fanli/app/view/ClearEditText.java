/*
 * Keeps the right-hand compound drawable given in the layout, and on every text change shows or
 * removes it. The other three drawables stay as they are.
 */
package com.draleto.fanli.app.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Search input whose right-hand drawable is the clear icon: it shows only while there is text.
 * Hosts clear the text themselves when the icon is tapped.
 */
public class ClearEditText extends AppCompatEditText {
    private Drawable clearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Index 2 is the right-hand drawable. When the layout gives none, clearDrawable stays null
        // and the field never shows an icon.
        clearDrawable = getCompoundDrawables()[2];
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    private void updateClearIcon() {
        // onTextChanged also runs from the super constructor, before init has kept the icon.
        if (clearDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        // The saved drawable keeps the bounds it had from inflation, which setCompoundDrawables
        // needs because it doesn't set bounds itself.
        Drawable right = length() > 0 ? clearDrawable : null;
        // Comparing first avoids resetting the drawables, and the new layout that follows, when
        // nothing changed.
        if (drawables[2] != right) {
            setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
        }
    }
}
