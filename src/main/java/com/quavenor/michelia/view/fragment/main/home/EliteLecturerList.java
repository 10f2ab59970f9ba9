/*
 * Shows a paged, pull-to-refresh list of teachers and opens a detail screen when one is tapped.
 * Pages of 20 are requested through the presenter. onViewCreated builds the views, then wires the
 * listeners, then subscribes to the bus, and the lazy-load hook loadData starts the first fetch.
 * The page field is shared by the refresh and load-more listeners, the bus handler and the result
 * callback. setTeacherList either replaces or appends the adapter data, and rolls page back when a
 * later page fails.
 */
package com.quavenor.michelia.view.fragment.main.home;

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
import com.quavenor.michelia.contract.TeacherContract;
import com.quavenor.michelia.entity.RxEventBean;
import com.quavenor.michelia.entity.TeacherBean;
import com.quavenor.michelia.presenter.TeacherPresenter;
import com.quavenor.michelia.utils.RxBus;
import com.quavenor.michelia.view.activity.lecturer.LecturerDetails;
import com.quavenor.michelia.view.adapter.EliteAdapter;
import com.quavenor.michelia.view.fragment.currency.LazyLoadFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 名师列表
 */
public class EliteLecturerList extends LazyLoadFragment<TeacherContract.ITeacherView, TeacherPresenter<TeacherContract.ITeacherView>> implements TeacherContract.ITeacherView {
    private EliteAdapter adapter;
    private RecyclerView recyclerView;
    private View view;
    private LinearLayoutManager linearLayoutManager;
    private XRefreshView refreshView;
    /**
     * Current 1-based page number; refresh resets it to 1, load-more increments it before
     * fetching.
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
        // initView must run first, because setListener and operateBus use the adapter and
        // refreshView it creates.
        initView();
        setListener();
        operateBus();
    }

    private void getData() {
        // The page size of 20 matches the full-page threshold used in setTeacherList to decide
        // whether load-more stays enabled.
        mPresenter.getTeacherList(page, 20, null);
    }

    @Override
    public TeacherPresenter createPresenter() {
        return new TeacherPresenter();
    }

    @Override
    public void loadData() {
        // Shows the inherited loading view until setTeacherList replaces the data or sets another
        // empty view.
        adapter.setEmptyView(loadingView);
        getData();
    }


    @Override
    public void setTeacherDetails(boolean isSuccess, TeacherBean teacherBean, String msg) {

    }

    private void setListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                Intent intent = new Intent(getActivity(), LecturerDetails.class);
                // Passes the tapped teacher's id under the key "id", read from the adapter's
                // current data at that position.
                intent.putExtra("id", ((EliteAdapter) adapter).getData().get(position).getId());
                startActivity(intent);
            }
        });
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                // Refresh always restarts from the first page, so the result replaces rather than
                // appends.
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // Advances before fetching; if the fetch fails, setTeacherList steps page back so
                // the same page is requested next time.
                page++;
                getData();
            }
        });
    }

    private void initView() {
        refreshView = view.findViewById(R.id.refreshView);
        refreshView.setPullRefreshEnable(true);
        // Load-more stays off until a first page arrives full.
        refreshView.setPullLoadEnable(false);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = view.findViewById(R.id.recyclerView);
        initEmptyView(recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new EliteAdapter(R.layout.elitelecturer_adapter_item);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setTeacherList(boolean isSuccess, int type, List<TeacherBean> TeacherBeanList, String msg) {
        // Both indicators are stopped first so the spinner ends whatever the outcome.
        refreshView.stopRefresh();
        refreshView.stopLoadMore();
        if (isSuccess && TeacherBeanList != null) {
            // A type of 1 is handled as a first-page result that replaces the list; any other
            // value appends.
            if (type == 1) {
                if (TeacherBeanList.size() == 0) {
                    // An empty first page clears the list, shows the no-data view and disables
                    // load-more.
                    adapter.setNewData(null);
                    adapter.setEmptyView(noDataView);
                    refreshView.setPullLoadEnable(false);
                } else {
                    adapter.setNewData(TeacherBeanList);
                    adapter.notifyDataSetChanged();
                    // A full page means more items may exist. For example, 20 results turn
                    // load-more on, while 15 turn it off.
                    refreshView.setPullLoadEnable(TeacherBeanList.size() >= 20);
                }
            } else {
                // Inserted items start at the old size; for example, 20 existing plus 20 new gives
                // notifyItemRangeInserted(20, 20).
                int positionStart = adapter.getData().size();
                for (int i = 0; i < TeacherBeanList.size(); i++) {
                    adapter.getData().add(TeacherBeanList.get(i));
                }
                adapter.notifyItemRangeInserted(positionStart, TeacherBeanList.size());
                // A short later page is the last one, so load-more turns off.
                if (TeacherBeanList.size() < 20) {
                    refreshView.setPullLoadEnable(false);
                }
            }
        } else {
            // A failed later page undoes the increment; for example, page 3 failing sets page back
            // to 2.
            if (type > 1) {
                page--;
            } else {
                page = 1;
                adapter.setNewData(null);
                // A success with a null list shows the no-data view, while a failure shows the
                // error view.
                adapter.setEmptyView(isSuccess ? noDataView : errorView);
            }
        }
    }


    /**
     * 监听刷新消息
     */
    @SuppressLint("CheckResult")
    public void operateBus() {
        // The subscription is kept in the inherited disposable field; each bus object is cast to
        // RxEventBean before use.
        disposable = RxBus.getInstance().toObservable().map(new Function<Object, RxEventBean>() {
            @Override
            public RxEventBean apply(Object o) throws Exception {
                return (RxEventBean) o;
            }
        }).subscribe(new Consumer<RxEventBean>() {
            @Override
            public void accept(RxEventBean o) throws Exception {
                // Event code 2 resets paging and triggers the refresh indicator, whose listener
                // then reloads page 1.
                if (o.getCode() == 2) {
                    page = 1;
                    refreshView.startRefresh();
                }
            }
        });
    }
}
