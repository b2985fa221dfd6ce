/*
 * Formats a date into the caller's pattern string, choosing the date pattern by comparing the date
 * with now within the calendar year. Each call picks a pattern, applies it to this formatter,
 * formats the date and puts the result into the caller's %s.
 */
package com.draleto.fanli.app.util.ui;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The refresh header's "last updated" text: the format's %s gets the time, shorter the closer it
 * is ("12:30" today, "昨天 12:30", "05-01 12:30" this year, "2018-05-01 12:30" before).
 */
public class DynamicTimeFormat extends SimpleDateFormat {

    private final String format;

    public DynamicTimeFormat(String format) {
        // The pattern given here is replaced on every format call; only the locale stays.
        super("yyyy-MM-dd HH:mm", Locale.CHINA);
        this.format = format;
    }

    @Override
    public StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String pattern = "yyyy-MM-dd HH:mm";
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            // Counts day-of-year within the same year: a date on day 120 seen on day 121 gives 1,
            // and so "昨天". A date in another year, even the day before New Year, keeps the full
            // pattern. A later date this year gives a negative count and the month-day pattern.
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                pattern = "HH:mm";
            } else if (days == 1) {
                pattern = "'昨天' HH:mm";
            } else {
                pattern = "MM-dd HH:mm";
            }
        }
        // applyPattern changes this formatter itself, so the pattern left in it is the one chosen
        // for the last date formatted.
        applyPattern(pattern);
        String time = super.format(date, new StringBuffer(), pos).toString();
        return toAppendTo.append(String.format(format, time));
    }
}
