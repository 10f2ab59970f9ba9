/*
 * Shows one lecturer's profile and that lecturer's course list. logic reads the lecturer id from
 * the intent, sets up a non-scrolling list, and asks a separately attached TeacherPresenter for
 * the lecturer's details. setTeacherDetails passes the result to setViewData. setViewData fills
 * the header and then asks the activity's own CoursesPresenter for the first page of courses. That
 * page returns through setCoursestList, which hands it to the adapter. The other contract
 * callbacks are left empty.
 */
package com.quavenor.michelia.view.activity.lecturer;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.andview.refreshview.XRefreshView;
import com.quavenor.michelia.R;
import com.quavenor.michelia.contract.CoursesContract;
import com.quavenor.michelia.contract.TeacherContract;
import com.quavenor.michelia.entity.CommentBean;
import com.quavenor.michelia.entity.CoursesTypeBean;
import com.quavenor.michelia.entity.TeacherBean;
import com.quavenor.michelia.entity.courses.CoursesBean;
import com.quavenor.michelia.presenter.CoursesPresenter;
import com.quavenor.michelia.presenter.TeacherPresenter;
import com.quavenor.michelia.tool.CircleImageView;
import com.quavenor.michelia.tool.FullyLinearLayoutManager;
import com.quavenor.michelia.utils.ImageLoadUtils;
import com.quavenor.michelia.utils.L;
import com.quavenor.michelia.view.activity.base.SwipeBackActivity;
import com.quavenor.michelia.view.adapter.CurriculumItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both view contracts. The base class creates and owns the CoursesPresenter. The
 * TeacherPresenter is created and attached by hand in logic.
 */
public class LecturerDetails extends SwipeBackActivity<CoursesContract.ICoursesView, CoursesPresenter<CoursesContract.ICoursesView>> implements CoursesContract.ICoursesView, TeacherContract.ITeacherView {

    private XRefreshView refreshView;
    private RecyclerView recyclerView;
    // 头部
    private CircleImageView ivLogo;
    private TextView tvName;
    private ImageView ivMedal;
    private ImageView ivLv;
    private TextView tvTitle, tvCurriculumNumber, tvContent;

    private CurriculumItemAdapter curriculumItemAdapter;
    private FullyLinearLayoutManager linearLayoutManager;
    private TeacherPresenter teacherPresenter;

    /**
     * Comes from the "id" extra. It stays null when the intent has no extras, and is still passed
     * unchanged to getTeacherDetails.
     */
    private String id;
    private TeacherBean data;

    @Override
    public void findId() {
        refreshView = findViewById(R.id.refreshView);
        recyclerView = findViewById(R.id.recyclerView);
        ivLogo = findViewById(R.id.ivLogo);
        tvName = findViewById(R.id.tvName);
        ivMedal = findViewById(R.id.ivMedal);
        ivLv = findViewById(R.id.ivLv);
        tvTitle = findViewById(R.id.tvTitle);
        tvCurriculumNumber = findViewById(R.id.tvCurriculumNumber);
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void logic() {
        initTitleBar(" ", "讲师详情", "", this);
        if(getIntent().getExtras()!=null){
            id = getIntent().getStringExtra("id");
        }

        // Both pull gestures are switched off, so the refresh view does nothing on pull.
        refreshView.setPullLoadEnable(false);
        refreshView.setPullRefreshEnable(false);

        linearLayoutManager = new FullyLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The list itself does not scroll. Making the RecyclerView unfocusable keeps it from
        // taking focus when the page opens.
        linearLayoutManager.setScrollEnabled(false);
        recyclerView.setFocusable(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        curriculumItemAdapter = new CurriculumItemAdapter(this);
        recyclerView.setAdapter(curriculumItemAdapter);

        // Attaching before getTeacherDetails is required so that setTeacherDetails can be
        // delivered to this activity.
        teacherPresenter = new TeacherPresenter();
        teacherPresenter.attach(this);
        teacherPresenter.getTeacherDetails(id);
    }

    @Override
    public void setListener() {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_lecturer_details;
    }

    @Override
    public CoursesPresenter createPresenter() {
        return new CoursesPresenter();
    }


    @Override
    public void setCoursestList(boolean success, int totalpage, CoursesContract.CoursesType type, List<CoursesBean> data, String msg) {
        // On failure or a null list the adapter keeps what it already shows. totalpage and type
        // are not used, so only this single page is ever displayed.
        if(success&&data!=null){
            curriculumItemAdapter.setData(data);
            curriculumItemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setCoursesDetails(boolean success, CoursesBean data, String msg) {

    }

    @Override
    public void setCoursesTypeList(boolean success, List<CoursesTypeBean> data, String msg) {

    }

    @Override
    public void actionComment(boolean success, String msg) {

    }

    @Override
    public void setCommentList(boolean success, int totalpage, List<CommentBean> data, String msg) {

    }

    @Override
    public void setTeacherList(boolean success, int totalpage, List<TeacherBean> data, String msg) {

    }

    private void setViewData(TeacherBean data){
        // The field is overwritten before the null check, so a null result also clears any earlier
        // lecturer.
        this.data = data;
        if(this.data==null){
            return;
        }
        L.d(this.data.toString());
        if(data!=null){
            ImageLoadUtils.ImageLoad(this,data.getFaceUrl(),ivLogo,-1);
            tvName.setText(this.data.getName()+"");
            tvTitle.setText(this.data.getTitle());
            tvContent.setText(Html.fromHtml(this.data.getContent()+""));
            // The count is turned into a String on purpose, because setText with an int would be
            // read as a string resource id.
            tvCurriculumNumber.setText(this.data.getCourseCount()+"");
            Map<String,Object> map = new HashMap<>();
            List list = new ArrayList();
            list.add(data.getId());
            L.e("teacherIds"+JSON.toJSONString(list));
            map.put("courseOrTeacherName",data.getName());
            // Requests page 1 with 20 items and passes the lecturer's name under
            // "courseOrTeacherName". The reply arrives in setCoursestList.
            mPresenter.getTeacherCoursesListData(1,20,map,null);
        }
    }

    @Override
    public void setTeacherDetails(boolean success, TeacherBean data, String msg) {
        // The success flag and msg are ignored. A null bean simply stops inside setViewData.
        setViewData(data);
    }
}
