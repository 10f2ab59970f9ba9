/*
 * Binds each ExamBean to an exam row by loading its face image and filling in click count, title
 * and start date. The result line reads passed or failed according to the adapter-wide type, not
 * the item. The same type decides whether btn1 is shown, and taps on btn1 and btn3 go to the
 * BaseQuickAdapter child-click listener.
 */
package com.quavenor.michelia.view.adapter;

import android.widget.ImageView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.entity.exam.ExamBean;
import com.quavenor.michelia.utils.ImageLoadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MyExamAdapter extends BaseQuickAdapter<ExamBean,BaseViewHolder> {

    private int type;
    public MyExamAdapter(int layoutResId,int type) {

        super(layoutResId);
        this.type=type;
    }

    @Override
    protected void convert(BaseViewHolder holder, ExamBean item) {
        ImageView view= (ImageView) holder.getView(R.id.iv_head);
        ImageLoadUtils.ImageLoad(mContext,item.getFaceUri(),view,R.mipmap.kaoshi);
        holder.setText(R.id.tvPeopleNumber,item.getClickNumber()+"");
        // String concatenation turns the value into text, so a null title shows as the word null.
        holder.setText(R.id.tv_title,item.getTitle()+"");
        holder.setText(R.id.tv_state,type==1?"考试成绩: 合格":"考试成绩: 不合格");
        holder.setText(R.id.tv_time,item.getStartDate()+"");
        // Type 1 always hides btn1. Type 2 hides it only when getCanDuplication is "0", so for
        // type 2 that value must not be null.
        if(type==1){
            holder.setVisible(R.id.btn1,false);
        }else if(type==2&&item.getCanDuplication().equals("0")){
            holder.setVisible(R.id.btn1,false);
        }else{
            holder.setVisible(R.id.btn1,true);
        }
        holder.addOnClickListener(R.id.btn3);
        holder.addOnClickListener(R.id.btn1);
    }
}
