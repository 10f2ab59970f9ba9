package com.quavenor.michelia.view.adapter;

import android.support.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 课程资料列表: the data tab is given no items, so only the empty view shows.
 */
public class CurriculumListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public CurriculumListAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
    }
}
