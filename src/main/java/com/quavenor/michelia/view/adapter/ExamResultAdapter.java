/*
 * Shows exam answers as grid cells numbered from 1, coloured by whether each answer was right.
 * Holders store their bound position and report it on tap to the listener registered at that
 * moment. setData keeps the caller's list, and getData returns that same list, so a reported
 * position indexes straight into it.
 */
package com.quavenor.michelia.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.entity.exam.ExamResultItemBean;

import java.util.List;

/**
 * Result grid with one numbered cell per question; a tap reports the cell's position.
 */
public class ExamResultAdapter extends RecyclerView.Adapter {
    private LayoutInflater layoutInflater;
    private List<ExamResultItemBean> data;
    /**
     * Optional; with none set, taps do nothing.
     */
    private OnViewItemClickListener onViewItemClickListener;

    public interface OnViewItemClickListener {
        void onCurriculumItemClick(int pos);
    }

    public void setOnViewItemClickListener(OnViewItemClickListener onViewItemClickListener) {
        this.onViewItemClickListener = onViewItemClickListener;
    }

    public ExamResultAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the given list itself (getData returns it); does not notify.
     */
    public void setData(List<ExamResultItemBean> data) {
        this.data = data;
    }

    public List<ExamResultItemBean> getData() {
        return data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.exam_result_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder itemHolder = (ViewHolder) holder;
        itemHolder.position = position;
        // Numbers are 1-based: position 0 shows "1".
        itemHolder.tvText.setText((position + 1) + "");
        // right: blue, wrong: red
        boolean right = "1".equals(data.get(position).getIsRight());
        // Any value other than the string "1", including null, gets the red background.
        itemHolder.tvText.setBackgroundResource(right ? R.drawable.cutting_exam_result_blue : R.drawable.cutting_exam_result_red);
        // White text is applied on every bind, so both backgrounds share the same text colour.
        itemHolder.tvText.setTextColor(ContextCompat.getColor(itemHolder.tvText.getContext(), R.color.white));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvText;
        private int position;

        public ViewHolder(View view) {
            super(view);
            tvText = (TextView) view.findViewById(R.id.tvText);
            // Created once per holder; it reads position at tap time, so it reflects the latest
            // bind.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onViewItemClickListener != null) {
                        onViewItemClickListener.onCurriculumItemClick(position);
                    }
                }
            });
        }
    }
}
