package com.quavenor.michelia.contract;

import com.quavenor.michelia.entity.SignUpBean;
import com.quavenor.michelia.entity.exam.AnswerBean;
import com.quavenor.michelia.entity.exam.ExamBean;
import com.quavenor.michelia.entity.exam.ExamQuestBean;
import com.quavenor.michelia.entity.exam.ExamResultDetailsBean;
import com.quavenor.michelia.entity.exam.ExamResultItemBean;
import com.quavenor.michelia.entity.exam.SubjectBean;
import com.quavenor.michelia.entity.exam.SubjectInfoBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * 考试相关接口
 */
public class ExamContract {

    /**
     * The submit callbacks report two flags: isSuccess for the request and isFinished for the
     * paper. The two can differ. setExamQuList also receives msg, although its doc leaves it out.
     */
    public interface IExamView{
        /**
         * 设置考试列表
         *
         *@param isSuccess 是否成功
         * @param type 数据类型
         * @param examList 考试列表
         * @param msg 错误信息
         */
        void setExamList(boolean isSuccess,int type,List<ExamBean> examList,String msg);

        /**
         * 设置考试问卷列表
         *
         * @param isSuccess 是否成功
         * @param examQuestList 问卷列表
         * @param msg 错误信息
         */
        void setExamQuestList(boolean isSuccess,List<ExamQuestBean> examQuestList,String msg);

        /**
         * 返回考试ID
         *
         * @param isSuccess 是否成功
         * @param examId 考试ID
         * @param msg 错误信息
         */
        void initExamId(boolean isSuccess, String examId,String msg);

        /**
         * 提交问卷
         *
         * @param isSuccess 是否成功
         * @param isFinished 问卷是否完成
         * @param msg 错误信息
         */
        void actionSubmitQuest(boolean isSuccess, boolean isFinished, String msg);

        /**
         * 提交考试
         *
         * @param isSuccess 是否成功
         * @param isFinished 考试是否成功
         * @param msg 错误信息
         */
        void actionSubmitExam(boolean isSuccess, boolean isFinished, String msg);

        /**
         * 设置考试结果列表
         *
         * @param isSuccess 是否成功
         * @param examResultList 考试结果列表
         * @param msg 错误信息
         */
        void setExamResultList(boolean isSuccess, List<ExamResultItemBean> examResultList, String msg);

        /**
         * 设置考试结果详情
         *
         * @param isSuccess 是否成功
         * @param examResultDetailsBean 考试结果详情
         * @param msg 错误信息
         */
        void setExamResultDetails(boolean isSuccess, ExamResultDetailsBean examResultDetailsBean, String msg);

        /**
         * 设置我的考试列表
         *
         * @param isSuccess 是否成功
         * @param examList 考试列表
         */
        void setExamQuList(boolean isSuccess, List<ExamBean> examList, String msg);

        /**
         * 返回题目和题目选项
         *
         * @param isSuccess 是否成功
         * @param subject 题目信息
         * @param msg 错误信息
         */
        void setSubjectList(boolean isSuccess, List<SubjectBean> subject, String msg);

        /**
         * 返回题目详情
         *
         * @param isSuccess 是否成功
         * @param subjectInfo 题目详情
         * @param msg 错误信息
         */
        void setSubjectDetails(boolean isSuccess, SubjectInfoBean subjectInfo, String msg);
    }

    /**
     * getExamList takes a type from the caller, so one method can fetch different exam lists.
     * getSignUpList pages with an int page and page size instead of a map. getSubjectDetails takes a
     * parameter map rather than an id.
     */
    @SuppressWarnings("rawtypes")
    public interface IExamModel{
        /**
         * 根据页数获取考试列表
         *
         * @param map 请求参数
         * @return 考试列表
         */
        Observable getExamList(Map<Object,Object> map,String type);

        /**
         * 根据考试id获取考试问卷
         *
         * @param id 考试id
         * @return 考试问卷列表
         */
        Observable getExamQusetList(String id);

        /**
         * 初始化考试
         *
         * @param map 请求参数
         * @return 考试id
         */
        Observable initExamId(Map<Object,Object> map);

        /**
         * 提交问卷
         *
         * @param answerBean 答案实体
         * @return 是否成功
         */
        Observable actionSubmitQuest(AnswerBean answerBean);

        /**
         * 提交试卷
         *
         * @param answerBean 考试答案
         * @return 是否成功
         */
        Observable actionSubmitExam(AnswerBean answerBean);

        /**
         * 获取考试结果列表
         *
         * @param id 考试id
         * @return 考试结果列表
         */
        Observable getExamResultList(String id);

        /**
         * 获取考试结果详情
         *
         * @param id 考试结果id
         * @return 考试结果详情
         */
        Observable getExamResultDetails(String id);

        /**
         * 获取我的考试列表
         *
         * @param map 参数表
         * @return 我的考试列表
         */
        Observable getMyExam(Map<Object,Object> map);

        /**
         * 获取考试点报名列表
         *
         * @param page 第page页列表
         * @param pageSize 每页条数
         * @return 考试点报名列表
         */
        Observable getSignUpList(int page,int pageSize);

        /**
         * 根据考试点和考试ID获取题目和题目选项
         *
         * @param id 考试id
         * @return 题目和题目选项
         */
        Observable getExamQuList(String id);

        /**
         * 获取题目和题目选项
         *
         * @param examId 考试点id
         * @return 题目和题目选项
         */
        Observable getSubjectList(String examId);

        /**
         * 获取题目详情
         *
         * @return 题目详情
         */
        Observable getSubjectDetails(Map<Object,Object> params);
    }

    /**
     * type tells a refresh from a load-more result, as in the other list callbacks.
     */
    public interface ISignView{
        /**
         * 设置报名列表
         *
         * @param success 是否成功
         * @param type 信息类型 刷新或加载
         * @param list 报名列表
         */
        void setSignUpList(boolean success, int type, List<SignUpBean> list);
    }

    /**
     * The result is delivered without an error message, unlike IExamView's callbacks.
     */
    public interface IMyExam{
        /**
         * 设置我的考试
         *
         * @param success 是否成功
         * @param type 信息类型
         * @param examBeanList 我的考试列表
         */
        void setMyExamList(boolean success, int type, List<ExamBean> examBeanList);
    }
}
