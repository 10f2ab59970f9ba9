/*
 * Binds exam records to RecyclerView rows showing cover, title, type, start date, a finished
 * marker, a pass or fail icon and a time-state label. onBindViewHolder fills a recycled holder
 * from the record at its position and hands the pass check to isPassline and the label to
 * setDateState. Both of those catch exceptions and fall back to a fixed outcome instead of failing
 * the bind. The holder keeps its bound position so a row tap can pass it to the
 * OnItemClickListener.
 */
package com.quavenor.michelia.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.entity.exam.ExamBean;
import com.quavenor.michelia.utils.DateUtil;
import com.quavenor.michelia.utils.ImageLoadUtils;
import com.quavenor.michelia.utils.L;

import java.util.List;

public class TaskExaminationAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<ExamBean> data;

    private Drawable blackStateBg;
    private Drawable redStateBg;

    private OnItemClickListener onItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List<ExamBean> data) {
        this.data = data;
    }

    public List<ExamBean> getData() {
        return data;
    }

    public TaskExaminationAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);

        // Label backgrounds are looked up once: red for exams that are not started or in progress,
        // black for ended ones.
        blackStateBg = ContextCompat.getDrawable(context, R.drawable.left_label_black_bg);
        redStateBg = ContextCompat.getDrawable(context, R.drawable.left_label_red_bg);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.main_task_examination_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            holder.position = position;
            ExamBean bean = data.get(position);

            L.d(bean.getFaceUri());

            ImageLoadUtils.ImageLoad(context, bean.getFaceUri(), holder.ivIcon, -1);
            holder.tvTitle.setText(bean.getTitle() + "");
            // A null type label shows as 暂无数据; the date line shows the raw start date string.
            holder.tvType.setText("考试类型：" + (bean.getLargeTypeLabel() == null ? "暂无数据" : bean.getLargeTypeLabel()) + "");
            holder.tvDate.setText("考试时间：" + bean.getStartDate() + "始");

            String examIdFinish = data.get(position).getExamIdFinish();//已完成考试的id
            String examId = data.get(position).getExamId();//考试id
            // A non-empty finished-exam id shows the result icon and hides the go-to-exam text;
            // every other case, whatever examId holds, hides the icon and shows that text.
            if (examIdFinish != null && examIdFinish.length() > 0) {
                holder.ivStatus.setVisibility(View.VISIBLE);
                holder.tvGoExamination.setVisibility(View.GONE);
            } else if (examId != null && examId.length() > 0 && (examIdFinish == null || examIdFinish.length() == 0)) {
                holder.ivStatus.setVisibility(View.GONE);
                holder.tvGoExamination.setVisibility(View.VISIBLE);
            } else {
                holder.ivStatus.setVisibility(View.GONE);
                holder.tvGoExamination.setVisibility(View.VISIBLE);
            }

            // Set on every bind, whether or not ivStatus is visible, so a recycled holder never
            // keeps the previous record's icon.
            if (isPassline(data.get(position))) {
                holder.ivStatus.setImageResource(R.mipmap.icon_pass);
            } else {
                holder.ivStatus.setImageResource(R.mipmap.icon_fail);
            }

            setDateState(holder, data.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which also keeps onBindViewHolder from indexing a null
        // list.
        return null != data ? data.size() : 0;
    }


    /**
     * 考试冲测评结果确定是否通过
     */
    private boolean isPassline(ExamBean bean) {
        // Both strings are parsed as whole numbers, and a score equal to the pass line passes:
        // with passline 60, avgScore 60 or 72 returns true and 59 returns false. A null, empty or
        // non-integer value such as 72.5 makes parseInt throw; the exception is logged and the
        // result is a fail.
        try {
            int passline = Integer.parseInt(bean.getPassline());
            int avgScroe = Integer.parseInt(bean.getAvgScore());

            if (avgScroe >= passline) {
                return true;
            }
        } catch (Exception e) {
            L.e(e.toString());
        }

        return false;
    }

    /**
     * 考试时间状态
     */
    private void setDateState(ViewHolder holder, ExamBean bean) {
        String startDate = bean.getStartDate();
        String endDate = bean.getEndDate();

        // The current time is formatted and parsed back with the same pattern as the record dates,
        // so all three values compare at that pattern's precision.
        DateUtil.DatePattern pattern = DateUtil.DatePattern.ALL_TIME;

        try {
            long startTime = DateUtil.stringToDate(startDate, pattern).getTime();
            long endTime = DateUtil.stringToDate(endDate, pattern).getTime();
            long nowTime = DateUtil.stringToDate(DateUtil.getNowDate(pattern), pattern).getTime();

            // Start is inclusive and end is exclusive. With start 10:00 and end 12:00, 09:59 gives
            // 未开始, 10:00 and 11:59 give 考试中, and 12:00 or later gives 已结束 on the black label. An
            // end before the start, with now between them, also falls to 已结束.
            if (nowTime < startTime && nowTime < endTime) {
                holder.tvState.setText("未开始");
                holder.tvState.setBackground(redStateBg);
            } else if (nowTime >= startTime && nowTime < endTime) {
                holder.tvState.setText("考试中");
                holder.tvState.setBackground(redStateBg);
            } else {
                holder.tvState.setText("已结束");
                holder.tvState.setBackground(blackStateBg);
            }

        } catch (Exception e) {
            L.e(e.toString());

            // If any conversion throws, the row shows as not started on the red label.
            holder.tvState.setText("未开始");
            holder.tvState.setBackground(redStateBg);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private int position;

        private TextView tvDate;
        private TextView tvType;
        private TextView tvState;
        private TextView tvTitle;
        private TextView tvGoExamination;

        private ImageView ivStatus;
        private ImageView ivIcon;

        public ViewHolder(View view) {
            super(view);

            tvDate = (TextView) view.findViewById(R.id.tvDate);
            tvType = (TextView) view.findViewById(R.id.tvType);
            tvState = (TextView) view.findViewById(R.id.tvState);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);

            tvGoExamination = (TextView) view.findViewById(R.id.tvGoExamination);
            ivStatus = (ImageView) view.findViewById(R.id.ivStatus);
            ivIcon = (ImageView) view.findViewById(R.id.ivIcon);

            // Reads the holder's position at click time; with no listener set, the tap does
            // nothing.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onExaminationItemClick(position);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onExaminationItemClick(int position);
    }
}
