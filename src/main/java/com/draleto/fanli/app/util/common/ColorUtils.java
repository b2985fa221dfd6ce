/*
 * Small view helpers: dp-to-pixel conversion from the Application's screen density, blank and
 * http(s) url checks, colour parsing with a fallback, and null-safe equality tests. dp2px,
 * isAbsoluteUrl and isSameImage only forward to dpToPx, isHttpUrl and equalsObject.
 */
package com.draleto.fanli.app.util.common;

import android.graphics.Color;

import com.draleto.fanli.app.TDDApplication;
import com.draleto.fanli.app.bean.ImageBean;

/**
 * dp sizes, colour strings, url and equality checks used by the views.
 */
public class ColorUtils {

    /**
     * dp to whole pixels on this screen, rounded.
     */
    public static int dpToPx(float dp) {
        // For example, 10dp at density 2.75 is 27.5, which rounds to 28 px; a negative dp gives
        // negative pixels.
        return Math.round(dp * TDDApplication.getInstance().getResources().getDisplayMetrics().density);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * True for a full http:// or https:// address; false for a path relative to the server.
     */
    public static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    public static boolean isAbsoluteUrl(String url) {
        return isHttpUrl(url);
    }

    /**
     * The colour of a "#RRGGBB"/"#AARRGGBB" (or named) string, else of fallback, else 0.
     */
    public static int parseColor(String color, String fallback) {
        try {
            // A null color throws NullPointerException, which is a RuntimeException, so it also
            // goes to the fallback; for example, ("oops", "#FF0000") gives opaque red 0xFFFF0000,
            // and two bad strings give 0.
            return Color.parseColor(color.trim());
        } catch (RuntimeException e) {
            try {
                return Color.parseColor(fallback.trim());
            } catch (RuntimeException e2) {
                return 0;
            }
        }
    }

    /**
     * Colour strings compared without case ("#FFF" and "#fff" are the same).
     */
    public static boolean isSameColor(String a, String b) {
        // null matches only null, and equalsIgnoreCase returns false for a null b.
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /**
     * Same url and size (ImageBean.equals), or both null.
     */
    public static boolean isSameImage(ImageBean a, ImageBean b) {
        return equalsObject(a, b);
    }

    public static boolean equalsString(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equalsObject(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
