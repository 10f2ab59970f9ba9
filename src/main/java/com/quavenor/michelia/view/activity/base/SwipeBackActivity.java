/*
 * Tracks each touch from DOWN to UP and finishes with a slide-out-right animation when the finger
 * moved far enough from a left-edge start. All other touches pass through to BaseActivity's
 * handling.
 */
package com.quavenor.michelia.view.activity.base;

import android.view.MotionEvent;

import com.quavenor.michelia.R;
import com.quavenor.michelia.presenter.base.BasePresenter;
import com.quavenor.michelia.utils.PublicUtil;

/**
 * A swipe to the right that starts at the left edge closes the screen.
 */
public abstract class SwipeBackActivity<V, P extends BasePresenter<V>> extends BaseActivity<V, P> {
    /**
     * -1 means the current touch did not start at the edge.
     */
    private float downX = -1;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX() < PublicUtil.dip2px(this, 20) ? ev.getX() : -1;
        } else if (ev.getAction() == MotionEvent.ACTION_UP && downX >= 0) {
            // On a window 1080px wide, the finger must move more than 360px to the right; shorter
            // swipes reset downX and pass the event on.
            if (ev.getX() - downX > getWindow().getDecorView().getWidth() / 3) {
                finish();
                overridePendingTransition(0, R.anim.base_slide_right_out);
                // Consuming the UP keeps views from also treating it as a tap.
                return true;
            }
            downX = -1;
        }
        return super.dispatchTouchEvent(ev);
    }
}
