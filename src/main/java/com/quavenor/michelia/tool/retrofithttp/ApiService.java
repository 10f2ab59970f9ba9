package com.quavenor.michelia.tool.retrofithttp;

import com.quavenor.michelia.entity.BaseEntity;
import com.quavenor.michelia.entity.CertBean;
import com.quavenor.michelia.entity.CollectionBean;
import com.quavenor.michelia.entity.CollectionRecordBean;
import com.quavenor.michelia.entity.CommentBean;
import com.quavenor.michelia.entity.CoursesTypeBean;
import com.quavenor.michelia.entity.DomainBean;
import com.quavenor.michelia.entity.ErrorMessageBean;
import com.quavenor.michelia.entity.FinishedStateBean;
import com.quavenor.michelia.entity.LearningBean;
import com.quavenor.michelia.entity.LearningStateBean;
import com.quavenor.michelia.entity.LiveBean;
import com.quavenor.michelia.entity.MessageBean;
import com.quavenor.michelia.entity.PayStatusBean;
import com.quavenor.michelia.entity.RecommendBean;
import com.quavenor.michelia.entity.ReplayBean;
import com.quavenor.michelia.entity.STSBean;
import com.quavenor.michelia.entity.SignUpBean;
import com.quavenor.michelia.entity.TaskCurriculumBean;
import com.quavenor.michelia.entity.TeacherBean;
import com.quavenor.michelia.entity.TrainPlanBean;
import com.quavenor.michelia.entity.TrainPlanDetail;
import com.quavenor.michelia.entity.UserInfoBean;
import com.quavenor.michelia.entity.UserMsgBean;
import com.quavenor.michelia.entity.courses.BuyCourseBean;
import com.quavenor.michelia.entity.courses.CourseInfoBean;
import com.quavenor.michelia.entity.courses.CoursesBean;
import com.quavenor.michelia.entity.courses.VideoMsgBean;
import com.quavenor.michelia.entity.exam.ExamBean;
import com.quavenor.michelia.entity.exam.ExamQuestBean;
import com.quavenor.michelia.entity.exam.ExamResultDetailsBean;
import com.quavenor.michelia.entity.exam.ExamResultItemBean;
import com.quavenor.michelia.entity.exam.SubjectBean;
import com.quavenor.michelia.entity.exam.SubjectInfoBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {

    String baseUrl = "http://203.0.113.1:5000/";

    @FormUrlEncoded
    @POST("Form/FormLoad")
    Observable<ResponseBody> FormLoad(@FieldMap Map<String, String> map);

    /**
     * 获取广告信息
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("Form/FormLoad")
    Observable<ResponseBody> getAdMessage(@FieldMap Map<String, String> map);

    /**
     * 获取验证码
     *
     * @param phone 手机号
     * @return
     */
    @GET("bylBaseCenter/register/code/{phone}")
    Observable<ResponseBody> getRegisterCode(@Path("phone") String phone);

    /**
     * 用户注册
     *
     * @param requestBody
     * @return
     */
    @POST("bylBaseCenter/register/phone")
    Observable<ResponseBody> actionRegister(@Body RequestBody requestBody);

    /**
     * 获取找回密码验证码
     *
     * @param phone
     * @return
     */
    @GET("bylBaseCenter/findPassword/phone/code")
    Observable<ResponseBody> getFindPasswordCode(@Query("phone") String phone);

    /**
     * 验证找回密码验证码
     *
     * @param phone
     * @param code
     * @return
     */
    @GET("bylBaseCenter/findPassword/validate-phone")
    Observable<ResponseBody> actionFindPassword(@Query("mobile") String phone, @Query("verify") String code, @Query("password") String password);

    /**
     * 密码登录
     *
     * @param requestBody
     * @return
     */
    @POST("bylBaseCenter/login/username")
    Observable<BaseEntity<UserInfoBean>> actionLogin(@Body RequestBody requestBody);


    /**
     * 三方登录
     *
     * @param requestBody
     * @return
     */
    @POST("bylBaseCenter/login/third")
    Observable<BaseEntity<UserInfoBean>> actionThirdLogin(@Body RequestBody requestBody);

    /**
     * 手机号码登录 -获取验证码
     *
     * @return
     */
    @GET("bylBaseCenter/login/code")
    Observable<ResponseBody> getLoginPhoneCode(@Query("phone") String phone);

    /**
     * 手机号码登录
     *
     * @param requestBody
     * @return
     */
    @POST("bylBaseCenter/login/phone")
    Observable<BaseEntity<UserInfoBean>> actionCodeLogin(@Body RequestBody requestBody);


    /**
     * 手机号码登录 -获取验证码
     *
     * @return
     */
    @GET("bylBaseCenter/login/phone/code")
    Observable<ResponseBody> getCodeLoginCode(@Query("phone") String phone);

    /**
     * 退出登录
     *
     * @param token
     * @return
     */
    @GET("bylBaseCenter/user/logout")
    Observable<ResponseBody> loginOut(@Query("token") String token);

    /**
     * 获取基础数据
     *
     * @param type
     * @param value
     * @return
     */
    @GET("bylBaseCenter/dict/getDict")
    Observable<BaseEntity<ErrorMessageBean>> getDict(@Query("type") String type, @Query("value") String value);

    /**
     * 获取公告
     *
     * @param token
     * @return
     */
    @POST("bylBaseCenter/recommendinfo/search")
    Observable<BaseEntity<List<RecommendBean>>> getRecommendList(@Query("token") String token, @Body RequestBody requestBody);


    /**
     * 获取域
     *
     * @param token
     * @param requestBody
     * @return
     */
    @POST("bylBusiness/entInfo/searchByUser")
    Observable<BaseEntity<List<DomainBean>>> getDomain(@Query("token") String token, @Body RequestBody requestBody);


    /**
     * 获取证书
     *
     * @param token
     * @param requestBody
     * @return
     */
    @POST("bylBusiness/cert/search")
    Observable<BaseEntity<List<CertBean>>> getCertList(@Query("token") String token, @Body RequestBody requestBody);


    /**
     * 任务POINT接口
     *
     * @param token
     * @param requestBody
     * @return
     */
    @POST("bylBusiness/studyItemPermissions/myTasks")
    Observable<BaseEntity<List<ExamBean>>> getQuestionList(@Query("token") String token, @Body RequestBody requestBody);


    /**
     * 获取考试列表
     *
     * @param token
     * @param requestBody
     * @return
     */
    @POST("examCenter/examPaper/searchByUser")
    Observable<BaseEntity<List<ExamBean>>> getExamList(@Query("token") String token, @Body RequestBody requestBody);


    /**
     * 考试列表接口进入题目列表
     *
     * @param token
     * @param requestBody
     * @return
     */
    @POST("examCenter/examPaper/searchByUser")
    Observable<BaseEntity<List<ExamBean>>> getExamQuList(@Query("token") String token, @Body RequestBody requestBody);

    /**
     * 获取考试成绩集合
     *
     * @param token
     * @param requestBody
     * @return
     */
    @POST("examCenter/examExamScoreInfo/search")
    Observable<BaseEntity<List<ExamResultItemBean>>> getExamResult(@Query("token") String token, @Body RequestBody requestBody);

    /**
     * 获取考试题目集合
     *
     * @param token
     * @param requestBody
     * @return
     */
    @POST("examCenter/examQuestion/getListByExam")
    Observable<BaseEntity<List<ExamQuestBean>>> getExamQuestList(@Query("token") String token, @Body RequestBody requestBody);


    /**
     * 获取考试初始化EXAMID
     *
     * @param token
     * @param requestBody
     * @return
     */
    @POST("examCenter/examExamScore/getExamId")
    Observable<BaseEntity<String>> actionInitExamId(@Query("token") String token, @Body RequestBody requestBody);


    /**
     * 提交考试结果
     *
     * @param token
     * @param body
     * @return
     */
    @POST("examCenter/examExamScoreInfo/save")
    Observable<ResponseBody> actionSubmitExam(@Query("token") String token, @Body RequestBody body);


    /**
     * 获取考试结果
     *
     * @param token
     * @param body
     * @return
     */
    @POST("examCenter/examExamScore/getPaperResult")
    Observable<BaseEntity<ExamResultDetailsBean>> getExamResultDetails(@Query("token") String token, @Body RequestBody body);


    /**
     * 获取题目详情
     *
     * @param token
     * @param body
     * @return
     */
    @POST("examCenter/examQuestion/getByExam")
    Observable<BaseEntity<SubjectInfoBean>> getSubjectDetails(@Query("token") String token, @Body RequestBody body);

    /**
     * 获取题目集合
     *
     * @param token
     * @param body
     * @return
     */
    @POST("examCenter/examExamScoreInfo/search")
    Observable<BaseEntity<List<SubjectBean>>> getSubjectList(@Query("token") String token, @Body RequestBody body);


    /**
     * 提交考试信息
     *
     * @param token
     * @param body
     * @return
     */
    @POST("examCenter/examExamScoreInfo/saveAll")
    Observable<ResponseBody> actionSubmitQuest(@Query("token") String token, @Body RequestBody body);

    /**
     * 获取课程管理项目
     *
     * @param token
     * @param requestBody
     * @return
     */
    @POST("bylBusiness/userstate/finishedstate")
    Observable<BaseEntity<FinishedStateBean>> getFinishstate(@Query("token") String token, @Body RequestBody requestBody);


    /**
     * 获取项目学习进度
     *
     * @param token
     * @param requestBody
     * @return
     */
    @POST("bylBusiness/userstate/learningstate")
    Observable<BaseEntity<LearningStateBean>> getLearningstate(@Query("token") String token, @Body RequestBody requestBody);


    /**
     * 获取正式考试列表
     *
     * @param token
     * @param requestBody
     * @return
     */
    @POST("bylBusiness/studyItemPermissions/myTasks")
    Observable<BaseEntity<List<ExamBean>>> getTaskExamList(@Query("token") String token, @Body RequestBody requestBody);


    /**
     * 用户账号密码修改
     *
     * @param requestBody
     * @return
     */
    @POST("bylBaseCenter/user/edit/password")
    Observable<BaseEntity> editPwd(@Body RequestBody requestBody);


    /**
     * 头像上传
     *
     * @param token
     * @param body
     * @return
     */
    @POST("bylBaseCenter/user/uploading")
    Observable<BaseEntity> uploadPic(@Query("token") String token, @Body RequestBody body);


    /**
     * 获取用户信息
     *
     * @param userId
     * @param token
     * @return
     */
    @GET("bylBaseCenter/user/{userId}")
    Observable<BaseEntity<UserMsgBean>> getUserInfo(@Path("userId") String userId, @Query("token") String token);


    /**
     * 获取考试列表
     *
     * @param token
     * @param requestBody
     * @return
     */
    @POST("examCenter/examPaper/searchByUserOnly")
    Observable<BaseEntity<List<ExamBean>>> getMyExam(@Query("token") String token, @Body RequestBody requestBody);

    /**
     * 用户信息更新
     *
     * @param userId
     * @param token
     * @return
     */
    @POST("bylBaseCenter/user/edit/{userId}")
    Observable<ResponseBody> eidtUser(@Path("userId") String userId, @Query("token") String token, @Body RequestBody requestBody);


    /**
     * 获取任务培训计划列表
     *
     * @param token
     * @param body
     * @return
     */
    @POST("bylBusiness/studyItemPermissions/myTasks")
    Observable<BaseEntity<List<TrainPlanBean>>> getTrainPlanList(@Query("token") String token, @Body RequestBody body);


    /**
     * 获取任务培训计划详情
     *
     * @param planUserId
     * @param token
     * @return
     */
    @GET("bylBusiness/planUsers/{planUserId}")
    Observable<BaseEntity<TrainPlanBean>> getTrainPlanDetails(@Path("planUserId") String planUserId, @Query("token") String token);

    /**
     * 获取单个培训计划详情
     *
     * @param token
     * @param body
     * @return
     */
    @POST("bylBusiness/planUsers/getOne")
    Observable<BaseEntity<TrainPlanDetail>> getTrainPlanDetail(@Query("token") String token, @Body RequestBody body);

    /**
     * 获取任务报名集合
     *
     * @param token
     * @param body
     * @return
     */
    @POST("bylBusiness/signupuser/search")
    Observable<BaseEntity<List<SignUpBean>>> getSignUpList(@Query("token") String token, @Body RequestBody body);

    /**
     * 获取任务课程
     *
     * @param token
     * @param body
     * @return
     */
    @POST("bylBusiness/studyItemPermissions/myTasks")
    Observable<BaseEntity<List<TaskCurriculumBean>>> getTaskCurriculumList(@Query("token") String token, @Body RequestBody body);

    @GET("course-center/course/get/{id}")
    Observable<BaseEntity<CoursesBean>> getCoursesDetails(@Path("id") String id, @Query("token") String token);

    @POST("course-center/course/courses")
    Observable<BaseEntity<List<CoursesBean>>> getCoursesList(@Query("token") String token, @Body RequestBody body);


    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("course-center/course/classification/list")
    Observable<BaseEntity<List<CoursesTypeBean>>> getCoursesTypeList(@Query("token") String token);

    @POST("course-center/course/buy/add")
    Observable<BaseEntity<BuyCourseBean>> buyCourse(@Query("token") String token, @Body RequestBody body);

    /**
     * 老师列表接口
     * @param token
     * @param body
     * @return
     */
    @POST("course-center/teacher/teachers")
    Observable<BaseEntity<List<TeacherBean>>> getTeacherList(@Query("token") String token, @Body RequestBody body);

    /**
     * 获取老师详情
     *
     * @param id
     * @param token
     * @return
     */
    @GET("course-center/teacher/{id}")
    Observable<BaseEntity<TeacherBean>> getTeacherDetails(@Path("id") String id, @Query("token") String token);

    /**
     * 获取老师的课程集合
     *
     * @param token
     * @param body
     * @return
     */
    @POST("course-center/course/courses/teacher/page")
    Observable<BaseEntity<List<CoursesBean>>> getTeacherCoursesList(@Query("token") String token, @Body RequestBody body);

    /**
     * 获取学习课程
     *
     * @param token
     * @param body
     * @return
     */
    @POST("course-center/course/learn/list")
    Observable<BaseEntity<List<LearningBean>>> getLearnList(@Query("token") String token, @Body RequestBody body);

    /**
     * 获取学习课程（课程实体）
     *
     * @param token
     * @param body
     * @return
     */
    @POST("course-center/course/learn/list")
    Observable<BaseEntity<List<CoursesBean>>> getList(@Query("token") String token, @Body RequestBody body);

    /**
     * 保存学习课程
     *
     * @param token
     * @param body
     * @return
     */
    @POST("bylBusiness/course/learn")
    Observable<String> saveLearn(@Query("token") String token, @Body RequestBody body);

    /**
     * 添加收藏
     *
     * @param token
     * @param body
     * @return
     */
    @POST("course-center/course/collect")
    Observable<BaseEntity<CollectionRecordBean>> actionCollection(@Query("token") String token, @Body RequestBody body);

    /**
     * 取消收藏
     *
     * @param id
     * @param token
     * @return
     */
    @GET("course-center/course/collect/delete/{id}")
    Observable<BaseEntity> actionCancelCollection(@Path("id") String id, @Query("token") String token);

    /**
     * 收藏列表
     *
     * @param token
     * @param body
     * @return
     */
    @POST("course-center/course/collect/collects")
    Observable<BaseEntity<List<CollectionBean>>> getCollectList(@Query("token") String token, @Body RequestBody body);

    /**
     * 获取课程评论列表
     *
     * @param token
     * @param body
     * @return
     */
    @POST("bylBusiness/page/comments")
    Observable<BaseEntity<List<CommentBean>>> getCommentList(@Query("token") String token, @Body RequestBody body);

    /**
     * 评论接口
     *
     * @return
     */
    @POST("bylBusiness/course/comment")
    Observable<BaseEntity<CommentBean>> actionComment(@Query("token") String token, @Body RequestBody body);

    /**
     * 获取课程信息
     *
     * @param token
     * @param body
     * @return
     */
    @POST("bylBusiness/course/chapter/info")
    Observable<BaseEntity<CourseInfoBean>> getCourseInfo(@Query("token") String token, @Body RequestBody body);

    /**
     * 获取站内信集合
     *
     * @param token
     * @param body
     * @return
     */
    @POST("messagecenter/station/getStationUserMessageList")
    Observable<BaseEntity<List<MessageBean>>> getStationUserMessageList(@Query("token") String token, @Body RequestBody body);

    /**
     * 获取某条站内信
     *
     * @param token
     * @param body
     * @return
     */
    @POST("messagecenter/station/getStationMessageList")
    Observable<BaseEntity<MessageBean>> getStationMessageList(@Query("token") String token, @Body RequestBody body);

    /**
     * 设置站内信息已读
     *
     * @param token
     * @param id
     * @return
     */
    @GET("messagecenter/station/updateUserMessageReadFlag")
    Observable<BaseEntity<MessageBean>> updateUserMessageReadFlag(@Query("token") String token, @Query("id") String id);

    /**
     * 获取OSS上传秘钥
     *
     * @param token
     * @return
     */
    @GET("resource-center/common/getAliKey")
    Observable<BaseEntity<STSBean>> getAliKey(@Query("token") String token);

    /**
     * 获取STS
     *
     * @param token
     * @return
     */
    @GET("resource-center/common/getSTS")
    Observable<BaseEntity<STSBean>> getSTS(@Query("token") String token);

    /**
     * 下载文件
     *
     * @param url
     * @return
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);

    /**
     * 直播相关
     */

    /**
     * 获取直播列表
     *
     * @param token
     * @param body
     * @return
     */
    @POST("liveplaycenter/livePlayInfo/findList")
    Observable<BaseEntity<List<LiveBean>>> getLiveList(@Query("token") String token, @Body RequestBody body);

    /**
     * 获取直播详情
     *
     * @param token
     * @param id
     * @return
     */
    @GET("liveplaycenter/livePlayInfo/get")
    Observable<BaseEntity<LiveBean>> getLiveDetails(@Query("token") String token, @Query("id") String id);

    /**
     * 获取直播播放路径
     *
     * @param token
     * @param body
     * @return
     */
    @POST("liveplaycenter/livePlayInfo/getUserPlayUrl")
    Observable<BaseEntity<List<String>>> getLiveUrl(@Query("token") String token, @Body RequestBody body);

    /**
     * 保存直播学习任务
     *
     * @param token
     * @param body
     * @return
     */
    @POST("liveplaycenter/livePlayState/save")
    Observable<String> saveLiveState(@Query("token") String token, @Body RequestBody body);

    /**
     * 获取直播回放地址
     *
     * @param token
     * @param body
     * @return
     */
    @POST("liveplaycenter/livePlayInfo/getUserReviewUrl")
    Observable<BaseEntity<List<ReplayBean>>> getReplayLiveUrl(@Query("token") String token, @Body RequestBody body);

    /**
     * 获取支付列表
     *
     * @param token
     * @param body
     * @return
     */
    @POST("paycenter/paycenter/getPayList")
    Observable<List<PayStatusBean>> getPayList(@Query("token") String token, @Body RequestBody body);

    /**
     * 获取微信支付订单
     *
     * @param token
     * @param body
     * @return
     */
    @POST("/paycenter/paycenter/payWechatByApp")
    Observable<ResponseBody> payWechatByApp(@Query("token") String token, @Body RequestBody body);

    @POST("/paycenter/paycenter/sendAliPayInfoByApp")
    Observable<ResponseBody> sendAliPayInfoByApp(@Query("token") String token, @Body RequestBody body);

    /**
     * 订单支付状态查询
     *
     * @param token
     * @param body
     * @return
     */
    @POST("paycenter/paycenter/getPayState")
    Observable<BaseEntity> getPayState(@Query("token") String token, @Body RequestBody body);

    /**
     * 视频播放
     *
     * @param id
     * @param token
     * @return
     */
    @GET("resource-center/resource/view/{id}")
    Observable<BaseEntity<VideoMsgBean>> getVideoMsg(@Path("id") String id, @Query("token") String token);

    /**
     * 获取视频路径
     *
     * @param id
     * @param token
     * @return
     */
    @GET("resource-center/resource/{id}")
    Observable<BaseEntity<CoursesBean>> getVideoUrl(@Path("id") String id, @Query("token") String token);

    /**
     * 取消订单
     *
     * @param token
     * @param body
     * @return
     */
    @POST("paycenter/paycenter/orderCancel")
    Observable<BaseEntity> orderCancel(@Query("token") String token, @Body RequestBody body);

}
