/*
 * A "personal centre" tab with no presenter. Once its view exists, it sizes the header to 0.8 of
 * the width that MainApplication reports, sets the title, and gives the status-bar spacer the
 * height from StatusBarTool.
 */
package com.quavenor.michelia.view.fragment.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.application.MainApplication;
import com.quavenor.michelia.presenter.base.BasePresenter;
import com.quavenor.michelia.tool.StatusBarTool;
import com.quavenor.michelia.utils.L;
import com.quavenor.michelia.view.fragment.currency.BaseFragment;

public class Personal extends BaseFragment {
   private View view;
   private LinearLayout topViewLayout;
   private TextView tv_title;
   private View statusBarHeight;

   @Nullable @Override
   public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      view = inflater.inflate(R.layout.item_personal,container, false);
      return view;
   }

   @Override
   public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Runs here rather than in onCreateView because the child views have to exist before they
      // can be resized.
      initView();
   }

   private void initView() {
      topViewLayout = (LinearLayout) view.findViewById(R.id.topViewLayout);
      tv_title = (TextView) view.findViewById(R.id.tv_title);
      // The header is resized only when a positive width is known; for example, a width of 1080
      // gives a height of 864, truncated by the int cast. Otherwise the header keeps its layout
      // height.
      if(MainApplication.getInstance().getWidth() > 0){
         topViewLayout.getLayoutParams().height = (int)(MainApplication.getInstance().getWidth() * 0.8);
         L.d("topViewLayout高度为："+topViewLayout.getLayoutParams().height);
      }
      tv_title.setText("个人中心");
      //获取状态栏高度
      statusBarHeight = getView().findViewById(R.id.statusBarHeight);
      // The spacer takes the status bar's height, which pushes the content below the status bar.
      statusBarHeight.getLayoutParams().height = StatusBarTool.getStatusHeight(getActivity());
   }

   @Override public BasePresenter createPresenter() {
      return null;
   }
}
