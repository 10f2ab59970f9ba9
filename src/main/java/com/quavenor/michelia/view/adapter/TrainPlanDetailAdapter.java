package com.quavenor.michelia.view.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.widget.ImageView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.entity.TrainPlanDetail;
import com.quavenor.michelia.utils.ImageLoadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Lays out plan items as a vertical chain. view_top and view_down are the connectors above and
 * below each item's circle.
 */
public class TrainPlanDetailAdapter extends BaseQuickAdapter<TrainPlanDetail.TrainingPlanBean.PlanItemListBean, BaseViewHolder> {

    private int selectTextColor;
    private int selectedTextColor;
    private Drawable selectBg;
    private Drawable selectedBg;

    public TrainPlanDetailAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }



    @Override
    protected void convert(BaseViewHolder helper, TrainPlanDetail.TrainingPlanBean.PlanItemListBean item) {
        ImageLoadUtils.ImageLoad(mContext,item.getCoverUrl(),((ImageView)helper.getView(R.id.ivIcon)),-1);
        helper.setText(R.id.tvTitle,item.getName());

        // A single item hides both connectors and the circle. Otherwise all three are shown again
        // (a reused row may have hidden them), then the first row hides its top connector and the
        // last row hides its bottom one. With 3 items, row 0 loses view_top and row 2 loses
        // view_down.
        if (getData().size()==1){
            helper.setVisible(R.id.view_down,false);
            helper.setVisible(R.id.iv_circle,false);
            helper.setVisible(R.id.view_top,false);
        }else{
            helper.setVisible(R.id.view_top,true).setVisible(R.id.view_down,true).setVisible(R.id.iv_circle,true);
            if (helper.getAdapterPosition()==0){
                helper.setVisible(R.id.view_top,false);
            }

            if (helper.getAdapterPosition()==getData().size()-1){
                helper.setVisible(R.id.view_down,false);
            }
        }

    }
}
