package com.draleto.fanli.app.view.hozscrollerview;

import android.support.v4.view.ViewPager;

/**
 * Page listener type for horizontal scrollers; adds no members to ViewPager.OnPageChangeListener.
 */
public interface HorizontalScrollerPageListener extends ViewPager.OnPageChangeListener { 
}
