package com.quavenor.michelia.contract;

import com.quavenor.michelia.entity.CollectionBean;
import com.quavenor.michelia.entity.CollectionRecordBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * 收藏相关接口
 */
public class CollectionContract {

    /**
     * Each callback pairs a success flag with msg, which carries the error text. Cancelling
     * reports only the outcome.
     */
    public interface ICollectionView{
        /**
         * 返回我的收藏
         *
         * @param success 是否成功
         * @param type 返回类型
         * @param messageList 我的收藏集合
         * @param msg 错误信息
         */
        void setCollectionList(boolean success, int type, List<CollectionBean> messageList,String msg);

        /**
         * 操作收藏
         *
         * @param success 是否成功
         * @param collectionRecordBean 收藏信息
         * @param msg 错误信息
         */
        void actionCollection(boolean success, CollectionRecordBean collectionRecordBean, String msg);

        /**
         * 取消收藏
         *
         * @param success 是否成功
         * @param msg 错误信息
         */
        void actionCencelCollection(boolean success, String msg);
    }

    /**
     * Parameter maps are untyped Map<Object, Object>, so their keys and values are not checked at
     * compile time. Cancelling needs only the record id.
     */
    @SuppressWarnings("rawtypes")
    public interface ICollectionModel{
        /**
         * 获取收藏列表
         *
         * @param map 参数表
         * @return 收藏列表
         */
        Observable getCollectionList(Map<Object, Object> map);

        /**
         * 收藏课程或直播或考试
         *
         * @param map 参数表
         * @return 收藏信息
         */
        Observable actionCollection(Map<Object, Object> map);

        /**
         * 取消收藏课程或直播或考试
         *
         * @param id 参数id
         * @return 取消结果
         */
        Observable actionCencelCollection(String id);
    }
}
