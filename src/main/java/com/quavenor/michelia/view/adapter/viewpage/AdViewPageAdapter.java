/*
 * Supplies the pages of a looping ViewPager banner. For each RecommendBean handed over by
 * LoopVPAdapter, getItemView builds an ImageView that fills the page and loads the bean's cover
 * into it.
 */
package com.quavenor.michelia.view.adapter.viewpage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.entity.RecommendBean;
import com.quavenor.michelia.tool.LoopVPAdapter;
import com.quavenor.michelia.utils.ImageLoadUtils;

import java.util.ArrayList;

public class AdViewPageAdapter extends LoopVPAdapter<RecommendBean> {
    private ViewGroup.LayoutParams layoutParams;

    public AdViewPageAdapter(Context context, ArrayList<RecommendBean> list, ViewPager viewPager) {
        super(context, list, viewPager);
    }

    @Override
    protected View getItemView(RecommendBean bean) {
        // Created on first use and then shared by every page view, since each one asks for the
        // same match-parent size.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(layoutParams);
        // CENTER_CROP scales the cover to fill the whole page and crops any edges that do not fit
        // the aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);


        ImageLoadUtils.ImageLoad(mContext, bean.getCover(),imageView,R.mipmap.icon_temp_curriculum2);

        return imageView;
    }
}
