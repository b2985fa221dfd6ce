/*
 * Shows toasts built on the application instance rather than on an activity, with a chosen length
 * and an optional gravity. Every public method ends in toast, which builds and shows the toast on
 * the main thread. It runs directly when the caller is already on that thread and goes through a
 * main-looper Handler otherwise.
 */
package com.draleto.fanli.app.util.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.draleto.fanli.app.TDDApplication;

/**
 * Toasts from any thread: off the main thread they are posted to it.
 */
public class ToastUtil {

    public static void show(String msg) {
        toast(msg, Toast.LENGTH_SHORT, 0);
    }

    public static void showToast(String msg) {
        toast(msg, Toast.LENGTH_SHORT, 0);
    }

    public static void showShort(String msg) {
        toast(msg, Toast.LENGTH_SHORT, 0);
    }

    public static void showLong(String msg) {
        toast(msg, Toast.LENGTH_LONG, 0);
    }

    /**
     * A long toast at the bottom.
     */
    public static void showLongBack(String msg) {
        toast(msg, Toast.LENGTH_LONG, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * A long toast in the middle of the screen.
     */
    public static void showTip(String msg) {
        toast(msg, Toast.LENGTH_LONG, Gravity.CENTER);
    }

    public static void showWarning(String msg) {
        toast(msg, Toast.LENGTH_LONG, Gravity.CENTER);
    }

    private static void toast(final String msg, final int duration, final int gravity) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(TDDApplication.getInstance(), msg, duration);
                // Gravity 0 keeps the system's default toast position; any other value places the
                // toast with no x or y offset.
                if (gravity != 0) {
                    toast.setGravity(gravity, 0, 0);
                }
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            // post returns at once, so a caller off the main thread carries on before the toast is
            // shown.
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
