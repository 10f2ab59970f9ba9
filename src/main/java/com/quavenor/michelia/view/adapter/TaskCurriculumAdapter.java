/*
 * Binds a list of course records to RecyclerView rows, one inflated item layout per row. The
 * constructor looks up the two text colours and two backgrounds once, so each bind only swaps
 * references. setData supplies the list, getItemCount sizes the list from it, and onBindViewHolder
 * fills a recycled ViewHolder from the record at its position. Each ViewHolder stores the position
 * it was last bound to, and a tap on its row passes that value to the OnItemClickListener, if one
 * is set.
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

/**
 * 课程Adapter
 */

public class TaskCurriculumAdapter extends RecyclerView.Adapter {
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
     * Keeps the caller's list by reference, without copying it or notifying anyone; rows change
     * only after the caller tells the adapter its data changed.
     */
    public void setData(List<CoursesBean> data) {
        this.data = data;
    }

    public List<CoursesBean> getData() {
        return data;
    }

    public TaskCurriculumAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        // Colours and drawables for the plain and collected states of the collection button are
        // looked up once here and shared by every row.
        selectTextColor = ContextCompat.getColor(context, R.color.text_color);
        selectedTextColor = ContextCompat.getColor(context, R.color.common_red);
        selectBg = ContextCompat.getDrawable(context, R.drawable.cutting_gray_line);
        selectedBg = ContextCompat.getDrawable(context, R.drawable.cutting_red_line);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.main_task_curriculum_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) viewHolder;
            // Stored so the row's click listener reports the record this view shows now, not the
            // one it was created for.
            holder.position = position;
            // data is non-null here, because getItemCount returns 0 while it is null and so
            // RecyclerView binds no row.
            CoursesBean bean = data.get(position);

            ImageLoadUtils.ImageLoad(context, bean.getFaceUrl(), holder.ivIcon, -1);
            // Appending an empty string turns each value, null included, into its String form
            // before it reaches setText; the introduction is then parsed as HTML.
            holder.tvTitle.setText(bean.getName() + "");
            holder.tvContent.setText(Html.fromHtml(bean.getIntroduction() + ""));
            holder.tvCollection.setText(bean.getCollectCount() + "");
            holder.tvZan.setText(bean.getBuyCount() + "");
            holder.tvPeopleNumber.setText(bean.getLearnCount() + "");

            // Both branches set the background, text colour and icon, because a recycled holder
            // keeps whatever the previous record left; a collected course gets the red line, red
            // count and icon_collection2.
            if (bean.isCollect()) {
                holder.btnCollection.setBackground(selectedBg);
                holder.tvCollection.setTextColor(selectedTextColor);
                holder.ivCollection.setImageResource(R.mipmap.icon_collection2);
            } else {
                holder.btnCollection.setBackground(selectBg);
                holder.tvCollection.setTextColor(selectTextColor);
                holder.ivCollection.setImageResource(R.mipmap.icon_collection1);
            }

            // With no learn status the label is removed from the layout; otherwise it shows the
            // text StausUtils maps the status to.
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
        // A null list counts as empty.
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

            // Reads position at click time, so it follows rebinding; with no listener set, the tap
            // is ignored.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onExaminationItemClick(position);
                    }
                }
            });

        }
    }

    /**
     * Callback for row taps; it receives the adapter position stored in the holder.
     */
    public interface OnItemClickListener {
        void onExaminationItemClick(int position);
    }
}
