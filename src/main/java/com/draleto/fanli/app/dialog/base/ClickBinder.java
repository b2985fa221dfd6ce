/*
 * Lazily created singleton that sets one click listener on a view and, recursively, on each of its
 * descendants. BaseDialog uses it so that any view in its inflated layout reports clicks to
 * onViewClick.
 */
package com.draleto.fanli.app.dialog.base;

import android.view.View;
import android.view.ViewGroup;

public class ClickBinder {
    private static ClickBinder instance;

    private ClickBinder() {
    }

    public static ClickBinder getInstance() {
        if (instance == null) {
            synchronized (ClickBinder.class) {
                // The check is repeated inside the lock so that two threads passing the outer
                // check together create only one instance.
                instance = instance == null ? new ClickBinder() : instance;
            }
        }
        return instance;
    }


    public void bindClickListeners(View contentView, View.OnClickListener listener) {
        bindView(contentView, listener);
    }

    private void bindView(View contentView, View.OnClickListener listener) {
        // A null root binds nothing.
        if (contentView == null) {
            return;
        }
        contentView.setOnClickListener(listener);
        if (contentView instanceof ViewGroup) {
            bindGroup((ViewGroup) contentView, listener);
        }
    }

    private void bindGroup(ViewGroup vgView, View.OnClickListener listeners) {
        try {
            vgView.setOnClickListener(listeners);
            // Recursion reaches nested groups at any depth. Views added after binding get no
            // listener, and any exception during the walk is swallowed.
            for (int i = 0; i < vgView.getChildCount(); ++i) {
                View mView = vgView.getChildAt(i);
                if (mView instanceof ViewGroup) {
                    bindGroup((ViewGroup) mView, listeners);
                } else if (mView != null && mView instanceof View) {
                    mView.setOnClickListener(listeners);
                }
            }
        } catch (Exception ignore) {
        }

    }
}
