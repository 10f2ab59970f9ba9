package com.quavenor.michelia.contract;

import com.quavenor.michelia.entity.LiveBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * 直播相关接口
 */
public class LiveContract {

    /**
     * Both URL callbacks pass a list of addresses and no error message. Only setLiveList and
     * setLiveDetails report msg.
     */
    public interface ILiveView{
        /**
         * 设置直播列表
         *
         * @param success 是否成功
         * @param loadType 加载类型
         * @param liveList 直播列表
         * @param msg 错误信息
         */
        void setLiveList(boolean success,int loadType, List<LiveBean> liveList,String msg);

        /**
         * 设置课程直播地址
         *
         * @param isSuccess 是否成功
         * @param liveUrlList 直播地址列表
         */
        void setLiveUrl(boolean isSuccess, List<String> liveUrlList);

        /**
         * 设置直播详情
         *
         * @param isSuccess 是否成功
         * @param liveBean 直播详情
         * @param msg 错误信息
         */
        void setLiveDetails(boolean isSuccess, LiveBean liveBean,String msg);

        /**
         * 设置回放地址
         *
         * @param isSuccess 是否成功
         * @param list 回放地址列表
         */
        void setRePlayLiveUrl(boolean isSuccess, List<String> list);
    }

    /**
     * getLiveUrl takes three Strings in a row: token, app name and live id. getReplayLiveUrl
     * takes token then live id. Swapped arguments still compile, so the order has to be kept by
     * hand.
     */
    @SuppressWarnings("rawtypes")
    public interface ILiveModel{
        /**
         * 直播列表
         *
         * @param map 请求参数
         * @return 直播列表
         */
        Observable getLiveList(Map<Object,Object> map);

        /**
         * 课程直播地址
         *
         * @param token 用户token
         * @param appName 直播应用名
         * @param liveId 直播id
         * @return 课程直播地址
         */
        Observable getLiveUrl(String token, String appName, String liveId);

        /**
         * 直播详情
         *
         * @param id 直播id
         * @return 直播详情
         */
        Observable getLiveDetails(String id);

        /**
         * 回放地址
         *
         * @param token 用户token
         * @param liveId 直播id
         * @return 回放地址
         */
        Observable getReplayLiveUrl(String token,String liveId);
    }
}
