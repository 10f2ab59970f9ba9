/*
 * Binds certificate rows by loading the certificate image and registering the download button as a
 * child view whose clicks go to the adapter's item-child listener.
 */
package com.quavenor.michelia.view.adapter;

import android.widget.ImageView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.entity.CertBean;
import com.quavenor.michelia.utils.ImageLoadUtils;
import com.quavenor.michelia.utils.L;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class MyCertAdapter extends BaseQuickAdapter<CertBean, BaseViewHolder> {

    public MyCertAdapter(int layoutResId) {
        super(layoutResId);

    }


    @Override
    protected void convert(BaseViewHolder helper, CertBean item) {
        // Writes a fixed error-level log line on every bind.
        L.e("tag","===============");

        ImageView imageView = (ImageView) helper.getView(R.id.iv_pic);
        // -1 is passed as the placeholder resource.
        ImageLoadUtils.ImageLoad(mContext, item.getCertPath(), imageView,-1);
        // Taps on the download button reach BaseQuickAdapter's item-child click listener, not the
        // row click listener.
        helper.addOnClickListener(R.id.iv_download);


    }
}
