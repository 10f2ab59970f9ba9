/*
 * Merges concurrent token refreshes into one login request. getNetTokenLocked uses an
 * AtomicBoolean as a gate: the caller that flips it starts a request by subscribing a fresh
 * PublishSubject to the login Observable. Callers arriving while that request runs get the same
 * subject and the same reply. The login Observable reads the saved account at subscription and
 * posts it as JSON through RetroFactory's ApiService on the io scheduler. It stores any returned
 * token in AppCurrentUser and reopens the gate on success or error. One instance is created lazily
 * through the holder class.
 */
package com.quavenor.michelia.tool.retrofithttp;

import android.annotation.SuppressLint;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.quavenor.michelia.application.AppCurrentUser;
import com.quavenor.michelia.application.MainApplication;
import com.quavenor.michelia.entity.BaseEntity;
import com.quavenor.michelia.entity.UserInfoBean;
import com.quavenor.michelia.utils.SPUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.RequestBody;

//Token加载提供者，使Token刷新成无感知
//效果：在Token失效的时候，只会发生一次Token刷新
public class TokenLoader {

    private static final String TAG = "okhttp";
    //mRefreshing表示是否需要刷新
    private AtomicBoolean mRefreshing = new AtomicBoolean(false);
    /**
     * Volatile because startTokenRequest swaps it on one thread while other callers read it; a
     * PublishSubject does not replay, so a waiter must subscribe before the reply arrives to see
     * it.
     */
    private volatile PublishSubject<BaseEntity<UserInfoBean>> mPublishSubject;
    private Observable<BaseEntity<UserInfoBean>> mTokenObservable;

    //获取Token的网络请求，注意需要通过异步的方式执行
    @SuppressLint("CheckResult")
    private TokenLoader() {
        mPublishSubject = PublishSubject.create();

        // The account is read as each refresh starts, so a later login's account is the one used.
        mTokenObservable = Observable.defer(() -> {
            Map<String, String> maps = new HashMap<>();
            maps.put("accountName", (String) SPUtils.get(MainApplication.getContext(), "userName", ""));
            maps.put("loginType", "1");
            maps.put("password", (String) SPUtils.get(MainApplication.getContext(), "pwd", "123456"));
            maps.put("type", "2");
            String jsonStr = JSON.toJSONString(maps);

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);

            Log.d(TAG, "请求Token");
            return RetroFactory.getInstance()
                    .actionLogin(body);
        })
                .doOnNext(new Consumer<BaseEntity<UserInfoBean>>() {
                    @Override
                    public void accept(BaseEntity<UserInfoBean> entity) throws Exception {
                        Log.d(TAG, "请求Token--------doOnNext");
                        if (entity.getData() != null && entity.getData().getToken() != null) {
                            Log.d(TAG, "存储Token");
                            AppCurrentUser.getInstance().setToken(entity.getData().getToken());
                        }
                        // The gate reopens before the entity reaches the subject's waiters, and
                        // the entity is forwarded even when it held no token, so waiters must
                        // check it themselves.
                        mRefreshing.set(false);
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d(TAG, "请求Token--------doOnError");
                        // The error still flows on and ends the subject; only a later
                        // getNetTokenLocked call, with a new subject, retries.
                        mRefreshing.set(false);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    //静态内部类持有单例
    private static class Holder {
        private static final TokenLoader INSTANCE = new TokenLoader();
    }

    public static TokenLoader getInstance() {
        return TokenLoader.Holder.INSTANCE;
    }

    public String getCacheToken() {
        return AppCurrentUser.getInstance().getToken();
    }

    //判断是否已经刷新Token，
    //如果没有刷新，主动刷新一次，刷新完成后通知所有的消费者
    //如何已经刷新，直接返回
    //获取到新的Token后，use 通过PublishSubject通知所有订阅者分发消息
    public Observable<BaseEntity<UserInfoBean>> getNetTokenLocked() {
        if (mRefreshing.compareAndSet(false, true)) {
            Log.d(TAG, "没有请求，发起一次新的Token请求");
            startTokenRequest();
        } else {
            Log.d(TAG, "已经有请求，直接返回等待");
        }

        return mPublishSubject;
    }

    //开启Token发起请求，通过TokenObservable请求Retrofit发起真正的网络请求
    private void startTokenRequest() {
        // A finished request ends its subject, so each request gets a new one for its waiters.
        mPublishSubject = PublishSubject.create();
        // The subject subscribes as an observer; with subscribeOn(io) this returns before the
        // reply, so the caller still has time to subscribe to the returned subject.
        mTokenObservable.subscribe(mPublishSubject);
    }
}
