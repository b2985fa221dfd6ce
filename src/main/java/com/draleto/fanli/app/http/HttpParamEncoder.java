/*
 * Wraps URLEncoder for query values, turning null into an empty string and never throwing.
 */
package com.draleto.fanli.app.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL-encodes query values.
 */
public class HttpParamEncoder {

    /**
     * UTF-8 form encoding, e.g. "a b&c" gives "a+b%26c"; null gives "".
     */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is supported on every Java platform, so returning the value unencoded happens
            // only in theory.
            e.printStackTrace();
            return value;
        }
    }
}
