/*
 * Shows a list of training plans in a RecyclerView, one inflated row per TrainPlanBean in the list
 * given to setData. onCreateViewHolder inflates the row, and its ViewHolder looks up each child
 * view once. onBindViewHolder records the row's position in the holder, and a tap on the row
 * passes that position to the OnItemClickListener if one is set. The constructor resolves two text
 * colors and two drawables from resources once, up front.
 */
package com.quavenor.michelia.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.entity.TrainPlanBean;
import com.quavenor.michelia.tool.RoundCornerImageView;

import java.util.List;

public class TrainPlanAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<TrainPlanBean> data;
    private OnItemClickListener onItemClickListener;

    private int selectTextColor;
    private int selectedTextColor;
    private Drawable selectBg;
    private Drawable selectedBg;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Keeps the reference it is given and makes no notify call, so the caller decides when the
     * list redraws.
     */
    public void setData(List<TrainPlanBean> data) {
        this.data = data;
    }

    public List<TrainPlanBean> getData() {
        return data;
    }

    public TrainPlanAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        selectTextColor = ContextCompat.getColor(context, R.color.text_color);
        selectedTextColor = ContextCompat.getColor(context, R.color.common_red);
        selectBg = ContextCompat.getDrawable(context, R.drawable.cutting_gray_line);
        selectedBg = ContextCompat.getDrawable(context, R.drawable.cutting_red_line);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView while leaving the attaching to the RecyclerView itself.
        return new ViewHolder(layoutInflater.inflate(R.layout.task_trainplan_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Stored on the holder so the click listener, which is set once in the constructor,
            // reports the position of whatever bean the recycled row now shows.
            viewHolder.position = position;
            TrainPlanBean bean = data.get(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setData is called.
        return data == null ? 0 : data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;       //标题
        private TextView tvState;       //状态
        private TextView tvContent;     //内容
        private TextView tvZan;         //点赞
        private LinearLayout btnZan;         //点赞
        private TextView tvCollection;  //收藏
        private LinearLayout btnCollection;         //收藏
        private ImageView ivZan;        //点赞图标
        private RoundCornerImageView ivIcon;     //截图
        private ImageView ivCollection; //收藏图标

        private int position;

        public ViewHolder(View view) {
            super(view);
            btnZan = (LinearLayout) view.findViewById(R.id.btnZan);
            btnCollection = (LinearLayout) view.findViewById(R.id.btnCollection);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvState = (TextView) view.findViewById(R.id.tvState);
            tvContent = (TextView) view.findViewById(R.id.tvContent);
            tvZan = (TextView) view.findViewById(R.id.tvZan);
            tvCollection = (TextView) view.findViewById(R.id.tvCollection);
            ivZan = (ImageView) view.findViewById(R.id.ivZan);
            ivCollection = (ImageView) view.findViewById(R.id.ivCollection);
            ivIcon = (RoundCornerImageView) view.findViewById(R.id.ivIcon);

            // The adapter's listener field is read at click time rather than captured here, so a
            // listener set after rows exist still receives their taps; with none set, the tap is
            // ignored.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null)
                        onItemClickListener.onExaminationItemClick(position);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onExaminationItemClick(int position);
    }
}
