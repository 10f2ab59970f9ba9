/*
 * Shows one tab's course list, fetched 20 at a time through CoursesPresenter and narrowed to the
 * course type passed in the fragment's arguments, or unnarrowed when none is given. loadData is
 * the lazy-load hook, and the refresh and load-more listeners also call it; it shows the loading
 * view and calls load. The presenter answers through setCoursestList, which fills or extends the
 * adapter, switches load-more on or off and keeps allData in step. searchList then filters allData
 * by name in memory, without new requests.
 */
package com.quavenor.michelia.view.fragment.main.curriculum;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavenor.michelia.R;
import com.quavenor.michelia.contract.CoursesContract;
import com.quavenor.michelia.entity.CommentBean;
import com.quavenor.michelia.entity.CoursesTypeBean;
import com.quavenor.michelia.entity.RxEventBean;
import com.quavenor.michelia.entity.courses.CoursesBean;
import com.quavenor.michelia.entity.courses.TeacherListBean;
import com.quavenor.michelia.presenter.CoursesPresenter;
import com.quavenor.michelia.utils.RxBus;
import com.quavenor.michelia.view.activity.curriculum.CurriculumDetails;
import com.quavenor.michelia.view.adapter.CourseItemAdapter;
import com.quavenor.michelia.view.fragment.currency.LazyLoadFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CurriculumViewPageItem extends LazyLoadFragment<CoursesContract.ICoursesView, CoursesPresenter<CoursesContract.ICoursesView>> implements CoursesContract.ICoursesView {

    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private SmartRefreshLayout outView;
    private CourseItemAdapter adapter;
    private View view;
    private CoursesTypeBean typeData;
    /**
     * Next page to request, counted from 1. Refresh resets it to 1, load-more raises it before the
     * request, and a failed later page lowers it again.
     */
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.curriculum_item_fragment_layout, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        operateBus();
    }

    @Override
    public CoursesPresenter createPresenter() {
        return new CoursesPresenter();
    }

    @Override
    public void loadData() {
        adapter.setEmptyView(loadingView);
        load();
    }

    private void load() {
        // The filter map gets an entry only when a type was passed, so the "all" tab sends an
        // empty map. Each request asks for 20 items, the same 20 that setCoursestList uses to
        // decide whether more pages exist.
        Map map = new HashMap<>();
        if (typeData != null) {
            map.put("courseClassifiId", typeData.getId());
        }
        mPresenter.getCoursesListData(page, 20, CoursesContract.CoursesType.Ordinary, map, null);
    }

    @SuppressLint("CheckResult")
    public void operateBus() {
        disposable = RxBus.getInstance().toObservable().map(object -> (RxEventBean)object).subscribe(rxEventBean-> {
            int code = rxEventBean.getCode();
        });
    }

    private void initView() {
        // A fragment created without arguments keeps typeData null, and its requests carry no type
        // filter.
        Bundle bundle = getArguments();
        if (bundle != null) {
            typeData = (CoursesTypeBean) bundle.getSerializable("typeData");
        }
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        initEmptyView(recyclerView);
        adapter = new CourseItemAdapter(R.layout.curriculum_adapter_item);
        recyclerView.setAdapter(adapter);
        outView = view.findViewById(R.id.sRefreshLayout);
        // Load-more stays off until a first page comes back full, so an empty or short list never
        // asks for page 2.
        outView.setEnableLoadmore(false);
        outView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                loadData();
            }
        });
        outView.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before the request, and setCoursestList lowers it if that
                // page fails, so the next load-more asks for the same page again.
                page ++;
                loadData();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), CurriculumDetails.class);
                // The fragment's adapter field is read through the outer instance, because the
                // listener's adapter parameter hides it. The teacher id is sent only when the
                // course has at least one teacher, and it is always the first teacher's.
                intent.putExtra("id", CurriculumViewPageItem.this.adapter.getData().get(position).getId());
                List<TeacherListBean> teacherListBeanList = CurriculumViewPageItem.this.adapter.getData().get(position).getTeacherList();
                if (teacherListBeanList!=null&&teacherListBeanList.size()>0) {
                    intent.putExtra("teacherId", CurriculumViewPageItem.this.adapter.getData().get(position).getTeacherList().get(0).getTeacherId());
                }
                startActivity(intent);
            }
        });
    }

    /**
     * The page parameter hides the field, so the branches test the page that was answered while
     * this.page changes the counter. Both the refresh and load-more spinners are stopped first,
     * whatever the outcome.
     */
    @Override
    public void setCoursestList(boolean successFlag, int page, CoursesContract.CoursesType type, List<CoursesBean> coursesBeanList, String errorMsg) {
        outView.finishRefresh();
        outView.finishLoadmore();
        if (successFlag&&coursesBeanList!=null) {
            if (page==1) {
                if (coursesBeanList.size()==0) {
                    // An empty first page clears the rows and shows noDataView in their place.
                    adapter.setNewData(null);
                    adapter.setEmptyView(noDataView);
                    outView.setEnableLoadmore(false);
                } else {
                    adapter.setNewData(coursesBeanList);
                    adapter.notifyDataSetChanged();
                    // Only a full first page turns load-more on: 20 courses enable it, 19 turn it
                    // off.
                    outView.setEnableLoadmore(coursesBeanList.size()>=20);
                }
            } else {
                // While a search is shown the adapter holds tempData, so the page joins allData
                // too.
                if (adapter.getData()==tempData) {
                    allData.addAll(coursesBeanList);
                }
                adapter.addData(coursesBeanList);
                // A short later page is the last one, so load-more turns off.
                if (coursesBeanList.size()<20) {
                    outView.setEnableLoadmore(false);
                }
            }
            // allData is taken from the adapter after each successful load, unless it shows the
            // search buffer, so searchList can filter it and later restore it.
            if (adapter.getData()!=tempData) {
                allData = adapter.getData();
            }
        } else {
            // A failed or null later page only rolls the counter back and keeps the rows already
            // shown. A failed first page clears the list and shows errorView, or noDataView when
            // the call succeeded but the list was null.
            if (page > 1) {
                this.page--;
            } else {
                this.page = 1;
                adapter.setNewData(null);
                adapter.setEmptyView(successFlag ? noDataView : errorView);
                outView.finishRefresh();
            }
        }
    }

    @Override
    public void setCoursesDetails(boolean successFlag, CoursesBean coursesBean, String errorMsg) {

    }

    @Override
    public void setCoursesTypeList(boolean successFlag, List<CoursesTypeBean> coursesTypeBeanList, String errorMsg) {

    }

    @Override
    public void actionComment(boolean successFlag, String errorMsg) {

    }

    @Override
    public void setCommentList(boolean successFlag, int page, List<CommentBean> commentBeanList, String errorMsg) {

    }
    /**
     * Loaded courses that searchList filters. It is the list object the adapter returned, assigned
     * in setCoursestList, and later pages are added to it.
     */
    private List<CoursesBean> allData;
    /**
     * Buffer reused for search hits. setCoursestList compares the adapter's list with it by
     * reference to tell whether a search is showing.
     */
    private List<CoursesBean> tempData = new ArrayList<>();
    /**
     * Matches by case-sensitive substring on the course name: with loaded names "Java Basics" and
     * "Python", "Java" keeps only the first. A null or empty string gives allData back to the
     * adapter. Only pages already loaded are searched, and before any successful load a non-empty
     * search returns without touching the adapter.
     */
    public void searchList(String str) {
        tempData.clear();
        if (str!=null&&str.length()>0) {
            if (allData==null) {
                return;
            }
            for (int i=0; i<allData.size(); i++) {
                if (allData.get(i).getName().contains(str)) {
                    tempData.add(allData.get(i));
                }
            }
            adapter.setNewData(tempData);
        } else {
            adapter.setNewData(allData);
        }
        adapter.notifyDataSetChanged();
    }
}
