package com.draleto.fanli.app.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shared date formats. SimpleDateFormat is not thread-safe: use these on the main thread.
 */
public class DateFormats {

    /**
     * e.g. "2019-05-01 12:30:45.123".
     */
    public static final DateFormat TIME_MILLIS_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
}
