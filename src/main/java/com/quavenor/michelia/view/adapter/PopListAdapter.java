/*
 * Lists DomainBean names and highlights the one row whose code matches the selection set through
 * setDefSelect. That row is coloured pop_bg and every other row gets pop_bg_un.
 */
package com.quavenor.michelia.view.adapter;

import com.quavenor.michelia.R;
import com.quavenor.michelia.entity.DomainBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class PopListAdapter extends BaseQuickAdapter<DomainBean,BaseViewHolder> {

    private String defItem = "";

    public PopListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, DomainBean item) {
        holder.setText(R.id.name,item.getName()+"");
        if(defItem.equals(item.getCode())){
            holder.setBackgroundColor(R.id.name,mContext.getResources().getColor(R.color.pop_bg));
        }else{
            holder.setBackgroundColor(R.id.name,mContext.getResources().getColor(R.color.pop_bg_un));
        }
    }

    /**
     * The code must not be null, because convert calls equals on it. notifyDataSetChanged rebinds
     * every row, which clears the old highlight.
     */
    public void setDefSelect(String code){
        defItem = code;
        notifyDataSetChanged();
    }
}
