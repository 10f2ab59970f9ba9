/*
 * Drives the exam screens: exam lists, papers and questions, subjects, starting an exam,
 * submitting answers, results, sign-ups and the user's own exams. Each public method gets the
 * attached view from the base presenter and returns at once if there is none. It then builds
 * request parameters and subscribes to a model observable passed through the token transformer and
 * composeFunction, and reports back through one view callback with a success flag, data and a
 * message. Most methods cast the view to IExamView, but getSignUpList casts it to ISignView and
 * getMyExam to IMyExam. The two submit methods get a raw string and parse it themselves.
 */
package com.quavenor.michelia.presenter;

import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.quavenor.michelia.application.AppCurrentUser;
import com.quavenor.michelia.contract.ExamContract;
import com.quavenor.michelia.entity.BaseEntity;
import com.quavenor.michelia.entity.SignUpBean;
import com.quavenor.michelia.entity.exam.AnswerBean;
import com.quavenor.michelia.entity.exam.ExamBean;
import com.quavenor.michelia.entity.exam.ExamQuestBean;
import com.quavenor.michelia.entity.exam.ExamResultDetailsBean;
import com.quavenor.michelia.entity.exam.ExamResultItemBean;
import com.quavenor.michelia.entity.exam.SubjectBean;
import com.quavenor.michelia.entity.exam.SubjectInfoBean;
import com.quavenor.michelia.model.IExamModelImpl;
import com.quavenor.michelia.presenter.base.BasePresenter;
import com.quavenor.michelia.tool.rejava.BaseObserverEntityNormalHttp;
import com.quavenor.michelia.tool.rejava.BaseObserverStringNormalHttp;
import com.quavenor.michelia.tool.retrofithttp.TokenManagerDef;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe：考试Presenter
 */
public class ExamPresenter<V> extends BasePresenter<V>{
    /**
     * One model instance, created with the presenter and never replaced, serves every request made
     * here.
     */
    private ExamContract.IExamModel model = new IExamModelImpl();

    //获取考试列表信息
    public void getExamList(int pageNo, int pageSize, String type, Map params, Dialog pd) {
        // The view is read once and captured by the observer below, so the callbacks report to the
        // view that was attached when the request started and do not look it up again.
        ExamContract.IExamView myView = getMyView();
        if (myView == null) {
            return;
        }
        // A null map is replaced with a new one. A map the caller passes in is filled in place, so
        // the caller afterwards sees the paging and filter keys added here.
        if (params == null) {
            params = new HashMap();
        }
        // Registers the dialog with the base presenter before the request starts; the same dialog
        // is also handed to the observer.
        setPd(pd);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        // type must be non-null because equals is called on it. Type "1" sends type "1", an empty
        // isFree and isPurchase "0". Any other value, such as "2", sends only itemType "01" and
        // leaves type out of the map, though type is still passed to the model as its own
        // argument.
        if(type.equals("1")){
            params.put("type", type);
            params.put("isFree", "");
            params.put("isPurchase", "0");
        }else{
            params.put("itemType", "01");
        }
        // params may be reassigned above, so it is not effectively final; the lambda can only
        // capture this final copy.
        final Map finalParams = params;
        // The request is built inside a lambda handed to TokenManagerDef.work, then passed through
        // the token transformer and the shared composeFunction before subscribing.
        TokenManagerDef.work(() -> model.getExamList(finalParams, type))
                .compose(TokenManagerDef.newInstance().getTransformer())
                .compose(composeFunction)
                .subscribe(new BaseObserverEntityNormalHttp<List<ExamBean>>(this, pd){
                    @Override
                    public void onHandleSuccess(List<ExamBean> entity) {
                        // pageNo is echoed back so the view can match the returned list to the
                        // page it asked for.
                        myView.setExamList(true, pageNo, entity, "请求成功");
                    }
                    @Override
                    public void onHandleError(int errorCode, String errorMsg) {
                        // super runs first, so the base observer's own error handling happens
                        // before the view is told of the failure.
                        super.onHandleError(errorCode, errorMsg);
                        myView.setExamList(false, pageNo, null, "请求成功");
                    }
                });
    }

    //获取试卷信息
    public void getExamQuList(String paperId, Dialog pd){
        ExamContract.IExamView myView = getMyView();
        if (myView == null) {
            return;
        }
        setPd(pd);
        // Same pipeline as the exam list, but keyed only by paperId, with no parameter map and no
        // filters.
        TokenManagerDef.work(() -> model.getExamQuList(paperId))
                .compose(TokenManagerDef.newInstance().getTransformer())
                .compose(composeFunction)
                .subscribe(new BaseObserverEntityNormalHttp<List<ExamBean>>(this, pd) {
                    @Override
                    public void onHandleSuccess(List<ExamBean> data) {
                        myView.setExamQuList(true,data,"请求成功");
                    }
                    @Override
                    public void onHandleError(int errorCode, String errorMsg) {
                        super.onHandleError(errorCode, errorMsg);
                        myView.setExamQuList(false,null,"请求失败");
                    }
                });
    }

    //获取试卷信息
    public void getExamQuestList(String paperId, Dialog pd){
        ExamContract.IExamView myView = getMyView();
        if (myView == null) {
            return;
        }
        setPd(pd);
        // Calls the model's getExamQusetList instead of getExamQuList, gets ExamQuestBean items
        // and reports them through setExamQuestList.
        TokenManagerDef.work(() -> model.getExamQusetList(paperId))
                .compose(TokenManagerDef.newInstance().getTransformer())
                .compose(composeFunction)
                .subscribe(new BaseObserverEntityNormalHttp<List<ExamQuestBean>>(this, pd) {
                    @Override
                    public void onHandleSuccess(List<ExamQuestBean> data) {
                        myView.setExamQuestList(true,data,"请求成功");
                    }
                    @Override
                    public void onHandleError(int errorCode, String errorMsg) {
                        super.onHandleError(errorCode, errorMsg);
                        myView.setExamQuestList(false,null,"请求失败");
                    }
                });
    }

    //获取科目列表
    public void getSubjectList(String paperId, Dialog pd){
        ExamContract.IExamView myView = getMyView();
        if (myView == null) {
            return;
        }
        setPd(pd);
        TokenManagerDef.work(() -> model.getSubjectList(paperId))
                .compose(TokenManagerDef.newInstance().getTransformer())
                .compose(composeFunction)
                .subscribe(new BaseObserverEntityNormalHttp<List<SubjectBean>>(this, pd) {
                    @Override
                    public void onHandleSuccess(List<SubjectBean> data) {
                        myView.setSubjectList(true,data,"请求成功");
                    }
                    @Override
                    public void onHandleError(int errorCode, String errorMsg) {
                        super.onHandleError(errorCode, errorMsg);
                        myView.setSubjectList(false, null, "请求成功");
                    }
                });
    }

    //获取科目详情
    public void getSubjectDetails(String infoId, String getAnswer, Dialog pd) {
        ExamContract.IExamView myView = getMyView();
        if (myView == null) {
            return;
        }
        setPd(pd);
        // Both values go into a fresh map exactly as given; a null argument is stored as a null
        // value, not dropped.
        Map params = new HashMap<>();
        params.put("getAnswer",getAnswer);
        params.put("infoId",infoId);

        TokenManagerDef.work(() -> model.getSubjectDetails(params))
                .compose(TokenManagerDef.newInstance().getTransformer())
                .compose(composeFunction)
                .subscribe(new BaseObserverEntityNormalHttp<SubjectInfoBean>(this, pd) {
                    @Override
                    public void onHandleSuccess(SubjectInfoBean data) {
                        myView.setSubjectDetails(true, data, "请求成功");
                    }

                    @Override
                    public void onHandleError(int errorCode, String errorMsg) {
                        super.onHandleError(errorCode, errorMsg);
                        myView.setSubjectDetails(false, null, "请求成功");
                    }
                });
    }

    //初始化开始考试
    public void initExamId(String paperId, Dialog pd) {
        ExamContract.IExamView myView = getMyView();
        if (myView == null) {
            return;
        }
        setPd(pd);
        Map params = new HashMap();
        params.put("paperId", paperId);
        // The user id is read from AppCurrentUser when this method is called, before any request
        // is made, so the request carries whichever user is current at that moment.
        params.put("userId", AppCurrentUser.getInstance().getUserInfo().getId());
        TokenManagerDef.work(() -> model.initExamId(params))
                .compose(TokenManagerDef.newInstance().getTransformer())
                .compose(composeFunction)
                .subscribe(new BaseObserverEntityNormalHttp<String>(this, pd) {
                    @Override
                    public void onHandleSuccess(String data) {
                        // The string returned by the server is handed to the view unchanged.
                        myView.initExamId(true, data, "请求成功");
                    }

                    @Override
                    public void onHandleError(int errorCode, String errorMsg) {
                        super.onHandleError(errorCode, errorMsg);
                        // Unlike most of the list methods, this passes the server's error message
                        // to the view.
                        myView.initExamId(false, null, errorMsg);
                    }
                });
    }

    //添加作业答题
    public void actionSubmitExam(AnswerBean bean, boolean isFinished, Dialog pd){
        ExamContract.IExamView myView = getMyView();
        if (myView == null) {
            return;
        }
        setPd(pd);
        // The model is called directly rather than inside TokenManagerDef.work, and the response
        // arrives as a raw string instead of a typed entity.
        model.actionSubmitExam(bean)
                .compose(TokenManagerDef.newInstance().getTransformer())
                .compose(composeFunction)
                .subscribe(new BaseObserverStringNormalHttp(this, pd) {
                    @Override
                    public void onHandleSuccess(String entity) {
                        // The raw body is parsed into BaseEntity with fastjson, which leads to
                        // three outcomes: isOk gives a fixed success message, a parsed but failed
                        // body passes on its own message, and a null parse result reports empty
                        // data.
                        BaseEntity baseEntity = JSON.parseObject(entity, BaseEntity.class);
                        if(baseEntity != null) {
                            if (baseEntity.isOk()) {
                                // isFinished is never sent to the server; it is only echoed to the
                                // view together with the outcome.
                                myView.actionSubmitExam(true, isFinished, "提交成功");
                            } else {
                                myView.actionSubmitExam(false, isFinished, baseEntity.getMessage());
                            }
                        }else {
                            myView.actionSubmitExam(false, isFinished, "数据为空");
                        }
                    }
                    @Override
                    public void onHandleError(int errorCode, String errorMsg) {
                        super.onHandleError(errorCode, errorMsg);
                        // Network or server errors reach the view with the same isFinished value
                        // and the error message.
                        myView.actionSubmitExam(false, isFinished, errorMsg);
                    }
                });
    }


    //添加考试答题
    public void actionSubmitQuest(AnswerBean bean, boolean isFinished, Dialog pd){
        ExamContract.IExamView myView = getMyView();
        if (myView == null) {
            return;
        }
        setPd(pd);
        // Same flow as actionSubmitExam, but through the model's actionSubmitQuest and the view's
        // actionSubmitQuest callback.
        model.actionSubmitQuest(bean)
                .compose(TokenManagerDef.newInstance().getTransformer())
                .compose(composeFunction)
                .subscribe(new BaseObserverStringNormalHttp(this, pd) {
                    @Override
                    public void onHandleSuccess(String entity) {
                        BaseEntity baseEntity = JSON.parseObject(entity, BaseEntity.class);
                        if(baseEntity != null) {
                            if (baseEntity.isOk()) {
                                myView.actionSubmitQuest(true, isFinished, "提交成功");
                            } else {
                                myView.actionSubmitQuest(false, isFinished, baseEntity.getMessage());
                            }
                        }else {
                            myView.actionSubmitQuest(false, isFinished, "数据为空");
                        }
                    }
                    @Override
                    public void onHandleError(int errorCode, String errorMsg) {
                        super.onHandleError(errorCode, errorMsg);
                        myView.actionSubmitQuest(false, isFinished, errorMsg);
                    }
                });
    }


    //获取考试成绩列表
    public void getExamResultList(String paperId, Dialog pd) {
        ExamContract.IExamView myView = getMyView();
        if (myView == null) {
            return;
        }
        setPd(pd);
        // Results are fetched by paperId alone; on failure the view gets the server's error
        // message.
        TokenManagerDef.work(() -> model.getExamResultList(paperId))
                .compose(TokenManagerDef.newInstance().getTransformer())
                .compose(composeFunction)
                .subscribe(new BaseObserverEntityNormalHttp<List<ExamResultItemBean>>(this, pd) {
                    @Override
                    public void onHandleSuccess(List<ExamResultItemBean> data) {
                        myView.setExamResultList(true, data, "请求成功");
                    }

                    @Override
                    public void onHandleError(int errorCode, String errorMsg) {
                        super.onHandleError(errorCode, errorMsg);
                        myView.setExamResultList(false, null, errorMsg);
                    }
                });
    }

    //获取成绩详情
    public void getExamResultDetails(String id, Dialog pd){
        ExamContract.IExamView myView = getMyView();
        if (myView == null) {
            return;
        }
        setPd(pd);
        // Fetches one result record by id and reports it as a single ExamResultDetailsBean rather
        // than a list.
        TokenManagerDef.work(() -> model.getExamResultDetails(id))
                .compose(TokenManagerDef.newInstance().getTransformer())
                .compose(composeFunction)
                .subscribe(new BaseObserverEntityNormalHttp<ExamResultDetailsBean>(this, pd) {
                    @Override
                    public void onHandleSuccess(ExamResultDetailsBean data) {
                        myView.setExamResultDetails(true, data, "请求成功");
                    }

                    @Override
                    public void onHandleError(int errorCode, String errorMsg) {
                        super.onHandleError(errorCode, errorMsg);
                        myView.setExamResultDetails(false, null, errorMsg);
                    }
                });
    }

    //填充作业列表的分页及筛选参数
    public void getExamQuestList(int pageNo, int pageSize, String type, Map params,
                                 Dialog pd){
        // This overload only prepares parameters: it fills the map and returns without calling the
        // model or reporting to the view.
        if (getMyView() == null){
            return;
        }

        if (params == null){
            params = new HashMap();
        }

        setPd(pd);

        // The paging and purchase keys are written into the map passed in, in place.
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        // type must be non-null. "1" sets isPurchase "0" and isFree "1"; any other value sets only
        // isPurchase "1".
        if (type.equals("1")){  //免费
            params.put("isPurchase", "0");
            params.put("isFree", "1");
        }else {
            params.put("isPurchase", "1");
        }
    }

    //获取报名成绩列表
    public void getSignUpList(int pageNo, int pageSize){
        // Casts the view to ISignView, so the presenter must be attached to a view that implements
        // it, or the cast throws ClassCastException. No dialog is set here, and the observer gets
        // the pd field inherited from the base presenter.
        ExamContract.ISignView myView = (ExamContract.ISignView) obtainView();
        if (myView == null) {
            return;
        }
        // Paging goes to the model as two separate arguments instead of a parameter map.
        TokenManagerDef.work(() -> model.getSignUpList(pageNo, pageSize))
                .compose(TokenManagerDef.newInstance().getTransformer())
                .compose(composeFunction)
                .subscribe(new BaseObserverEntityNormalHttp<List<SignUpBean>>(this, pd) {
                    @Override
                    public void onHandleSuccess(List<SignUpBean> data) {
                        myView.setSignUpList(true, pageNo, data);
                    }

                    @Override
                    public void onHandleError(int errorCode, String errorMsg) {
                        super.onHandleError(errorCode, errorMsg);
                        myView.setSignUpList(false, pageNo, null);
                    }
                });
    }

    //获取我的考试列表
    public void getMyExam(int pageNo, int pageSize, Map params){
        // Casts the view to IMyExam. params must be non-null because it is written to without a
        // check, and the caller's map is changed in place.
        ExamContract.IMyExam myView = (ExamContract.IMyExam) obtainView();

        if (myView==null){
            return;
        }
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);

        // params is never reassigned in this method, so the lambda can capture it directly without
        // a final copy.
        TokenManagerDef.work(() -> model.getMyExam(params))
                .compose(TokenManagerDef.newInstance().getTransformer())
                .compose(composeFunction)
                .subscribe(new BaseObserverEntityNormalHttp<List<ExamBean>>(this, pd) {
                    @Override
                    public void onHandleSuccess(List<ExamBean> data) {
                        myView.setMyExamList(true, pageNo, data);
                    }

                    @Override
                    public void onHandleError(int errorCode, String errorMsg) {
                        super.onHandleError(errorCode, errorMsg);
                        myView.setMyExamList(false, pageNo, null);
                    }
                });
    }

    /**
     * 获取扩展View接口
     */
    private ExamContract.IExamView getMyView() {
        // Every IExamView method goes through this cast. A view that does not implement IExamView
        // makes it throw ClassCastException, while a null from obtainView passes through as null.
        return (ExamContract.IExamView) obtainView();
    }
}
