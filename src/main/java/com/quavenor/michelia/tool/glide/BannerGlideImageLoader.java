/*
 * Adapts the banner widget to Glide by loading each item's cover into the given view, with a
 * fallback image on failure.
 */
package com.quavenor.michelia.tool.glide;

import android.content.Context;
import android.widget.ImageView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.entity.RecommendBean;
import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class BannerGlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Banner items must be RecommendBean; any other type throws ClassCastException.
        RecommendBean recommend = (RecommendBean) path;
        Glide.with(context).load(recommend.getCover()
        ).error(R.mipmap.img_load_failed).into(imageView);
    }
}
