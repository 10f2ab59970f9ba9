/*
 * Binds online-exam rows: cover image with its own placeholder, title, type label and start time,
 * then a free tag or a date-state badge. The constructor's type string picks the branch for every
 * row. Type "1" hides the state badge and shows the free tag; any other type hides the free tag
 * and lets setDateState label the row by comparing now with the exam's start and end dates.
 */
package com.quavenor.michelia.view.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.entity.exam.ExamBean;
import com.quavenor.michelia.utils.DateUtil;
import com.quavenor.michelia.utils.ImageLoadUtils;
import com.quavenor.michelia.utils.L;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ExaminationOnlineAdapter extends BaseQuickAdapter<ExamBean, BaseViewHolder> {

    private String type;

    public ExaminationOnlineAdapter(int layoutResId, String type) {
        super(layoutResId);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamBean item) {
        // Unlike ExaminationAdapter, a dedicated placeholder image shows while the cover loads or
        // when it is missing.
        ImageLoadUtils.ImageLoad(mContext, item.getFaceUri(), (ImageView) helper.getView(R.id.ivIcon),R.mipmap.kaoshi);
        helper.setText(R.id.tvTitle, item.getTitle() + "");
        // A null type label is replaced by a fixed no-data text, while a null title shows as
        // "null".
        helper.setText(R.id.tvType, "考试类型：" + (item.getLargeTypeLabel() == null ? "暂无数据" : item.getLargeTypeLabel()) + "");
        helper.setText(R.id.tvDate, "考试时间：" + item.getStartDate() + "始");
        String examIdFinish = item.getExamIdFinish();//完成ID
        String examId = item.getExamId();//考试ID
        // type.equals is called on the field, so the type passed to the constructor must not be
        // null.
        if (type.equals("1")) {
            helper.setVisible(R.id.tvState, false);
            helper.setVisible(R.id.tvIsFree, true);
        } else {
            helper.setVisible(R.id.tvIsFree, false);
            if (null != examIdFinish && examIdFinish.length() > 0) {

            } else if (null != examId && examId.length() > 0) {
                if (null == examIdFinish || examIdFinish.length() == 0) {

                }
            } else {

            }

            /**
             * 设置显示标签状态
             */
            setDateState(helper, item);
        }
    }

    /**
     * 设置标签状态
     */
    private void setDateState(BaseViewHolder helper, ExamBean item) {
        String startTime = item.getStartDate();
        String endTime = item.getEndDate();
        DateUtil.DatePattern pattern = DateUtil.DatePattern.ALL_TIME;
        TextView tvState = (TextView) helper.getView(R.id.tvState);
        try {
            // Null or malformed dates throw and are caught below, so the row falls back to not
            // started.
            long start = DateUtil.stringToDate(startTime, pattern).getTime();
            long end = DateUtil.stringToDate(endTime, pattern).getTime();
            long now = DateUtil.stringToDate(DateUtil.getNowDate(pattern), pattern).getTime();
            //未开始
            if (now < start && now < end) {
                helper.setText(R.id.tvState, "未开始");
                tvState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.left_label_red_bg));
            } else if (now >= start && now < end) {
                //考试中
                helper.setText(R.id.tvState, "考试中");
                tvState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.left_label_red_bg));

            } else {
                //已结束
                helper.setText(R.id.tvState, "已结束");
                tvState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.left_label_black_bg));
            }
        } catch (Exception e) {
            // The failure is only logged, and the row still gets a label and background.
            L.e(e.toString());
            helper.setText(R.id.tvState, "未开始");
            tvState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.left_label_red_bg));
        }
    }
}
