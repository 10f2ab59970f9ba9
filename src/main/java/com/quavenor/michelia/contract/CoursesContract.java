package com.quavenor.michelia.contract;

import com.quavenor.michelia.entity.CertBean;
import com.quavenor.michelia.entity.CommentBean;
import com.quavenor.michelia.entity.CoursesTypeBean;
import com.quavenor.michelia.entity.LearningBean;
import com.quavenor.michelia.entity.LearningStateBean;
import com.quavenor.michelia.entity.courses.CourseInfoBean;
import com.quavenor.michelia.entity.courses.CoursesBean;
import com.quavenor.michelia.entity.courses.VideoMsgBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * 课程相关接口
 */
public class CoursesContract {

    /**
     * 类型（推荐 普通）
     */
    public enum CoursesType {
        /**
         * 推荐
         */
        Recommend,
        /**
         * 普通
         */
        Ordinary
    }

    /**
     * setCoursestList takes both an int type and a CoursesType loadType. The enum marks whether
     * the list is Recommend or Ordinary, so one callback can serve both getTaskCoursesList and
     * getCoursesList.
     */
    public interface ICoursesView {
        /**
         * 设置课程分类
         *
         * @param success 是否请求成功
         * @param coursesTypeBeanList 课程分类集合
         * @param msg 错误信息
         */
        void setCoursesTypeList(boolean success, List<CoursesTypeBean> coursesTypeBeanList,String msg);

        /**
         * 设置普通课程集合
         *
         * @param success 是否请求成功
         * @param type 课程类型
         * @param loadType 课程加载模式
         * @param coursesBeanList 课程集合
         * @param msg 错误信息
         */
        void setCoursestList(boolean success,int type,CoursesType loadType, List<CoursesBean> coursesBeanList,String msg);

        /**
         * 设置课程详情
         *
         * @param success 是否请求成功
         * @param coursesBean 课程详情
         * @param msg 错误信息
         */
        void setCoursesDetails(boolean success, CoursesBean coursesBean,String msg);

        /**
         * 设置评论集合
         *
         * @param success 是否成功
         * @param type 评论类型
         * @param commentBeanList 评论集合
         * @param msg 错误信息
         */
        void setCommentList(boolean success,int type, List<CommentBean> commentBeanList,String msg);

        /**
         * 评论操作
         *
         * @param success 是否成功
         * @param msg 错误信息
         */
        void actionComment(boolean success,String msg);
    }

    /**
     * setVideo has no success flag, unlike setCourseInfo. A failed video lookup cannot be reported
     * through it.
     */
    public interface ICoursesInfo{

        /**
         * 返回课程MP4视频地址
         *
         * @param video 视频地址
         */
        void setVideo(VideoMsgBean video);

        /**
         * 返回课程详情
         *
         * @param success 是否成功
         * @param courseInfoBean 课程详情
         */
        void setCourseInfo(boolean success, CourseInfoBean courseInfoBean);
    }

    public interface ICoursesModel{
        /**
         * 获取推荐课程集合
         *
         * @param map 请求参数
         * @return 推荐课程集合
         */
        Observable getTaskCoursesList(Map<Object, Object> map);

        /**
         * 获取普通课程集合
         *
         * @param map 请求参数
         * @return 普通课程集合
         */
        Observable getCoursesList(Map<Object, Object> map);

        /**
         * 获取课程分类集合
         *
         * @return 课程分类集合
         */
        Observable getCoursesTypeList();

        /**
         * 获取课程详情
         *
         * @param id 课程id
         * @return 课程详情
         */
        Observable getCoursesDetails(String id);

        /**
         * 获取评论集合
         *
         * @param map 请求参数
         * @return 评论集合
         */
        Observable getCommentList(Map<Object, Object> map);

        /**
         * 获取教师相关课程集合
         *
         * @param map 请求参数
         * @return 教师相关课程集合
         */
        Observable getTeacherCoursesList(Map<Object, Object> map);

        /**
         * 根据课程id获取视频id
         *
         * @param courseId 课程id
         * @return 视频id
         */
        Observable getVideoMsg(String courseId);

        /**
         * 根据课程ID获取课程详情
         *
         * @param map 课程id
         * @return 课程详情
         */
        Observable getCourseInfo(Map<Object, Object> map);

        /**
         * 根据个人任务获取课程学习合格通知
         *
         * @return 课程学习合格通知
         */
        Observable getLearningstate();


        /**
         * 获取课程必修和选修进度
         *
         * @return 课程必修和选修进度
         */
        Observable getLearning(Map<Object,Object> map);

        /**
         * 获取我的证书列表
         *
         * @param map 参数表
         * @return 我的证书列表
         */
        Observable getCertList(Map<Object,Object> map);

        /**
         * 操作评论
         *
         * @param map 参数表
         * @return 评论实体
         */
        Observable actionComment(Map<Object,Object> map);


    }

    /**
     * Reports only a success flag and the bean, with no error message.
     */
    public interface ILearningState{
        /**
         * 返回课程学习合格通知信息
         *
         * @param isSuccess 是否成功
         * @param learningStateBean 合格通知信息
         */
        void setLearningState(boolean isSuccess,LearningStateBean learningStateBean);
    }

    /**
     * Reports only a success flag and the list, with no error message.
     */
    public interface ICourseLearning{
        /**
         * 课程学习
         *
         * @param isSuccess 是否成功
         * @param learningBeanList 课程集合
         */
        void setLearningList(boolean isSuccess, List<LearningBean> learningBeanList);
    }

    /**
     * type tells a refresh from a load-more result, so the view can replace the list or append to
     * it.
     */
    public interface IMyCertList{
        /**
         * 获取我的证书列表
         *
         * @param isSuccess 是否成功
         * @param type 信息类型 刷新或加载
         * @param certList 证书列表
         */
        void setCertList(boolean isSuccess,int type,List<CertBean> certList);
    }
}
