/*
 * Keeps a price field to digits only. For each edit it builds the text as it would be after the
 * change and refuses the edit when that text is not all digits.
 */
package com.draleto.fanli.app.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Price input: digits only, the whole yuan that getPriceRange reads ("12"; "12.5" is refused).
 */
public class DecimalInputFilter implements InputFilter {

    /**
     * \d* also matches "", so deleting every digit is allowed.
     */
    private static final Pattern PRICE = Pattern.compile("\\d*");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The new text is the kept head of dest, then the inserted source range, then the kept
        // tail; for example, typing "." at the end of "12" gives "12.", which fails.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        // null keeps the edit, "" drops it.
        return PRICE.matcher(result).matches() ? null : "";
    }
}
