/*
 * Loads user and system message lists and marks messages read, for a view that implements
 * IMessageView. Every callback looks the view up again through getMyView and returns if it is
 * gone, so responses that arrive after the screen detaches are dropped. Both list methods report
 * through the same setUserMessageList callback and differ only in their filter key, their request
 * pipeline and the message text they pass. The error handlers here do not call super, so on
 * failure only the view is informed.
 */
package com.quavenor.michelia.presenter;

import android.app.Dialog;

import com.quavenor.michelia.contract.MessageContract;
import com.quavenor.michelia.entity.MessageBean;
import com.quavenor.michelia.model.IMessageModelImpl;
import com.quavenor.michelia.presenter.base.BasePresenter;
import com.quavenor.michelia.tool.rejava.BaseObserverEntityNormalHttp;
import com.quavenor.michelia.tool.retrofithttp.TokenManagerDef;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe：消息中心presenter
 */
public class MessagePersenter<V> extends BasePresenter<V> {
    /**
     * One model instance, typed by the contract's ICoursesModel interface and built from
     * IMessageModelImpl, shared by all three requests.
     */
    private MessageContract.ICoursesModel model = new IMessageModelImpl();

    /**
     * 用户消息列表
     * @param pageNo 页码
     * @param pageSize 数量
     * @param type 消息类型
     * @param pd 加载提示框
     */
    public void getUserMessageList(int pageNo, int pageSize, int type, Dialog pd) {
        if (getMyView() == null){
            return;
        }
        // A fresh map on every call, so nothing from an earlier request carries over.
        Map params = new HashMap<>();
        setPd(pd);
        params.put("pageNo",pageNo);
        params.put("pageSize",pageSize);
        params.put("type", type);


        TokenManagerDef.work(() -> model.getUserMessageList(params))
                .compose(TokenManagerDef.newInstance().getTransformer())
                .compose(composeFunction)
                .subscribe(new BaseObserverEntityNormalHttp<List<MessageBean>>(this, pd) {
                    @Override
                    public void onHandleSuccess(List<MessageBean> data) {
                        if (getMyView() == null){
                            return;
                        }
                        // A successful user list passes an empty message string, whereas the
                        // system list passes getDescribe(data).
                        getMyView().setUserMessageList(true, pageNo, data, "");
                    }

                    @Override
                    public void onHandleError(int errorCode, String errorMsg) {
                        if (getMyView() == null){
                            return;
                        }
                        // Failure passes null for both the data and the message, so the view's
                        // callback must accept nulls.
                        getMyView().setUserMessageList(false, pageNo, null, null);
                    }
                });
    }

    /**
     * 系统消息列表
     * @param pageNo 页码
     * @param pageSize 数量
     * @param userId 消息接收用户id
     * @param pd 加载提示框
     */
    public void getSystemMessageList(int pageNo, int pageSize, String userId, Dialog pd) {
        if (getMyView() == null){
            return;
        }
        Map<Object, Object> params = new HashMap<>();
        setPd(pd);
        params.put("pageNo",pageNo);
        params.put("pageSize",pageSize);
        params.put("userId", userId);

        // Unlike the other requests here, this one is not wrapped in TokenManagerDef.work and
        // skips the token transformer; only composeFunction is applied.
        model.getSystemMessageList(params)
                .compose(composeFunction)
                .subscribe(new BaseObserverEntityNormalHttp<List<MessageBean>>(this, pd) {
                    @Override
                    public void onHandleSuccess(List<MessageBean> data) {
                        if (getMyView() == null){
                            return;
                        }
                        getMyView().setUserMessageList(true, pageNo, data, getDescribe(data));
                    }

                    @Override
                    public void onHandleError(int errorCode, String errorMsg) {
                        if (getMyView() == null){
                            return;
                        }
                        getMyView().setUserMessageList(false, pageNo, null, null);
                    }
                });
    }

    /**
     * Marks one message read. The response is typed as a MessageBean list and is used only to
     * build the message passed to the view. There is no error override, so the view gets no
     * callback on failure.
     */
    public void actionRead(String messageId, Dialog pd){
        if (getMyView() == null){
            return;
        }
        setPd(pd);
        TokenManagerDef.work(() -> model.actionRead(messageId))
                .compose(TokenManagerDef.newInstance().getTransformer())
                .compose(composeFunction)
                .subscribe(new BaseObserverEntityNormalHttp<List<MessageBean>>(this, pd) {
                    @Override
                    public void onHandleSuccess(List<MessageBean> data) {
                        if (getMyView() == null){
                            return;
                        }
                        getMyView().actionRead(true, getDescribe(data));
                    }
                });
    }

    /**
     * Casts the base presenter's view; a view that does not implement IMessageView throws
     * ClassCastException.
     */
    private MessageContract.IMessageView getMyView() {
        return (MessageContract.IMessageView)obtainView();
    }
}
