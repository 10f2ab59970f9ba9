/*
 * Presents a user's course favourites. It pages through the list, adds a course and removes one,
 * and reports each result to the attached view. Every call stores the caller's dialog as the
 * progress dialog before the request starts. It wraps the model call in TokenManagerDef.work and
 * applies that class's transformer before the shared composeFunction. Each call returns early when
 * no view is attached, both before sending and again when the response arrives.
 */
package com.quavenor.michelia.presenter;

import android.app.Dialog;

import com.quavenor.michelia.contract.CollectionContract;
import com.quavenor.michelia.entity.BaseEntity;
import com.quavenor.michelia.entity.CollectionBean;
import com.quavenor.michelia.entity.CollectionRecordBean;
import com.quavenor.michelia.model.ICollectionModelImpl;
import com.quavenor.michelia.presenter.base.BasePresenter;
import com.quavenor.michelia.tool.rejava.BaseObserverEntityNormalHttp;
import com.quavenor.michelia.tool.retrofithttp.TokenManagerDef;
import com.quavenor.michelia.utils.L;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionPresenter<V> extends BasePresenter<V> {
    final private static String TAG = "CollectionPresenter";
    private CollectionContract.ICollectionModel model;

    public CollectionPresenter() {
        model = new ICollectionModelImpl();
    }

    public void getCollectionList(int pageNo,int pageSize,String userId,Dialog dialog){
        // Without a view nothing is sent, and the dialog is not set.
        if (getMyView() == null) {
            return;
        }
        Map map = new HashMap();
        // The dialog has to be stored before subscribing, because the observer below is built with
        // the pd field.
        setPd(dialog);
        map.put("pageNo",pageNo);
        map.put("pageSize",pageSize);
        map.put("userId",userId);
        // Each page request carries delFlag 0 next to the paging values. For example, pageNo 2
        // with pageSize 10 asks for the second block of ten.
        map.put("delFlag","0");
        // The model call is passed as a lambda so TokenManagerDef.work decides when to invoke it.
        // Its transformer is applied before composeFunction.
        TokenManagerDef.work(()->model.getCollectionList(map))
                .compose(TokenManagerDef.newInstance().getTransformer())
                .compose(composeFunction)
                .subscribe(new BaseObserverEntityNormalHttp<List<CollectionBean>>(this,pd) {
                    @Override
                    public void onHandleSuccess(List<CollectionBean> list) {
                        // The view can detach while the request is in flight, so it is checked
                        // again before use.
                        if (getMyView() == null) {
                            return;
                        }
                        // The page number is passed back so the view can tell which page these
                        // rows belong to. getDescribe supplies the accompanying text for this
                        // list.
                        getMyView().setCollectionList(true,pageNo,list,getDescribe(list));
                    }


                });
    }
    public void actionCollection(String courseId,String userId,Dialog dialog){
        if (getMyView() == null) {
            return;
        }
        Map map = new HashMap();
        setPd(dialog);
        map.put("courseId",courseId);
        map.put("userId",userId);

        TokenManagerDef.work(()->model.actionCollection(map))
                .compose(TokenManagerDef.newInstance().getTransformer())
                .compose(composeFunction)
                .subscribe(new BaseObserverEntityNormalHttp<CollectionRecordBean>(this,pd) {
                    @Override
                    public void onHandleSuccess(CollectionRecordBean list) {
                        if (getMyView() == null) {
                            return;
                        }
                        // A null record counts as failure, and the view receives false together
                        // with the null record.
                        if (list!=null){
                            getMyView().actionCollection(true,list,"请求成功");

                        }else {
                            getMyView().actionCollection(false,list,"收藏失败成功");

                        }

                    }


                });
    }

    /**
     * This pd parameter hides the field of the same name, so setPd stores it and the observer
     * below receives it directly.
     */
    public void actionCencelCollection(String courseId,Dialog pd){
        if (getMyView() == null) {
            return;
        }
        L.d(courseId);

        setPd(pd);


        TokenManagerDef.work(()->model.actionCencelCollection(courseId))
                .compose(TokenManagerDef.newInstance().getTransformer())
                .compose(composeFunction)
                .subscribe(new BaseObserverEntityNormalHttp<BaseEntity>(this,pd) {
                    @Override
                    public void onHandleSuccess(BaseEntity entity) {
                        if (getMyView() == null) {
                            return;
                        }

                        // Success is reported without reading the returned entity.
                        getMyView().actionCencelCollection(true,"取消收藏成功");

                    }


                });
    }
    /**
     * Every view check and callback in this class goes through this cast to ICollectionView.
     */
    private CollectionContract.ICollectionView getMyView(){
        return (CollectionContract.ICollectionView) obtainView();
    }
}
