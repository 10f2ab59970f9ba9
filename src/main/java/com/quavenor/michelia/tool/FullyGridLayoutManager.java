package com.quavenor.michelia.tool;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid for lists placed inside a scrolling page: the page scrolls, the grid lays out every item.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
