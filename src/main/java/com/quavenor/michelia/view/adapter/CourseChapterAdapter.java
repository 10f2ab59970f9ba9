/*
 * Binds course chapters to rows with a numbered label, name, study time and a status badge whose
 * text and colours follow the status code. Two adapter-wide overrides then apply. setDefSelect
 * highlights one chapter as selected. setFinish forces that selected chapter into the completed
 * style. Both setters redraw every row with notifyDataSetChanged.
 */
package com.quavenor.michelia.view.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.LayoutRes;
import android.widget.TextView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.entity.courses.CourseInfoBean;
import com.quavenor.michelia.utils.NumberToChnUtils;
import com.quavenor.michelia.utils.PublicUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class CourseChapterAdapter extends BaseQuickAdapter<CourseInfoBean.ChapterInfosBean, BaseViewHolder> {
    /**
     * -1 means nothing is selected. While it is -1, the name colour is left untouched.
     */
    private int defItem = -1;
    /**
     * Only setFinish sets this, and only the row at defItem is affected.
     */
    private boolean isFinish = false;
    public CourseChapterAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseInfoBean.ChapterInfosBean item) {
        int defaultColor = mContext.getResources().getColor(R.color.common_red);
        int defaultTextColor = mContext.getResources().getColor(R.color.title);
        // The label is built from position + 1, so the first row is numbered from 1.
        int position = helper.getAdapterPosition();
        helper.setText(R.id.tvPosition, "第" + NumberToChnUtils.NumberToChn(position + 1) + "节");
        helper.setText(R.id.tvName, "" + item.getName());
        // allHour is passed through PublicUtil.tranForm and shown with a minutes unit.
        helper.setText(R.id.tvTime, "本章学习时间" + PublicUtil.tranForm(item.getAllHour()) + "分钟");
        String status = item.getStatus();
        TextView textView = helper.getView(R.id.tvGoExamination);
        // The background must be a GradientDrawable or this cast throws. It is mutated first, so
        // its colour changes for this row only.
        GradientDrawable gd = (GradientDrawable) textView.getBackground().mutate();
        // A status other than "0", "1" or "2" leaves the badge as it was last bound. A null status
        // throws NullPointerException in a switch on String.
        switch (status) {
            case "0":// 未学
                helper.setText(R.id.tvGoExamination, "未学");
                gd.setColor(defaultColor);
                textView.setTextColor(Color.WHITE);
                textView.setBackgroundDrawable(gd);
                break;
            case "1":// 学习中
                helper.setText(R.id.tvGoExamination, "学习中");
                gd.setColor(defaultColor);
                textView.setTextColor(Color.WHITE);
                textView.setBackgroundDrawable(gd);
                break;
            case "2": // 已完成
                helper.setText(R.id.tvGoExamination, "已学");
                gd.setColor(Color.WHITE);
                textView.setTextColor(defaultColor);
                textView.setBackgroundDrawable(gd);
                break;
        }
        // The selected row gets a red name and in-progress text unless its status is "2". Only the
        // text changes, so the badge keeps its colour from the switch. Every other row's name is
        // reset to the title colour.
        if (defItem != -1) {
            if (defItem == helper.getAdapterPosition()) {
                helper.setTextColor(R.id.tvName, defaultColor);
                if (!item.getStatus().equals("2")) {
                    helper.setText(R.id.tvGoExamination, "学习中");
                }
            } else {
                helper.setTextColor(R.id.tvName, defaultTextColor);
            }
        }
        // Runs after the selection branch, so it wins for the selected row. If defItem is -1, no
        // adapter position matches and nothing changes.
        if (isFinish) {
            if (defItem == helper.getAdapterPosition()) {
                helper.setText(R.id.tvGoExamination, "已学");
                helper.setTextColor(R.id.tvName, defaultColor);
                gd.setColor(Color.WHITE);
                textView.setTextColor(defaultColor);
                textView.setBackgroundDrawable(gd);
            }
        }
    }

    public void setDefSelect(int defSelect) {
        this.defItem = defSelect;
        notifyDataSetChanged();
    }

    public void setFinish() {
        isFinish = true;
        notifyDataSetChanged();
    }
}
