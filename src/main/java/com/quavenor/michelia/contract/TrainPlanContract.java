package com.quavenor.michelia.contract;

import com.quavenor.michelia.entity.TaskCurriculumBean;
import com.quavenor.michelia.entity.TrainPlanBean;
import com.quavenor.michelia.entity.TrainPlanDetail;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * 培训计划相关接口
 */

public class TrainPlanContract {

    /**
     * setTrainPlanDetails has no msg, so a failure can be signalled only through isSuccess.
     */
    public interface ITrainPlanView{
        /**
         * 返回请求的培训计划列表
         *
         * @param isSuccess 是否成功
         * @param loadType 类型
         * @param trainPlanBeanList 培训计划列表
         * @param msg 错误信息
         */
        void setTrainPlanList(boolean isSuccess, int loadType, List<TrainPlanBean> trainPlanBeanList, String msg);

        /**
         * 返回培训计划详情
         *
         * @param isSuccess 是否成功
         * @param trainPlanDetail 培训计划详情
         */
        void setTrainPlanDetails(boolean isSuccess, TrainPlanDetail trainPlanDetail);

        /**
         * 设置培训计划课程项列表
         *
         * @param isSuccess 是否成功
         * @param loadType 处理类型
         * @param taskCurriculumBeanList 培训计划课程项列表
         * @param msg 错误信息
         */
        void setTaskCurriculumList(boolean isSuccess, int loadType, List<TaskCurriculumBean> taskCurriculumBeanList, String msg);
    }


    /**
     * getTrainPlanDetails passes the plan id inside a map, not as a String. All three requests use
     * untyped Map<Object, Object> parameters.
     */
    @SuppressWarnings("rawtypes")
    public interface ITrainPlanModel{
        /**
         * 获取培训计划列表
         *
         * @param map 分页参数
         * @return 培训计划列表
         */
        Observable getTrainPlanList(Map<Object,Object> map);

        /**
         * 获取培训计划详情
         *
         * @param map 参数id
         * @return 培训计划详情
         */
        Observable getTrainPlanDetails(Map<Object,Object> map);

        /**
         * 培训计划课程项列表
         *
         * @param map 筛选参数
         * @return 培训计划课程项列表
         */
        Observable getTaskCurriculumList(Map<Object,Object> map);
    }
}
