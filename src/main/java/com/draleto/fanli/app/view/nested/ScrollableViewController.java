package com.draleto.fanli.app.view.nested;

import android.view.View;

/**
 * Lets NRStickyLayout ask the inner scrollable view whether it is at the top, and pass flings on
 * to it.
 */
public interface ScrollableViewController {

    void setScrollableView(View scrollableView);

    View getScrollableView();

    boolean isAtTop();

    // Hands a remaining fling over to the scrollable view
    void fling(int currVelocity, int distance, int duration);
}
