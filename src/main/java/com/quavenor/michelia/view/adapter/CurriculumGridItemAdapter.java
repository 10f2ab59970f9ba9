/*
 * Binds a list of course beans to RecyclerView cells inflated from a chosen layout, loading each
 * cover through Glide with a course placeholder. The layout id is fixed at construction: the
 * public constructor uses the grid card, and subclasses pass their own. The title line is bound
 * only when the layout has a tvText view.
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
import com.quavenor.michelia.entity.courses.CoursesBean;
import com.quavenor.michelia.utils.ImageLoadUtils;

import java.util.List;

/**
 * Course cards (cover and name) for a grid; with a layout that has tvText, rows with the title too.
 */
public class CurriculumGridItemAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private LayoutInflater layoutInflater;
    private List<CoursesBean> data;
    private final int layoutId;

    public CurriculumGridItemAdapter(Context context) {
        this(context, R.layout.curriculum_grid_adapter_item);
    }

    /**
     * Package-private, so subclasses in this package can choose the cell layout.
     */
    CurriculumGridItemAdapter(Context context, int layoutId) {
        this.mContext = context;
        this.layoutId = layoutId;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Does not notify; a null list shows nothing.
     */
    public void setData(List<CoursesBean> data) {
        // Callers must call notifyDataSetChanged afterwards for the list to redraw.
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Only reached while getItemCount is positive, so data is non-null here.
        CoursesBean bean = data.get(position);
        ImageLoadUtils.ImageLoad(mContext, bean.getFaceUrl(), viewHolder.ivIcon, R.mipmap.kecheng);
        // Prefixing "" makes a null name show as "null".
        viewHolder.tvTitle.setText("" + bean.getName());
        // findViewById gives null when the inflated layout has no tvText, so such layouts skip the
        // title.
        if (viewHolder.tvText != null) {
            viewHolder.tvText.setText("" + bean.getTitle());
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivIcon;
        private TextView tvTitle, tvText;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvText = (TextView) itemView.findViewById(R.id.tvText);
        }
    }
}
