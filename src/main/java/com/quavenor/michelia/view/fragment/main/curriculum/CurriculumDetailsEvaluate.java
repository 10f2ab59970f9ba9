/*
 * Shows a course's comments and lets the user rate the course with a star view. init reads the
 * CourseInfoBean, binds the list and hides the rating area when the course is already commented
 * on. loadData, run by the lazy-load base, asks the presenter for the comments for the course id,
 * and setCommentList fills the list and the count. Submitting a rating calls actionComment on the
 * presenter; on success the reply hides the rating area, shows the result message and reloads the
 * comments.
 */
package com.quavenor.michelia.view.fragment.main.curriculum;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.quavenor.michelia.R;
import com.quavenor.michelia.contract.CoursesContract;
import com.quavenor.michelia.entity.CommentBean;
import com.quavenor.michelia.entity.CoursesTypeBean;
import com.quavenor.michelia.entity.courses.CourseInfoBean;
import com.quavenor.michelia.entity.courses.CoursesBean;
import com.quavenor.michelia.presenter.CoursesPresenter;
import com.quavenor.michelia.view.adapter.CurriculumEvaluateAdapter;
import com.quavenor.michelia.view.custom.ratingstar.RatingStarView;
import com.quavenor.michelia.view.fragment.currency.LazyLoadFragment;

import java.util.List;

/**
 * 课程评价
 */
public class CurriculumDetailsEvaluate extends LazyLoadFragment<CoursesContract.ICoursesView, CoursesPresenter<CoursesContract.ICoursesView>>
        implements CoursesContract.ICoursesView{

    private CurriculumEvaluateAdapter adapter;
    private RecyclerView recyclerView;
    private View view;
    private XRefreshView refreshView;
    private LinearLayoutManager linearLayoutManager;
    private CourseInfoBean data;
    private TextView tvNumber,tvNumber2;
    private RatingStarView starView;
    private TextView btnComment;
    private LinearLayout evaluateTextLayout;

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
        return new CoursesPresenter<>();
    }

    @Override
    public void loadData() {
        // Skips the request when the arguments carried no course or the presenter does not exist
        // yet.
        if(data != null && mPresenter != null) {
            mPresenter.getCommentListData(0,0, data.getId(), pd);
        }
    }

    private void init(){
        if(getArguments() != null){
            data = getArguments().getParcelable("data");
        }
        starView = (RatingStarView) view.findViewById(R.id.starView);
        evaluateTextLayout = (LinearLayout) view.findViewById(R.id.evaluateTextLayout);
        tvNumber = (TextView) view.findViewById(R.id.tvNumber);
        tvNumber2 = (TextView) view.findViewById(R.id.tvNumber2);
        btnComment = (TextView) view.findViewById(R.id.btnComment);
        refreshView = (XRefreshView) view.findViewById(R.id.refreshView);
        refreshView.setPullLoadEnable(false);
        refreshView.setPullRefreshEnable(false);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CurriculumEvaluateAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        // A null course also leaves the rating area visible.
        if(data != null && data.isComment()){
            evaluateTextLayout.setVisibility(View.GONE);
        }else {
            evaluateTextLayout.setVisibility(View.VISIBLE);
        }

        starView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rating is cast to int, so 3.5 stars shows as "3分".
                tvNumber2.setText((int)starView.getRating() + "分");
            }
        });

        btnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same int cast applies here, so the submitted score drops any fraction.
                submitComment((int)starView.getRating());
            }
        });

    }

    /**
     * These course callbacks belong to the view contract but are not used on this screen.
     */
    @Override
    public void setCoursestList(boolean success, int page, CoursesContract.CoursesType coursesType, List<CoursesBean> list, String result) {

    }

    @Override
    public void setCoursesDetails(boolean success, CoursesBean coursesBean, String result) {

    }

    @Override
    public void setCoursesTypeList(boolean success, List<CoursesTypeBean> coursesTypeBeans, String result) {

    }

    @Override
    public void actionComment(boolean success, String result) {
        // On failure nothing changes, so the rating area stays open for another attempt.
        if(success){
            evaluateTextLayout.setVisibility(View.GONE);
            showText(result);
            loadData();
        }
    }

    @Override
    public void setCommentList(boolean success, int page, List<CommentBean> list, String result) {
        if(success) {
            adapter.setData(list);
            adapter.notifyDataSetChanged();
            // Example: 4 comments shows "(4个评论)", and a null list shows "(0个评论)".
            tvNumber.setText(list == null?"(0个评论)":("(" + list.size()+"个评论)"));
        }
    }

    public void submitComment(int star){
        // Sends the course id, an empty comment text and the star score.
        mPresenter.actionComment(data.getId(),"",star,pd);
    }

}
