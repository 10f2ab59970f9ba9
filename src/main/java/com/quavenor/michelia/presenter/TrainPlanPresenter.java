/*
 * Loads training-plan lists, task-curriculum lists and one plan's details through the model, and
 * reports them to the attached view. Both list methods follow the same steps. They take an
 * optional caller map of extra query parameters and add paging and the current user's id. They
 * then run the model call through TokenManagerDef.work, its transformer and the inherited
 * composeFunction. getCoursesListData is only a shortcut into the training-plan list that checks
 * the view and adds no extra parameters. The callbacks look the view up again each time instead of
 * using one captured at the start, so a view that is gone by then is skipped.
 */
package com.quavenor.michelia.presenter;

import android.app.ProgressDialog;

import com.quavenor.michelia.application.AppCurrentUser;
import com.quavenor.michelia.contract.TrainPlanContract;
import com.quavenor.michelia.entity.TaskCurriculumBean;
import com.quavenor.michelia.entity.TrainPlanBean;
import com.quavenor.michelia.entity.TrainPlanDetail;
import com.quavenor.michelia.model.ITrainPlanModelImpl;
import com.quavenor.michelia.presenter.base.BasePresenter;
import com.quavenor.michelia.tool.rejava.BaseObserverEntityNormalHttp;
import com.quavenor.michelia.tool.retrofithttp.TokenManagerDef;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrainPlanPresenter<V> extends BasePresenter<V>{

    private static final String TAG = "TrainPlanPresenter";

    private TrainPlanContract.ITrainPlanModel model= new ITrainPlanModelImpl();

    public TrainPlanPresenter() {
    }

    /**
     * Returns without a request if no view is attached; otherwise it forwards with a null map, so
     * getTrainPlanListData starts with a fresh one.
     */
    public void getCoursesListData(int pageNo, int pageSize, ProgressDialog pd) {
        TrainPlanContract.ITrainPlanView view = getMyView();
        if (view == null) return;
        setPd(pd);
        getTrainPlanListData(pageNo,pageSize,null,pd);
    }

    /**
     * 获取训练计划列表
     *
     * @param pageNo
     * @param pageSize
     */
    public void getTrainPlanListData(final int pageNo, final int pageSize, Map map, ProgressDialog pd) {
        setPd(pd);
        // A null map is replaced by a new one. A caller's map is written into directly, so its
        // pageNo, pageSize and userId keys are overwritten and stay in it after the call.
        if (map == null) {
            map = new HashMap<>();
        }
        // Values go in as Integer objects here, not as strings as in the teacher list request.
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        // The user id is read from AppCurrentUser when the request is built, not when the response
        // arrives.
        map.put("userId", AppCurrentUser.getInstance().getUserInfo().getId());
        // The lambda below needs an effectively final variable, and map may have been reassigned
        // above, so it is copied to finalMap.
        Map finalMap = map;
        TokenManagerDef
                .work(() -> model.getTrainPlanList(finalMap))
                .compose(TokenManagerDef.newInstance().getTransformer())
                .compose(composeFunction)
                .subscribe(new BaseObserverEntityNormalHttp<List<TrainPlanBean>>(this, pd) {

                    @Override
                    public void onHandleSuccess(List<TrainPlanBean> trainPlanBeans) {
                        // The view is fetched again for each callback; if it has been detached
                        // meanwhile, the result is dropped.
                        if (getMyView() == null) return;
                        getMyView().setTrainPlanList(true, pageNo, trainPlanBeans, getDescribe(trainPlanBeans));
                    }

                    @Override
                    public void onHandleError(int code, String message) {
                        super.onHandleError(code, message);
                        if (getMyView() == null) return;
                        getMyView().setTrainPlanList(false, pageNo, null, message);
                    }

                });
    }

    /**
     * Same steps as getTrainPlanListData, but it asks the model for the task-curriculum list and
     * reports through setTaskCurriculumList.
     */
    public void getTaskCurrilumListData(int pageNo, int pageSize, Map map, ProgressDialog pd) {
        setPd(pd);
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("userId", AppCurrentUser.getInstance().getUserInfo().getId());
        Map finalMap = map;
        TokenManagerDef
                .work(() -> model.getTaskCurriculumList(finalMap))
                .compose(TokenManagerDef.newInstance().getTransformer())
                .compose(composeFunction)
                .subscribe(new BaseObserverEntityNormalHttp<List<TaskCurriculumBean>>(this,pd){
                    @Override
                    public void onHandleSuccess(List<TaskCurriculumBean> taskCurriculumBeans) {
                        if (getMyView() == null) return;
                        getMyView().setTaskCurriculumList(true,pageNo,taskCurriculumBeans,getDescribe(taskCurriculumBeans));
                    }

                    @Override
                    public void onHandleError(int code, String message) {
                        super.onHandleError(code, message);
                        if (getMyView() == null) return;
                        getMyView().setTaskCurriculumList(false,pageNo,null,message);
                    }
                });
    }

    /**
     * 获取训练计划详情
     *
     * @param planId
     */
    public void getTrainPlanDetails(String planId, ProgressDialog pd) {
        // The dialog goes to setPd before the view check, so it is handed over even when no view
        // is attached and no request is made.
        setPd(pd);
        if (getMyView() == null) return;
        Map<Object, Object> map = new HashMap<>();
        map.put("planId", planId);
        // The observer receives the pd field, not the pd parameter as the list methods do.
        TokenManagerDef
                .work(() -> model.getTrainPlanDetails(map))
                .compose(TokenManagerDef.newInstance().getTransformer())
                .compose(composeFunction)
                .subscribe(new BaseObserverEntityNormalHttp<TrainPlanDetail>(this, this.pd){

                    @Override
                    public void onHandleSuccess(TrainPlanDetail trainPlanDetail) {
                        if (getMyView() == null) return;
                        getMyView().setTrainPlanDetails(true,trainPlanDetail);
                    }

                    @Override
                    public void onHandleError(int code, String message) {
                        super.onHandleError(code, message);
                        if (getMyView() == null) return;
                        // A failure reaches the view only as the false flag and a null detail; the
                        // error message is not passed on.
                        getMyView().setTrainPlanDetails(false,null);
                    }
                });
    }

    private TrainPlanContract.ITrainPlanView getMyView(){
        return (TrainPlanContract.ITrainPlanView) obtainView();
    }
}
