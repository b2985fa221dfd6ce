package com.youth.banner.O;

/**
 * Single-method callback with the same shape as the deprecated O.
 */
public interface Oo {
    void O(int position);
}
