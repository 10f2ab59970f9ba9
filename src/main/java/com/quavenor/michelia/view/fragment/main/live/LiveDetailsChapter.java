package com.quavenor.michelia.view.fragment.main.live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.quavenor.michelia.R;
import com.quavenor.michelia.entity.LiveBean;
import com.quavenor.michelia.presenter.base.BasePresenter;
import com.quavenor.michelia.utils.L;
import com.quavenor.michelia.view.adapter.CurriculumChapterAdapter;
import com.quavenor.michelia.view.fragment.currency.BaseFragment;

public class LiveDetailsChapter extends BaseFragment{
    private View view;
    private XRefreshView refreshView;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private LiveBean data;
    private CurriculumChapterAdapter adapter;
    private TextView tvNumber;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.curriculum_chapter, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    private void init() {
        if(getArguments() != null){
            data = getArguments().getParcelable("data");
        }
        refreshView = view.findViewById(R.id.refreshView);
        tvNumber = view.findViewById(R.id.tvNumber);
        refreshView.setPullLoadEnable(false);
        refreshView.setPullRefreshEnable(false);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CurriculumChapterAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        setViewData(data);
    }

    private void setViewData(LiveBean data){
        this.data = data;
        if(data == null){
            return;
        }
        L.d(data.toString());
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
