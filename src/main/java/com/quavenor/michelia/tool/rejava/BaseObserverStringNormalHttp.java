/*
 * An RxJava observer that reads the whole response body as text and checks it against the
 * BaseEntity wrapper with fastjson. It passes the raw string to subclasses only when isOk is true.
 * Business failures go to the presenter or a toast. Read and parse failures go through
 * onHandleError, which acts only on code 100020. The subscription saved in onSubscribe lets
 * cancelling the optional dialog dispose the request.
 */
package com.quavenor.michelia.tool.rejava;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.ParseException;

import com.alibaba.fastjson.JSON;
import com.quavenor.michelia.application.MainApplication;
import com.quavenor.michelia.entity.BaseEntity;
import com.quavenor.michelia.presenter.base.BasePresenter;
import com.quavenor.michelia.utils.MyLog;
import com.quavenor.michelia.utils.ToastUtil;
import com.google.gson.JsonParseException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.net.ConnectException;

import okhttp3.ResponseBody;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 基础的订阅者，统一处理基本的网络请求异常和服务器上的业务错误信息
 * 根据code自定义处理的事件为Observer添加功能,统一做网络请求的预处理
 *
 *          onHandleSuccess是服务器成功返回的类型：可以为String ，ResponseBody
 *          等，详情查看源码继承子类
 *
 */
public abstract class BaseObserverStringNormalHttp implements Observer<ResponseBody> {
    private static final String TAG = "BaseObserverStringNormalHttp";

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

    /**主要用于 点击dialog的后退按键取消请求，需要切断当前请求*/
    private Disposable mDisposable;

    /**加载对话框显示*/
    private Dialog mDialog;
    /**
     * Optional; when it is null, business error messages fall back to a toast.
     */
    private BasePresenter presenter;

    /**
     *
     * @param presenter 带有弹出框类型的错误提示
     */
    public BaseObserverStringNormalHttp(BasePresenter presenter, Dialog mDialog) {
        this.presenter = presenter;
        this.mDialog = mDialog;
        if(this.mDialog!=null){
            // Cancelling the dialog disposes the subscription saved in onSubscribe.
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
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
    }


    @Override
    public void onNext(ResponseBody t) {
        try {
            // string() consumes the body, so the text is kept and the same string is handed on
            // instead of reading the body again.
            String  net = t.string();
            MyLog.d(TAG, "成功:"+net+"");
            // The parse only checks the wrapper's status and message; subclasses get the raw text
            // and parse their own type from it.
            BaseEntity baseEntity = JSON.parseObject(net, BaseEntity.class);

            if(baseEntity == null){
                // An empty body parses to null and fails like text that is not JSON.
                onHandleError(1001,"抱歉,数据解析错误");
            }else if(baseEntity.isOk()){
                onHandleSuccess(net);
            }else {
                // Only this path uses code 100020, so it is the one branch of onNext whose message
                // reaches the user.
                onHandleError(Service_Error_CODE,baseEntity.getMessage());

            }
        } catch (IOException e) {
            // A failed read is printed and reported like a failed request.
            e.printStackTrace();
            onHandleError(1000,"网络异常，请稍后再试");
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
            onHandleError(1001,"抱歉,数据解析错误");
        }
    }
    @Override
    public void onError(Throwable e) {
        MyLog.d(TAG, "error:"+e+"");
        MyLog.d(TAG, "error:"+e+"");
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
        // The codes chosen here are HTTP statuses or 1000 to 1002, none equal to 100020, so
        // onHandleError only logs them.
        if (e instanceof HttpException) {             //   HTTP错误
            HttpException httpException = (HttpException) e;
            httpException.code();
            onHandleError(httpException.code(),"网络错误");
        } else if (e instanceof JsonParseException
                   || e instanceof JSONException
                   || e instanceof ParseException) {
            //   均视为解析错误
            onHandleError(1001,"抱歉,数据解析错误");
        } else if (e instanceof ConnectException) {
            //   连接失败
            onHandleError(1002,"网络连接失败,请检查网络");
        } else {
            //   未知错误
            onHandleError(1000,"网络异常，请稍后再试");
        }
        ToastUtil.showShortToast(MainApplication.getContext(),"网络异常，请稍后再试");
        onHandleError(1000,"网络异常，请稍后再试");
    }


    /**
     * Only a non-null message with code 100020 is shown, through the presenter when there is one
     * and through a toast otherwise; every other call is only logged.
     */
    public void onHandleError(int code, String message) {
        MyLog.d(TAG, "请求异常：code===="+code+"\nMessage="+message);
        if(message!=null && code==Service_Error_CODE){
            if(presenter!=null){
                presenter.TransformationErrorText(message);
            }else{
                ToastUtil.showShortToast(MainApplication.getContext(),message);
            }
        }
    }

    /**
     * 数据成功
     */
    public abstract void onHandleSuccess(String response);

}
