/*
 * Lazily loaded fragment for course material that sets up a vertical list with an empty-state
 * view. It has no presenter, and loadData requests nothing, so nothing here fills the adapter and
 * the empty view set in init is what appears.
 */
package com.quavenor.michelia.view.fragment.main.curriculum;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.XRefreshView;
import com.quavenor.michelia.R;
import com.quavenor.michelia.presenter.base.BasePresenter;
import com.quavenor.michelia.view.adapter.CurriculumListAdapter;
import com.quavenor.michelia.view.fragment.currency.LazyLoadFragment;

/**
 * 课程资料
 */

public class CurriculumDetailsData extends LazyLoadFragment {

    private CurriculumListAdapter adapter;
    private RecyclerView recyclerView;
    private View view;
    private XRefreshView refreshView;
    private LinearLayoutManager linearLayoutManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.curriculum_data,container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    private void init(){
        refreshView = (XRefreshView) view.findViewById(R.id.refreshView);
        // Pull-to-refresh and load-more are both disabled for this list.
        refreshView.setPullLoadEnable(false);
        refreshView.setPullRefreshEnable(false);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CurriculumListAdapter(R.layout.curriculum_data_adapter_item);
        recyclerView.setAdapter(adapter);
        // initEmptyView prepares noDataView for this list and must run before setEmptyView reads
        // that field.
        initEmptyView(recyclerView);
        adapter.setEmptyView(noDataView);
    }

    /**
     * This screen makes no requests, so no presenter is created.
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void loadData() {

    }
}
