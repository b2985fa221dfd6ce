/*
 * Receives the clicked View, with the same shape as View.OnClickListener.
 */
package com.draleto.fanli.app.listener;

import android.view.View;

public interface ViewClickListener {
    void onClick(View v);
}
