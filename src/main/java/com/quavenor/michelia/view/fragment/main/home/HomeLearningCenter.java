/*
 * Builds the home learning page: a link banner, a grid of recommended courses, a list of ordinary
 * courses, a grid of live sessions and a paged learning-state strip, all filled from presenter
 * callbacks. onViewCreated wires views, click listeners and an event-bus subscription, in that
 * order. getData fires the requests on lazy load, on every resume and on pull-to-refresh. Results
 * return through the contract callbacks; the recommended-course result itself issues the
 * ordinary-course request, so both course lists arrive in turn through setCoursestList. The
 * recommendation callback ends the pull-to-refresh, and onDestroy detaches the two extra
 * presenters created in initView.
 */
package com.quavenor.michelia.view.fragment.main.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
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
import com.quavenor.michelia.contract.LiveContract;
import com.quavenor.michelia.contract.RecommendContract;
import com.quavenor.michelia.entity.CommentBean;
import com.quavenor.michelia.entity.CoursesTypeBean;
import com.quavenor.michelia.entity.LearningStateBean;
import com.quavenor.michelia.entity.LiveBean;
import com.quavenor.michelia.entity.RecommendBean;
import com.quavenor.michelia.entity.RxEventBean;
import com.quavenor.michelia.entity.courses.CoursesBean;
import com.quavenor.michelia.presenter.CoursesPresenter;
import com.quavenor.michelia.presenter.LivePersenter;
import com.quavenor.michelia.presenter.RecommendPresenter;
import com.quavenor.michelia.tool.FullyGridLayoutManager;
import com.quavenor.michelia.tool.FullyLinearLayoutManager;
import com.quavenor.michelia.tool.ZoomOutPageTransformer;
import com.quavenor.michelia.tool.glide.BannerGlideImageLoader;
import com.quavenor.michelia.utils.L;
import com.quavenor.michelia.utils.PublicUtil;
import com.quavenor.michelia.utils.RxBus;
import com.quavenor.michelia.view.activity.currency.MainActivity;
import com.quavenor.michelia.view.activity.curriculum.CourseListActivity;
import com.quavenor.michelia.view.activity.live.LiveDetails;
import com.quavenor.michelia.view.activity.my.LearningRecords;
import com.quavenor.michelia.view.activity.my.MyCollection;
import com.quavenor.michelia.view.adapter.CurriculumGridItemAdapter;
import com.quavenor.michelia.view.adapter.CurriculumItemAdapter;
import com.quavenor.michelia.view.adapter.CurriculumVideoGridItemAdapter;
import com.quavenor.michelia.view.adapter.viewpage.InfoPageAdapter;
import com.quavenor.michelia.view.fragment.currency.LazyLoadFragment;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * 首页学习中心
 */
public class HomeLearningCenter extends LazyLoadFragment<CoursesContract.ICoursesView, CoursesPresenter<CoursesContract.ICoursesView>>
        implements View.OnClickListener, CoursesContract.ICoursesView, LiveContract.ILiveView, RecommendContract.IRecommendView, CoursesContract.ILearningState {
    /**
     * Root view inflated in onCreateView; initView looks up every child through it, so it must be
     * set before onViewCreated runs.
     */
    private View view;
    private RecyclerView recyclerRecommendCurriculum, recyclerOrdinaryCurriculum, recyclerVideoCurriculum;
    private LinearLayout btnFreeAdmission, btnNewRecommend, btnLearningRecords, btnMyCollection;
    /**
     * gridLayoutManager1 gives the recommended grid two equal columns; gridLayoutManager2 does the
     * same for the live grid but lets its first item span the full width.
     */
    private FullyGridLayoutManager gridLayoutManager1, gridLayoutManager2;
    private FullyLinearLayoutManager layoutManager;
    private CurriculumGridItemAdapter curriculumGridAdapter;
    private CurriculumItemAdapter curriculumItemAdapter;
    private CurriculumVideoGridItemAdapter liveAdapter;
    private TextView tv_live_more, tv_recommend_more, tv_all_more;
    private Banner bannerView;
    /**
     * The live and recommend presenters sit beside the inherited mPresenter because this fragment
     * serves as the view for several contracts; both are created in initView, so getData fails if
     * it runs before initView.
     */
    private LivePersenter<LiveContract.ILiveView> livePersenter;
    private RecommendPresenter<RecommendContract.IRecommendView> recommendPresenter;
    private XRefreshView refreshView;
    private ViewPager infoViewPage;//学习信息

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.home_learning_center_layout, container, false);
        return view;
    }

    /**
     * initView must run before setListener, which sets listeners on the views it finds and on the
     * live adapter it creates; operateBus comes last because its handler uses refreshView.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        setListener();
        operateBus();
    }

    @Override
    public CoursesPresenter createPresenter() {
        return new CoursesPresenter();
    }

    /**
     * Issues the same four requests as onResume, so the page is requested again each time the
     * fragment resumes.
     */
    @Override
    public void loadData() {
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    /**
     * Sends all seven view clicks to onClick; a live item tap reads id, person count and name from
     * the adapter's current data, so the position indexes the list last passed to setLiveList.
     */
    private void setListener() {
        btnLearningRecords.setOnClickListener(this);
        btnMyCollection.setOnClickListener(this);
        btnFreeAdmission.setOnClickListener(this);
        btnNewRecommend.setOnClickListener(this);
        tv_live_more.setOnClickListener(this);
        tv_all_more.setOnClickListener(this);
        tv_recommend_more.setOnClickListener(this);
        liveAdapter.setOnViewItemClickListener(new CurriculumVideoGridItemAdapter.OnViewItemClickListener() {
            @Override
            public void onCurriculumItemClick(int position) {
                Intent intent = new Intent(getActivity(), LiveDetails.class);
                intent.putExtra("id", liveAdapter.getData().get(position).getId());
                intent.putExtra("count", liveAdapter.getData().get(position).getLivePersonCnt());
                intent.putExtra("name", liveAdapter.getData().get(position).getName());
                startActivity(intent);
            }
        });
    }


    private void initView() {
        recyclerRecommendCurriculum = (RecyclerView) view.findViewById(R.id.recyclerRecommendCurriculum);
        recyclerOrdinaryCurriculum = (RecyclerView) view.findViewById(R.id.recyclerOrdinaryCurriculum);
        recyclerVideoCurriculum = (RecyclerView) view.findViewById(R.id.recyclerVideoCurriculum);
        btnFreeAdmission = (LinearLayout) view.findViewById(R.id.btnFreeAdmission);
        btnNewRecommend = (LinearLayout) view.findViewById(R.id.btnNewRecommend);
        tv_recommend_more = (TextView) view.findViewById(R.id.tv_recommend_more);
        tv_all_more = (TextView) view.findViewById(R.id.tv_all_more);
        tv_live_more = (TextView) view.findViewById(R.id.tv_live_more);
        bannerView = (Banner) view.findViewById(R.id.banner);
        ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
        // Banner height is 44% of screen width, truncated to int: a 1080 px wide screen gives 1080
        // × 0.44 = 475.2, so 475 px.
        layoutParams.height = (int) (MainActivity.screenWidth * 0.44);
        bannerView.setLayoutParams(layoutParams);
        refreshView = (XRefreshView) view.findViewById(R.id.refreshView);
        // Only pull-down refresh is on; pulling calls getData, and setRecommendList later stops
        // the indicator.
        refreshView.setPullLoadEnable(false);
        refreshView.setPullRefreshEnable(true);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                getData();
            }
        });
        infoViewPage = (ViewPager) view.findViewById(R.id.infoViewPage);

        btnLearningRecords = (LinearLayout) view.findViewById(R.id.btnLearningRecords);
        btnMyCollection = (LinearLayout) view.findViewById(R.id.btnMyCollection);
        setRecyclerViewList();
        // Each presenter is attached with this fragment as its view, so their results come back to
        // the callbacks below.
        livePersenter = new LivePersenter<>();
        livePersenter.attach(this);
        recommendPresenter = new RecommendPresenter<>();
        recommendPresenter.attach(this);
    }


    /**
     * Requests page 1 of four recommendations, page 1 of four recommended courses, page 1 of ten
     * live sessions, and the learning state; ordinary courses are not requested here but chained
     * from setCoursestList.
     */
    private void getData() {
        recommendPresenter.getRecommendListData(1, 4, null);
        mPresenter.getCoursesListData(1, 4, CoursesContract.CoursesType.Recommend, null);
        livePersenter.getLiveListData(1, 10, null, null);
        mPresenter.getLearningState();
    }

    private void setRecyclerViewList() {
        gridLayoutManager1 = new FullyGridLayoutManager(getActivity(), 2);
        gridLayoutManager2 = new FullyGridLayoutManager(getActivity(), 2);
        // Position 0 takes both columns and every other item one, so five live items lay out as
        // one full-width row followed by two rows of two.
        gridLayoutManager2.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 2;
                }
                return 1;
            }
        });
        layoutManager = new FullyLinearLayoutManager(getActivity());
        // The ordinary list runs vertically with its own scrolling switched off.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setScrollEnabled(false);
        recyclerRecommendCurriculum.setLayoutManager(gridLayoutManager1);
        recyclerOrdinaryCurriculum.setLayoutManager(layoutManager);
        recyclerVideoCurriculum.setLayoutManager(gridLayoutManager2);
        recyclerRecommendCurriculum.setFocusable(false);
        recyclerOrdinaryCurriculum.setFocusable(false);
        recyclerVideoCurriculum.setFocusable(false);
        curriculumGridAdapter = new CurriculumGridItemAdapter(getActivity());
        recyclerRecommendCurriculum.setAdapter(curriculumGridAdapter);
        curriculumItemAdapter = new CurriculumItemAdapter(getActivity());
        recyclerOrdinaryCurriculum.setAdapter(curriculumItemAdapter);
        liveAdapter = new CurriculumVideoGridItemAdapter(getActivity());
        recyclerVideoCurriculum.setAdapter(liveAdapter);
    }


    /**
     * Rebuilds the learning-state pager each time a state arrives: old page views are cleared, the
     * width is reset and a fresh adapter built from stateBean is installed.
     */
    private void setInfoViewPage(LearningStateBean stateBean) {
        infoViewPage.removeAllViewsInLayout();
        ViewGroup.LayoutParams layoutParams = infoViewPage.getLayoutParams();
        // Width is screen width minus twice PublicUtil.dip2px(mApp, 30); if that call gives 90 on
        // a 1080 px screen, the pager is 1080 − 180 = 900 px wide.
        layoutParams.width = MainActivity.screenWidth - PublicUtil.dip2px(mApp, 30) * 2;
        infoViewPage.setLayoutParams(layoutParams);
        InfoPageAdapter pageAdapter = new InfoPageAdapter(getChildFragmentManager(), mApp, stateBean);
        // Up to three pages on each side of the current one stay built, and the zoom transformer
        // is applied to pages as they scroll.
        infoViewPage.setOffscreenPageLimit(3);
        infoViewPage.setPageTransformer(true, new ZoomOutPageTransformer());
        infoViewPage.setAdapter(pageAdapter);
        // setCurrentItem follows setAdapter because the pager has no pages to select before then;
        // index 1 opens on the second page.
        infoViewPage.setCurrentItem(1);
    }

    /**
     * The four course entries open CourseListActivity with type codes "1" to "4"; the live "more"
     * link starts MainActivity again with flagIndex 3 in its extras.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLearningRecords:
                startActivity(new Intent(getActivity(), LearningRecords.class));
                break;
            case R.id.btnMyCollection:
                startActivity(new Intent(getActivity(), MyCollection.class));
                break;
            case R.id.btnFreeAdmission:
                goCourseList("1");
                break;
            case R.id.btnNewRecommend:
                goCourseList("2");
                break;
            case R.id.tv_recommend_more:
                goCourseList("3");
                break;
            case R.id.tv_all_more:
                goCourseList("4");
                break;
            case R.id.tv_live_more:
                Intent intent = new Intent(getActivity(), MainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("flagIndex", 3);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * The type code travels as a String extra under the key "courseType".
     */
    private void goCourseList(String courseType) {
        Intent intent = new Intent(getActivity(), CourseListActivity.class);
        intent.putExtra("courseType", courseType);
        startActivity(intent);
    }

    /**
     * Only logs the received type list; nothing on this page displays it.
     */
    @Override
    public void setCoursesTypeList(boolean isSuccess, List<CoursesTypeBean> data, String errorMsg) {
        L.d("setCoursesTypeList" + data.toString());
    }

    /**
     * Both course requests report here and are told apart by coursesType: Recommended fills the
     * grid and then requests the ordinary list, any other type fills the vertical list.
     */
    @Override
    public void setCoursestList(boolean isSuccess, int currentPage, CoursesContract.CoursesType coursesType, List<CoursesBean> coursesList, String errorMsg) {
        if (coursesType == CoursesContract.CoursesType.Recommend) {
            curriculumGridAdapter.setData(coursesList);
            curriculumGridAdapter.notifyDataSetChanged();
            // Issued from this callback, so page 1 of six ordinary courses is requested only after
            // a recommended result has arrived, once per such result.
            mPresenter.getCoursesListData(1, 6, CoursesContract.CoursesType.Ordinary, null);
        } else {
            curriculumItemAdapter.setData(coursesList);
            curriculumItemAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setCoursesDetails(boolean isSuccess, CoursesBean coursesBean, String errorMsg) {
    }

    /**
     * The live grid is replaced only on success; after a failure the items shown before stay in
     * place.
     */
    @Override
    public void setLiveList(boolean isSuccess, int currentPage, List<LiveBean> dataList, String errorMsg) {
        if (isSuccess) {
            liveAdapter.setData(dataList);
            liveAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setLiveDetails(boolean isSuccess, LiveBean liveBean, String errorMsg) {
    }

    @Override
    public void setLiveUrl(boolean isSuccess, List<String> urlList) {

    }

    @Override
    public void setRePlayLiveUrl(boolean isSuccess, List<String> urlList) {

    }

    @Override
    public void setCommentList(boolean isSuccess, int currentPage, List<CommentBean> dataList, String errorMsg) {

    }

    @Override
    public void actionComment(boolean isSuccess, String errorMsg) {

    }

    /**
     * The null checks cover a destroy that happens before initView created these presenters.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (livePersenter != null) {
            livePersenter.detach();
        }
        if (recommendPresenter != null) {
            recommendPresenter.detach();
        }
    }

    /**
     * stopRefresh runs before the success check, so the refresh indicator ends even when the
     * request fails or returns null data.
     */
    @Override
    public void setRecommendList(boolean isSuccess, int currentPage, List<RecommendBean> data, String errorMsg) {
        refreshView.stopRefresh();
        if (isSuccess && data != null) {
            bannerView.setImageLoader(new BannerGlideImageLoader());
            bannerView.setImages(data);
            // Each banner slide stays for 5000 ms, that is five seconds, before the next one
            // shows.
            bannerView.setDelayTime(5000);
            bannerView.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // data is the list captured from this call, so the tapped position indexes it;
                    // its href is handed to whatever activity handles ACTION_VIEW for that URI.
                    Uri uri = Uri.parse(data.get(position).getHref());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
            bannerView.start();
        }
    }

    @Override
    public void setLearningState(boolean isSuccess, LearningStateBean stateBean) {
        // On failure the previous pager content stays unchanged.
        if (isSuccess) {
            setInfoViewPage(stateBean);
        }
    }

    /**
     * Subscribes to the app-wide RxBus and keeps the subscription in the inherited disposable
     * field; map casts every event to RxEventBean, and an event with code 2 starts refreshView's
     * refresh.
     */
    @SuppressLint("CheckResult")
    public void operateBus() {
        disposable = RxBus.getInstance().toObservable()//获取被观察者对象，对订阅参数初始化
                .map(new Function<Object, RxEventBean>() {//将Object转换为直接传递的参数
                    @Override
                    public RxEventBean apply(Object o) throws Exception {
                        return (RxEventBean) o;//转为自己封装的消息类
                    }
                }).subscribe(new Consumer<RxEventBean>() {//观察者对象初始化
                    @Override
                    public void accept(RxEventBean eventBean) throws Exception {
                        if (eventBean.getCode() == 2) {
                            refreshView.startRefresh();
                        }
                    }
                });
    }
}
