/*
 * Tells whether a backend answer code is the success code.
 */
package com.draleto.fanli.app.util;

/**
 * Reading the backend's answer codes.
 */
public class ResponseUtils {

    /** The backend's success code. */
    public static final String SUCCESS_CODE = "0000";

    public static boolean isSuccess(String code) {
        // Calling equals on the constant makes a null code give false.
        return SUCCESS_CODE.equals(code);
    }
}
