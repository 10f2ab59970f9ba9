/*
 * Shows two numbers in two text views, taken from a comma-separated "numberList" string in the
 * fragment arguments; it uses no presenter.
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
 * 首页训练参加人数
 */
public class HomeTrainNmuber extends BaseFragment {
    TextView tvNumber1;
    TextView tvNumber2;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_train_center_info_number, container, false);
        tvNumber1 = (TextView) view.findViewById(R.id.tvNumber1);
        tvNumber2 = (TextView) view.findViewById(R.id.tvNumber2);
        // For "120,45" split gives ["120", "45"], so tvNumber1 shows 120 and tvNumber2 shows 45;
        // the string needs at least one comma, later parts are ignored, and with no arguments or
        // no key both views keep their layout text.
        if (getArguments() != null) {
            String numberList = getArguments().getString("numberList");
            if (numberList != null) {
                String[] split = numberList.split(",");
                tvNumber1.setText(split[0]);
                tvNumber2.setText(split[1]);
            }
        }
        return view;
    }

    /**
     * Returns null because this fragment does not bind a presenter.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

}
