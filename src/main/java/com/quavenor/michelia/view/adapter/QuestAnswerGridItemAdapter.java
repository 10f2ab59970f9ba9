/*
 * Shows a question's answer options as a grid and lets each option be toggled on or off. The
 * checked flag lives on each AnswerInfoListBean, while chosen answers collect in the list held by
 * the AppQuestData singleton. Checking appends a QuestAnswerBean built from the option, and
 * unchecking hands the option's id and question id to AppQuestData.removeAnswer. The caller sets
 * the options with setData and the row count with setNmPostion, then refreshes the adapter, since
 * neither setter notifies it.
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
import com.quavenor.michelia.application.AppQuestData;
import com.quavenor.michelia.entity.QuestAnswerBean;
import com.quavenor.michelia.entity.exam.ExamQuestBean;

import java.util.ArrayList;
import java.util.List;

public class QuestAnswerGridItemAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private OnViewItemClickListener onViewItemClickListener;
    // 数据源
    private List<ExamQuestBean.AnswerInfoListBean> data=new ArrayList<>();

    public QuestAnswerGridItemAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public OnViewItemClickListener getOnViewItemClickListener() {
        return onViewItemClickListener;
    }

    public void setOnViewItemClickListener(OnViewItemClickListener onViewItemClickListener) {
        this.onViewItemClickListener = onViewItemClickListener;
    }

    public List<ExamQuestBean.AnswerInfoListBean> getData() {
        return data;
    }

    public void setData(List<ExamQuestBean.AnswerInfoListBean> data) {
        this.data = data;
    }

    /**
     * Row count returned by getItemCount. It must not exceed data's size, because each bound
     * position indexes data directly.
     */
    private int nmPostion;

    public int getNmPostion() {
        return nmPostion;
    }

    public void setNmPostion(int nmPostion) {
        this.nmPostion = nmPostion;
    }

    /**
     * 根据不同条目类别创建不同Holder 首次加载Layout
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.answer_gridview_item, parent, false));
    }

    /**
     * 绑定ViewHolder
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        if (holder instanceof ViewHolder) {
            // Fetched from the singleton on each bind, so both click handlers below add to and
            // remove from the same shared list.
            final List<QuestAnswerBean> list = AppQuestData.getInstance().getQuestAnswerList();
            final ExamQuestBean.AnswerInfoListBean infoListBean = data.get(position);
            viewHolder.tvOption.setText(infoListBean.getDescription());
            viewHolder.tvOption.setTag(position);
            // The mark follows the option's own checked state, so a rebound row shows its own.
            viewHolder.ivOption.setBackgroundResource(infoListBean.isCheck() ? R.mipmap.kaoshi_bj_answer_b : R.mipmap.kaoshi_bj_answer_a);
            // Text and mark carry identical toggle handlers, so tapping either one flips the
            // option. Example: tapping an unchecked option whose getNo is "B" switches its mark to
            // kaoshi_bj_answer_b, sets its flag to true and appends a QuestAnswerBean with its id,
            // answer "B" and question id. A second tap reverses all three.
            viewHolder.tvOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The checked state is kept on the option bean. Unchecking drops the answer
                    // that this option's check added to the shared list.
                    if(infoListBean.isCheck()){
                        viewHolder.ivOption.setBackgroundResource(R.mipmap.kaoshi_bj_answer_a);
                        infoListBean.setCheck(false);
                        AppQuestData.removeAnswer(list, infoListBean.getId(), infoListBean.getQuestionId());
                    }else{
                        viewHolder.ivOption.setBackgroundResource(R.mipmap.kaoshi_bj_answer_b);
                        infoListBean.setCheck(true);
                        QuestAnswerBean bean=new QuestAnswerBean();
                        bean.setId(infoListBean.getId());
                        bean.setAnswer(infoListBean.getNo());
                        bean.setQuestionId(infoListBean.getQuestionId());
                        // Several options of one question may be checked together, and each adds
                        // its own bean, so the shared list can hold more than one answer per
                        // question id.
                        list.add(bean);
                    }
                }
            });
            viewHolder.ivOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(infoListBean.isCheck()){
                        viewHolder.ivOption.setBackgroundResource(R.mipmap.kaoshi_bj_answer_a);
                        infoListBean.setCheck(false);
                        AppQuestData.removeAnswer(list, infoListBean.getId(), infoListBean.getQuestionId());
                    }else{
                        viewHolder.ivOption.setBackgroundResource(R.mipmap.kaoshi_bj_answer_b);
                        infoListBean.setCheck(true);
                        QuestAnswerBean bean=new QuestAnswerBean();
                        bean.setId(infoListBean.getId());
                        bean.setAnswer(infoListBean.getNo());
                        bean.setQuestionId(infoListBean.getQuestionId());
                        list.add(bean);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns nmPostion rather than data's size. It stays 0 until setNmPostion is called, so
        // the grid is empty by default.
        return nmPostion;
    }

    /**
     * 首次加载Holder
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvOption;
        private ImageView ivOption;

        public ViewHolder(View view) {
            super(view);
            tvOption = (TextView) view.findViewById(R.id.tv_option);
            ivOption= (ImageView) view.findViewById(R.id.iv_option);
        }
    }

    /**
     * 列表监听器
     */
    public interface OnViewItemClickListener {
        void onCurriculumItemClick(int position);
    }
}
