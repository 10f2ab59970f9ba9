/*
 * Shows a paged, pull-to-refresh list of exams fetched 20 at a time through ExamPresenter,
 * filtered by the "type" string read from the fragment arguments. The type is read in initView
 * before the adapter is built, because both the adapter and every getExamList call use it; without
 * arguments it stays null. The page field moves as in the other task lists: refresh resets it,
 * load-more increments it, and setExamList rolls it back on a failed later page. Three things
 * reload from page 1: pull-down refresh, a RESULT_OK return from ExamInfoActivity, and an RxBus
 * event with code 2.
 */
package com.quavenor.michelia.view.fragment.main.task;

import android.annotation.SuppressLint;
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
import com.quavenor.michelia.entity.RxEventBean;
import com.quavenor.michelia.entity.exam.ExamBean;
import com.quavenor.michelia.entity.exam.ExamQuestBean;
import com.quavenor.michelia.entity.exam.ExamResultDetailsBean;
import com.quavenor.michelia.entity.exam.ExamResultItemBean;
import com.quavenor.michelia.entity.exam.SubjectBean;
import com.quavenor.michelia.entity.exam.SubjectInfoBean;
import com.quavenor.michelia.presenter.ExamPresenter;
import com.quavenor.michelia.utils.RxBus;
import com.quavenor.michelia.view.activity.exam.ExamInfoActivity;
import com.quavenor.michelia.view.adapter.ExaminationOnlineAdapter;
import com.quavenor.michelia.view.fragment.currency.LazyLoadFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * Description：在线考试
 */
public class TaskExaminationList extends LazyLoadFragment<ExamContract.IExamView, ExamPresenter<ExamContract.IExamView>>
        implements ExamContract.IExamView {

    /**
     * Last list delivered for page 1.
     */
    private List<ExamBean> dataList;
    private View mView;
    private XRefreshView refreshView;
    private ExaminationOnlineAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * ExamInfoCode is the request code handed to startActivityForResult and matched again in
     * onActivityResult.
     */
    private int page = 1, ExamInfoCode = 372;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Filter read from the arguments; MainTask supplies "2".
     */
    private String type;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.recycler_view_layout, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        setrListener();
        operateBus();
    }

    private void setrListener() {
        // Starts ExamInfoActivity for a result so that a RESULT_OK return reloads this list
        // through onActivityResult. The qualified TaskExaminationList.this.adapter is needed
        // because the callback's adapter parameter shadows the field.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), ExamInfoActivity.class);
                intent.putExtra("examId", TaskExaminationList.this.adapter.getData().get(position).getId());
                // The item is also passed whole as "data".
                intent.putExtra("data", TaskExaminationList.this.adapter.getData().get(position));
                startActivityForResult(intent, ExamInfoCode);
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
    public ExamPresenter createPresenter() {
        return new ExamPresenter();
    }

    @Override
    public void loadData() {
        adapter.setEmptyView(loadingView);
        // The page size of 20 matches the threshold in setExamList that turns on load-more; the
        // last two arguments are passed as null.
        mPresenter.getExamList(page, 20, type, null, null);
    }

    private void initView() {
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }

        refreshView = (XRefreshView) mView.findViewById(R.id.refreshView);
        // Starts disabled; only setExamList turns it on.
        refreshView.setPullLoadEnable(false);
        refreshView.setPullRefreshEnable(true);
        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        initEmptyView(recyclerView);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ExaminationOnlineAdapter(R.layout.main_task_online_adapter_item, type);
        recyclerView.setAdapter(adapter);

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
    public void setSubjectList(boolean isSuccess, List<SubjectBean> subjectBeanList, String msg) {

    }

    @Override
    public void initExamId(boolean isSuccess, String examId, String msg) {

    }

    @Override
    public void actionSubmitExam(boolean isSuccess, boolean isExamFinish, String msg) {

    }

    @Override
    public void setExamResultList(boolean isSuccess, List<ExamResultItemBean> list, String msg) {

    }

    @Override
    public void setSubjectDetails(boolean isSuccess, SubjectInfoBean data, String msg) {

    }

    @Override
    public void setExamQuList(boolean isSuccess, List<ExamBean> list, String msg) {

    }

    @Override
    public void setExamQuestList(boolean isSuccess, List<ExamQuestBean> examList, String msg) {

    }

    @Override
    public void actionSubmitQuest(boolean isSuccess, boolean isFinish, String msg) {

    }

    @Override
    public void setExamResultDetails(boolean isSuccess, ExamResultDetailsBean bean, String msg) {

    }

    @Override
    public void setExamList(boolean isSuccess, int page, List<ExamBean> list, String msg) {
        // Indicators stop before any branch, so the early return for an empty later page still
        // leaves the view idle.
        refreshView.stopRefresh();
        refreshView.stopLoadMore();
        if (isSuccess) {
            if (list != null) {
                // Page 1 worked through: with 25 items the list is shown and load-more is enabled;
                // with 0 items the list is first set, then cleared with setNewData(null), and
                // noDataView is shown.
                if (page == 1) {
                    this.dataList = list;
                    adapter.setNewData(dataList);
                    adapter.notifyDataSetChanged();
                    // Load-more is enabled once a full first page of 20 items arrives.
                    if (dataList.size() >= 20) {
                        refreshView.setPullLoadEnable(true);
                    }
                    if (list.size() == 0) {
                        adapter.setNewData(null);
                        adapter.setEmptyView(noDataView);
                    }
                } else {
                    // An empty later page leaves page incremented and only shows a notice.
                    if (list.size() == 0){
                        showText("没有更多数据");
                        return;
                    }else {
                        adapter.addData(list);
                    }
                }
            } else {
                // A successful call with a null list shows noDataView whatever page was asked for,
                // and leaves the page field unchanged.
                adapter.setNewData(null);
                adapter.setEmptyView(noDataView);
            }
        } else {
            // Failure on a later page rolls page back by one, so failing on page 2 returns it to 1
            // and the next load-more asks for 2 again. Failure on page 1 sets errorView as the
            // empty view without clearing the current rows, so it shows only when the list is
            // already empty.
            if (page > 1) {
                this.page--;
            } else {
                this.page = 1;
                adapter.setEmptyView(errorView);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: only a RESULT_OK return from the ExamInfoActivity request
        // triggers a reload from page 1.
        if (resultCode == Activity.RESULT_OK && requestCode == ExamInfoCode) {
            page = 1;
            loadData();
        }
    }

    @SuppressLint("CheckResult")
    public void operateBus() {
        // Each bus object is cast to RxEventBean; code 2 resets page to 1 and calls startRefresh
        // on the refresh view rather than calling loadData directly.
        disposable = RxBus.getInstance().toObservable().map(new Function<Object, RxEventBean>() {
            @Override
            public RxEventBean apply(Object o) throws Exception {
                return (RxEventBean) o;
            }
        }).subscribe(new Consumer<RxEventBean>() {
            @Override
            public void accept(RxEventBean rxEventBean) throws Exception {
                if (rxEventBean.getCode() == 2) {
                    page = 1;
                    refreshView.startRefresh();
                }
            }
        });
    }
}
