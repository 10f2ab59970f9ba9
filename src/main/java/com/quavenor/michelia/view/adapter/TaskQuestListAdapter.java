/*
 * Shows course records in RecyclerView rows built from the quest item layout, filling the same
 * fields and collection styling as a course list row. The constructor caches the plain and red
 * colours and backgrounds. setData hands in the list, getItemCount reports its size, and
 * onBindViewHolder copies the record at each position into a recycled ViewHolder. The holder
 * remembers that position, and a tap on the row forwards it to the OnItemClickListener when one is
 * registered.
 */
package com.quavenor.michelia.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.entity.courses.CoursesBean;
import com.quavenor.michelia.tool.RoundCornerImageView;
import com.quavenor.michelia.utils.ImageLoadUtils;
import com.quavenor.michelia.utils.StausUtils;

import java.util.List;

public class TaskQuestListAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<CoursesBean> data;

    private int selectTextColor;
    private int selectedTextColor;
    private Drawable selectBg;
    private Drawable selectedBg;

    private OnItemClickListener onItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Stores the given list itself, not a copy; changes to it, or a new list, appear only after
     * the adapter is notified.
     */
    public void setData(List<CoursesBean> data) {
        this.data = data;
    }

    public List<CoursesBean> getData() {
        return data;
    }

    public TaskQuestListAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);

        // A gray-line background with text_color marks an uncollected course; a red-line
        // background with common_red marks a collected one.
        selectTextColor = ContextCompat.getColor(context, R.color.text_color);
        selectedTextColor = ContextCompat.getColor(context, R.color.common_red);

        selectBg = ContextCompat.getDrawable(context, R.drawable.cutting_gray_line);
        selectedBg = ContextCompat.getDrawable(context, R.drawable.cutting_red_line);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row's layout params come from the
        // parent while RecyclerView adds the view itself.
        return new TaskQuestListAdapter.ViewHolder(layoutInflater.inflate(R.layout.main_task_quest_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof TaskQuestListAdapter.ViewHolder) {
            TaskQuestListAdapter.ViewHolder holder = (TaskQuestListAdapter.ViewHolder) viewHolder;
            // Refreshed on every bind because holders are reused across positions; the click
            // listener reads this field.
            holder.position = position;
            // Reached only when getItemCount is above 0, so data is set here.
            CoursesBean bean = data.get(position);

            ImageLoadUtils.ImageLoad(context, bean.getFaceUrl(), holder.ivIcon, -1);
            holder.tvTitle.setText(bean.getName() + "");
            // The introduction is rendered as HTML; the + "" conversions give setText a String
            // even for null or numeric values.
            holder.tvContent.setText(Html.fromHtml(bean.getIntroduction() + ""));
            holder.tvCollection.setText(bean.getCollectCount() + "");
            holder.tvZan.setText(bean.getBuyCount() + "");
            holder.tvPeopleNumber.setText(bean.getLearnCount() + "");

            // Every styling value is set in both branches, so a reused row never keeps the
            // collected look of its previous record.
            if (bean.isCollect()) {
                holder.btnCollection.setBackground(selectedBg);
                holder.tvCollection.setTextColor(selectedTextColor);
                holder.ivCollection.setImageResource(R.mipmap.icon_collection2);
            } else {
                holder.btnCollection.setBackground(selectBg);
                holder.tvCollection.setTextColor(selectTextColor);
                holder.ivCollection.setImageResource(R.mipmap.icon_collection1);
            }

            // A null learn status removes the label; any other value becomes the text
            // StausUtils.coursesStateToText returns.
            if (bean.getLearnStatus() != null) {
                holder.tvState.setVisibility(View.VISIBLE);
                holder.tvState.setText(StausUtils.coursesStateToText(bean.getLearnStatus()));
            } else {
                holder.tvState.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reports 0 for a null list.
        return null != data ? data.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private int position;

        private LinearLayout btnZan;
        private LinearLayout btnCollection;

        private TextView tvTitle;
        private TextView tvState;
        private TextView tvContent;
        private TextView tvPeopleNumber;
        private TextView tvZan;
        private TextView tvCollection;

        private ImageView ivZan;
        private ImageView ivCollection;

        private RoundCornerImageView ivIcon;

        public ViewHolder(View view) {
            super(view);

            btnZan = (LinearLayout) view.findViewById(R.id.btnZan);
            btnCollection = (LinearLayout) view.findViewById(R.id.btnCollection);

            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvState = (TextView) view.findViewById(R.id.tvState);
            tvContent = (TextView) view.findViewById(R.id.tvContent);
            tvPeopleNumber = (TextView) view.findViewById(R.id.tvPeopleNumber);
            tvZan = (TextView) view.findViewById(R.id.tvZan);
            tvCollection = (TextView) view.findViewById(R.id.tvCollection);

            ivZan = (ImageView) view.findViewById(R.id.ivZan);
            ivCollection = (ImageView) view.findViewById(R.id.ivCollection);
            ivIcon = (RoundCornerImageView) view.findViewById(R.id.ivIcon);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null listener makes the tap do nothing.
                    if (onItemClickListener != null) {
                        onItemClickListener.onExaminationItemClick(position);
                    }
                }
            });

        }
    }

    /**
     * Receives the bound position of the tapped row.
     */
    public interface OnItemClickListener {
        void onExaminationItemClick(int position);
    }
}
