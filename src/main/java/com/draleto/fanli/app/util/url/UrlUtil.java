/*
 * Tells whether a URL string already has a query part; containsQuery gives the same answer.
 */
package com.draleto.fanli.app.util.url;

/**
 * URL text checks.
 */
public class UrlUtil {

    /**
     * True when the url already has a query ('?'), so more parameters join with '&'.
     */
    public static boolean hasQuery(String url) {
        // A null url counts as having no query.
        return url != null && url.contains("?");
    }

    public static boolean containsQuery(String url) {
        return hasQuery(url);
    }
}
