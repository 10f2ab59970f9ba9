/*
 * Shows one question's answer options as rows that toggle between checked and unchecked.
 * notifyDataChange swaps in a new option list and refreshes the rows, while the number of rows
 * shown comes separately from setNmPostion. Each row displays its option description and a mark
 * that follows the option's checked flag, and both the text and the mark toggle that flag.
 * Checking appends a QuestAnswerBean that also records the row's adapter position.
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

/**
 * Answer options for one question. Each toggle adds its answer to or removes it from the shared
 * AppQuestData answer list.
 */
public class QuestAnswerSelectAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private OnViewItemClickListener onViewItemClickListener;
    // 数据源
    private List<ExamQuestBean.AnswerInfoListBean> data=new ArrayList<>();

    public QuestAnswerSelectAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public OnViewItemClickListener getOnViewItemClickListener() {
        return onViewItemClickListener;
    }

    public void setOnViewItemClickListener(OnViewItemClickListener onViewItemClickListener) {
        this.onViewItemClickListener = onViewItemClickListener;
    }

    // 通知数据刷新
    public void notifyDataChange(List<ExamQuestBean.AnswerInfoListBean> mList,int postion) {
        this.data = mList;
        this.position=postion;

        notifyDataSetChanged();

    }

    /**
     *答案position
     */
    private int position;

    /**
     * Row count returned by getItemCount. It starts at 0, so no rows appear until setNmPostion is
     * called.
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder,final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        if (holder instanceof ViewHolder) {
            //显示ABCD
            viewHolder.tvOption.setText(data.get(position).getNo());
            //缓存数据
            final List<QuestAnswerBean> list= AppQuestData.getInstance().getQuestAnswerList();
            final ExamQuestBean.AnswerInfoListBean infoListBean = data.get(position);
            viewHolder.tvOption.setText(infoListBean.getDescription());
            viewHolder.tvOption.setTag(position);
            // The mark follows the option's own checked state, so a rebound row shows its own.
            viewHolder.ivOption.setBackgroundResource(infoListBean.isCheck() ? R.mipmap.kaoshi_bj_answer_b : R.mipmap.kaoshi_bj_answer_a);
            // Text and mark get identical toggle handlers, so tapping either one flips the option.
            // Example: tapping the unchecked option bound at position 2 sets its mark to
            // kaoshi_bj_answer_b and its flag to true. It also appends a bean with the option's
            // id, its getNo answer, its question id and position 2. Tapping again resets the mark
            // and flag and removes the answer.
            viewHolder.tvOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(infoListBean.isCheck()){
                        viewHolder.ivOption.setBackgroundResource(R.mipmap.kaoshi_bj_answer_a);
                        infoListBean.setCheck(false);
                        // Unchecking removes the answer that this option's check added.
                        AppQuestData.removeAnswer(list, infoListBean.getId(), infoListBean.getQuestionId());
                    }else{
                        viewHolder.ivOption.setBackgroundResource(R.mipmap.kaoshi_bj_answer_b);
                        infoListBean.setCheck(true);
                        QuestAnswerBean bean=new QuestAnswerBean();
                        bean.setId(infoListBean.getId());
                        bean.setAnswer(infoListBean.getNo());
                        bean.setQuestionId(infoListBean.getQuestionId());
                        // The position is captured when the row is bound, so if the list is
                        // reordered without a refresh, the stored position can differ from the
                        // option's current row.
                        bean.setPosition(position);
                        // Checking another option of the same question adds a second bean, so the
                        // shared list can hold several answers per question id.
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
                        bean.setPosition(position);
                        list.add(bean);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Uses nmPostion rather than data's size, so the caller must keep the row count in step
        // with the list passed to notifyDataChange.
        return nmPostion;
    }

    /**
     * Returns the held list itself, so subclasses see the checked flags the handlers write.
     */
    protected List<ExamQuestBean.AnswerInfoListBean> getCurData(){
        return data;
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
