/*
 * Binds course rows: cover, name, introduction parsed from HTML, collect, buy and learn counts, a
 * collect button styled by isCollect, and a learn-status label. The label shows only when the
 * status is present.
 */
package com.quavenor.michelia.view.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.text.Html;
import android.widget.ImageView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.entity.courses.CoursesBean;
import com.quavenor.michelia.utils.ImageLoadUtils;
import com.quavenor.michelia.utils.StausUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CourseListAdapter extends BaseQuickAdapter<CoursesBean, BaseViewHolder> {

    private int selectTextColor;
    private int selectedTextColor;
    private Drawable selectBg;
    private Drawable selectedBg;

    public CourseListAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoursesBean item) {
        // Colours and drawables are re-read on every bind and kept in fields that only this method
        // uses.
        selectTextColor = mContext.getResources().getColor(R.color.text_color);
        selectedTextColor = mContext.getResources().getColor(R.color.common_red);
        selectBg = mContext.getResources().getDrawable(R.drawable.cutting_gray_line);
        selectedBg = mContext.getResources().getDrawable(R.drawable.cutting_red_line);
        ImageLoadUtils.ImageLoad(mContext, item.getFaceUrl(), (ImageView) helper.getView(R.id.ivIcon), -1);
        helper.setText(R.id.tvTitle, "" + item.getName());
        // Html.fromHtml parses the markup, but concatenation with "" turns the styled result into
        // a plain String, so only the text is kept.
        helper.setText(R.id.tvContent, "" + Html.fromHtml(item.getIntroduction()));
        helper.setText(R.id.tvCollection, "" + item.getCollectCount());
        // The view with id tvZan shows the buy count.
        helper.setText(R.id.tvZan, "" + item.getBuyCount());
        helper.setText(R.id.tvPeopleNumber, "" + item.getLearnCount());
        // A collected course gets the red-line background, red count text and icon_collection2.
        // Otherwise it gets the gray-line background and icon_collection1.
        if (item.isCollect()) {
            helper.getView(R.id.btnCollection).setBackground(selectedBg);
            helper.setTextColor(R.id.tvCollection, selectedTextColor);
            helper.setImageResource(R.id.ivCollection, R.mipmap.icon_collection2);
        } else {
            helper.getView(R.id.btnCollection).setBackground(selectBg);
            helper.setTextColor(R.id.tvCollection, selectTextColor);
            helper.setImageResource(R.id.ivCollection, R.mipmap.icon_collection1);
        }
        if (item.getLearnStatus() != null) {
            helper.setVisible(R.id.tvState, true);
            helper.setText(R.id.tvState, StausUtils.coursesStateToText(item.getLearnStatus()));
        } else {
            // setVisible(false) hides the label but keeps its space in the layout.
            helper.setVisible(R.id.tvState, false);
        }
    }
}
