package com.youth.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for youth banner 1.x's Banner view (com.youth.banner, not served by a registry): a
 * pager of images, each shown through the ImageLoader, that turns to the next page every few
 * seconds once started (back to the first after the last) and reports taps with the page's
 * position.
 */
public class Banner extends FrameLayout {

    /**
     * Three seconds here; the library's default page delay is two seconds.
     */
    private static final long PAGE_DELAY_MS = 3000;

    private final ViewPager pager;
    private final List<Object> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int count = images.size();
            if (count > 1) {
                // Jumps straight back to the first page; the library wraps round smoothly through
                // extra pages at each end.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count);
                postDelayed(this, PAGE_DELAY_MS);
            }
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No page indicator is added, while the library shows dots by default.
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setImages(List<?> imageList) {
        images.clear();
        if (imageList != null) {
            images.addAll(imageList);
        }
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /** Shows the images from the first page on and starts turning the pages. */
    public Banner start() {
        pager.setAdapter(new ImagePages(new ArrayList<>(images)));
        startAutoPlay();
        return this;
    }

    public void stopAutoPlay() {
        removeCallbacks(nextPage);
    }

    /** Replaces the images and starts again from the first. */
    public void update(List<?> imageList) {
        setImages(imageList);
        start();
    }

    /**
     * Touches do not pause the turning here, unlike the library, which stops on a press and
     * restarts on release.
     */
    public void startAutoPlay() {
        stopAutoPlay();
        if (images.size() > 1) {
            postDelayed(nextPage, PAGE_DELAY_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private class ImagePages extends PagerAdapter {

        private final List<Object> pages;

        ImagePages(List<Object> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (imageLoader != null) {
                imageLoader.displayImage(container.getContext(), pages.get(position), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
