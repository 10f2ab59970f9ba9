/*
 * A tab fragment without a presenter that only inflates the activity_main layout and keeps the
 * root in view; it loads no data and sets no listeners.
 */
package com.quavenor.michelia.view.fragment.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavenor.michelia.R;
import com.quavenor.michelia.presenter.base.BasePresenter;
import com.quavenor.michelia.view.fragment.currency.BaseFragment;

public class Practice extends BaseFragment {
    private View view;

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_main,container, false);
        return view;
    }

    @Override public BasePresenter createPresenter() {
        // A null presenter means this page makes no presenter calls.
        return null;
    }
}
