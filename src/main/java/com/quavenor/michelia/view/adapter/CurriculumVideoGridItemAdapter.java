/*
 * Binds live-session beans to grid cells showing cover, name and time-state text, loading covers
 * through Glide with a live placeholder. Each holder records the position it was last bound to.
 * Its click handler reports that position to whichever listener is registered at tap time, and
 * callers map it back to a bean through getData.
 */
package com.quavenor.michelia.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.entity.LiveBean;
import com.quavenor.michelia.utils.ImageLoadUtils;

import java.util.List;

/**
 * Live session cards (cover, name, state) for a grid; taps go to OnViewItemClickListener.
 */
public class CurriculumVideoGridItemAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private LayoutInflater layoutInflater;
    private List<LiveBean> data;
    /**
     * Optional; taps are ignored while it is null.
     */
    private OnViewItemClickListener onViewItemClickListener;

    public interface OnViewItemClickListener {
        void onCurriculumItemClick(int position);
    }

    public void setOnViewItemClickListener(OnViewItemClickListener onViewItemClickListener) {
        this.onViewItemClickListener = onViewItemClickListener;
    }

    public CurriculumVideoGridItemAdapter(Context context) {
        this.mContext = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Does not notify; a null list shows no cards.
     */
    public void setData(List<LiveBean> data) {
        this.data = data;
    }

    /**
     * Returns the list the adapter holds, so a click handler can turn a reported position into its
     * LiveBean.
     */
    public List<LiveBean> getData() {
        return data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.curriculum_video_grid_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Stored on every bind, so a recycled holder reports the item it now shows, not the first
        // one it held.
        viewHolder.position = position;
        LiveBean liveBean = data.get(position);
        ImageLoadUtils.ImageLoad(mContext, liveBean.getCover(), viewHolder.ivIcon, R.mipmap.zhibo);
        // Appending "" shows null fields as "null".
        viewHolder.tvTitle.setText(liveBean.getName() + "");
        viewHolder.tvState.setText(liveBean.getTimeStateName() + "");
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivIcon;
        private TextView tvTitle, tvState;
        private int position;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvState = (TextView) itemView.findViewById(R.id.tvState);
            // Set once per holder at creation. It reads the holder's position and the adapter's
            // listener when tapped, so a listener registered later still receives taps.
            itemView.setOnClickListener(new View.OnClickListener() {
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
