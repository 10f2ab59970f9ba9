/*
 * Binds message rows with title, content and read date taken straight from each MessageBean.
 */
package com.quavenor.michelia.view.adapter;

import com.quavenor.michelia.R;
import com.quavenor.michelia.entity.MessageBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    public MessageAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        // Each value is concatenated with "", so a null field shows as the text "null".
        helper.setText(R.id.tvTitle, item.getTitle() + "");
        helper.setText(R.id.tvContent, item.getContent() + "");
        // The time column shows the read date rather than a send date.
        helper.setText(R.id.tv_time, item.getReadDate() + "");
    }
}
