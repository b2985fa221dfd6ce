/*
 * Finds a view's offset from another view by using the screen positions of both, so the two need
 * not share a parent.
 */
package com.draleto.fanli.app.util.ui;

import android.view.View;

/**
 * Where a view sits relative to another one.
 */
public class ViewLocationUtil {

    /** {x, y} of the view's top-left corner, measured from the bounds view's top-left corner. */
    public static int[] getRelativeLocation(View view, View bounds) {
        int[] viewLocation = new int[2];
        int[] boundsLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        bounds.getLocationOnScreen(boundsLocation);
        // A view at (120, 300) on screen and bounds at (20, 100) give (100, 200).
        return new int[]{viewLocation[0] - boundsLocation[0], viewLocation[1] - boundsLocation[1]};
    }
}
