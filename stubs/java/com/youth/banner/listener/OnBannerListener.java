package com.youth.banner.listener;

/** Stand-in for youth banner 1.x's click listener (com.youth.banner, not served by a registry). */
public interface OnBannerListener {

    /** The page at this position (0-based, in the order of the images) was tapped. */
    void OnBannerClick(int position);
}
