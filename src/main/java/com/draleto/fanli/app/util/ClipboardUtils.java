/*
 * Gets the current clipboard text through the Application context, so it runs without an activity,
 * and turns a missing clipboard, clip or item into "".
 */
package com.draleto.fanli.app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.draleto.fanli.app.TDDApplication;

/**
 * Reads the system clipboard.
 */
public class ClipboardUtils {

    /**
     * The text of the clipboard's first item, or "" when it holds none.
     */
    public static String getClipboardText() {
        Context context = TDDApplication.getInstance();
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null || !cm.hasPrimaryClip()) {
            return "";
        }
        ClipData clip = cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // coerceToText also turns items that are not plain text, such as a URI item, into text.
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }
}
