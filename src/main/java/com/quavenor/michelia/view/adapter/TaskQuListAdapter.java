package com.quavenor.michelia.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.entity.exam.ExamBean;
import com.quavenor.michelia.utils.ImageLoadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Quick-adapter list of exam entries; each row is filled in convert from the item's layout.
 */
public class TaskQuListAdapter extends BaseQuickAdapter<ExamBean, BaseViewHolder> {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<ExamBean> data;
    private int selectTextColor;
    private int selectedTextColor;
    private Drawable selectBg;
    private Drawable selectedBg;
    private OnItemClickListener onItemClickListener;

    /**
     * @param layoutResId The layout resource id of each item.
     */

    public TaskQuListAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }


    /**
     * Writes only this class's own field; the getData override below returns the base class's
     * list, the one setNewData and addData fill and the rows show.
     */
    public void setData(List<ExamBean> data) {
        this.data = data;
    }

    @Override
    public List<ExamBean> getData() {
        return super.getData();
    }


    @Override
    protected void convert(BaseViewHolder holder, ExamBean bean) {
        //这里来写item的赋值操作,无需再进行布局的加载
        ImageLoadUtils.ImageLoad(mContext, bean.getFaceUri(), (ImageView) holder.getView(R.id.ivIcon), -1);
        // tvCollection shows the click count here, and tvPeopleNumber shows the question count.
        holder.setText(R.id.tvCollection, bean.getClickNumber() + "");
        holder.setText(R.id.tvTitle, bean.getTitle() + "");
        holder.setText(R.id.tvPeopleNumber, bean.getCntQuestion() + "");
        // Shows the start and end dates joined by "至".
        holder.setText(R.id.tvContent, "结束时间：" + bean.getStartDate() + " 至 " + bean.getEndDate());
    }
}
