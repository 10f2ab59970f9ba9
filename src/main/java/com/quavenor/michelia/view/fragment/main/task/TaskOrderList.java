/*
 * Shows a paged, pull-to-refresh list of sign-up records fetched 20 at a time through
 * ExamPresenter.getSignUpList. The page field is reset to 1 by refresh, incremented by load-more
 * and rolled back by setSignUpList when a later page fails. Unlike the other task lists,
 * setSignUpList stops each indicator inside the branch it takes instead of stopping both up front.
 * A child-view click on a row whose paystate is "0" opens BuyInfo with that row's details.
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
import com.quavenor.michelia.contract.ExamContract;
import com.quavenor.michelia.entity.SignUpBean;
import com.quavenor.michelia.presenter.ExamPresenter;
import com.quavenor.michelia.view.activity.buy.BuyInfo;
import com.quavenor.michelia.view.adapter.TaskSignUpAdapter;
import com.quavenor.michelia.view.fragment.currency.LazyLoadFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class TaskOrderList extends LazyLoadFragment<ExamContract.ISignView, ExamPresenter<ExamContract.ISignView>>
        implements ExamContract.ISignView {

    private View mView;
    private XRefreshView refreshView;
    private TaskSignUpAdapter adapter;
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
        mView = inflater.inflate(R.layout.recycler_view_layout, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        refreshView = (XRefreshView) mView.findViewById(R.id.refreshView);
        // Starts disabled; only setSignUpList turns it on.
        refreshView.setPullLoadEnable(false);
        refreshView.setPullRefreshEnable(true);
        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        initEmptyView(recyclerView);

        adapter = new TaskSignUpAdapter(R.layout.task_order_adapter_item);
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
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        // The row is read through the outer adapter field. A null paystate is handled like any
        // value other than "0" and does nothing. The price, title and type extras come from the
        // bean's cost, name and type.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                SignUpBean bean = TaskOrderList.this.adapter.getData().get(position);
                String payState = bean.getPaystate();
                if (payState != null && payState.equals("0")) {
                    Intent intent = new Intent(getActivity(), BuyInfo.class);
                    intent.putExtra("businessId", bean.getBusinessId());
                    intent.putExtra("price", bean.getCost());
                    intent.putExtra("title", bean.getName());
                    intent.putExtra("type", bean.getType());
                    startActivity(intent);
                }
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
        // The page size of 20 matches the threshold in setSignUpList that turns on load-more.
        mPresenter.getSignUpList(page, 20);
    }

    @Override
    public void setSignUpList(boolean isSuccess, int page, List<SignUpBean> list) {
        // A null list takes the failure branch; on page 1 that shows noDataView, because isSuccess
        // is still true, while a real failure shows errorView.
        if (isSuccess && list != null) {
            if (page == 1) {
                adapter.setNewData(list);
                adapter.notifyDataSetChanged();
                refreshView.stopRefresh();
                // A full page of 20 items enables load-more.
                if (list.size() >= 20) {
                    refreshView.setPullLoadEnable(true);
                }
                // The empty first page has already been set as the data, so the adapter is empty
                // and noDataView appears as its empty view.
                if (list.size() == 0) {
                    adapter.setEmptyView(noDataView);
                }
            } else {
                // An empty later page leaves the page field incremented and only shows a notice.
                if (list.size() == 0){
                    showText("没有更多数据");
                    refreshView.stopLoadMore();
                }else {
                    adapter.addData(list);
                    refreshView.stopLoadMore();
                }
            }
        } else {
            // Rollback example: failing on page 4 sets page to 3, so the next load-more asks for
            // page 4 again. On page 1 the existing rows are kept and only the empty view changes.
            if (page > 1) {
                refreshView.stopLoadMore();
                this.page--;
            } else {
                this.page = 1;
                refreshView.stopRefresh();
                adapter.setEmptyView(isSuccess ? noDataView : errorView);
            }
        }
    }
}
