/*
 * Provides an answer page that only inflates a fixed layout and does nothing else. Every
 * answer-page hook is empty and it creates no presenter, so time updates, saves and page-turn
 * callbacks given to it have no effect.
 */
package com.quavenor.michelia.view.fragment.exam;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavenor.michelia.R;
import com.quavenor.michelia.presenter.base.BasePresenter;
import com.quavenor.michelia.view.activity.exam.OnMainActivityListener;

public class ExamDefaultFragment extends BaseAnswerFragment{
    public ExamDefaultFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.exam_default_fragment,container,false);
    }

    @Override
    public void setTime(String time) {

    }

    @Override
    public void saveAnswer(boolean isFinish, boolean isNext) {

    }

    @Override
    public void setOnMainActivityListener(OnMainActivityListener listener) {

    }

    @Override
    public void loadData() {

    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is created, and nothing in this class calls one.
        return null;
    }
}
