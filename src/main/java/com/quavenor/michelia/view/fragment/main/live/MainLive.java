/*
 * Shows a paged list of live sessions with pull-to-refresh, load-more and a local search by name.
 * onViewCreated builds the views, then wires item clicks and the refresh listener, then subscribes
 * to the event bus. loadData, a refresh, a load-more and bus code 2 all reach the presenter
 * through getData, and its answer comes back in setLiveList. setLiveList keeps allData pointing at
 * the adapter's list, and searchList switches the adapter between that list and the filtered
 * tempData buffer. The listeners move the page field before each request, and setLiveList moves it
 * back when a later page fails.
 */
package com.quavenor.michelia.view.fragment.main.live;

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
import com.quavenor.michelia.contract.LiveContract;
import com.quavenor.michelia.entity.LiveBean;
import com.quavenor.michelia.entity.RxEventBean;
import com.quavenor.michelia.presenter.LivePersenter;
import com.quavenor.michelia.utils.RxBus;
import com.quavenor.michelia.view.activity.currency.MainActivity;
import com.quavenor.michelia.view.activity.live.LiveDetails;
import com.quavenor.michelia.view.adapter.LiveAdapter;
import com.quavenor.michelia.view.fragment.currency.LazyLoadFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class MainLive extends LazyLoadFragment<LiveContract.ILiveView, LivePersenter<LiveContract.ILiveView>> implements LiveContract.ILiveView {

    private View view;
    private XRefreshView refreshView;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    LiveAdapter adapter;
    /**
     * Page number for the next request, starting at 1. The refresh listener resets it and
     * load-more raises it before each getData call.
     */
    private int page = 1;
    /**
     * Buffer for filtered search results. searchList refills this same list object, so an adapter
     * that is showing it sees each new result.
     */
    private List<LiveBean> tempData = new ArrayList<>();
    /**
     * Null until the first successful load. After that it is every loaded item: the list the
     * adapter held after the last good response, unless that was the search buffer.
     */
    private List<LiveBean> allData;
    private View statusBarLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.main_item_live, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because setListener and the bus handler use adapter and
        // refreshView, which initView creates.
        initView();
        setListener();
        operateBus();
    }

    private void setListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), LiveDetails.class);
                // Reads from the adapter's current list, so while a search is shown the position
                // indexes the filtered results.
                intent.putExtra("id", MainLive.this.adapter.getData().get(position).getId());
                intent.putExtra("count", MainLive.this.adapter.getData().get(position).getLivePersonCnt());
                intent.putExtra("name", MainLive.this.adapter.getData().get(position).getName());
                startActivity(intent);
            }
        });
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore(boolean isPullDown) {
                super.onLoadMore(isPullDown);
                page++;
                getData();
            }
        });
    }

    @Override
    public LivePersenter createPresenter() {
        return new LivePersenter<>();
    }

    @Override
    public void loadData() {
        getData();
    }

    private void initView() {
        initTitleBar("", "直播", "", null);
        statusBarLayout = view.findViewById(R.id.statusBarLayout);
        ViewGroup.LayoutParams layoutParams = statusBarLayout.getLayoutParams();
        // Sizes the spacer view to the height held in MainActivity.statusBarHeight.
        layoutParams.height = MainActivity.statusBarHeight;
        statusBarLayout.setLayoutParams(layoutParams);
        refreshView = view.findViewById(R.id.refreshView);
        refreshView.setPullRefreshEnable(true);
        // Load-more stays off until setLiveList sees a full first page.
        refreshView.setPullLoadEnable(false);

        recyclerView = view.findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new LiveAdapter(R.layout.live_adapter_item);
        recyclerView.setAdapter(adapter);
        initEmptyView(recyclerView);
    }

    @Override
    public void setLiveList(boolean isSuccess, int pageNo, List<LiveBean> list, String msg) {
        // Both animations stop on every response, whichever kind of request it answers.
        refreshView.stopRefresh();
        refreshView.stopLoadMore();
        if (isSuccess && list != null) {
            if (pageNo == 1) {
                if (list.size() == 0) {
                    // 空白菜单
                    adapter.setEmptyView(noDataView);
                    refreshView.setPullLoadEnable(false);
                } else {
                    adapter.setNewData(list);
                    adapter.notifyDataSetChanged();
                    // 20 matches the page size sent in getData. A shorter first page turns
                    // load-more off.
                    refreshView.setPullLoadEnable(list.size() >= 20);
                }
            } else {
                // The size before appending is where the insert starts. With 20 items shown and 20
                // arriving, positions 20 to 39 are announced as inserted.
                int size = adapter.getData().size();
                // While a search is shown the adapter holds tempData, so the page joins allData
                // too.
                if (adapter.getData() == tempData) {
                    allData.addAll(list);
                }
                for (int i = 0; i < list.size(); i++) {
                    // Appends into the adapter's own list. When that list is allData, allData
                    // grows with it.
                    adapter.getData().add(list.get(i));
                }
                adapter.notifyItemRangeInserted(size, list.size());
                refreshView.stopLoadMore();
                // A short later page is the last one, so load-more turns off.
                if (list.size() < 20) {
                    refreshView.setPullLoadEnable(false);
                }
            }
            if (adapter.getData() != tempData) {
                // Stores the reference, not a copy, so allData and the adapter share one list
                // until a search swaps tempData in.
                allData = adapter.getData();
            }
        } else if (pageNo > 1) {
            refreshView.stopLoadMore();
            // Undoes the increment from onLoadMore, so the next load-more asks for the same page
            // again.
            page--;
        } else {
            // A failed first page shows the no-data view, and so does a successful one with a null
            // list.
            page = 1;
            refreshView.stopRefresh();
            adapter.setEmptyView(noDataView);
        }
    }

    @Override
    public void setLiveDetails(boolean isSuccess, LiveBean liveBean, String msg) {

    }

    @Override
    public void setLiveUrl(boolean isSuccess, List<String> list) {
    }

    @Override
    public void setRePlayLiveUrl(boolean isSuccess, List<String> list) {
    }

    public void getData() {
        // The loading view stays until setLiveList replaces the data or sets another empty view.
        adapter.setEmptyView(loadingView);
        mPresenter.getLiveListData(page, 20, null, null);
    }

    public void searchList(String keyworlds) {
        // Cleared first, so the early return below leaves the buffer empty while the adapter keeps
        // whatever it held.
        tempData.clear();
        if (keyworlds != null && keyworlds.length() > 0) {
            if (allData == null) {
                // Nothing has loaded yet, so there is nothing to filter.
                return;
            }
            for (int i = 0; i < allData.size(); i++) {
                // String.contains is case-sensitive, so "Ma" matches "Math A" but not "math".
                if (allData.get(i).getName().contains(keyworlds)) {
                    tempData.add(allData.get(i));
                }
            }
            adapter.setNewData(tempData);
        } else {
            // A null or empty keyword restores the full loaded list.
            adapter.setNewData(allData);
        }
        adapter.notifyDataSetChanged();
    }


    @SuppressLint("CheckResult")
    public void operateBus() {
        disposable = RxBus.getInstance().toObservable()
                .map(new Function<Object, RxEventBean>() {
                    @Override
                    public RxEventBean apply(Object rxKalaBus) throws Exception {
                        // Each bus object is cast to RxEventBean before its code is checked.
                        return (RxEventBean) rxKalaBus;
                    }
                }).subscribe(new Consumer<RxEventBean>() {
                    @Override
                    public void accept(RxEventBean bean) throws Exception {
                        if (bean.getCode()==2) {
                            // Resets page as the refresh view starts refreshing, so a reload from
                            // here starts at page 1.
                            page = 1;
                            refreshView.startRefresh();
                        }
                    }
                });
    }
}
