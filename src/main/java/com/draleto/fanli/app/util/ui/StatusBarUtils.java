/*
 * Reads the status bar height, sets the window so content draws under a transparent status bar,
 * then colours the bar and picks dark or light icons. setup overwrites the decor view's system UI
 * flags, while setStatusBarColor changes only the light-icon flag, so setup must run first or it
 * clears the icon choice. Each step does nothing below the API level it needs.
 */
package com.draleto.fanli.app.util.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar: its height, the immersive (drawn-under) setup and its colour.
 */
public class StatusBarUtils {

    /**
     * Height of the system status bar in pixels, 0 when the system names none.
     */
    public static int getStatusBarHeight(Context context) {
        // The height comes from the platform's status_bar_height dimension, looked up by name.
        // getIdentifier returns 0 when that dimension doesn't exist.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * True when the content is laid out under the status bar (setup applies from KitKat on).
     */
    public static boolean isImmersive(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Before KitKat the status bar can be neither translucent nor coloured.
     */
    public static boolean isUnsupported(Activity activity) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    /**
     * Lets the content draw under a transparent status bar.
     */
    public static void setup(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later a translucent status flag keeps the window from using its own
            // status bar colour, so it is cleared before the transparent colour is set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // LAYOUT_FULLSCREEN lays the content out under the bar; LAYOUT_STABLE keeps the insets
            // the same when the bars show or hide.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat only the translucent flag exists, so the bar can't be given a colour.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Sets the bar colour and, from Marshmallow on, dark (blackText) or light status bar icons.
     */
    public static void setStatusBarColor(boolean blackText, int color, Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // Without this flag the window doesn't paint the status bar background, and
        // setStatusBarColor has no effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            // The current flags are read and only the light-icon bit is changed, so the layout
            // flags set by setup stay.
            int flags = decorView.getSystemUiVisibility();
            if (blackText) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }
}
