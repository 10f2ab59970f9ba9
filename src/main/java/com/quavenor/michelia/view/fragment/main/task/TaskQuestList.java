/*
 * Shows a pull-to-refresh list of courses and opens the questionnaire screen for a tapped row. A
 * pull-down resets page to 1 and a pull-up raises it, and both then call loadData, which asks
 * CoursesPresenter for 20 ordinary courses of that page. The presenter answers in setCoursestList,
 * which replaces the list for page 1 and appends for later pages. initView must run before
 * setListener, which uses the refresh view and adapter that initView creates.
 */
package com.quavenor.michelia.view.fragment.main.task;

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
import com.quavenor.michelia.entity.CommentBean;
import com.quavenor.michelia.entity.CoursesTypeBean;
import com.quavenor.michelia.entity.courses.CoursesBean;
import com.quavenor.michelia.presenter.CoursesPresenter;
import com.quavenor.michelia.view.activity.questionnaire.QuestionnaireActivity;
import com.quavenor.michelia.view.adapter.TaskQuestListAdapter;
import com.quavenor.michelia.view.fragment.currency.LazyLoadFragment;

import java.util.HashMap;
import java.util.List;

/**
 * @Description: 任务列表-问卷调查
 */
public class TaskQuestList extends LazyLoadFragment<CoursesContract.ICoursesView, CoursesPresenter<CoursesContract.ICoursesView>> implements CoursesContract.ICoursesView {

    private View view;
    private XRefreshView refreshView;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private TaskQuestListAdapter adapter;
    /**
     * Holds the last first-page result handed to the adapter; later pages are added through
     * adapter.getData() instead.
     */
    private List<CoursesBean> dataList;
    /**
     * One-based page of the last request; onLoadMore raises it before the request, and
     * setCoursestList lowers it again when that page fails.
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
        // Order matters: setListener dereferences refreshView and adapter, which stay null until
        // initView assigns them.
        initView();
        setListener();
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
                // Raised before the request so loadData asks for the next page; a failed reply
                // rolls it back, so the next pull-up retries the same number.
                page++;
                loadData();
            }
        });

        adapter.setOnItemClickListener(new TaskQuestListAdapter.OnItemClickListener() {
            @Override
            public void onExaminationItemClick(int position) {
                // The questionnaire screen gets the tapped item's id under both "id" and "paperId".
                String id = adapter.getData().get(position).getId();
                startActivity(new Intent(getActivity(), QuestionnaireActivity.class).putExtra("id", id).putExtra("paperId", id));
            }
        });
    }

    @Override
    public CoursesPresenter createPresenter() {
        return new CoursesPresenter();
    }

    @Override
    public void loadData() {
        // An empty parameter map adds no filters beyond the page, the size of 20 and the ordinary
        // course type.
        HashMap paramsMap = new HashMap();
        mPresenter.getCoursesListData(page, 20, CoursesContract.CoursesType.Ordinary, paramsMap, null);
    }

    private void initView() {
        refreshView = view.findViewById(R.id.refreshView);
        refreshView.setPullRefreshEnable(true);
        // Load-more stays off until setCoursestList receives a first page of 20 or more items.
        refreshView.setPullLoadEnable(false);
        recyclerView = view.findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new TaskQuestListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    /**
     * The remaining contract callbacks below are left empty because this screen only shows the
     * course list.
     */
    @Override
    public void setCoursesTypeList(boolean flag, List<CoursesTypeBean> data, String msg) {

    }

    @Override
    public void setCoursestList(boolean flag, int pageNum, CoursesContract.CoursesType coursesType, List<CoursesBean> data, String msg) {
        // A failure or a null list only stops the spinner and leaves the shown rows alone: a
        // failed later page undoes the increment (page 3 goes back to 2), and a failed first page
        // pins page to 1.
        if (!flag || data == null) {
            if (pageNum > 1) {
                refreshView.stopLoadMore();
                page--;
            } else {
                page = 1;
                refreshView.stopRefresh();
            }
            return;
        }

        if (pageNum == 1) {
            dataList = data;
            adapter.setData(dataList);
            adapter.notifyDataSetChanged();
            refreshView.stopRefresh();
            // A first page of 20 or more turns pull-up loading on; a shorter one leaves the
            // setting unchanged.
            if (dataList.size() >= 20) {
                refreshView.setPullLoadEnable(true);
            }
        } else {
            // Appended rows start at the old size: with 20 rows shown and 7 arriving, positions 20
            // to 26 are announced as inserted, so only those rows are bound.
            int position = adapter.getData().size();
            for (int i = 0; i < data.size(); i++) {
                adapter.getData().add(data.get(i));
            }
            adapter.notifyItemRangeInserted(position, data.size());
            refreshView.stopLoadMore();
        }
    }

    @Override
    public void setCommentList(boolean flag, int pageNum, List<CommentBean> data, String msg) {

    }

    @Override
    public void actionComment(boolean flag, String msg) {

    }

    @Override
    public void setCoursesDetails(boolean flag, CoursesBean data, String msg) {

    }
}
