/*
 * Loads paged recommendation lists for a view that implements IRecommendView. The three-argument
 * overload calls the four-argument one with null params. That method builds or fills a map with
 * paging keys, sends it through TokenManagerDef.work, the token transformer and composeFunction,
 * and reports success with getDescribe of the list. No error handler is overridden, so the view
 * gets nothing on failure.
 */
package com.quavenor.michelia.presenter;

import android.app.ProgressDialog;

import com.quavenor.michelia.contract.RecommendContract;
import com.quavenor.michelia.entity.RecommendBean;
import com.quavenor.michelia.model.IRecommendModelImpl;
import com.quavenor.michelia.presenter.base.BasePresenter;
import com.quavenor.michelia.tool.rejava.BaseObserverEntityNormalHttp;
import com.quavenor.michelia.tool.retrofithttp.TokenManagerDef;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe：推荐Presenter
 */
public class RecommendPresenter<V> extends BasePresenter<V> {

    private static final String TAG = "RecommendPresenter";

    private RecommendContract.IRecommendModel model = new IRecommendModelImpl();

    //获取推荐列表信息
    public void getRecommendListData(int pageNo, int pageSize, ProgressDialog pd) {
        RecommendContract.IRecommendView myView = getMyView();
        if (myView == null) {
            return;
        }
        setPd(pd);
        // Delegates with null params, so only pageNo and pageSize are sent; the overload being
        // called repeats the view check and setPd.
        getRecommendListData(pageNo, pageSize, null, pd);

    }

    public void getRecommendListData(int pageNo, int pageSize, Map params, ProgressDialog pd) {
        RecommendContract.IRecommendView myView = getMyView();
        if (myView == null) {
            return;
        }
        setPd(pd);
        // A map passed in is filled in place, so a reused map keeps its earlier keys alongside the
        // new paging values.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);

        // Final copy so the lambda can capture params, which may be reassigned above.
        final Map finalParams = params;
        TokenManagerDef.work(() -> model.getRecommendList(finalParams))
                .compose(TokenManagerDef.newInstance().getTransformer())
                .compose(composeFunction)
                .subscribe(new BaseObserverEntityNormalHttp<List<RecommendBean>>(this, pd) {
                    @Override
                    public void onHandleSuccess(List<RecommendBean> entity) {
                        // The view is read again when the response arrives, so a view that has
                        // detached skips the update.
                        if (getMyView() == null){
                            return;
                        }
                        getMyView().setRecommendList(true, pageNo, entity, getDescribe(entity));
                    }
                });
    }

    /**
     * 获取推荐View接口
     */
    private RecommendContract.IRecommendView getMyView() {
        return (RecommendContract.IRecommendView) obtainView();
    }
}
