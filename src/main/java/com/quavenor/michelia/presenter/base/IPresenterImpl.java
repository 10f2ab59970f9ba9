/*
 * Presenter base that adds one abstract entry point, startLoadData, for subclasses.
 */
package com.quavenor.michelia.presenter.base;

public abstract class IPresenterImpl<V> extends BasePresenter<V> {

    /**开始加载数据*/
    public abstract void startLoadData();
}
