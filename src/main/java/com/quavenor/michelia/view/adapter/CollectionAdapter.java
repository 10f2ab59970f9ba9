/*
 * Binds each collection entry's nested course into a row: cover image, name and introduction. When
 * an entry has no course, none of the row's views are set.
 */
package com.quavenor.michelia.view.adapter;

import android.support.annotation.LayoutRes;
import android.widget.ImageView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.entity.CollectionBean;
import com.quavenor.michelia.entity.courses.CoursesBean;
import com.quavenor.michelia.utils.ImageLoadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CollectionAdapter extends BaseQuickAdapter<CollectionBean, BaseViewHolder> {
    public CollectionAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionBean item) {
        ImageView ivIcon = helper.getView(R.id.ivIcon);
        CoursesBean course = item.getCourse();
        if (course != null) {
            ImageLoadUtils.ImageLoad(mContext, course.getFaceUrl(), ivIcon, -1);
            helper.setText(R.id.tvTitle, course.getName());
            helper.setText(R.id.tvContent, course.getIntroduction());
        }
    }
}
