/*
 * Binds learning-record rows with cover image, stored organisation name, course name, title and
 * completion percentage. The same percentage feeds both the text and the progress bar.
 */
package com.quavenor.michelia.view.adapter;

import android.widget.ImageView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.entity.LearningBean;
import com.quavenor.michelia.utils.ImageLoadUtils;
import com.quavenor.michelia.utils.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class LearningRecordAdapter extends BaseQuickAdapter<LearningBean, BaseViewHolder> {

    public LearningRecordAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, LearningBean item) {
        ImageView ivIcon = (ImageView) helper.getView(R.id.ivIcon);
        ImageLoadUtils.ImageLoad(mContext, item.getFaceUrl(), ivIcon,-1);
        // The organisation name is read from shared preferences under "domainName", with a fixed
        // default when the key is absent.
        helper.setText(R.id.tv_org_name, (String) SPUtils.get(mContext, "domainName", "白玉兰在线"));

        helper.setText(R.id.tvTitle, item.getName());
        helper.setText(R.id.tvDes, item.getTitle());
        helper.setText(R.id.tv_learn_per, "已学完" + item.getPer() + "%");

        // The bar receives the value cast to int, so a fractional 67.9 fills to 67 while the text
        // above shows the raw value.
        helper.setProgress(R.id.mProgressBar, (int) item.getPer());
    }

}
