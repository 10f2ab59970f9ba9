/*
 * A side menu that lists course types read from the local database. onViewCreated sets up a
 * vertical list with refresh disabled, sizes the status-bar spacer, fills the SlideAdapter with
 * every CoursesTypeBean row, and then registers the item click handler. A click closes the slide
 * and passes the index and the matching bean to the host's listener. The host can call setData to
 * reload the list after the stored types change.
 */
package com.quavenor.michelia.view.fragment.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.XRefreshView;
import com.quavenor.michelia.R;
import com.quavenor.michelia.entity.CoursesTypeBean;
import com.quavenor.michelia.presenter.base.BasePresenter;
import com.quavenor.michelia.tool.FullyLinearLayoutManager;
import com.quavenor.michelia.view.activity.currency.MainActivity;
import com.quavenor.michelia.view.activity.currency.OnMainActivityOperationListener;
import com.quavenor.michelia.view.adapter.SlideAdapter;
import com.quavenor.michelia.view.fragment.currency.BaseFragment;

import java.util.List;

public class SlideRightFragment extends BaseFragment {
   private View view;
   private FullyLinearLayoutManager linearLayoutManager;
   private XRefreshView refreshView;
   private RecyclerView recyclerView;
   private SlideAdapter adapter;
   private OnMainActivityOperationListener onMainActivityOperationListener;
   /**
    * Holds the same list that was last handed to the adapter, so a clicked index maps to the bean
    * that was shown; initView and setData always replace both together.
    */
   private List<CoursesTypeBean> typeBeans;
   private View statusBarLayout;

   public OnMainActivityOperationListener getOnMainActivityOperationListener() {
      return onMainActivityOperationListener;
   }

   public void setOnMainActivityOperationListener(
         OnMainActivityOperationListener onMainActivityOperationListener) {
      this.onMainActivityOperationListener = onMainActivityOperationListener;
   }


   @Nullable @Override
   public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      view = inflater.inflate(R.layout.slide_reight_layout,container, false);
      return view;
   }

   @Override
   public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // setListener needs the adapter that initView creates, so this order is required.
      initView();
      setListener();
   }

   private void setListener() {
      adapter.setOnSlideClickListener(new SlideAdapter.OnSlideClickListener() {
         @Override
         public void onSlideItemClick(int index) {
            // Without a host listener, clicks are ignored.
            if(onMainActivityOperationListener != null){
               // The slide is closed first, and then the selection is forwarded.
               onMainActivityOperationListener.onOpenSlide(false);
               onMainActivityOperationListener.onSlideItemClick(index,typeBeans.get(index));
            }
         }
      });
   }

   private void initView() {
      refreshView = (XRefreshView) view.findViewById(R.id.refreshView);
      recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
      statusBarLayout = view.findViewById(R.id.statusBarLayout);

      linearLayoutManager = new FullyLinearLayoutManager(getActivity());
      linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
      recyclerView.setLayoutManager(linearLayoutManager);

      ViewGroup.LayoutParams params = statusBarLayout.getLayoutParams();
      // The spacer copies the static height held by MainActivity at the moment this view is built.
      params.height = MainActivity.statusBarHeight;
      statusBarLayout.setLayoutParams(params);

      // Both pull actions are off, so the refresh view only wraps the list.
      refreshView.setPullRefreshEnable(false);
      refreshView.setPullLoadEnable(false);
      adapter = new SlideAdapter(getActivity());
      recyclerView.setAdapter(adapter);
      // Reads every stored course type through the inherited dbHelper and daoInstancs.
      typeBeans = dbHelper.queryAll(daoInstancs.getCoursesTypeBeanDao());
      adapter.setData(typeBeans);
      adapter.notifyDataSetChanged();
   }

   /**
    * Does nothing before the view is built, because the adapter is still null; that is harmless,
    * since initView loads the current rows anyway when the view is created.
    */
   public void setData(){
      if(adapter != null){
         List<CoursesTypeBean> types = dbHelper.queryAll(daoInstancs.getCoursesTypeBeanDao());
         typeBeans = types;
         adapter.setData(types);
         adapter.notifyDataSetChanged();
      }
   }
   @Override public BasePresenter createPresenter() {
      return null;
   }
}
