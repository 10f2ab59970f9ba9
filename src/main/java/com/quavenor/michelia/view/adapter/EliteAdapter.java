/*
 * Binds each lecturer TeacherBean to one row: ImageLoadUtils loads the photo into ivLogo, with
 * R.mipmap.jiangshi_pic also passed in, and name, title and introduction fill three text views,
 * the introduction read as HTML.
 */
package com.quavenor.michelia.view.adapter;

import android.support.annotation.LayoutRes;
import android.text.Html;
import android.widget.ImageView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.entity.TeacherBean;
import com.quavenor.michelia.utils.ImageLoadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Lecturer row with photo, name, title and introduction.
 */
public class EliteAdapter extends BaseQuickAdapter<TeacherBean, BaseViewHolder> {
    public EliteAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherBean item) {
        ImageLoadUtils.ImageLoad(mContext, item.getFaceUrl(), (ImageView) helper.getView(R.id.ivLogo), R.mipmap.jiangshi_pic);
        // Joining with "" makes a null name, title or content show as the text "null" rather than
        // passing null.
        helper.setText(R.id.tvName, "" + item.getName());
        helper.setText(R.id.tvTitle, "" + item.getTitle());
        helper.setText(R.id.tvContent, Html.fromHtml("" + item.getContent()));
    }
}
