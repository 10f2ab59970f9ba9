/*
 * Retries a request once a token refresh succeeds. getTransformer wraps a stream with retryWhen:
 * an error that intercept accepts waits on the shared subject for a refresh outcome and
 * resubscribes if isOK accepts it, while any other error ends the stream. getSubject starts at
 * most one refresh at a time through isSend. The subclass's createTokenObservableAndSend must
 * report back through sendSuccess, which emits once and reopens the gate.
 */
package com.quavenor.michelia.tool.retrofithttp;

import android.app.Dialog;

import com.quavenor.michelia.entity.BaseEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class TokenManager<T> {

    public interface Create{
        Observable<? extends BaseEntity> create();
    }

    public Dialog getPd() {
        return pd;
    }

    public void setPd(Dialog pd) {
        this.pd = pd;
    }

    public Dialog pd;

    private static final String TAG = "token_log";
    private volatile Subject<T> subject = PublishSubject.create();
    private volatile AtomicBoolean isSend = new AtomicBoolean();
    /**
     * Static, so the count is shared by every instance and request. Trace: from 0, the first token
     * error retries and sets 1, the second retries and sets 2, and the third fails, so two
     * refreshes run before giving up.
     */
    private static int mRetryCount = 0;

    abstract void createTokenObservableAndSend();

    abstract boolean intercept(Throwable throwable);

    abstract boolean isOK(T t);

    /**
     * defer calls create on each subscription, so every retry issues a fresh request.
     */
    public static Observable work(final Create create){
        return Observable
                .defer(() -> create.create())
                .map(TokenManagerDef.checkedToken());
    }

    public Subject<T> getSubject(){
        if(isSend.compareAndSet(false, true)){
            createTokenObservableAndSend();
        }
        return subject;
    }

    protected void sendSuccess(T t){
        if(isSend.compareAndSet(true,false)){
            subject.onNext(t);
        }
    }

    public ObservableTransformer<T,T> getTransformer(){

        /*用retryWhen拦截异常之后不能抛出异常，如果需要抛出异常则通过rxjava本身去发异常*/
        return observable -> observable.retryWhen(errors -> errors.flatMap(e -> {
            if (intercept(e)) {
                return getSubject().flatMap(new Function<T, ObservableSource<T>>() {
                    @Override
                    public ObservableSource<T> apply(T t) throws Exception {
                        if (mRetryCount > 1) {
                            return Observable.error(new Exception("获取token失败"));
                        }

                        if (!isOK(t)) {
                            return Observable.error(new Exception("获取token失败"));
                        }

                        mRetryCount++;
                        return Observable.just(t);
                    }
                });
            } else {
                return Observable.error(e);
            }
        }))
                // A reply that gets through ends the run of refreshes, so later expiries may refresh again.
                .doOnNext(t -> mRetryCount = 0);
    }
}
