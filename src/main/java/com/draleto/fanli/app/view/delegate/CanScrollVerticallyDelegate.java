/*
 * A single-method callback, so whatever holds the scrolling content can supply it as an anonymous
 * class.
 */
package com.draleto.fanli.app.view.delegate;

/**
 * Answers for a refresh layout whether its content can still scroll in a direction (negative: up).
 */
public interface CanScrollVerticallyDelegate {
    boolean canScrollVertically(int direction);
}
