/*
 * Fetches course lists, course and video details, comments, learning progress, learning-cycle
 * state and certificates through a single ICoursesModelImpl, and hands each result to the attached
 * view. Every public method follows the same path: obtain the view and return early if none is
 * attached, record the progress dialog with setPd where one is given, build a parameter map, then
 * run the model call through TokenManagerDef.work, the token manager's transformer and the
 * inherited composeFunction before subscribing a BaseObserverEntityNormalHttp. The view is cast
 * per method to ICoursesView, ICoursesInfo, ICourseLearning, ILearningState or IMyCertList, so the
 * attached view must implement the interface of whichever method is called.
 */
package com.quavenor.michelia.presenter;

import android.app.ProgressDialog;

import com.quavenor.michelia.application.AppCurrentUser;
import com.quavenor.michelia.contract.CoursesContract;
import com.quavenor.michelia.entity.CertBean;
import com.quavenor.michelia.entity.CommentBean;
import com.quavenor.michelia.entity.CoursesTypeBean;
import com.quavenor.michelia.entity.LearningBean;
import com.quavenor.michelia.entity.LearningStateBean;
import com.quavenor.michelia.entity.courses.CourseInfoBean;
import com.quavenor.michelia.entity.courses.CoursesBean;
import com.quavenor.michelia.entity.courses.VideoMsgBean;
import com.quavenor.michelia.model.ICoursesModelImpl;
import com.quavenor.michelia.presenter.base.BasePresenter;
import com.quavenor.michelia.tool.rejava.BaseObserverEntityNormalHttp;
import com.quavenor.michelia.tool.retrofithttp.TokenManagerDef;
import com.quavenor.michelia.utils.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoursesPresenter<V> extends BasePresenter<V> {

    private static final String TAG="CoursesPresenter";

    /**
     * Created once in the constructor and shared by every request this presenter makes.
     */
    private CoursesContract.ICoursesModel model;



    public CoursesPresenter() {

        model = new ICoursesModelImpl();


    }

    /**
     * 分页获取课程列表
     * @param pageNo
     * @param pageSize
     * @param type
     * @param pd
     */
    public void getCoursesListData(int pageNo, int pageSize, CoursesContract.CoursesType type, ProgressDialog
            pd){
        // Returns before any dialog is set when no view is attached; the delegated overload makes
        // the same check again.
        if (getMyView() == null) return ;
        setPd(pd);
        // Passing a null filter map makes the other overload build a fresh map holding only pageNo
        // and pageSize.
        getCoursesListData(pageNo,pageSize,type,null,pd);
    }

    /**
     * 获取课程信息
     * @param map
     * @param pd
     */
    public void getCourseInfo(Map map,ProgressDialog pd){
        // The cast happens now, so a view not implementing ICoursesInfo throws ClassCastException
        // here rather than in the callback.
        final CoursesContract.ICoursesInfo infoView = (CoursesContract.ICoursesInfo) obtainView();
        if(infoView==null)return;
        setPd(pd);
        // The model call sits inside a lambda, so the request is built by TokenManagerDef.work
        // rather than here; the chain order is token transformer first, then composeFunction.
        TokenManagerDef.work(()->model.getCourseInfo(map))
                .compose(TokenManagerDef.newInstance().getTransformer())
                .compose(composeFunction)
                .subscribe(new BaseObserverEntityNormalHttp<CourseInfoBean>(CoursesPresenter.this,pd){

                    @Override
                    public void onHandleSuccess(CourseInfoBean courseInfoBean) {
                        if(infoView == null) return;
                        infoView.setCourseInfo(true, courseInfoBean);
                    }

                    @Override
                    public void onHandleError(int code, String message) {
                        // Keeps the base observer's error handling before the extra call with the
                        // message; the view itself gets no failure callback from this method.
                        super.onHandleError(code, message);
                        L.v("okhttp","错误==="+message);
                    }
                });
    }

    /**
     * 获取视频信息
     * @param videoId
     * @param pd
     */
    public void getVideoMsg(String videoId,ProgressDialog pd){
        final CoursesContract.ICoursesInfo infoView = (CoursesContract.ICoursesInfo) obtainView();
        if(infoView==null)return;
        setPd(pd);
        TokenManagerDef.work(()->model.getVideoMsg(videoId))
                .compose(TokenManagerDef.newInstance().getTransformer())
                .compose(composeFunction)
                .subscribe(new BaseObserverEntityNormalHttp<VideoMsgBean>(CoursesPresenter.this,pd){

                    @Override
                    public void onHandleSuccess(VideoMsgBean msgBean) {
                        if(infoView == null) return;
                        infoView.setVideo(msgBean);
                    }

                    @Override
                    public void onHandleError(int code, String message) {
                        // Only the base observer's handling runs on failure; setVideo is reached
                        // only on success.
                        super.onHandleError(code, message);

                    }
                });
    }

    /**
     * 分页获取课程列表(筛选条件化)
     * @param pageNo
     * @param pageSize
     * @param type
     * @param pd
     */
    public void getCoursesListData(int pageNo, int pageSize, CoursesContract.CoursesType type, Map map, ProgressDialog pd){
        final CoursesContract.ICoursesView iView = getMyView();
        if(iView==null)return;
        setPd(pd);
        // A caller-supplied map is reused and modified: pageNo and pageSize are written into it,
        // overwriting any existing entries under those keys. For example, a filter map {typeId=3}
        // called with pageNo 2 and pageSize 10 leaves as {typeId=3, pageNo=2, pageSize=10}.
        if(map==null)map=new HashMap();
        map.put("pageNo",pageNo);
        map.put("pageSize",pageSize);
        // The lambda needs an effectively final variable, and map was reassigned above, so it is
        // copied into params.
        final Map params=map;
        TokenManagerDef.work(()->model.getCoursesList(params))
        .compose(TokenManagerDef.newInstance().getTransformer())
        .compose(composeFunction)
        .subscribe(new BaseObserverEntityNormalHttp<List<CoursesBean>>(CoursesPresenter.this,pd){
            @Override
            public void onHandleSuccess(List<CoursesBean> coursesBeanList) {
                if(iView == null) return;
                // pageNo and type are echoed back with the list so the view receives them together
                // with the page that was loaded.
                iView.setCoursestList(true,pageNo,type,coursesBeanList,getDescribe(coursesBeanList));
            }

            @Override
            public void onHandleError(int code, String message) {
                super.onHandleError(code, message);
                // On failure the list is null and the server message takes the place of the
                // description string.
                iView.setCoursestList(false,pageNo,type,null,message);
            }
        });
    }

    /**
     * Same flow as the filtered course list, but it calls the model's task-course endpoint; the
     * caller's map is modified the same way.
     */
    public void getTaskCoursesList(int pageNo, int pageSize, CoursesContract.CoursesType type, Map map, ProgressDialog pd){
        final CoursesContract.ICoursesView iView = getMyView();
        if(iView==null)return;
        setPd(pd);
        if(map==null)map=new HashMap();
        map.put("pageNo",pageNo);
        map.put("pageSize",pageSize);
        final Map params=map;
        TokenManagerDef.work(()->model.getTaskCoursesList(params))
                .compose(TokenManagerDef.newInstance().getTransformer())
                .compose(composeFunction)
                .subscribe(new BaseObserverEntityNormalHttp<List<CoursesBean>>(CoursesPresenter.this,pd){
                    @Override
                    public void onHandleSuccess(List<CoursesBean> coursesBeanList) {
                        if(iView == null) return;
                        iView.setCoursestList(true,pageNo,type,coursesBeanList,getDescribe(coursesBeanList));
                    }

                    @Override
                    public void onHandleError(int code, String message) {
                        super.onHandleError(code, message);
                        iView.setCoursestList(false,pageNo,type,null,message);
                    }
                });
    }

    /**
     * 获取导师课程列表
     * @param pageNo
     * @param pageSize
     * @param map
     * @param pd
     */
    public void getTeacherCoursesListData(int pageNo, int pageSize, Map map, ProgressDialog pd){
        // Takes no course type, so results are always reported to the view as
        // CoursesType.Ordinary.
        final CoursesContract.ICoursesView iView = getMyView();
        if(iView==null)return;
        setPd(pd);
        if(map==null)map=new HashMap();
        map.put("pageNo",pageNo);
        map.put("pageSize",pageSize);
        final Map params=map;
        TokenManagerDef.work(()->model.getTeacherCoursesList(params))
                .compose(TokenManagerDef.newInstance().getTransformer())
                .compose(composeFunction)
                .subscribe(new BaseObserverEntityNormalHttp<List<CoursesBean>>(CoursesPresenter.this,pd){
                    @Override
                    public void onHandleSuccess(List<CoursesBean> coursesBeanList) {
                        if(iView == null) return;
                        iView.setCoursestList(true,pageNo,CoursesContract.CoursesType.Ordinary,coursesBeanList,getDescribe(coursesBeanList));
                    }

                    @Override
                    public void onHandleError(int code, String message) {
                        super.onHandleError(code, message);
                        iView.setCoursestList(false,pageNo,CoursesContract.CoursesType.Ordinary,null,message);
                    }
                });
        
    }

    /**
     * 获取课程评论列表
     * @param pageNo
     * @param pageSize
     * @param pd
     */
    public void getCommentListData(int pageNo, int pageSize, String courseId, ProgressDialog pd){
        // Only courseId is put in the request map; pageNo is used only when reporting back to the
        // view.
        final CoursesContract.ICoursesView iView = getMyView();
        if(iView==null)return;
        setPd(pd);
        Map map=new HashMap();
        map.put("courseId",courseId);
        TokenManagerDef.work(()->model.getCommentList(map))
                .compose(TokenManagerDef.newInstance().getTransformer())
                .compose(composeFunction)
                .subscribe(new BaseObserverEntityNormalHttp<List<CommentBean>>(CoursesPresenter.this,pd){
                    @Override
                    public void onHandleSuccess(List<CommentBean> commentBeanList) {
                        if(iView==null)return;
                        iView.setCommentList(true,pageNo,commentBeanList,getDescribe(commentBeanList));
                    }

                    @Override
                    public void onHandleError(int code, String message) {
                        super.onHandleError(code, message);
                        iView.setCommentList(false,pageNo,null,message);
                    }
                });
    }

    /**
     * 评论
     * @param courseId
     * @param content
     * @param star
     * @param pd
     */
    public void actionComment(String courseId, String content, int star,
                              ProgressDialog pd){
        // Builds the comment request from the course id, the current user's id, optional text and
        // the star rating, and reports success with a fixed message.
        final CoursesContract.ICoursesView iView = getMyView();
        if(iView==null)return;
        setPd(pd);
        Map map=new HashMap();
        map.put("courseId",courseId);
        // getUserInfo() is dereferenced directly, so it has to return a non-null object at the
        // moment a comment is posted.
        map.put("userId",AppCurrentUser.getInstance().getUserInfo().getId());
        // Null content is left out of the request entirely; star is always sent, including zero.
        if(content!=null)map.put("content",content);
        map.put("star",star);
        TokenManagerDef.work(()->model.actionComment(map))
                .compose(TokenManagerDef.newInstance().getTransformer())
                .compose(composeFunction)
                .subscribe(new BaseObserverEntityNormalHttp<CommentBean>(CoursesPresenter.this,pd){
                    @Override
                    public void onHandleSuccess(CommentBean commentBeanList) {
                        if(iView==null)return;
                        // The returned CommentBean is not passed on; the view only receives the
                        // success flag and message.
                        iView.actionComment(true,"评论成功");
                    }

                    @Override
                    public void onHandleError(int code, String message) {
                        super.onHandleError(code, message);
                        iView.actionComment(false,message);
                    }
                });
    }

    /* *
     * 获取课程学习信息
     * @param pageNo
     * @param pageSize
     * @param status
     */
    public void getLearning(int pageNo, int pageSize,int status){
        // No dialog is set here, and the observer is built with a null dialog.
        final CoursesContract.ICourseLearning iView = (CoursesContract.ICourseLearning) obtainView();
        if(iView==null)return;
        // status is sent alongside the paging values as a filter on the learning records.
        Map map=new HashMap();
        map.put("pageNo",pageNo);
        map.put("pageSize",pageSize);
        map.put("status",status);
        TokenManagerDef.work(()->model.getLearning(map))
        .compose(TokenManagerDef.newInstance().getTransformer())
        .compose(composeFunction)
        .subscribe(new BaseObserverEntityNormalHttp<List<LearningBean>>(CoursesPresenter.this,null){
            @Override
            public void onHandleSuccess(List<LearningBean> learningBeans) {
                iView.setLearningList(true,learningBeans);
            }

            @Override
            public void onHandleError(int code, String message) {
                super.onHandleError(code, message);
                iView.setLearningList(false,null);
            }
        });
    }

    /**
     * 获取课程详情
     * @param courseId
     */
    public void getCoursesDetails(String courseId){
        // Unlike most methods, no dialog parameter exists; the pd passed to the observer below is
        // an inherited member, not a local.
        final CoursesContract.ICoursesView iView = getMyView();
        if(iView==null)return;
        TokenManagerDef.work(()->model.getCoursesDetails(courseId))
                .compose(TokenManagerDef.newInstance().getTransformer())
                .compose(composeFunction)
                .subscribe(new BaseObserverEntityNormalHttp<CoursesBean>(CoursesPresenter.this,pd){
                    @Override
                    public void onHandleSuccess(CoursesBean coursesBeans) {
                        if(iView == null) return;
                        if(coursesBeans!=null){
                            L.d("课程详情"+coursesBeans.toString());
                        }
                        // The description is derived from the single bean, which may be null. With
                        // no error override, a failed request never calls setCoursesDetails.
                        iView.setCoursesDetails(true,coursesBeans,getDescribe(coursesBeans));
                    }
                });
    }

    /**
     * 获取课程类型列表
     */
    public void getCoursesTypeListData(ProgressDialog pd){
        // Fetches the full type list without paging parameters.
        final CoursesContract.ICoursesView iView = getMyView();
        if(iView==null)return;
        setPd(pd);
        TokenManagerDef.work(()->model.getCoursesTypeList())
                .compose(TokenManagerDef.newInstance().getTransformer())
                .compose(composeFunction)
                .subscribe(new BaseObserverEntityNormalHttp<List<CoursesTypeBean>>(CoursesPresenter.this,pd){
                    @Override
                    public void onHandleSuccess(List<CoursesTypeBean> coursesTypeBeans) {
                        try {
                            // tranCoursesTypeList with a null first argument yields a new list
                            // holding the server's items, or an empty list for a null or empty
                            // response.
                            iView.setCoursesTypeList(true,tranCoursesTypeList(null,coursesTypeBeans),getDescribe(coursesTypeBeans));
                        }catch (Exception e){
                            L.e(e.toString());
                            // Any exception inside the try, including one thrown by the view's own
                            // setCoursesTypeList, is answered with a second call carrying an empty
                            // list, success still true and an empty description.
                            iView.setCoursesTypeList(true,new ArrayList<>(),"");
                        }
                    }
                });
    }

    /**
     * Appends every element of array2 to array1 in order and returns array1, creating it when
     * null. When array2 is null or empty it returns a fresh empty list and ignores array1 even if
     * it has items: array1=[a] with array2=[] gives [], not [a].
     */
    private List<CoursesTypeBean> tranCoursesTypeList(List<CoursesTypeBean> array1,List<CoursesTypeBean> array2){
        if(array2==null||array2.size()<1)return new ArrayList<>();
        if(array1==null)array1=new ArrayList<>();
        for (int i=0;i<array2.size();i++){
            array1.add(array2.get(i));
        }
        return array1;
    }

    /**
     * 获取学习周期信息
     */
    public void getLearningState(){
        // No dialog is set; the observer receives the inherited pd member.
        final CoursesContract.ILearningState iView = (CoursesContract.ILearningState) obtainView();
        if(iView==null)return;
        TokenManagerDef.work(()->model.getLearningstate())
        .compose(TokenManagerDef.newInstance().getTransformer())
        .compose(composeFunction)
        .subscribe(new BaseObserverEntityNormalHttp<LearningStateBean>(CoursesPresenter.this,pd){

            @Override
            public void onHandleSuccess(LearningStateBean learningStateBeans) {
                // learningStateBeans is passed as received, with no null check before reaching the
                // view.
                iView.setLearningState(true,learningStateBeans);
            }

            @Override
            public void onHandleError(int code, String message) {
                super.onHandleError(code, message);
                iView.setLearningState(false,null);
            }
        });
    }

    /**
     * 获取证书列表
     * @param pageNo
     * @param pageSize
     */
    public void getCertList(int pageNo, int pageSize){
        // Paging values go into the request, and pageNo is handed back with both success and
        // failure results.
        final CoursesContract.IMyCertList iView = (CoursesContract.IMyCertList) obtainView();
        if(iView==null)return;
        Map map=new HashMap();
        map.put("pageNo",pageNo);
        map.put("pageSize",pageSize);
        TokenManagerDef.work(()->model.getCertList(map))
                .compose(TokenManagerDef.newInstance().getTransformer())
                .compose(composeFunction)
                .subscribe(new BaseObserverEntityNormalHttp<List<CertBean>>(CoursesPresenter.this,pd){
                    @Override
                    public void onHandleSuccess(List<CertBean> certBeans) {
                        iView.setCertList(true,pageNo,certBeans);
                    }

                    @Override
                    public void onHandleError(int code, String message) {
                        super.onHandleError(code, message);
                        // On failure the list is null while pageNo is still reported.
                        iView.setCertList(false,pageNo,null);
                    }
                });
    }

    /**
     * Unchecked cast of the attached view; a view that does not implement ICoursesView throws
     * ClassCastException, while a null view passes through as null for the callers' early-return
     * checks.
     */
    private CoursesContract.ICoursesView getMyView(){
        return (CoursesContract.ICoursesView) obtainView();
    }
}
