/*
 * It has one abstract method, so a lambda can implement it.
 */
package com.youth.banner.listener;

/**
 * Deprecated. Implementers get a single int position per call.
 */
@Deprecated
public interface OnBannerClickListener {

    void OnBannerClick(int position);
}
