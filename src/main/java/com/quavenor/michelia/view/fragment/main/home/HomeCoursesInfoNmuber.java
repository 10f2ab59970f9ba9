/*
 * Shows three counts for the home course center, read from a comma-separated "numberList" argument
 * when the view is created; no presenter is used.
 */
package com.quavenor.michelia.view.fragment.main.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.presenter.base.BasePresenter;
import com.quavenor.michelia.view.fragment.currency.BaseFragment;

/**
 * 首页课程中心数据统计
 */
public class HomeCoursesInfoNmuber extends BaseFragment {

    private View view;

    TextView tvNumber1;
    TextView tvNumber2;
    TextView tvNumber3;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_learning_center_info_number, container, false);
        tvNumber1 = view.findViewById(R.id.tvNumber1);
        tvNumber2 = view.findViewById(R.id.tvNumber2);
        tvNumber3 = view.findViewById(R.id.tvNumber3);
        if (getArguments() != null){
            String numberList = getArguments().getString("numberList");
            if (numberList != null){
                // Values are assigned in order, so "12,5,3" puts 12, 5 and 3 into the three text
                // views; the string needs at least three parts.
                String[] number = numberList.split(",");
                tvNumber1.setText(number[0]);
                tvNumber2.setText(number[1]);
                tvNumber3.setText(number[2]);
            }
        }
        return view;
    }

    @Override
    public BasePresenter createPresenter() {
        // The fragment needs no presenter, so it returns null.
        return null;
    }
}
