/*
 * Lists training-plan items of type "05" in a pull-to-refresh list and opens the plan detail
 * screen for a tapped row. Pulls update the shared page field and call loadData, which shows the
 * loading view and asks TrainPlanPresenter for 20 items of that page. setTrainPlanList then
 * replaces the list for page 1, appends for later pages and keeps load-more on only after a full
 * page. An RxBus event with code 2 reloads page 1 directly. initView must run before setListener
 * and operateBus.
 */
package com.quavenor.michelia.view.fragment.main.task;

import android.annotation.SuppressLint;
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
import com.quavenor.michelia.contract.TrainPlanContract;
import com.quavenor.michelia.entity.RxEventBean;
import com.quavenor.michelia.entity.TaskCurriculumBean;
import com.quavenor.michelia.entity.TrainPlanBean;
import com.quavenor.michelia.entity.TrainPlanDetail;
import com.quavenor.michelia.presenter.TrainPlanPresenter;
import com.quavenor.michelia.utils.RxBus;
import com.quavenor.michelia.view.activity.curriculum.TrainPlanDetailActivity;
import com.quavenor.michelia.view.adapter.TrainPlanNewAdapter;
import com.quavenor.michelia.view.fragment.currency.LazyLoadFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * @Description: 任务列表-训练计划
 */
public class TaskTrainPlanList extends LazyLoadFragment<TrainPlanContract.ITrainPlanView, TrainPlanPresenter<TrainPlanContract.ITrainPlanView>> implements TrainPlanContract.ITrainPlanView {

    private View view;
    private XRefreshView refreshView;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private TrainPlanNewAdapter adapter;
    private List<TrainPlanBean> dataList;
    /**
     * One-based page of the last request; onLoadMore raises it before the request, and
     * setTrainPlanList lowers it again when that page fails.
     */
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.recycler_view_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        setListener();
        operateBus();
    }

    private void setListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), TrainPlanDetailActivity.class);
                // The detail screen is keyed by the id of the row's nested training plan, not by
                // the row's own id.
                intent.putExtra("trainId", TaskTrainPlanList.this.adapter.getData().get(position).getTrainingPlan().getId());
                startActivity(intent);
            }
        });

        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                page++;
                loadData();
            }
        });
    }

    @Override
    public TrainPlanPresenter createPresenter() {
        return new TrainPlanPresenter();
    }

    @Override
    public void loadData() {
        // The adapter shows the loading view only while it holds no rows; setTrainPlanList swaps
        // it for noDataView or errorView if the list stays empty.
        adapter.setEmptyView(loadingView);
        HashMap<String, String> params = new HashMap<>();
        // This "05" filter must match the one in operateBus, which builds the same request.
        params.put("itemType", "05");
        mPresenter.getTrainPlanListData(page, 20, params, null);
    }

    @SuppressLint("CheckResult")
    public void operateBus() {
        disposable = RxBus.getInstance().toObservable()
                .map(o -> (RxEventBean) o)
                .subscribe(rxEventBean -> {
                    if (rxEventBean.getCode() == 2) {
                        // Unlike loadData, this reload sets no loading view and shows no refresh
                        // animation, so the current rows stay until setTrainPlanList replaces them
                        // with page 1.
                        page = 1;
                        HashMap<String, String> params = new HashMap<>();
                        params.put("itemType", "05");
                        mPresenter.getTrainPlanListData(page, 20, params, null);
                    }
                });
    }

    private void initView() {
        refreshView = view.findViewById(R.id.refreshView);
        refreshView.setPullRefreshEnable(true);
        // Load-more stays off until setTrainPlanList receives a first page of 20 or more items.
        refreshView.setPullLoadEnable(false);
        recyclerView = view.findViewById(R.id.recyclerView);
        initEmptyView(recyclerView);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new TrainPlanNewAdapter(R.layout.task_trainplan_adapter_item);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setTrainPlanList(boolean flag, int pageNum, List<TrainPlanBean> data, String msg) {
        // A failed or null later page stops the spinner, keeps the rows and undoes the increment
        // (page 3 goes back to 2). On page 1 the rows are cleared, with noDataView if the call
        // succeeded without data and errorView if it failed.
        if (!flag || data == null) {
            if (pageNum > 1) {
                refreshView.stopLoadMore();
                page--;
            } else {
                page = 1;
                adapter.setNewData(null);
                adapter.setEmptyView(flag ? noDataView : errorView);
                refreshView.stopRefresh();
            }
            return;
        }

        if (pageNum == 1) {
            // An empty first page clears any old items, shows noDataView and turns load-more off.
            if (data.size() == 0) {
                adapter.setNewData(null);
                adapter.setEmptyView(noDataView);
                refreshView.stopRefresh();
                refreshView.setPullLoadEnable(false);
            } else {
                dataList = data;
                adapter.setNewData(dataList);
                refreshView.stopRefresh();
                // Load-more is on only after a full page: 20 items turn it on and 13 leave it off.
                refreshView.setPullLoadEnable(dataList.size() >= 20);
            }
        } else {
            // Later pages are appended to the items already shown; a short one ends load-more.
            adapter.addData(data);
            refreshView.stopLoadMore();
            refreshView.setPullLoadEnable(data.size() >= 20);
        }
    }

    /**
     * The task-curriculum and plan-detail callbacks are part of the contract but left empty on
     * this list screen.
     */
    @Override
    public void setTaskCurriculumList(boolean flag, int pageNum, List<TaskCurriculumBean> data, String msg) {

    }

    @Override
    public void setTrainPlanDetails(boolean flag, TrainPlanDetail data) {

    }
}
