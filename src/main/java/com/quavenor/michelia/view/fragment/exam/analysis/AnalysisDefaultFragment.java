/*
 * Shows a placeholder analysis page whose only working controls are two buttons that ask the host
 * to move to the previous or next page. onCreateView stores the inflated layout, and loadData must
 * run after it, because initView looks up the buttons in that stored view. Each button forwards
 * its click to the listener from setOnMainActivityListener, and a click does nothing while no
 * listener has been set.
 */
package com.quavenor.michelia.view.fragment.exam.analysis;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.presenter.base.BasePresenter;
import com.quavenor.michelia.view.activity.exam.OnMainActivityListener;
import com.quavenor.michelia.view.fragment.exam.BaseAnswerFragment;

/**
 * 题目解析默认页面
 */

public class AnalysisDefaultFragment extends BaseAnswerFragment implements View.OnClickListener {
    private View view;
    private TextView btn1;
    private TextView btn2;

    private TextView tvIndex;
    private TextView tvTotalIndex;

    private int nmIndex;
    private int nmTotalIndex;

    /**
     * Supplied by the host through setOnMainActivityListener, so it can still be null when a
     * button is pressed.
     */
    private OnMainActivityListener onMainActivityListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.analysis_exam_default_fragment, container, false);
        return view;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is created, because this page requests no data.
        return null;
    }

    @Override
    public void loadData() {
        // The views must be bound before the click listeners below are attached, or btn1 and btn2
        // would still be null.
        initView();
        // Without arguments, both counters keep their default of 0.
        if (getArguments() != null) {
            nmIndex = getArguments().getInt("index");
            nmTotalIndex = getArguments().getInt("totalIndex");
        }

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onMainActivityListener != null)
                    onMainActivityListener.onPageToLast();
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onMainActivityListener != null)
                    onMainActivityListener.onPageToNext();
            }
        });

    }

    private void initView() {
        btn1 = (TextView) view.findViewById(R.id.btn1);
        btn2 = (TextView) view.findViewById(R.id.btn2);
        tvIndex = (TextView) view.findViewById(R.id.tvIndex);
        tvTotalIndex = (TextView) view.findViewById(R.id.tvTotalIndex);
    }

    @Override
    public void setOnMainActivityListener(OnMainActivityListener mainActivityListener) {
        this.onMainActivityListener = mainActivityListener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
        }
    }

    @Override
    public void setTime(String time) {
    }

    @Override
    public void saveAnswer(boolean isFinish, boolean isNext) {

    }
}
