/*
 * Loads live-stream lists, stream details, stream addresses and replay addresses for a view that
 * implements ILiveView. Each method checks for an attached view, sends its request through
 * TokenManagerDef.work, the token transformer and composeFunction, and reports success to the
 * view. None of the observers override onHandleError, so failures are left to
 * BaseObserverEntityNormalHttp and the view gets no failure callback. The list and detail requests
 * set the dialog passed in, while the URL requests use the inherited pd field.
 */
package com.quavenor.michelia.presenter;

import android.app.Dialog;

import com.quavenor.michelia.contract.LiveContract;
import com.quavenor.michelia.entity.LiveBean;
import com.quavenor.michelia.entity.ReplayBean;
import com.quavenor.michelia.model.ILiveModelImpl;
import com.quavenor.michelia.presenter.base.BasePresenter;
import com.quavenor.michelia.tool.rejava.BaseObserverEntityNormalHttp;
import com.quavenor.michelia.tool.retrofithttp.TokenManagerDef;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe：直播Presenter
 */
public class LivePersenter<V> extends BasePresenter<V> {

    /**
     * One model instance, created once per presenter and used by all four requests.
     */
    private LiveContract.ILiveModel model = new ILiveModelImpl();

    //获取直播列表数据
    public void getLiveListData(int pageNo, int pageSize, Map params, Dialog pd) {
        LiveContract.ILiveView myView = getMyView();
        if (myView == null) {
            return;
        }

        // A caller's map is filled in place; a null one is replaced so the request still carries
        // the fixed filters below.
        if (params == null) {
            params = new HashMap();
        }

        setPd(pd);

        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        // Every list request adds delFlag "0" and state "1" on top of paging, and these overwrite
        // any values the caller stored under those keys.
        params.put("delFlag", "0");
        params.put("state", "1");

        // A final copy is needed because params may be reassigned above and the lambda can capture
        // only effectively final variables.
        final Map finalParams = params;
        TokenManagerDef.work(() -> model.getLiveList(finalParams))
                .compose(TokenManagerDef.newInstance().getTransformer())
                .compose(composeFunction)
                .subscribe(new BaseObserverEntityNormalHttp<List<LiveBean>>(this, pd) {
                    @Override
                    public void onHandleSuccess(List<LiveBean> entity) {
                        // The view is looked up again because the response may arrive after the
                        // view has detached; the call itself still goes to the captured myView.
                        if (getMyView() == null) {
                            return;
                        }
                        myView.setLiveList(true, pageNo, entity, getDescribe(entity));
                    }
                });
    }

    //获取直播详情
    public void getLiveDetails(String liveId, Dialog pd) {
        LiveContract.ILiveView myView = getMyView();
        if (myView == null) {
            return;
        }

        setPd(pd);

        TokenManagerDef.work(() -> model.getLiveDetails(liveId))
                .compose(TokenManagerDef.newInstance().getTransformer())
                .compose(composeFunction)
                .subscribe(new BaseObserverEntityNormalHttp<LiveBean>(this, pd) {
                    @Override
                    public void onHandleSuccess(LiveBean entity) {
                        if (myView == null) {
                            return;
                        }
                        myView.setLiveDetails(true, entity, getDescribe(entity));
                    }
                });
    }

    /**
     * 获取控制View
     *
     * @return View接口
     */
    private LiveContract.ILiveView getMyView() {
        // Casts the base presenter's view; a view that does not implement ILiveView throws
        // ClassCastException here.
        return (LiveContract.ILiveView) obtainView();
    }

    //获取直播地址
    public void getLiveUrl(String token, String appName, String liveId) {
        LiveContract.ILiveView myView = getMyView();
        if (myView == null) {
            return;
        }
        // token and appName go straight to the model; this method sets no dialog and relies on the
        // inherited pd.
        TokenManagerDef.work(() -> model.getLiveUrl(token, appName, liveId))
                .compose(TokenManagerDef.newInstance().getTransformer())
                .compose(composeFunction)
                .subscribe(new BaseObserverEntityNormalHttp<List<String>>(this, pd) {
                    @Override
                    public void onHandleSuccess(List<String> entity) {
                        myView.setLiveUrl(true, entity);
                    }
                });
    }

    //获取直播回放地址
    public void getReplayLiveUrl(String token, String liveId) {
        LiveContract.ILiveView myView = getMyView();
        if (myView == null) {
            return;
        }
        TokenManagerDef.work(() -> model.getReplayLiveUrl(token, liveId))
                .compose(TokenManagerDef.newInstance().getTransformer())
                .compose(composeFunction)
                .subscribe(new BaseObserverEntityNormalHttp<List<ReplayBean>>(this, pd) {
                    @Override
                    public void onHandleSuccess(List<ReplayBean> entity) {
                        // Collects each ReplayBean's review URL in response order; an empty
                        // response gives an empty list, which is still reported with true.
                        List<String> list = new ArrayList<>();
                        if (!entity.isEmpty()) {
                            for (ReplayBean bean : entity) {
                                list.add(bean.getReviewUrl());
                            }
                        }
                        myView.setRePlayLiveUrl(true, list);
                    }
                });
    }
}
