/*
 * Scales and fades each page according to its distance from the centre.
 */
package com.quavenor.michelia.tool;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages beside the current one are drawn smaller and fainter.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        // position is 0 for the centred page and ±1 one page away; clamping holds farther pages at
        // the minimum.
        float offset = Math.min(Math.abs(position), 1);
        float scale = 1 - (1 - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        // Maps scale 0.85..1 onto alpha 0.5..1: at offset 0.5 the scale is 0.925 and the alpha
        // 0.75.
        page.setAlpha(MIN_ALPHA + (1 - MIN_ALPHA) * (scale - MIN_SCALE) / (1 - MIN_SCALE));
    }
}
