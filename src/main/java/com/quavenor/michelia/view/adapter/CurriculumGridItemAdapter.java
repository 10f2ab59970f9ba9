package com.quavenor.michelia.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.entity.courses.CoursesBean;
import com.quavenor.michelia.entity.courses.TeacherListBean;
import com.quavenor.michelia.utils.ImageLoadUtils;
import com.quavenor.michelia.view.activity.curriculum.CurriculumDetails;

import java.util.List;

/**
 * Course cards (cover and name) for a grid; a tap opens the course details.
 */
public class CurriculumGridItemAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private LayoutInflater layoutInflater;
    private List<CoursesBean> data;

    public CurriculumGridItemAdapter(Context context) {
        this.mContext = context;
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Does not notify; a null list shows no cards.
     */
    public void setData(List<CoursesBean> data) {
        this.data = data;
    }

    /**
     * Opens CurriculumDetails with the course id and its first teacher's id, as the other course
     * lists do.
     */
    static void openCourse(Context context, CoursesBean bean) {
        if (bean == null) return;
        Intent intent = new Intent(context, CurriculumDetails.class);
        intent.putExtra("id", bean.getId());
        List<TeacherListBean> list = bean.getTeacherList();
        if (list != null && list.size() > 0) {
            intent.putExtra("teacherId", list.get(0).getTeacherId());
        }
        context.startActivity(intent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.curriculum_grid_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        CoursesBean bean = data.get(position);
        viewHolder.bean = bean;
        ImageLoadUtils.ImageLoad(mContext, bean.getFaceUrl(), viewHolder.ivIcon, R.mipmap.kecheng);
        viewHolder.tvTitle.setText("" + bean.getName());
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivIcon;
        private TextView tvTitle;
        private CoursesBean bean;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCourse(mContext, bean);
                }
            });
        }
    }
}
