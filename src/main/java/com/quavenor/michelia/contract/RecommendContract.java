package com.quavenor.michelia.contract;

import com.quavenor.michelia.entity.RecommendBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * 推荐相关接口
 */
public class RecommendContract {

    /**
     * type tells a refresh from a load-more result, and msg carries the error when success is
     * false.
     */
    public interface IRecommendView{
        /**
         * 设置推荐课程
         *
         * @param success 是否成功
         * @param type 信息类型
         * @param reList 推荐集合
         *  @param msg 错误信息
         */
        void setRecommendList(boolean success, int type, List<RecommendBean> reList,String msg);
    }

    /**
     * Parameters go in an untyped Map<Object, Object>. The interface does not name any keys.
     */
    @SuppressWarnings("rawtypes")
    public interface IRecommendModel{
        /**
         * 推荐列表
         *
         * @param map 请求参数
         * @return 推荐集合
         */
        Observable getRecommendList(Map<Object,Object> map);
    }
}
