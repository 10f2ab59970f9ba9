/*
 * Shows a paged, pull-to-refresh list of curriculum items fetched 20 at a time through
 * TrainPlanPresenter. The page field is the only paging state: pull-down refresh and an RxBus
 * event with code 2 reset it to 1, load-more increments it, and setTaskCurriculumList rolls it
 * back when a later page fails. Each request first swaps in the loading view; the result callback
 * then stops both refresh indicators and replaces or appends the adapter data. Tapping an item
 * opens CurriculumDetails with that item's id.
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
import com.quavenor.michelia.contract.CoursesContract;
import com.quavenor.michelia.contract.TrainPlanContract;
import com.quavenor.michelia.entity.RxEventBean;
import com.quavenor.michelia.entity.TaskCurriculumBean;
import com.quavenor.michelia.entity.TrainPlanBean;
import com.quavenor.michelia.entity.TrainPlanDetail;
import com.quavenor.michelia.entity.courses.CoursesBean;
import com.quavenor.michelia.presenter.TrainPlanPresenter;
import com.quavenor.michelia.utils.RxBus;
import com.quavenor.michelia.view.activity.curriculum.CurriculumDetails;
import com.quavenor.michelia.view.adapter.CourseTypeAdapter;
import com.quavenor.michelia.view.fragment.currency.LazyLoadFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskCurriculumList extends LazyLoadFragment<TrainPlanContract.ITrainPlanView, TrainPlanPresenter<TrainPlanContract.ITrainPlanView>>
        implements TrainPlanContract.ITrainPlanView{

    /**
     * Holds the list most recently delivered for page 1; rows from later pages are appended to the
     * adapter only.
     */
    private List<TaskCurriculumBean> dataList;
    private View view;
    private XRefreshView refreshView;
    private CourseTypeAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Next page to request, counted from 1.
     */
    private int page = 1;
    private LinearLayoutManager linearLayoutManager;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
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
        // The lambda's own adapter parameter shadows the field, so the row is read through
        // this.adapter; position indexes the adapter's current data.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(getActivity(), CurriculumDetails.class);
            intent.putExtra("id", this.adapter.getData().get(position).getId());
            startActivity(intent);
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

    @SuppressLint("CheckResult")
    public void operateBus(){
        // Every object posted on the bus is cast to RxEventBean; only code 2 triggers a reload
        // from page 1. The subscription is kept in the inherited disposable field.
        disposable = RxBus.getInstance().toObservable().map((o)->(RxEventBean)o).subscribe((bean)->{
            if (bean.getCode() == 2) {
                page = 1;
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
        // Set as the adapter's empty view, so the loading view appears only while the list holds
        // no rows.
        adapter.setEmptyView(loadingView);
        Map<String,String> map = new HashMap<>();
        // The page size of 20 here must match the threshold of 20 in setTaskCurriculumList that
        // turns on load-more.
        map.put("itemType", "00");
        mPresenter.getTaskCurrilumListData(page,20, map, null);
    }

    private void initView() {
        refreshView = (XRefreshView) view.findViewById(R.id.refreshView);
        refreshView.setPullRefreshEnable(true);
        // Starts disabled; only setTaskCurriculumList turns it on.
        refreshView.setPullLoadEnable(false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        initEmptyView(recyclerView);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CourseTypeAdapter(R.layout.main_task_curriculum_adapter_item);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setTaskCurriculumList(boolean isSuccess, int page, List<TaskCurriculumBean> list, String msg) {
        // Both indicators are stopped up front, so every outcome below, including the early
        // return, leaves the refresh view idle.
        refreshView.stopRefresh();
        refreshView.stopLoadMore();
        if (isSuccess && list != null) {
            // Branches on the page number the presenter passes back, not on the page field.
            if (page == 1) {
                if (list.size() == 0){
                    adapter.setNewData(null);
                    adapter.setEmptyView(noDataView);
                }else {
                    this.dataList = list;
                    adapter.setNewData(dataList);
                    adapter.notifyDataSetChanged();
                    // Load-more is enabled once a full first page of 20 items arrives.
                    if (dataList.size() >= 20) {
                        refreshView.setPullLoadEnable(true);
                    }
                }
            } else {
                // An empty later page only shows a notice; the page field stays incremented, so
                // the next load-more asks for the page after it.
                if (list.size() == 0){
                    showText("没有更多数据");
                    return;
                }else {
                    adapter.addData(list);
                }
            }
        } else {
            // Failure, or success with a null list, on a later page rolls the field back: a failed
            // load of page 3 sets page to 2, so the next load-more asks for page 3 again. On page
            // 1 the list is cleared and errorView is shown, or noDataView when the call succeeded
            // with a null list.
            if (page > 1) {
                this.page--;
            } else {
                this.page = 1;
                adapter.setNewData(null);
                adapter.setEmptyView(isSuccess ? noDataView : errorView);
            }
        }
    }

    public void setCoursestList(boolean isSuccess, int page, CoursesContract.CoursesType type, List<CoursesBean> list, String msg) {

    }

    @Override
    public void setTrainPlanList(boolean isSuccess, int page, List<TrainPlanBean> list, String msg) {

    }

    @Override
    public void setTrainPlanDetails(boolean isSuccess, TrainPlanDetail trainPlanDetail) {

    }
}
