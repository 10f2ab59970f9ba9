/*
 * Adapter for course materials. getItemCount always returns 0, so the RecyclerView creates and
 * binds no rows. The holder and click wiring only take effect once the count is non-zero.
 */
package com.quavenor.michelia.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavenor.michelia.R;

/**
 * 课程资料适配器
 */

public class CurriculumDataAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater layoutInflater;

    interface OnItemClickListener {
        void onExaminationItemClick(int position);
    }

    private OnItemClickListener onItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CurriculumDataAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.curriculum_data_adapter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder itemHolder = (ViewHolder) holder;
            // Stores the position for the click callback. Nothing else is bound.
            itemHolder.position = position;
        }
    }

    @Override
    public int getItemCount() {
        // Constant zero, so onCreateViewHolder and onBindViewHolder are never reached through the
        // RecyclerView.
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvGoExamination;
        private int position;

        public ViewHolder(View view) {
            super(view);
            tvGoExamination = (TextView) view.findViewById(R.id.tvGoExamination);
            // Reports the holder's stored position when a listener is set.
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
