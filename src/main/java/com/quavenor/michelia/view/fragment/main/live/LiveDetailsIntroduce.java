package com.quavenor.michelia.view.fragment.main.live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.quavenor.michelia.R;
import com.quavenor.michelia.entity.LiveBean;
import com.quavenor.michelia.presenter.base.BasePresenter;
import com.quavenor.michelia.utils.L;
import com.quavenor.michelia.view.fragment.currency.BaseFragment;

public class LiveDetailsIntroduce extends BaseFragment {
    private View view;
    private XRefreshView refreshView;
    private LiveBean data;
    private TextView tvTitle;
    private TextView tvText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.curriculum_introduce, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
            if(getArguments() != null){
                data = getArguments().getParcelable("data");
            }
            refreshView = view.findViewById(R.id.refreshView);
            refreshView.setPullRefreshEnable(false);
            refreshView.setPullLoadEnable(false);

            tvTitle = view.findViewById(R.id.tvTitle);
            tvText = view.findViewById(R.id.tvText);
            setViewData(data);
    }

    private void setViewData(LiveBean data){
        this.data = data;
        if(data == null){
            return;
        }
        L.d(data.toString());
        tvTitle.setText(data.getName());
        tvText.setText(Html.fromHtml(data.getContent() == null ? "" : data.getContent()));
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
