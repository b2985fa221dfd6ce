/*
 * Null-tolerant string checks: isBlank and isEmpty differ only on whitespace, and nullToEmpty
 * turns null into "" for callers that need a string.
 */
package com.draleto.fanli.app.util;

/**
 * String checks used everywhere.
 */
public class CommonUtils {

    /**
     * True for null, "" and text of spaces only.
     */
    public static boolean isBlank(String str) {
        // trim drops every character up to ' ', so "  \t\n" is blank, though isEmpty calls it
        // non-empty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * True for null and "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }
}
