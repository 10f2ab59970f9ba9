/*
 * Loads an image URL into an ImageView through Glide, optionally with a placeholder drawable.
 */
package com.quavenor.michelia.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

/**
 * 图片加载，placeholderRes 为 -1 时不设占位图
 */
public class ImageLoadUtils {

    public static void ImageLoad(Context context, String url, ImageView imageView, int placeholderRes) {
        DrawableRequestBuilder<String> builder = Glide.with(context).load(url);
        if (placeholderRes != -1) {
            // The same resource is shown while loading and when the load fails; with -1, neither
            // is set.
            builder.placeholder(placeholderRes).error(placeholderRes);
        }
        builder.into(imageView);
    }
}
