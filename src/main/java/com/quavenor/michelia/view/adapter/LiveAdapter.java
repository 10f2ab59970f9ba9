/*
 * Binds live-broadcast rows with cover, name, content text, and a state badge whose colour and
 * time label depend on whether the state name marks the live as ended.
 */
package com.quavenor.michelia.view.adapter;

import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.entity.LiveBean;
import com.quavenor.michelia.utils.ImageLoadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class LiveAdapter extends BaseQuickAdapter<LiveBean, BaseViewHolder> {

    public LiveAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveBean item) {
        // A dedicated placeholder image is shown until the cover loads.
        ImageLoadUtils.ImageLoad(mContext, item.getCover(), (ImageView) helper.getView(R.id.ivIcon), R.mipmap.zhibo);
        helper.setText(R.id.tvTitle, item.getName()+"");
        // The content is parsed as HTML and then flattened to plain text by the concatenation, so
        // markup styling is lost. A live with no content shows an empty text.
        helper.setText(R.id.tvText, Html.fromHtml(item.getContent() == null ? "" : item.getContent())+"");
        TextView tvState = (TextView) helper.getView(R.id.tvState);
        TextView tvStartTime = (TextView) helper.getView(R.id.tvStartTime);
        if (item.getTimeStateName()!=null&&item.getTimeStateName().contains("结束")) {
            // Ended lives get the grey badge and their start time labelled as the live time; all
            // others get the red badge and a start-time label.
            tvState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.cutting_gray_bg));
            tvStartTime.setText("直播时间：" + item.getStartTime());
        } else {
            tvStartTime.setText("开始时间：" + item.getStartTime());
            tvState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.cutting_red_bg));
        }
        tvState.setText(item.getTimeStateName()+"");

    }

}
