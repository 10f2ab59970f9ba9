/*
 * Lists the user's exams in pages of 20 and keeps only those on one side of the passline. The
 * status argument goes to the server as "isPassed". The type argument both configures the adapter
 * and decides which side tranList keeps. Tapping btn1 on a row starts the exam with request code
 * 136, and any other clickable child opens the result screen. A RESULT_OK answer to request 136
 * calls startRefresh on the refresh view.
 */
package com.quavenor.michelia.view.fragment.main.my;

import android.app.Activity;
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
import com.quavenor.michelia.contract.ExamContract;
import com.quavenor.michelia.entity.exam.ExamBean;
import com.quavenor.michelia.presenter.ExamPresenter;
import com.quavenor.michelia.view.activity.exam.ExamActivity;
import com.quavenor.michelia.view.activity.exam.ExamResultActivity;
import com.quavenor.michelia.view.adapter.MyExamAdapter;
import com.quavenor.michelia.view.adapter.MyExamListAdapter;
import com.quavenor.michelia.view.fragment.currency.LazyLoadFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyExamFragment extends LazyLoadFragment<ExamContract.IMyExam, ExamPresenter<ExamContract.IMyExam>> implements MyExamListAdapter.OnItemClickListener, ExamContract.IMyExam {

    private View mView;
    private XRefreshView refreshView;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private int page = 1;
    /**
     * Decides which rows tranList keeps and is passed to the adapter. It is 0 when there are no
     * arguments.
     */
    private int type;
    private MyExamAdapter adapter;
    /**
     * Sent to the server as the isPassed value, so 1 becomes "1".
     */
    private int status;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.recycler_view_layout, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            status = getArguments().getInt("status");
        }
        refreshView = mView.findViewById(R.id.refreshView);
        // Load-more starts off, and a full first page turns it on.
        refreshView.setPullLoadEnable(false);
        refreshView.setPullRefreshEnable(true);
        recyclerView = mView.findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置为竖向
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is built with type, so the arguments must be read before this line.
        adapter = new MyExamAdapter(R.layout.my_exam_list_item, type);
        recyclerView.setAdapter(adapter);
        initEmptyView(recyclerView);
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
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // btn1 starts an exam, and every other child view id opens the result screen.
                if (view.getId() == R.id.btn1) {
                    Intent intent = new Intent(mApp, ExamActivity.class);
                    intent.putExtra("paperId", MyExamFragment.this.adapter.getData().get(position).getId());
                    intent.putExtra("data", MyExamFragment.this.adapter.getData().get(position));
                    // Request code 136 is matched again in onActivityResult.
                    startActivityForResult(intent, 136);
                } else {
                    Intent intent = new Intent(getActivity(), ExamResultActivity.class);
                    intent.putExtra("data", MyExamFragment.this.adapter.getData().get(position));
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public ExamPresenter createPresenter() {
        return new ExamPresenter<>();
    }

    @Override
    public void loadData() {
        // The loading view stays until setMyExamList sets rows or another empty view.
        adapter.setEmptyView(loadingView);
        Map<String, String> examDataMap = new HashMap<>();
        examDataMap.put("isPassed", status + "");
        mPresenter.getMyExam(page, 20, examDataMap);
    }

    @Override
    public void setMyExamList(boolean isSuccess, int pageNo, List<ExamBean> list) {
        if (isSuccess && list != null) {
            // Filtering happens before either branch, so every page adds only rows that pass
            // tranList.
            List<ExamBean> newList = tranList(list);
            if (pageNo == 1) {
                adapter.setNewData(newList);
                refreshView.stopRefresh();
                // Uses the unfiltered size. If 20 rows come back and 5 are kept, load-more still
                // turns on, because the server page was full.
                if (list.size() >= 20) {
                    refreshView.setPullLoadEnable(true);
                }
                // Checks the filtered list, so a first page whose rows were all filtered out shows
                // the no-data view.
                if (newList.size() == 0) {
                    adapter.setEmptyView(noDataView);
                }
            } else {
                adapter.addData(newList);
                refreshView.stopLoadMore();
            }
        } else if (pageNo > 1) {
            refreshView.stopLoadMore();
            // Undoes the onLoadMore increment, so the same page is requested again.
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
     * Type 1 keeps exams whose average score reaches the passline. Other types keep those
     * strictly below. Example: average 75 with passline 60 gives 15, kept for type 1; 60 with 60
     * gives 0, also kept for type 1. Both values go through string concatenation, so a null becomes "null" and Double.valueOf throws
     * NumberFormatException.
     */
    private List<ExamBean> tranList(List<ExamBean> list) {
        List<ExamBean> dataList = new ArrayList<>();
        for (ExamBean bean : list) {
            double margin = Double.valueOf(bean.getUserAvgScore() + "") - Double.valueOf(bean.getPassline() + "");
            if (type == 1) {
                if (margin >= 0) dataList.add(bean);
            } else {
                if (margin < 0) dataList.add(bean);
            }
        }
        return dataList;
    }

    @Override
    public void onQrderItemClick(int position) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the list unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 136:
                // The exam screen returned OK, so the list reloads.
                refreshView.startRefresh();
                break;
            default:
                break;
        }
    }
}
