/*
 * Shows a course's lecturer and opens the lecturer detail screen from the more button. It uses two
 * presenters: a TeacherPresenter supplied to the base by createPresenter, and a CoursesPresenter
 * that initView creates and attaches and onDestroy detaches, which delivers course-list callbacks
 * to this view. setView fills in the photo, name, title, content and course count once a
 * TeacherBean arrives, and swaps the empty view for the refresh view. Until then btnMore only
 * shows a message, and loadData just stores and logs the course from the arguments.
 */
package com.quavenor.michelia.view.fragment.main.curriculum;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.quavenor.michelia.R;
import com.quavenor.michelia.contract.CoursesContract;
import com.quavenor.michelia.entity.CommentBean;
import com.quavenor.michelia.entity.CoursesTypeBean;
import com.quavenor.michelia.entity.TeacherBean;
import com.quavenor.michelia.entity.courses.CourseInfoBean;
import com.quavenor.michelia.entity.courses.CoursesBean;
import com.quavenor.michelia.presenter.CoursesPresenter;
import com.quavenor.michelia.presenter.TeacherPresenter;
import com.quavenor.michelia.tool.CircleImageView;
import com.quavenor.michelia.utils.ImageLoadUtils;
import com.quavenor.michelia.utils.L;
import com.quavenor.michelia.view.activity.lecturer.LecturerDetails;
import com.quavenor.michelia.view.fragment.currency.LazyLoadFragment;
import com.nanchen.compresshelper.StringUtil;

import java.util.List;

/**
 * 课程讲师
 */
public class CurriculumDetailsLecturer extends LazyLoadFragment implements
        CoursesContract.ICoursesView{

    private View view;
    private CourseInfoBean data;
    private XRefreshView refreshView;
    private TextView tvIdentity, tvContent,tvCurriculumNumber,tvName;
    /**
     * Null until setView receives a lecturer; the more button checks it before opening the detail
     * screen.
     */
    private TeacherBean teacherBean;
    private TextView btnMore;
    private CoursesPresenter coursesPresenter;
    private CircleImageView ivLogo;

    private RelativeLayout emptyView;
    private LinearLayout dataView;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is null here if initView never ran.
        if(coursesPresenter != null){
            coursesPresenter.detach();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.curriculum_lecturer, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // Must follow initView, because btnMore is looked up there.
        setListener();
    }

    private void setListener() {
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(teacherBean != null) {
                    Intent intent = new Intent(getActivity(), LecturerDetails.class);
                    // The detail screen receives the lecturer id under the key "id".
                    intent.putExtra("id", teacherBean.getId());
                    startActivity(intent);
                }else {
                    showText("没有讲师信息");
                }
            }
        });
    }

    @Override
    public TeacherPresenter createPresenter() {
        return new TeacherPresenter<>();
    }

    @Override
    public void loadData() {
        setViewData(data);
    }

    private void initView(){
        if(getArguments() != null){
            data = getArguments().getParcelable("data");
        }
        // This presenter is attached to this fragment so that its course callbacks arrive here.
        coursesPresenter = new CoursesPresenter<CoursesContract.ICoursesView>();
        coursesPresenter.attach(this);
        refreshView= (XRefreshView) view.findViewById(R.id.refreshView);
        btnMore = (TextView) view.findViewById(R.id.btnMore);
        refreshView.setPullRefreshEnable(false);
        refreshView.setPullLoadEnable(false);
        tvIdentity = (TextView) view.findViewById(R.id.tvIdentity);
        tvContent = (TextView) view.findViewById(R.id.tvContent);
        tvCurriculumNumber = (TextView) view.findViewById(R.id.tvCurriculumNumber);
        tvName = (TextView) view.findViewById(R.id.tvName);
        ivLogo = (CircleImageView) view.findViewById(R.id.ivLogo);

        emptyView = (RelativeLayout) view.findViewById(R.id.emptyView);
        dataView = (LinearLayout) view.findViewById(R.id.dataView);
    }

    private void setViewData(CourseInfoBean data){
        this.data = data;
        if(this.data == null){
            return;
        }
        L.d(this.data.toString());
    }

    public void setView(TeacherBean teacherBean){
        if(teacherBean != null) {
            emptyView.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);

            this.teacherBean = teacherBean;
            ImageLoadUtils.ImageLoad(getActivity(),this.teacherBean.getFaceUrl(),ivLogo,-1);
            // An empty name shows "暂无". Title and content are parsed as HTML, and appending ""
            // turns a null into the text "null".
            tvName.setText(StringUtil.isEmpty(teacherBean.getName()) ? "暂无" : teacherBean.getName() + "");
            tvIdentity.setText(Html.fromHtml(teacherBean.getTitle() + ""));
            tvContent.setText(Html.fromHtml(teacherBean.getContent() + ""));

            // A later successful setCoursestList overwrites this count with the size of the course
            // list.
            tvCurriculumNumber.setText(teacherBean.getCourseCount() + "");
        }
    }


    @Override
    public void setCoursestList(boolean success, int page, CoursesContract.CoursesType coursesType, List<CoursesBean> list, String result) {
        // A failed or null result leaves the shown count untouched.
        if(success) {
            if(list != null) {
                tvCurriculumNumber.setText(list.size() + "");
            }
        }
    }

    @Override
    public void setCoursesDetails(boolean success, CoursesBean coursesBean, String result) {

    }

    @Override
    public void setCoursesTypeList(boolean success, List<CoursesTypeBean> coursesTypeBeans, String result) {

    }

    @Override
    public void actionComment(boolean success, String result) {

    }

    @Override
    public void setCommentList(boolean success, int page, List<CommentBean> list, String result) {

    }

}
