/*
 * Fills each row of a BaseQuickAdapter list from a sign-up record: cover, order number, cost,
 * title, learner count and update time. It then sets the payment label and buttons from paystate.
 * The base adapter inflates the layout given to the constructor and calls convert for each bound
 * row.
 */
package com.quavenor.michelia.view.adapter;

import android.widget.ImageView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.entity.SignUpBean;
import com.quavenor.michelia.utils.ImageLoadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class TaskSignUpAdapter extends BaseQuickAdapter<SignUpBean, BaseViewHolder> {

    public TaskSignUpAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, SignUpBean item) {
        //这里来写item的赋值操作,无需再进行布局的加载
        ImageLoadUtils.ImageLoad(mContext, item.getCover(), (ImageView) holder.getView(R.id.ivLogo), -1);
        holder.setText(R.id.tvNumber, "订单编号:" + item.getOrgid());
        holder.setText(R.id.tvMoney, item.getCost() + "");
        holder.setText(R.id.tvTitle, item.getName() + "");
        holder.setText(R.id.tvStudyNumber, item.getUserCnt() + "人已学习");
        holder.setText(R.id.tvTime, item.getUpdateDate() + "");
        // paystate "0" means unpaid: the label reads 未付款 in text_color, btnCancel is removed and
        // btnGo reads 去支付. "1" means paid: a red 已付款 label, btnCancel shown and btnGo reading
        // 开始学习. With no paystate the label is hidden and btnGo reads 开始学习.
        String paystate = item.getPaystate();
        if (paystate != null) {
            holder.setVisible(R.id.tvState, true);
            if (paystate.equals("0")) {
                /**
                 * enum("0","1")  未付款 0 已付款 1  未购买 开始学习的文字修改为去支付
                 */
                holder.setText(R.id.tvState, "未付款");
                holder.setTextColor(R.id.tvState, mContext.getResources().getColor(R.color.text_color));
                holder.setGone(R.id.btnCancel, false);
                holder.setText(R.id.btnGo,"去支付");
            } else if (paystate.equals("1")) {
                holder.setText(R.id.tvState, "已付款");
                holder.setTextColor(R.id.tvState, mContext.getResources().getColor(R.color.text_red));
                holder.setGone(R.id.btnCancel, true);
                holder.setText(R.id.btnGo,"开始学习");
            }
        } else {
            holder.setText(R.id.btnGo,"开始学习");
            holder.setVisible(R.id.tvState, false);
            holder.setGone(R.id.btnCancel, false);
        }
        // Registers btnGo with the base adapter so its taps reach the item-child click listener.
        holder.addOnClickListener(R.id.btnGo);

    }
}
