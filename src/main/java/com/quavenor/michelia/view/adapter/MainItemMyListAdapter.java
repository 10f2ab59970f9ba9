/*
 * Shows a fixed three-entry menu whose labels and icons come from two parallel arrays indexed by
 * row position. A tap reports that position, 0 to 2, to the registered callback, which must map it
 * back to the matching entry.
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

public class MainItemMyListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private LayoutInflater layoutInflater;
    /**
     * Labels and icons pair up by index, so reordering or adding an entry means changing both
     * arrays together.
     */
    private String stNames[] = {"我的证书", "资料设置", "关于我们"};
    private int nmIcons[] = {R.mipmap.icon_my_item1, R.mipmap.icon_my_item3, R.mipmap.icon_my_item4};
    private OnRecycleItemClick onRecycleItemClick;

    public OnRecycleItemClick getOnRecycleItemClick() {
        return onRecycleItemClick;
    }

    public void setOnRecycleItemClick(OnRecycleItemClick onRecycleItemClick) {
        this.onRecycleItemClick = onRecycleItemClick;
    }

    public interface OnRecycleItemClick {
        void onMyItemClick(int poistion);
    }

    public MainItemMyListAdapter(Context context) {
        this.mContext = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.main_item_my_adapter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.tvText.setText(stNames[position]);
            viewHolder.ivIcon.setImageResource(nmIcons[position]);
            // Saved so the holder's single click listener reports the row it currently shows.
            viewHolder.poistion = position;
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the label array alone, so the icon array must be at least as long
        // or binding throws ArrayIndexOutOfBoundsException.
        return stNames == null ? 0 : stNames.length;
    }


    class ViewHolder extends
            RecyclerView.ViewHolder {

        private ImageView ivIcon;
        private TextView tvText;
        private int poistion;

        public ViewHolder(View view) {
            super(view);
            ivIcon = (ImageView) view.findViewById(R.id.ivIcon);
            tvText = (TextView) view.findViewById(R.id.tvText);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a registered callback the tap is ignored.
                    if (onRecycleItemClick != null) {
                        onRecycleItemClick.onMyItemClick(poistion);
                    }
                }
            });
        }
    }
}
