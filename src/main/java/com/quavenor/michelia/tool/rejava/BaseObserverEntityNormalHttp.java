/*
 * An RxJava observer for requests that return a BaseEntity wrapper. onSubscribe keeps the
 * subscription so that cancelling the optional loading dialog can dispose it. onNext unwraps
 * successful data for the subclass. Business failures go to onHandleError with code 100020, which
 * shows the server message through the presenter or a toast. Transport errors dismiss the dialog
 * and are only logged, because their code is not handled in the switch.
 */
package com.quavenor.michelia.tool.rejava;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.quavenor.michelia.application.MainApplication;
import com.quavenor.michelia.entity.BaseEntity;
import com.quavenor.michelia.presenter.base.BasePresenter;
import com.quavenor.michelia.utils.L;
import com.quavenor.michelia.utils.MyLog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 基础的订阅者，统一处理基本的网络请求异常和服务器上的业务错误信息
 * 根据code自定义处理的事件为Observer添加功能,统一做网络请求的预处理
 *
 *          onHandleSuccess是服务器成功返回的类型：可以为String ，ResponseBody
 *          等，详情查看源码继承子类
 *
 *           onNext直接返回的只有BaseEntity,如果需要自动处理则用BaseObserverEntityNormalHttp,让onNext处理
 */
public abstract class BaseObserverEntityNormalHttp<T> implements Observer<BaseEntity<T>> {
    private static final String TAG = "BaseObserverEntityNormalHttp";

    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;

    private static final int UNAUTHORIZED = 401;
    private static final int REQUEST_TIMEOUT = 408;

    /**服务器返回的业务错误码*/
    private final int Service_Error_CODE = 100020;
    /**
     * Never assigned in the code shown, so it stays null.
     */
    private Context mContext;

    /**主要用于 点击dialog的后退按键取消请求，需要切断当前请求*/
    private Disposable mDisposable;

    /**加载对话框显示*/
    private Dialog mDialog;

    /**弹出框模式下的错误信息*/
    private BasePresenter presenter;


    /**
     *
     * @param presenter 带有弹出框类型的错误提示
     */
    public BaseObserverEntityNormalHttp( BasePresenter presenter, Dialog mDialog) {
        this.presenter = presenter;
        this.mDialog = mDialog;
        if(this.mDialog!=null){
            // Cancelling the dialog, for example with the back key, disposes the subscription
            // saved in onSubscribe and ends the request.
            this.mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mDisposable.dispose();
                }
            });
        }
    }
    @Override
    public void onSubscribe(Disposable d) {
        this.mDisposable = d;
    }


    @Override
    public void onComplete() {
        MyLog.d(TAG, "onComplete");
        // Any exception thrown while dismissing is logged instead of escaping onComplete.
        try {
            if (mDialog != null && mDialog.isShowing())
                mDialog.dismiss();
        }catch (Exception e){
            L.e(e.toString());
        }
    }


    @Override
    public void onNext(BaseEntity<T> t) {
        // When isOk is true, getData may still be null; subclasses receive that null in
        // onHandleSuccess and must accept it.
        if(t.isOk()){
            T data = t.getData();
            if(data==null){
                //数据为空
                onHandleSuccess(null);
            }else {
                onHandleSuccess(data);
            }
        }else {
            // A failed business result is reported with the fixed code 100020 and the server's
            // message, which onHandleError then shows to the user.
            onHandleError(Service_Error_CODE,t.getMessage());
        }
    }
    @Override
    public void onError(Throwable e) {
        L.d("okhttp", "失败了:" + e.toString());
        MyLog.d(TAG, "error:"+e+"");
        // The dialog is dismissed here because onComplete is not called after an error.
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
        // Every throwable maps to code 1000; onHandleError's switch has no case for it, so nothing
        // is shown to the user.
        onHandleError(1000,"网络异常，请稍后再试");

    }


    public void onHandleError(int code, String message) {
        MyLog.d(TAG, "请求异常：code===="+code+"\nMessage="+message);
        // A null message returns before the switch, so even code 100020 stays silent in that case.
        if(message==null){
            return;
        }
        switch (code) {
            case Service_Error_CODE:
                if(presenter!=null){
                    // When a presenter was supplied, it shows the error text; otherwise a short
                    // toast uses the application context, so no activity is needed.
                    presenter.TransformationErrorText(message);
                }else{
                    Toast.makeText(MainApplication.getContext(), message, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 业务数据成功
     */
    public abstract void onHandleSuccess(T result);

}
