/*
 * Lists course type names, one text row each, and reports the position of a tapped row to the
 * OnSlideClickListener when one is set. The list starts empty and is swapped by setData, which
 * does not redraw, so the caller notifies afterwards.
 */
package com.quavenor.michelia.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.entity.CoursesTypeBean;

import java.util.ArrayList;
import java.util.List;

public class SlideAdapter extends RecyclerView.Adapter {


    private Context context;
    private LayoutInflater layoutInflater;
    private List<CoursesTypeBean> data;
    private OnSlideClickListener onSlideClickListener;

    public OnSlideClickListener getOnSlideClickListener() {
        return onSlideClickListener;
    }

    public void setOnSlideClickListener(OnSlideClickListener onSlideClickListener) {
        this.onSlideClickListener = onSlideClickListener;
    }

    public SlideAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        // Starting with an empty list makes getItemCount return 0 before setData is called; a null
        // list passed in later also counts as 0.
        this.data = new ArrayList<>();
    }

    /**
     * Keeps the list by reference and does not notify.
     */
    public void setData(List<CoursesTypeBean> data) {
        this.data = data;
    }

    public List<CoursesTypeBean> getData() {
        return data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.slide_adpater_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // The bound position is kept in the holder, so the click listener set once in the
            // constructor reports the row shown now.
            viewHolder.position = position;
            viewHolder.tvText.setText(data.get(position).getName());
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvText;
        private int position;

        public ViewHolder(View itemView) {
            super(itemView);
            tvText = (TextView) itemView.findViewById(R.id.tvText);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener set, taps do nothing.
                    if (onSlideClickListener != null) {
                        onSlideClickListener.onSlideItemClick(position);
                    }
                }
            });
        }
    }

    public interface OnSlideClickListener {
        void onSlideItemClick(int position);
    }
}
