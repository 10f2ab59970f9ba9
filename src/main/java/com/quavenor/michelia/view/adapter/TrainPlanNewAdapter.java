/*
 * Binds each TrainPlanBean to a card row through BaseQuickAdapter's convert: the title, the cover
 * image, and a training-period line built from the nested training plan's begin and end dates.
 */
package com.quavenor.michelia.view.adapter;

import android.support.annotation.LayoutRes;
import android.widget.ImageView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.entity.TrainPlanBean;
import com.quavenor.michelia.utils.DateUtil;
import com.quavenor.michelia.utils.ImageLoadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class TrainPlanNewAdapter extends BaseQuickAdapter<TrainPlanBean, BaseViewHolder> {

    public TrainPlanNewAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrainPlanBean item) {
        TrainPlanBean.TrainingPlanBean trainingPlan = item.getTrainingPlan();

        // With no nested plan nothing is set, so the row keeps whatever its views already hold.
        if (trainingPlan != null) {
            helper.setText(R.id.tvTitle, trainingPlan.getTitle() + "");
            ImageLoadUtils.ImageLoad(mContext, trainingPlan.getCoverUrl(), ((ImageView) helper.getView(R.id.ivIcon)), -1);
            // Both dates go through Long.valueOf before DateUtil.formart formats them, and the
            // line reads 培训时间: begin 至 end.
            helper.setText(R.id.tvDate, "培训时间:" + DateUtil.formart(Long.valueOf(trainingPlan.getBeginDate())) + " 至 " + DateUtil.formart(Long.valueOf(trainingPlan.getEndDate())));
        }


    }
}
