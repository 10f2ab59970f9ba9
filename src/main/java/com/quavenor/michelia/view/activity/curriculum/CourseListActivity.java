/*
 * Shows a paged vertical list of courses, which the presenter fetches 20 at a time with the
 * filters status and delFlag both set to "0". findId sets up the views, takes the title from the
 * "courseType" extra and asks for page 1. setListener resets or advances the page on pull-down and
 * load-more. The presenter answers through setCoursestList, which replaces or extends the adapter
 * data and turns load-more on only after a full page. The page field is shared between requests
 * and responses and is stepped back when a later page fails.
 */
package com.quavenor.michelia.view.activity.curriculum;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.andview.refreshview.XRefreshView;
import com.quavenor.michelia.R;
import com.quavenor.michelia.contract.CoursesContract;
import com.quavenor.michelia.entity.CommentBean;
import com.quavenor.michelia.entity.CoursesTypeBean;
import com.quavenor.michelia.entity.courses.CoursesBean;
import com.quavenor.michelia.entity.courses.TeacherListBean;
import com.quavenor.michelia.presenter.CoursesPresenter;
import com.quavenor.michelia.view.activity.base.SwipeBackActivity;
import com.quavenor.michelia.view.adapter.CourseItemAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseListActivity extends SwipeBackActivity<CoursesContract.ICoursesView, CoursesPresenter<CoursesContract.ICoursesView>> implements CoursesContract.ICoursesView {
    private RecyclerView recyclerView;
    private XRefreshView refreshView;
    private LinearLayoutManager linearLayoutManager;
    CourseItemAdapter adapter;
    /**
     * Page number for the next request, starting at 1; the refresh listener changes it before
     * calling loadData.
     */
    private int page = 1;
    private List<CoursesBean> dataList;

    @Override
    public void findId() {
        refreshView = findViewById(R.id.refreshView);
        refreshView.setPullRefreshEnable(true);
        // Load-more stays off until a first page of 20 items shows that more may exist.
        refreshView.setPullLoadEnable(false);
        refreshView.setAutoRefresh(true);
        recyclerView = findViewById(R.id.recyclerView);
        initEmptyView(recyclerView);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CourseItemAdapter(R.layout.curriculum_adapter_item);
        recyclerView.setAdapter(adapter);
        String couType = getIntent().getStringExtra("courseType");
        String title = "";
        // Values "1" to "4" each pick a fixed title; any other value leaves the title empty.
        switch (couType) {
            case "1":
                title = "免费课程";
                break;
            case "2":
                title = "最新推荐";
                break;
            case "3":
                title = "推荐课程";
                break;
            case "4":
                title = "全部课程";
                break;
        }
        initTitleBar(" ",title, "", this);
        loadData();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(CourseListActivity.this, CurriculumDetails.class);
                intent.putExtra("id",((CoursesBean)adapter.getData().get(position)).getId());
                List<TeacherListBean> list=((CoursesBean)adapter.getData().get(position)).getTeacherList();
                // The teacherId extra is added only when the course has at least one teacher, and
                // it is taken from the first one; otherwise the details screen gets only the id.
                if(list!=null&&list.size()>0) {
                    intent.putExtra("teacherId", ((CoursesBean) adapter.getData().get(position)).getTeacherList().get(0).getTeacherId());
                }
                startActivity(intent);
            }
        });

    }

    @Override
    public void setListener() {
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                // A pull-down always starts again from page 1, and that response replaces the
                // whole list.
                page = 1;
                loadData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // For example, after page 1 this asks for page 2, and the response is appended.
                page = page + 1;
                loadData();
            }
        });
    }

    private void loadData(){
        // loadData reads the current page field, so callers must set page first; the page size of
        // 20 matches the checks in setCoursestList.
        Map<String,String> searchMap=new HashMap<>();
        searchMap.put("status","0");
        searchMap.put("delFlag","0");
        mPresenter.getCoursesListData(page,20,CoursesContract.CoursesType.Ordinary,searchMap,null);
    }

    @Override
    public CoursesPresenter<CoursesContract.ICoursesView> createPresenter() {
        return new CoursesPresenter<>();
    }

    /**
     * This screen uses only course lists, so the type, comment, detail and logic callbacks are
     * left empty.
     */
    @Override
    public void setCoursesTypeList(boolean success, List<CoursesTypeBean> typeList, String message) {

    }

    @Override
    public void setCoursestList(boolean success, int page, CoursesContract.CoursesType type, List<CoursesBean> dataList, String message) {
        if (success && dataList != null) {
            // The page argument from the response decides whether to replace or append, not the
            // field.
            if (page == 1) {
                this.dataList = dataList;
                adapter.setNewData(this.dataList);
                adapter.notifyDataSetChanged();
                refreshView.stopRefresh();
                // Only a full first page turns on load-more: 20 items enable it, while 15 leave it
                // off.
                refreshView.setPullLoadEnable(this.dataList.size() >= 20);
            } else {
                int oldSize = adapter.getData().size();
                for (int i = 0; i < dataList.size(); i++) {
                    adapter.addData(dataList.get(i));
                }
                adapter.notifyItemChanged(oldSize, adapter.getData().size());
                refreshView.stopLoadMore();
                // A short later page is the last one, so load-more turns off.
                if (dataList.size() < 20) {
                    refreshView.setPullLoadEnable(false);
                }
            }
        } else {
            // A failed later page steps the field back, so the next load-more asks for the same
            // page again: if page 3 fails, page returns to 2 and the retry asks for 3.
            if (page > 1) {
                refreshView.stopLoadMore();
                this.page--;
            } else {
                // A failed first page keeps page at 1 and only ends the refresh animation.
                this.page = 1;
                refreshView.stopRefresh();
            }

        }
    }

    @Override
    public void actionComment(boolean success, String message) {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_course_list;
    }

    @Override
    public void logic() {

    }

    @Override
    public void setCoursesDetails(boolean success, CoursesBean coursesBean, String message) {

    }

    @Override
    public void setCommentList(boolean success, int page, List<CommentBean> dataList, String message) {

    }
}
