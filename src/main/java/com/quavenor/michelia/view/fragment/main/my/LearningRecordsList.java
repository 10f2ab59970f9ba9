/*
 * Shows one type of learning record in a paged list and opens course details when an item is
 * tapped. getType creates a new instance that carries the type in its arguments. init reads the
 * type back, and loadData sends it with the page number and a page size of 20. setLearningList
 * reads the page field instead of a page number passed back, so it judges each response by the
 * page that was last requested.
 */
package com.quavenor.michelia.view.fragment.main.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.XRefreshView;
import com.quavenor.michelia.R;
import com.quavenor.michelia.contract.CoursesContract;
import com.quavenor.michelia.entity.LearningBean;
import com.quavenor.michelia.presenter.CoursesPresenter;
import com.quavenor.michelia.view.activity.curriculum.CurriculumDetails;
import com.quavenor.michelia.view.adapter.LearningRecordAdapter;
import com.quavenor.michelia.view.fragment.currency.LazyLoadFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class LearningRecordsList extends LazyLoadFragment<CoursesContract.ICourseLearning, CoursesPresenter<CoursesContract.ICourseLearning>> implements CoursesContract.ICourseLearning {
    private View view;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private XRefreshView refreshView;
    private LearningRecordAdapter adapter;
    private int page = 1;
    /**
     * Record type sent with each request. It stays 0 when the fragment has no arguments.
     */
    int type = 0;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.recycler_view_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public CoursesPresenter<CoursesContract.ICourseLearning> createPresenter() {
        return new CoursesPresenter<>();
    }

    @Override
    public void loadData() {
        // The loading view stays until setLearningList sets data or another empty view.
        adapter.setEmptyView(loadingView);
        mPresenter.getLearning(page, 20, type);
    }

    private void init() {

        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        refreshView = (XRefreshView) view.findViewById(R.id.refreshView);
        // Both gestures start off. Only a full first page turns load-more on, in setLearningList.
        refreshView.setPullRefreshEnable(false);
        refreshView.setPullLoadEnable(false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        initEmptyView(recyclerView);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置为竖向
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new LearningRecordAdapter(R.layout.learning_records_adapter_item);
        recyclerView.setAdapter(adapter);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore(boolean isPullDown) {
                super.onLoadMore(isPullDown);
                page++;
                loadData();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), CurriculumDetails.class);
                intent.putExtra("id", LearningRecordsList.this.adapter.getData().get(position).getId());
                // Course details always receive an empty teacherId from this list.
                intent.putExtra("teacherId", "");
                startActivity(intent);
            }
        });
    }

    @Override
    public void setLearningList(boolean isSuccess, List<LearningBean> list) {
        if (isSuccess && list != null) {
            if (page == 1) {
                adapter.setNewData(list);
                adapter.notifyDataSetChanged();
                refreshView.stopRefresh();
                // A first page of 20 or more items turns load-more on. A shorter one, such as 12,
                // turns it off.
                refreshView.setPullLoadEnable(list.size() >= 20);
                if (list.size() == 0) {
                    adapter.setEmptyView(noDataView);
                }
            } else {
                adapter.addData(list);
                refreshView.stopLoadMore();
                // A short later page is the last one, so load-more turns off.
                if (list.size() < 20) {
                    refreshView.setPullLoadEnable(false);
                }
            }
        } else if (page > 1) {
            refreshView.stopLoadMore();
            // Undoes the onLoadMore increment, so the same page is requested again next time.
            page--;
        } else {
            page = 1;
            refreshView.stopRefresh();
            // A success with a null list shows the no-data view, and a failed request shows the
            // error view.
            if (isSuccess) adapter.setEmptyView(noDataView);
            else adapter.setEmptyView(errorView);
        }
    }

    /**
     * Uses nothing from this instance. It builds and returns a new fragment whose arguments carry
     * type, which init reads back.
     */
    public LearningRecordsList getType(int type) {

        LearningRecordsList learningRecordsList = new LearningRecordsList();

        Bundle bundle = new Bundle();
        bundle.putInt("type", type);

        learningRecordsList.setArguments(bundle);

        return learningRecordsList;
    }
}
