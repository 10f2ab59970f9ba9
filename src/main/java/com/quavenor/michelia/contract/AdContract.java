package com.quavenor.michelia.contract;

import android.graphics.Bitmap;

import com.quavenor.michelia.entity.AdBean;

import io.reactivex.Observable;

/**
 * 广告相关接口
 */
public class AdContract {

    /**
     * Callbacks the view implements to show an ad's image, data and countdown.
     */
    public interface IAdView{
        /**
         * 展示广告图片
         *
         * @param imgBitmap 图片
         */
        void setAdImg(Bitmap imgBitmap);

        /**
         * 展示广告信息
         *
         * @param adBean 广告信息
         */
        void setAdData(AdBean adBean);

        /**
         * 设置广告消失倒计时
         *
         * @param time 倒计时
         */
        void setAdTime(int time);
    }

    /**
     * Returns raw Observables, so the emitted type is not fixed here and callers must cast the
     * results.
     */
    @SuppressWarnings("rawtypes")
    public interface IAdModel{

        /**
         * 返回一个广告信息
         *
         * @return 广告信息
         */
        Observable getAdMessage();

        /**
         * 根据广告id获取具体的广告信息
         *
         * @param id 广告id
         * @return 具体的广告信息
         */
        Observable getAdData(String id);

        /**
         * 下载文件
         *
         * @param url 文件地址
         * @return 下载后的文件
         */
        Observable downloadFile(String url);
    }
}
