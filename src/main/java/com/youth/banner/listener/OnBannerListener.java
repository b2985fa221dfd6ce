/*
 * Implementations define only OnBannerClick, which takes the position and returns nothing.
 */
package com.youth.banner.listener;

/**
 * Single-method callback with the same shape as the deprecated OnBannerClickListener.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
