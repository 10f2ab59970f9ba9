/*
 * Base for presenters. It holds the view behind a weak reference, a settable dialog, a transformer
 * that runs upstream work on the io scheduler and delivers results on the Android main thread, an
 * empty-data message helper and a toast helper. obtainView gives null before attach and after
 * detach, so callers must null-check the view.
 */
package com.quavenor.michelia.presenter.base;

import android.app.Dialog;
import android.widget.Toast;

import com.quavenor.michelia.application.MainApplication;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.Collection;

/**
 * The view is held weakly and cleared on detach, so obtainView returns null for a gone view.
 */
public class BasePresenter<V> {

    private WeakReference<V> viewRef;

    /**
     * Public and null until setPd is called.
     */
    public Dialog pd;

    /**请求在 io 线程执行，结果回到主线程*/
    @SuppressWarnings("rawtypes")
    public ObservableTransformer composeFunction = upstream -> upstream.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());

    public void attach(V view) {
        // Replaces any earlier reference; attaching twice keeps only the latest view.
        viewRef = new WeakReference<>(view);
    }

    public void detach() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    protected V obtainView() {
        return viewRef == null ? null : viewRef.get();
    }

    public void setPd(Dialog pd) {
        this.pd = pd;
    }

    /**无数据时给出提示文字*/
    public String getDescribe(Object data) {
        // Treats null and an empty Collection alike; maps, arrays and empty strings are not
        // Collections and get the empty result.
        if (data == null || (data instanceof Collection && ((Collection) data).isEmpty())) {
            return "暂无数据";
        }
        return "";
    }

    /**
     * 带有弹出框类型的错误提示
     */
    public void TransformationErrorText(String message) {
        // Uses the application context, so it works without an attached view; Toast needs a thread
        // with a Looper, normally the main thread.
        Toast.makeText(MainApplication.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
