/*
 * Binds a course's cover image, name and title into a row, passing R.mipmap.kecheng to ImageLoad
 * along with the image URL.
 */
package com.quavenor.michelia.view.adapter;

import android.support.annotation.LayoutRes;
import android.widget.ImageView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.entity.courses.CoursesBean;
import com.quavenor.michelia.utils.ImageLoadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CourseItemAdapter extends BaseQuickAdapter<CoursesBean, BaseViewHolder> {
    public CourseItemAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoursesBean item) {
        ImageLoadUtils.ImageLoad(mContext, item.getFaceUrl(), (ImageView) helper.getView(R.id.ivIcon), R.mipmap.kecheng);
        // Concatenating with "" turns a null name into the text "null" instead of throwing.
        helper.setText(R.id.tvTitle, "" + item.getName());
        helper.setText(R.id.tvText, "" + item.getTitle());
    }
}
