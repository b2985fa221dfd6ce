package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for youth banner 1.x's image loader (com.youth.banner, not served by a registry): the
 * banner makes one ImageView per page and asks the loader to show that page's image in it.
 */
public abstract class ImageLoader {

    /**
     * Lacks the library's createImageView hook.
     */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
