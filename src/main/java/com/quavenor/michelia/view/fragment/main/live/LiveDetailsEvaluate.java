package com.quavenor.michelia.view.fragment.main.live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.quavenor.michelia.R;
import com.quavenor.michelia.contract.CoursesContract;
import com.quavenor.michelia.entity.CommentBean;
import com.quavenor.michelia.entity.CoursesTypeBean;
import com.quavenor.michelia.entity.LiveBean;
import com.quavenor.michelia.entity.courses.CoursesBean;
import com.quavenor.michelia.presenter.CoursesPresenter;
import com.quavenor.michelia.view.adapter.CurriculumEvaluateAdapter;
import com.quavenor.michelia.view.fragment.currency.LazyLoadFragment;

import java.util.List;

public class LiveDetailsEvaluate extends LazyLoadFragment<CoursesContract.ICoursesView, CoursesPresenter<CoursesContract.ICoursesView>> implements CoursesContract.ICoursesView{
    private View view;
    private XRefreshView refreshView;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private CurriculumEvaluateAdapter adapter;
    private LiveBean data;
    private TextView tvNumber;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.curriculum_evaluate, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public CoursesPresenter createPresenter() {
        return new CoursesPresenter<CoursesContract.ICoursesView>();
    }

    @Override
    public void loadData() {
        if(data == null || mPresenter == null){
            return;
        }
        mPresenter.getCommentListData(0, 0, data.getId(), pd);
    }

    private void init() {
        if(getArguments() != null){
            data = getArguments().getParcelable("data");
        }
        tvNumber = view.findViewById(R.id.tvNumber);
        refreshView = view.findViewById(R.id.refreshView);

        refreshView.setPullLoadEnable(false);
        refreshView.setPullRefreshEnable(false);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CurriculumEvaluateAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setCommentList(boolean ok, int code, List<CommentBean> commentBeans, String errorMessage) {

        if(ok){
            adapter.setData(commentBeans);
            adapter.notifyDataSetChanged();
            tvNumber.setText(commentBeans == null?"(0个评论)":"(" + commentBeans.size() + "个评论)");
        }
    }

    @Override
    public void setCoursesDetails(boolean ok, CoursesBean dataBean, String message) {

    }

    @Override
    public void setCoursesTypeList(boolean ok, List<CoursesTypeBean> dataBeans, String message) {

    }

    @Override
    public void setCoursestList(boolean ok, int code, CoursesContract.CoursesType type, List<CoursesBean> coursesBeans, String msg) {

    }

    @Override
    public void actionComment(boolean ok, String msg) {
        if(ok){
            showText(msg);
            loadData();
        }
    }

    public void submitComment(int score){

        mPresenter.actionComment(this.data.getId(), null, score, pd);
    }
}
