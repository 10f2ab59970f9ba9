/*
 * Lists course comments. Each row shows the user's avatar, a star rating, the score as text, a
 * nickname and a creation time. Rows come from a list that starts empty and is replaced through
 * setData. A tapped row reports its bound position through OnItemClickListener.
 */
package com.quavenor.michelia.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.entity.CommentBean;
import com.quavenor.michelia.tool.CircleImageView;
import com.quavenor.michelia.utils.ImageLoadUtils;
import com.quavenor.michelia.view.custom.ratingstar.RatingStarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程评价适配器
 */

public class CurriculumEvaluateAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;

    /**
     * Starts empty, so the adapter shows zero rows until setData. setData(null) also gives zero
     * rows through getItemCount.
     */
    private List<CommentBean> data = new ArrayList<>();

    public List<CommentBean> getData() {
        return data;
    }

    public void setData(List<CommentBean> data) {
        // Replaces the list without notifying the adapter, so the caller must refresh the
        // RecyclerView.
        this.data = data;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener onItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CurriculumEvaluateAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.curriculum_evaluate_adapter_item_2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder itemHolder = (ViewHolder) holder;
            // Stored so the click listener reports this row's latest bound position.
            itemHolder.position = position;
            CommentBean bean = data.get(position);
            // The star view is capped at 5 while the text shows the raw score. For example, a star
            // value of 7 draws 5 stars and shows "7分".
            itemHolder.starView.setRating(Math.min(bean.getStar(), 5));
            itemHolder.tvNumber.setText(bean.getStar() + "分");
            // Concatenation with "" turns null nickname and time values into the text "null".
            itemHolder.tvName.setText(bean.getNickname() + "");
            itemHolder.tvTime.setText(bean.getCreateTime() + "");
            // Passes R.mipmap.jiangshi_pic to ImageLoad along with the avatar URL.
            ImageLoadUtils.ImageLoad(context, bean.getUserHead(), itemHolder.ivLogo,R.mipmap.jiangshi_pic);
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private int position;
        private CircleImageView ivLogo;
        private TextView tvNumber;
        private TextView tvName;
        private TextView tvTime;
        private RatingStarView starView;

        public ViewHolder(View view) {
            super(view);

            ivLogo = (CircleImageView) view.findViewById(R.id.ivLogo);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            tvName = (TextView) view.findViewById(R.id.tvName);
            starView = (RatingStarView) view.findViewById(R.id.starView);
            tvNumber = (TextView) view.findViewById(R.id.tvNumber);
            // The listener field is read at click time, so it may be set after holders are
            // created.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }
}
