/*
 * Provides one process-wide event bus: post pushes any object into a shared subject, and
 * toObservable exposes that same subject for subscribing.
 */
package com.quavenor.michelia.utils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 事件总线：post 的事件同步发给当前订阅者
 */
public class RxBus {

    private static final RxBus instance = new RxBus();

    /**
     * A PublishSubject replays nothing, so a subscriber only sees events posted after it
     * subscribes; toSerialized lets post be called from several threads.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getInstance() {
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public Observable<Object> toObservable() {
        return bus;
    }
}
