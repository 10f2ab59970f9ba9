/*
 * Declares what every answer page must provide on top of the lazy-loading fragment: its own
 * presenter and data loading, a remaining-time display, saving of the current answer, and a
 * page-turn callback.
 */
package com.quavenor.michelia.view.fragment.exam;

import com.quavenor.michelia.presenter.base.BasePresenter;
import com.quavenor.michelia.view.activity.exam.OnMainActivityListener;
import com.quavenor.michelia.view.fragment.currency.LazyLoadFragment;

/**
 * 答题界面最终都必须设置答案点击保存的回调
 */
public abstract class
BaseAnswerFragment<V, P extends BasePresenter<V>> extends LazyLoadFragment<V, P> {

    /**
     * Re-declared abstract so each answer page must build its own presenter.
     */
    @Override
    public abstract P createPresenter();

    @Override
    public abstract void loadData();

    /**
     * 显示剩余时间
     */
    public abstract void setTime(String time);

    /**
     * 保存当前的答案 true为提交试卷操作
     */
    public abstract void saveAnswer(boolean isFinish, boolean isNext);

    /**
     * 设置翻页的回调
     */
    public abstract void setOnMainActivityListener(OnMainActivityListener listener);

}
