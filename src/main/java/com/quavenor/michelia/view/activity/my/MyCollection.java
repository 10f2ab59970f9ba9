/*
 * Lists the current user's collected courses in a pull-to-refresh swipe-menu list fetched 20 per
 * page, opens a course's detail screen on tap, and removes an entry through a swipe "删除" action.
 * The views are found in findId, but the layout manager, adapter and user are set up only in
 * logic, which also makes the first request; setListener reads adapter, so logic must have run
 * before it. A delete records the row in curPosition and calls the presenter, and
 * actionCencelCollection removes that row when the presenter reports success.
 */
package com.quavenor.michelia.view.activity.my;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.andview.refreshview.XRefreshView;
import com.quavenor.michelia.R;
import com.quavenor.michelia.application.AppCurrentUser;
import com.quavenor.michelia.contract.CollectionContract;
import com.quavenor.michelia.entity.CollectionBean;
import com.quavenor.michelia.entity.CollectionRecordBean;
import com.quavenor.michelia.entity.UserBean;
import com.quavenor.michelia.presenter.CollectionPresenter;
import com.quavenor.michelia.utils.PublicUtil;
import com.quavenor.michelia.view.activity.base.SwipeBackActivity;
import com.quavenor.michelia.view.activity.curriculum.CurriculumDetails;
import com.quavenor.michelia.view.adapter.CollectionAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.List;

/**
 * 我的收藏界面
 */

public class MyCollection extends SwipeBackActivity<CollectionContract.ICollectionView, CollectionPresenter<CollectionContract.ICollectionView>> implements CollectionContract.ICollectionView {
    private XRefreshView refreshView;
    private SwipeMenuRecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private CollectionAdapter adapter;
    private UserBean userBean;
    /**
     * One-based page number; onLoadMore increments it and setCollectionList rolls it back when a
     * later page fails.
     */
    private int page = 1;
    /**
     * Row index of the most recent delete click, read again when the presenter's answer arrives.
     */
    private int curPosition;

    @Override
    public int getLayout() {
        return R.layout.activity_my_collection;
    }

    @Override
    public void findId() {
        refreshView = findViewById(R.id.refreshView);
        refreshView.setPullLoadEnable(false);
        refreshView.setPullRefreshEnable(true);
        recyclerView = findViewById(R.id.recyclerView);
        initEmptyView(recyclerView);
        // 设置菜单创建器。
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // Menu item width passed to setWidth; the item's height fills the row.
                int width = 144;

                SwipeMenuItem deleteItem = new SwipeMenuItem(MyCollection.this).setBackgroundColor(getResources().getColor(R.color.white))
                        .setText("删除").setTextColor(Color.BLACK).setTextSize(16).setWidth(width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(deleteItem);// 各种文字和图标属性设置。

            }
        };
        // 菜单点击监听。
        SwipeMenuItemClickListener itemClickListener = new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                menuBridge.closeMenu();


                // The adapter position is taken before the request, so that actionCencelCollection
                // can find the same row after the asynchronous reply.
                curPosition = menuBridge.getAdapterPosition();

                Log.i("curPosition", "" + curPosition);

                // Sends the collection record's own id, not the course id; the second argument is
                // passed as null.
                mPresenter.actionCencelCollection(adapter.getData().get(curPosition).getId(), null);
                Log.i("curPosition", curPosition + adapter.getData().get(curPosition).getCourseId()+"\n"+adapter.getData().get(curPosition).getId());

            }
        };
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(itemClickListener);



        WindowManager wm = this.getWindowManager();

        noDataView.getLayoutParams().height = wm.getDefaultDisplay().getHeight() - PublicUtil.dip2px(this, 50);
    }

    @Override
    public void setListener() {
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                // Refreshing resets to page 1, which setCollectionList treats as replacing all
                // rows.
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                page++;
                getData();
            }
        });
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // The tapped row's course id, not its collection id, is passed to CurriculumDetails
            // under the "id" extra.
            CollectionBean bean = this.adapter.getData().get(position);
            if(bean!=null) {
                String id = bean.getCourseId();
                Intent intent = new Intent(MyCollection.this, CurriculumDetails.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }else {
                showText("收藏课程中数据错误");
            }
        });
    }

    private void getData() {
        // Needs userBean, which logic assigns just before its first call here; the last argument
        // is passed as null.
        mPresenter.getCollectionList(page, 20, userBean.getId(), null);
    }

    @Override
    public void logic() {
        initTitleBar(" ", "我的收藏", "", this);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Overrides the false set in findId, so load-more is available before the first page
        // arrives.
        refreshView.setPullLoadEnable(true);
        refreshView.setPullRefreshEnable(true);
        adapter = new CollectionAdapter(R.layout.my_collection_adapter_item);
        recyclerView.setAdapter(adapter);
        userBean = AppCurrentUser.getInstance().getUserInfo();
        getData();
    }

    @Override
    public CollectionPresenter createPresenter() {
        return new CollectionPresenter<>();
    }

    @Override
    public void actionCollection(boolean isSuccess, CollectionRecordBean bean, String errorMessage) {


    }


    @Override
    public void setCollectionList(boolean isSuccess, int pageIndex, List<CollectionBean> list, String errorMessage) {
        if (isSuccess && list != null) {
            if (pageIndex == 1) {
                // Page 1 replaces every row; a full page of 20 turns load-more on, and an empty
                // page shows noDataView.
                adapter.setNewData(list);
                adapter.notifyDataSetChanged();
                refreshView.stopRefresh();
                if (list.size() >= 20) {
                    refreshView.setPullLoadEnable(true);
                }
                if (list.size() == 0) {
                    adapter.setEmptyView(noDataView);
                }
            } else {
                // Later pages are appended after the existing rows.
                adapter.addData(list);
                refreshView.stopLoadMore();
            }
        } else {
            if (pageIndex > 1) {
                refreshView.stopLoadMore();
                page--;
            } else {
                page = 1;
                refreshView.stopRefresh();


                // On a failed first page, a null list shows noDataView and a non-null list shows
                // errorView; a success with a null list also lands here and so shows noDataView.
                if (list == null) {
                    adapter.setEmptyView(noDataView);
                } else {
                    adapter.setEmptyView(errorView);
                }
            }
        }
    }

    @Override
    public void actionCencelCollection(boolean isSuccess, String errorMessage) {
        if (isSuccess) {
            List<CollectionBean> list = adapter.getData();
            // Removes the row recorded by the last delete click; with three rows and curPosition
            // 1, the middle row goes and two remain. A failed cancel leaves the list untouched.
            list.remove(curPosition);
            adapter.setNewData(list);
            adapter.notifyDataSetChanged();

            // Once the last collection is deleted, the no-data view takes the list's place.
            if (list.size() == 0) {
                adapter.setEmptyView(noDataView);
            }
        }
    }
}
