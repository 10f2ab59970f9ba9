/*
 * Binds task curriculum rows: cover, name, title, counts, a collect button and a learn-status
 * label. An item counts as collected when StringUtil.isEmpty reports its collect id as not empty.
 * A missing status removes the label from the layout.
 */
package com.quavenor.michelia.view.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.widget.ImageView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.entity.TaskCurriculumBean;
import com.quavenor.michelia.utils.ImageLoadUtils;
import com.quavenor.michelia.utils.StausUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nanchen.compresshelper.StringUtil;

public class CourseTypeAdapter extends BaseQuickAdapter<TaskCurriculumBean, BaseViewHolder> {

    private int selectTextColor;
    private int selectedTextColor;
    private Drawable selectBg;
    private Drawable selectedBg;

    public CourseTypeAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskCurriculumBean item) {
        selectTextColor = mContext.getResources().getColor(R.color.text_color);
        selectedTextColor = mContext.getResources().getColor(R.color.common_red);
        selectBg = mContext.getResources().getDrawable(R.drawable.cutting_gray_line);
        // Uses the red_line_bg drawable for the collected state.
        selectedBg = mContext.getResources().getDrawable(R.drawable.cutting_red_line_bg);
        ImageLoadUtils.ImageLoad(mContext, item.getFaceUrl(), (ImageView) helper.getView(R.id.ivIcon), R.mipmap.kecheng);
        helper.setText(R.id.tvTitle, "" + item.getName());
        helper.setText(R.id.tvContent, "" + item.getTitle());
        // The collect count fills both tvCollection and tvPeopleNumber, while tvZan shows the
        // learn count.
        helper.setText(R.id.tvCollection, "" + item.getCollectCount());
        helper.setText(R.id.tvZan, "" + item.getLearnCount());
        helper.setText(R.id.tvPeopleNumber, "" + item.getCollectCount());
        if (!StringUtil.isEmpty(item.getCollectId())) {
            helper.getView(R.id.btnCollection).setBackground(selectedBg);
            helper.setTextColor(R.id.tvCollection, selectedTextColor);
            helper.setImageResource(R.id.ivCollection, R.mipmap.rw_zan_icon_on);
        } else {
            helper.getView(R.id.btnCollection).setBackground(selectBg);
            helper.setTextColor(R.id.tvCollection, selectTextColor);
            helper.setImageResource(R.id.ivCollection, R.mipmap.icon_collection1);
        }
        if (item.getLearnStatus() != null) {
            // setVisible(true) restores a label that an earlier bind of this recycled view made
            // gone.
            helper.setVisible(R.id.tvState, true);
            helper.setText(R.id.tvState, StausUtils.coursesStateToText(item.getLearnStatus()));
        } else {
            // setGone collapses the label, so it takes no space when no status is present.
            helper.setGone(R.id.tvState, true);
        }
    }
}
