package com.quavenor.michelia.tool;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * For lists placed inside a scrolling page: under a wrap_content height the auto-measure lays out
 * every item, and setScrollEnabled(false) leaves the vertical scrolling to the page.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {
    private boolean isScrollEnabled = true;

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }
}
