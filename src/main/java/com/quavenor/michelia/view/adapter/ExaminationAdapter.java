/*
 * Binds exam rows with a cover image, title, type, start time, and either a free tag or a
 * pass/fail and date-state badge. The type string is fixed at construction, so every row in one
 * adapter takes the same branch in convert. For other types, the visibility of the status icon and
 * the go-to-exam button follows the finish and exam IDs. isPassline then chooses the icon, and
 * setDateState labels the row from the current time.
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

public class ExaminationAdapter extends BaseQuickAdapter<ExamBean, BaseViewHolder> {

    private String type;

    public ExaminationAdapter(int layoutResId, String type) {
        super(layoutResId);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamBean item) {
        // -1 is passed as the placeholder resource, unlike the online variant, which passes its
        // own image.
        ImageLoadUtils.ImageLoad(mContext, item.getFaceUri(), (ImageView) helper.getView(R.id.ivIcon),-1);
        helper.setText(R.id.tvTitle, item.getTitle() + "");
        helper.setText(R.id.tvType, "考试类型：" + (item.getLargeTypeLabel() == null ? "暂无数据" : item.getLargeTypeLabel()) + "");
        helper.setText(R.id.tvDate, "考试时间：" + item.getStartDate() + "始");
        String examIdFinish = item.getExamIdFinish();//完成ID
        String examId = item.getExamId();//考试ID
        // In this library setVisible toggles VISIBLE/INVISIBLE and keeps the space, while setGone
        // toggles VISIBLE/GONE.
        if (type.equals("1")) {
            helper.setVisible(R.id.ivStatus, false);
            helper.setVisible(R.id.tvState, false);
            helper.setGone(R.id.tvGoExamination, false);
            helper.setVisible(R.id.tvIsFree, true);
        } else {
            helper.setVisible(R.id.tvIsFree, false);
            // A non-empty finish ID takes priority, so a finished exam shows its status icon and
            // hides the go-to-exam button even when an exam ID is present.
            if (null != examIdFinish && examIdFinish.length() > 0) {
                helper.setVisible(R.id.ivStatus, true);
                helper.setGone(R.id.tvGoExamination, false);
            } else if (null != examId && examId.length() > 0) {
                if (null == examIdFinish || examIdFinish.length() == 0) {
                    helper.setGone(R.id.ivStatus, false);
                    helper.setVisible(R.id.tvGoExamination, true);
                }
            } else {
                // Rows with neither ID still show the status icon, with the button hidden but
                // keeping its space.
                helper.setVisible(R.id.ivStatus, true);
                helper.setVisible(R.id.tvGoExamination, false);
            }
            /**
             * 考试合格状态
             */
            boolean pass = isPassline(item);
            if (pass) {
                ((ImageView) helper.getView(R.id.ivStatus)).setImageResource(R.mipmap.icon_pass);
            } else {
                ((ImageView) helper.getView(R.id.ivStatus)).setImageResource(R.mipmap.icon_fail);
            }

            /**
             * 设置显示标签状态
             */
            setDateState(helper, item);
        }
    }

    /**
     * 是否及格
     */
    private boolean isPassline(ExamBean item) {
        // Both values must parse as whole integers; null, empty or decimal text such as "85.5"
        // throws, is logged and yields false.
        try {
            int pass = Integer.parseInt(item.getPassline());
            int avg = Integer.parseInt(item.getAvgScore());
            // The pass line is inclusive: pass "60" and average "60" gives true.
            if (avg >= pass) {
                return true;
            }
        } catch (Exception e) {
            L.e(e.toString());
        }
        return false;
    }

    /**
     * 设置标签状态
     */
    private void setDateState(BaseViewHolder helper, ExamBean item) {
        // A missing or unparsable start or end date lands in the catch block and shows the
        // not-started label.
        String startTime = item.getStartDate();
        String endTime = item.getEndDate();
        DateUtil.DatePattern pattern = DateUtil.DatePattern.ALL_TIME;
        TextView tvState = (TextView) helper.getView(R.id.tvState);
        try {
            long start = DateUtil.stringToDate(startTime, pattern).getTime();
            long end = DateUtil.stringToDate(endTime, pattern).getTime();
            // The current time goes through the same format-and-parse path as start and end, so
            // all three are compared in the same form.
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
            L.e(e.toString());
            helper.setText(R.id.tvState, "未开始");
            tvState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.left_label_red_bg));
        }
    }
}
