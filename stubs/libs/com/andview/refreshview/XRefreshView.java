// Stand-in for XRefreshView 3.6 (com.andview.refreshview.XRefreshView): wraps one content child; pull down at the top
// refreshes, scrolling/pulling up at the end loads more, startRefresh() refreshes from code.
package com.andview.refreshview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class XRefreshView extends LinearLayout {
    private boolean pullRefresh = true, pullLoad = true, autoRefresh, refreshing, loading, laidOut, pending;
    private XRefreshViewListener listener;
    private final int slop;
    private float downY;

    public interface XRefreshViewListener {
        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefresh = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoad = enable;
    }

    public void setAutoRefresh(boolean auto) {
        autoRefresh = auto;
        if (auto && laidOut) startRefresh();
    }

    public void setXRefreshViewListener(XRefreshViewListener l) {
        listener = l;
    }

    public void startRefresh() {
        refresh(false);
    }

    /**
     * Only a flag and the listener call happen here, and no header view is shown or animated as in
     * the library, so stopRefresh() just clears the flag.
     */
    private void refresh(boolean pullDown) {
        if (!pullRefresh || refreshing) return;
        refreshing = true;
        if (!laidOut) pending = true;
        else if (listener != null) listener.onRefresh(pullDown);
    }

    public void stopRefresh() {
        refreshing = false;
    }

    public void stopLoadMore() {
        loading = false;
    }

    private void loadMore() {
        if (!pullLoad || loading || refreshing) return;
        loading = true;
        if (listener != null) listener.onLoadMore(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0 && getChildAt(0) instanceof RecyclerView)
            ((RecyclerView) getChildAt(0)).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    if (dy > 0 && !rv.canScrollVertically(1)) loadMore();
                }
            });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (laidOut) return;
        laidOut = true;
        if (autoRefresh) startRefresh();
        if (pending) {
            pending = false;
            if (listener != null) listener.onRefresh(false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        float dy = ev.getY() - downY;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        else if (content == null) return super.dispatchTouchEvent(ev);
        else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && dy < -slop && !content.canScrollVertically(1)) loadMore();
        else if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy > 3 * slop && !content.canScrollVertically(-1)) refresh(true);
        return super.dispatchTouchEvent(ev);
    }
}
