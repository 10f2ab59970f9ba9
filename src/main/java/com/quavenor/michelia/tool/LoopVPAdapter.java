/*
 * Feeds a list to a ViewPager and makes each page's view through the subclass's getItemView. With
 * two or more items it reports Integer.MAX_VALUE pages and maps each page to item position % size.
 * The constructor starts near the middle of that range, at a multiple of the size, so the user can
 * swipe far either way and the first page shown is item 0.
 */
package com.quavenor.michelia.tool;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Looping pager adapter: with more than one item the pages repeat without end in both directions.
 * It sets itself on the given pager, starting at the first item.
 */
public abstract class LoopVPAdapter<T> extends PagerAdapter {
    protected Context mContext;
    private ArrayList<T> mList;

    public LoopVPAdapter(Context context, ArrayList<T> list, ViewPager viewPager) {
        mContext = context;
        // A null list becomes empty, giving zero pages.
        mList = list == null ? new ArrayList<T>() : list;
        viewPager.setAdapter(this);
        if (mList.size() > 1) {
            int middle = Integer.MAX_VALUE / 2;
            // middle is 1073741823; with 4 items the remainder is 3, so the pager starts at page
            // 1073741820, which maps to item 0.
            viewPager.setCurrentItem(middle - middle % mList.size(), false);
        }
    }

    protected abstract View getItemView(T bean);

    @Override
    public int getCount() {
        // One item or none gives the plain count, so a single page does not loop.
        return mList.size() > 1 ? Integer.MAX_VALUE : mList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 4 items, page 1073741821 shows item 1.
        View view = getItemView(mList.get(position % mList.size()));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
