/*
 * Defers a subclass's first data load until the fragment is both created and visible to the user.
 * setUserVisibleHint checks two flags, isCreatr set in onViewCreated and isFirstLoad cleared on
 * the first load. onStart replays the current hint, so a page already visible when it was created
 * still loads. The class also disposes a held subscription with the view and inflates empty, error
 * and loading views for a list.
 */
package com.quavenor.michelia.view.fragment.currency;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.presenter.base.BasePresenter;
import com.quavenor.michelia.utils.L;

import io.reactivex.disposables.Disposable;

public abstract class LazyLoadFragment<V, P extends BasePresenter<V>> extends BaseFragment<V, P> {
    public Disposable disposable;
    private boolean isFirstLoad = true;    // 是否第一次加载
    private boolean isCreatr = false;    // 视图是否已创建
    public View noDataView, errorView, loadingView;
    public TextView errText;

    @Override
    public void onStart() {
        super.onStart();
        // The hint may arrive before onViewCreated, while isCreatr is still false; sending it
        // again here lets that earlier visibility start the load.
        setUserVisibleHint(getUserVisibleHint());
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isCreatr=true;
    }

    /**
     * A bus subscription kept in disposable is made in onViewCreated, so it ends with the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 第一次加载页面并且可见的时候才开始请求网络加载数据
        if (isVisibleToUser && isFirstLoad && isCreatr) {
            L.d("setUserVisibleHint");
            // Cleared before loading so that later visibility changes never run this block again.
            isFirstLoad = false;
            initConfig();
            loadData();
        }
    }

    @Override
    public abstract P createPresenter();

    public abstract void loadData();

    /**
     * 初始化空 view
     */
    public void initEmptyView(RecyclerView recyclerView) {
        // Each view is inflated against the RecyclerView's parent for its layout params but is not
        // attached to it.
        noDataView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.empty_view, (ViewGroup) recyclerView.getParent(), false);
        errorView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.error_view, (ViewGroup) recyclerView.getParent(), false);
        loadingView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.loading_view, (ViewGroup) recyclerView.getParent(), false);
        errText = (TextView) errorView.findViewById(R.id.errText);
    }
}
