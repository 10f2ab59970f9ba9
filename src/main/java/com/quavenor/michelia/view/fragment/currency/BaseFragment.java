/*
 * Generic MVP base fragment in which subclasses supply a presenter through createPresenter. Once
 * the view exists, initConfig fetches the database helpers, builds a progress dialog, creates the
 * presenter and attaches this fragment to it as view type V, and onDestroy detaches it. It also
 * offers toasts, a fixed transition for started activities, and title bar setup that can stretch
 * the bar under the status bar.
 */
package com.quavenor.michelia.view.fragment.currency;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quavenor.michelia.R;
import com.quavenor.michelia.application.MainApplication;
import com.quavenor.michelia.presenter.base.BasePresenter;
import com.quavenor.michelia.sql.greendao.DaoSession;
import com.quavenor.michelia.sql.greendao.DbHelper;
import com.quavenor.michelia.sql.greendao.GreenDaoManager;
import com.quavenor.michelia.tool.StatusBarTool;
import com.quavenor.michelia.utils.PublicUtil;

public abstract class BaseFragment<V, P extends BasePresenter<V>> extends Fragment {
    public void showText(String t) {
        Toast.makeText(MainApplication.getContext(), t, Toast.LENGTH_SHORT).show();
    }

    public TextView tv_left, tv_title, tv_right;
    public ProgressBar progressBar;
    public ProgressDialog pd;
    protected DbHelper dbHelper;
    protected DaoSession daoInstancs;
    protected MainApplication mApp;        //context
    private LinearLayout title_bar;
    private View statusBarHeight;
    /**
     * Applies the base_slide_right_in / base_slide_remain transition to every activity started
     * through this fragment, so getActivity() must be non-null here.
     */
    @Override
    public void startActivity(Intent it) {
        super.startActivity(it);
        getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initConfig();
    }

    /**
     * Each step only fills a null field, so a second call, which LazyLoadFragment makes after
     * onViewCreated, keeps the same helpers, dialog and presenter and only attaches the presenter
     * again.
     */
    protected void initConfig(){
        if (dbHelper==null){
            dbHelper=DbHelper.getInstance();
        }
        if (daoInstancs==null){
            daoInstancs=GreenDaoManager.getDaoInstant();
        }
        // The dialog needs an Activity context; while detached it stays null and a later call can
        // create it.
        if (pd==null)if (getActivity()!=null) pd=new ProgressDialog(getActivity());

        // createPresenter may return null, as WebViewFragment's does, and then attaching is
        // skipped.
        if (mPresenter == null) {
            mPresenter = createPresenter();
        }

        if (mPresenter != null) {
            // Unchecked cast because of type erasure; the fragment is expected to implement V.
            mPresenter.attach((V) this);
        }
    }

    /**
     * 设置 标题栏
     *
     * @param leftBtnName  左侧按钮文字 （传 null 左侧不显示）
     * @param txtTitle     标题栏标题文字 （传 null 不设置标题）
     * @param rightBtnName 右侧按钮文字〈传 null 右侧不显示）
     * @param listener     左侧按钮和右侧按钮的点击监听
     */
    public void initTitleBar(String leftBtnName, String txtTitle, String rightBtnName, View.OnClickListener listener) {
        // Needs getView() to be non-null, so call it from onViewCreated or later.
        tv_left = (TextView) getView().findViewById(R.id.tv_left);
        tv_title = (TextView) getView().findViewById(R.id.tv_title);
        tv_right = (TextView) getView().findViewById(R.id.tv_right);
        progressBar=(ProgressBar) getView().findViewById(R.id.pb);
        // Buttons are only made visible here, never hidden, so a null or empty name leaves the
        // visibility the layout declares.
        if (!TextUtils.isEmpty(leftBtnName)) {
            tv_left.setText(leftBtnName);
            tv_left.setVisibility(View.VISIBLE);
            tv_left.setOnClickListener(listener);
        }
        if (!TextUtils.isEmpty(txtTitle)) {
             tv_title.setText(txtTitle);
        }
        if (!TextUtils.isEmpty(rightBtnName)) {
             tv_right.setText(rightBtnName);
             tv_right.setVisibility(View.VISIBLE);
             tv_right.setOnClickListener(listener);
        }
    }

    public void initTitleBar(String leftBtnName, String txtTitle, String rightBtnName, View.OnClickListener listener, boolean isAdjust) {
        if (isAdjust) {
            title_bar = (LinearLayout) getView().findViewById(R.id.title_bar);
            statusBarHeight = getView().findViewById(R.id.statusBarHeight);
            // The bar becomes 50dp plus the status bar height, and the spacer gets just the status
            // bar height. If 50dp is 100px and the status bar 24px, the bar is 124px with a 24px
            // spacer.
            title_bar.getLayoutParams().height = PublicUtil.dip2px(getActivity(), 50) + StatusBarTool.getStatusHeight(getActivity());
            statusBarHeight.getLayoutParams().height = StatusBarTool.getStatusHeight(getActivity());

        }
        initTitleBar(leftBtnName, txtTitle, rightBtnName, listener);
    }


    public abstract P createPresenter();
    protected P mPresenter;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mPresenter) {
            mPresenter.detach();
        }
    }

    /**
     * mApp is set on attach, before onCreate and onViewCreated run.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mApp= com.quavenor.michelia.application.MainApplication.getInstance();
    }
}
