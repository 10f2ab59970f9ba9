/*
 * Shows a fixed list of learning-record rows inflated from learning_records_adapter_item and
 * reports row taps to an optional OnItemClickListener. Binding writes only the adapter position
 * into each ViewHolder. The click listener, set up once per holder, reads that stored position at
 * tap time, so it reports whichever row the holder currently shows.
 */
package com.quavenor.michelia.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavenor.michelia.R;

public class MyLearningRecordsAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater layoutInflater;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public MyLearningRecordsAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.learning_records_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            //数据
            ((ViewHolder) holder).position = position;
        }
    }

    @Override
    public int getItemCount() {
        // The count is a constant 20 that does not depend on any data, so positions 0 to 19 are
        // bound.
        return 20;
    }


    /**
     * 首次加载Holder
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvGoExamination;
        /**
         * Rewritten on every bind, so a recycled holder reports its latest position rather than
         * the one it was created for.
         */
        private int position;

        public ViewHolder(View view) {
            super(view);
            tvGoExamination = (TextView) view.findViewById(R.id.tvGoExamination);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, taps are ignored.
                    if (onItemClickListener != null) {
                        onItemClickListener.onExaminationItemClick(position);
                    }
                }
            });
        }
    }

    /**
     * 监听器
     */

    public interface OnItemClickListener {
        void onExaminationItemClick(int position);
    }

}
