package com.quavenor.michelia.contract;

import com.quavenor.michelia.entity.TeacherBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * 讲师相关接口
 */
public class TeacherContract {

    /**
     * loadType tells a refresh from a load-more result. Both callbacks carry msg for the failure
     * case.
     */
    public interface ITeacherView{
        /**
         * 设置讲师列表
         *
         * @param success 是否成功
         * @param loadType 加载类型
         * @param teacherBeanList 讲师集合
         *  @param msg 错误信息
         */
        void setTeacherList(boolean success, int loadType, List<TeacherBean> teacherBeanList,String msg);

        /**
         * 设置讲师详情
         *
         * @param success 是否成功
         * @param teacherBean 讲师详情
         * @param msg 错误信息
         */
        void setTeacherDetails(boolean success, TeacherBean teacherBean, String msg);
    }


    /**
     * getTeacherList takes Map<String, String>, unlike the Map<Object, Object> used by other
     * models. A parameter map built for those cannot be passed here.
     */
    @SuppressWarnings("rawtypes")
    public interface ITeacherModel{
        /**
         * 讲师集合
         *
         * @param map 请求参数
         * @return 讲师集合
         */
        Observable getTeacherList(Map<String,String> map);

        /**
         * 讲师详情
         *
         * @param id 讲师id
         * @return 讲师详情
         */
        Observable getTeacherDetails(String id);
    }
}
