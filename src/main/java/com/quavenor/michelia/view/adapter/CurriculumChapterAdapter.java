/*
 * Lists course chapters from a list supplied through setData. Each row shows a numbered label, the
 * chapter name and its hours. A tapped row reports its bound position through the package-private
 * OnItemClickListener.
 */
package com.quavenor.michelia.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.entity.courses.CourseInfoBean;
import com.quavenor.michelia.utils.NumberToChnUtils;

import java.util.List;

/**
 * 课程章节适配器
 */

public class CurriculumChapterAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Null until setData is called, and getItemCount returns 0 while it is null.
     */
    private List<CourseInfoBean.ChapterInfosBean> data;

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface OnItemClickListener {
        void onExaminationItemClick(int position);
    }

    private OnItemClickListener onItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public List<CourseInfoBean.ChapterInfosBean> getData() {
        return data;
    }

    public void setData(List<CourseInfoBean.ChapterInfosBean> data) {
        // Only replaces the reference. The caller must notify the adapter for the rows to change.
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CurriculumChapterAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.curriculum_chapter_adapter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder itemHolder = (ViewHolder) holder;
            // Kept on the holder so a click reports the position of its most recent bind.
            itemHolder.position = position;
            // The label is built from position + 1, so position 0 is labelled as the first
            // section.
            itemHolder.tvPosition.setText("第" + NumberToChnUtils.NumberToChn(position + 1) + "节");
            itemHolder.tvName.setText(data.get(position).getName());
            // getAllHour is shown unconverted with an hours unit.
            itemHolder.tvTime.setText("本章学习时间" + data.get(position).getAllHour() + "小时");
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvGoExamination, tvPosition, tvName, tvTime;
        private int position;

        public ViewHolder(View view) {
            super(view);
            tvGoExamination = (TextView) view.findViewById(R.id.tvGoExamination);
            tvPosition = (TextView) view.findViewById(R.id.tvPosition);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            // The listener is looked up when the click happens, so setting it late still works.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onExaminationItemClick(position);
                    }
                }
            });

        }
    }
}
