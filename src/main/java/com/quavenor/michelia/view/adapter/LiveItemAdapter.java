/*
 * Plain RecyclerView adapter for live-broadcast cards, owning its own list, inflater and click
 * callback. setData only stores the list reference, so the caller must notify the adapter. Each
 * bind fills the card from the LiveBean at that position and records the position on the holder.
 * The holder's click listener forwards that position to the registered callback.
 */
package com.quavenor.michelia.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.entity.LiveBean;
import com.quavenor.michelia.utils.ImageLoadUtils;

import java.util.List;

public class LiveItemAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private LayoutInflater layoutInflater;
    /**
     * Stays null until setData, and getItemCount reports zero in that case.
     */
    private List<LiveBean> data;
    private OnViewItemClickListener onViewItemClickListener;

    public OnViewItemClickListener getOnViewItemClickListener() {
        return onViewItemClickListener;
    }

    public void setOnViewItemClickListener(OnViewItemClickListener onViewItemClickListener) {
        this.onViewItemClickListener = onViewItemClickListener;
    }

    public interface OnViewItemClickListener {
        void onCurriculumItemClick(int index);
    }

    /**
     * No notify call is made here, so the list on screen changes only after the caller refreshes
     * the adapter.
     */
    public void setData(List<LiveBean> data) {
        this.data = data;
    }

    public List<LiveBean> getData() {
        return data;
    }

    public LiveItemAdapter(Context context) {
        this.mContext = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.live_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Stored so the click listener created once in the holder reports the row it is
            // currently bound to.
            viewHolder.position = position;
            LiveBean liveBean = data.get(position);
            LiveBean.LivePlayTeacherListBean livePlayTeacherListBean = null;
            // Only the first teacher is taken, and only when the list is non-null and non-empty.
            if (liveBean.getLivePlayTeacherList() != null && liveBean.getLivePlayTeacherList().size() >= 1) {
                livePlayTeacherListBean = liveBean.getLivePlayTeacherList().get(0);

            }
            // -1 is passed as the placeholder, unlike LiveAdapter, which uses its own image.
            ImageLoadUtils.ImageLoad(mContext, liveBean.getCover(), viewHolder.ivIcon,-1);
            viewHolder.tvTitle.setText(liveBean.getName() + "");
            // The HTML is parsed and then flattened to plain text by the concatenation, and null
            // content becomes an empty string.
            viewHolder.tvText.setText(Html.fromHtml(liveBean.getContent() == null ? "" : liveBean.getContent()) + "");
            // A state name containing the ended marker gets the grey badge and a next-live-time
            // label; null or any other state gets red and a start-time label.
            if (liveBean.getTimeStateName()!=null&&liveBean.getTimeStateName().contains("结束")) {
                viewHolder.tvState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.cutting_gray_bg));
                viewHolder.tvStartTime.setText("下次直播时间：" + liveBean.getStartTime());
            } else {
                viewHolder.tvStartTime.setText("开始时间：" + liveBean.getStartTime());
                viewHolder.tvState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.cutting_red_bg));
            }
            // A null state name is displayed as "null".
            viewHolder.tvState.setText(liveBean.getTimeStateName() + "");
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivIcon;
        private TextView tvTitle, tvText, tvState, tvStartTime;
        private int position;

        public ViewHolder(View itemView) {
            super(itemView);

            ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvText = (TextView) itemView.findViewById(R.id.tvText);
            tvState = (TextView) itemView.findViewById(R.id.tvState);
            tvStartTime = (TextView) itemView.findViewById(R.id.tvStartTime);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks before a listener is registered do nothing.
                    if (null != onViewItemClickListener) {
                        onViewItemClickListener.onCurriculumItemClick(position);
                    }
                }
            });

        }
    }
}
