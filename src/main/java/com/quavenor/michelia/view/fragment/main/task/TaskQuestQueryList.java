/*
 * Shows the questionnaire list from ExamPresenter in a pull-to-refresh list and opens the
 * questionnaire screen for a tapped row. loadData requests the list with type "2" and no page
 * number. The reply arrives in setExamQuList, which reads the shared page field only to choose
 * between resetting the adapter (page 1) and swapping its contents (later pulls). operateBus
 * subscribes to RxBus and starts a refresh when an event with code 2 is posted. initView must run
 * before setListener and operateBus, because both use the refresh view and adapter it creates.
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
import com.quavenor.michelia.view.activity.questionnaire.QuestionnaireActivity;
import com.quavenor.michelia.view.adapter.TaskQuListAdapter;
import com.quavenor.michelia.view.fragment.currency.LazyLoadFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * @Description: 任务列表-问卷调查
 */
public class TaskQuestQueryList extends LazyLoadFragment<ExamContract.IExamView, ExamPresenter<ExamContract.IExamView>> implements ExamContract.IExamView, BaseQuickAdapter.OnItemClickListener {

    private String type;
    private View view;
    private XRefreshView refreshView;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private TaskQuListAdapter adapter;
    private List<ExamBean> dataList;
    /**
     * Counts pulls rather than requests: getExamQuList takes no page, so page only steers how
     * setExamQuList applies the next reply.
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
                // The increment does not change the request itself; it makes setExamQuList swap
                // the shown rows instead of resetting the adapter.
                page++;
                loadData();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is read through the fragment's adapter field, qualified with
                // TaskQuestQueryList.this, because the callback's adapter parameter shadows that
                // field.
                Intent intent = new Intent(getActivity(), QuestionnaireActivity.class);
                intent.putExtra("id", TaskQuestQueryList.this.adapter.getData().get(position).getId());
                // Unlike the row id, paperId is taken from the row's exam id, so the questionnaire
                // screen receives two different values.
                intent.putExtra("paperId", TaskQuestQueryList.this.adapter.getData().get(position).getExamId());
                startActivity(intent);
            }
        });
    }

    @Override
    public ExamPresenter<ExamContract.IExamView> createPresenter() {
        return new ExamPresenter();
    }

    @Override
    public void loadData() {
        // Overwrites whatever initView read from the arguments, so every request asks for type
        // "2".
        type = "2";
        mPresenter.getExamQuList(type, null);
    }

    private void initView() {
        // Arguments are optional; without them type stays null until loadData sets it.
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        refreshView = view.findViewById(R.id.refreshView);
        refreshView.setPullRefreshEnable(true);
        // Load-more is off until a first reply of 20 or more rows turns it on.
        refreshView.setPullLoadEnable(false);
        recyclerView = view.findViewById(R.id.recyclerView);
        initEmptyView(recyclerView);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new TaskQuListAdapter(R.layout.main_task_quest_adapter_item);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setExamList(boolean flag, int pageNum, List<ExamBean> data, String msg) {

    }

    @Override
    public void setExamQuList(boolean flag, List<ExamBean> data, String msg) {
        // Only a null list counts as failure here; flag and msg are never read, so a false flag
        // with a non-null list is shown like a success.
        if (data != null) {
            if (page == 1) {
                adapter.setNewData(data);
                adapter.setData(data);
                adapter.notifyDataSetChanged();
                refreshView.stopRefresh();
                // With 20 or more rows pull-up loading is turned on and is not turned off again
                // here; an empty list also shows noDataView.
                if (data.size() >= 20) {
                    refreshView.setPullLoadEnable(true);
                }

                if (data.size() == 0) {
                    adapter.setEmptyView(noDataView);
                }
            } else {
                // A later pull replaces the rows instead of appending them: the adapter list is
                // cleared and the new reply added, so a 25-row list followed by a 25-row reply
                // still shows 25 rows.
                adapter.getData().clear();
                adapter.addData(data);
                refreshView.stopLoadMore();
            }
        } else {
            // A null list after a pull-up undoes its increment (page 2 goes back to 1) and keeps
            // the rows; on the first page it stops the refresh and shows an empty view.
            if (page > 1) {
                refreshView.stopLoadMore();
                page--;
            } else {
                page = 1;
                refreshView.stopRefresh();
                if (data == null) {
                    adapter.setEmptyView(noDataView);
                } else {
                    adapter.setEmptyView(errorView);
                }
            }
        }
    }

    /**
     * Required by the OnItemClickListener that the class implements; taps are handled by the
     * listener set in setListener.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * The remaining exam callbacks below are left empty because this screen only uses the
     * questionnaire list.
     */
    @Override
    public void setExamQuestList(boolean flag, List<ExamQuestBean> data, String msg) {

    }

    @Override
    public void setSubjectList(boolean flag, List<SubjectBean> data, String msg) {

    }

    @Override
    public void setSubjectDetails(boolean flag, SubjectInfoBean data, String msg) {

    }

    @Override
    public void setExamResultList(boolean flag, List<ExamResultItemBean> data, String msg) {

    }

    @Override
    public void setExamResultDetails(boolean flag, ExamResultDetailsBean data, String msg) {

    }

    @Override
    public void initExamId(boolean flag, String id, String msg) {

    }

    @Override
    public void actionSubmitExam(boolean flag, boolean type, String msg) {

    }

    @Override
    public void actionSubmitQuest(boolean flag, boolean type, String msg) {

    }

    @SuppressLint("CheckResult")
    public void operateBus() {
        // The subscription is kept in the inherited disposable field. Every bus event is cast to
        // RxEventBean, so posting any other type would throw in map and end the stream.
        disposable = RxBus.getInstance().toObservable()
                .map(new Function<Object, RxEventBean>() {
                    @Override
                    public RxEventBean apply(Object o) throws Exception {
                        return (RxEventBean) o;
                    }
                })
                .subscribe(new Consumer<RxEventBean>() {
                    @Override
                    public void accept(RxEventBean rxEventBean) throws Exception {
                        // Only events with code 2 act, and they start a refresh on the refresh
                        // view; all other codes are ignored.
                        if (rxEventBean.getCode() == 2) {
                            refreshView.startRefresh();
                        }
                    }
                });
    }
}
