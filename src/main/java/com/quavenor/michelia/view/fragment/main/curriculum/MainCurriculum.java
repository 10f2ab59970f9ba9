/*
 * Hosts the course screen, a scrollable tab strip over a ViewPager with an "all" tab followed by
 * one tab per course type. Types are requested from CoursesPresenter when the view is created and
 * again on a bus event with code 2. setCoursesTypeList replaces the stored type table through
 * dbHelper and rebuilds the pager, giving each CurriculumViewPageItem page its type in the
 * arguments. setItemSwitch lets other code jump to a type's tab, and the icon click asks the host
 * listener to open its slide panel.
 */
package com.quavenor.michelia.view.fragment.main.curriculum;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.contract.CoursesContract;
import com.quavenor.michelia.entity.CommentBean;
import com.quavenor.michelia.entity.CoursesTypeBean;
import com.quavenor.michelia.entity.RxEventBean;
import com.quavenor.michelia.entity.courses.CoursesBean;
import com.quavenor.michelia.presenter.CoursesPresenter;
import com.quavenor.michelia.utils.RxBus;
import com.quavenor.michelia.view.activity.currency.MainActivity;
import com.quavenor.michelia.view.activity.currency.OnMainActivityOperationListener;
import com.quavenor.michelia.view.fragment.currency.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

public class MainCurriculum extends BaseFragment<CoursesContract.ICoursesView, CoursesPresenter<CoursesContract.ICoursesView>> implements CoursesContract.ICoursesView {

    private View view;
    private EditText editSearch;
    private View statusBarLayout;
    private TabLayout tabLayout;
    private ViewPager viewPage;
    private List<String> titles = new ArrayList<>();
    /**
     * Pages handed out by the pager adapter, in creation order. This list is cleared together with
     * titles whenever the tabs are rebuilt.
     */
    private List<CurriculumViewPageItem> fragmentList = new ArrayList<>();
    private ImageView iconToBottom;

    private List<CoursesTypeBean> dataList;
    private Disposable disposable;
    /**
     * Set by the host; the icon click does nothing while it is null.
     */
    private OnMainActivityOperationListener onMainActivityOperationListener;

    public OnMainActivityOperationListener getOnMainActivityOperationListener() {
        return onMainActivityOperationListener;
    }

    public void setOnMainActivityOperationListener(OnMainActivityOperationListener onMainActivityOperationListener) {
        this.onMainActivityOperationListener = onMainActivityOperationListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.main_item_curriculum, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        setListener();
        operateBus();
    }

    private void setListener() {
        iconToBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMainActivityOperationListener!=null) {
                    onMainActivityOperationListener.onOpenSlide(true);
                }
            }
        });
    }

    private void initView() {
        initTitleBar("", "课程", "", null);
        editSearch = view.findViewById(R.id.editSearch);
        statusBarLayout = view.findViewById(R.id.statusBarLayout);
        ViewGroup.LayoutParams layoutParams = statusBarLayout.getLayoutParams();
        // The spacer takes the status bar height held by MainActivity, so the content below it
        // starts under the bar.
        layoutParams.height = MainActivity.statusBarHeight;
        statusBarLayout.setLayoutParams(layoutParams);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPage = view.findViewById(R.id.viewPage);
        iconToBottom = view.findViewById(R.id.iconToBottom);

        // The tabs appear only after setCoursesTypeList answers this request.
        mPresenter.getCoursesTypeListData(null);
    }

    @SuppressLint("CheckResult")
    public void operateBus() {
        disposable = RxBus.getInstance().toObservable().map(object -> (RxEventBean)object).subscribe(rxEventBean-> {
            int code = rxEventBean.getCode();
            // Only code 2 fetches the types again; events with any other code are ignored.
            if (code == 2) {
                mPresenter.getCoursesTypeListData(null);
            }
        });
    }

    /**
     * The bus subscription made in onViewCreated ends with the view, so a new view subscribes
     * afresh and a gone one no longer reacts.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    private void setView() {
        titles.clear();
        fragmentList.clear();
        viewPage.removeAllViewsInLayout();
        // Titles are shifted by one: with types A and B the titles are "全部", A, B, and tab i shows
        // type i-1. With no types, titles stays empty, so the pager gets no pages.
        if (!dataList.isEmpty()) {
            for (int i = 0; i < dataList.size()+1; i++) {
                if (i == 0) {
                    titles.add("全部");
                } else {
                    titles.add(dataList.get(i-1).getName());
                }
            }
        }
        // A new adapter is built on each rebuild. FragmentStatePagerAdapter creates pages on
        // demand through getItem, which is why each page's filter is attached there.
        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public Fragment getItem(int position) {
                CurriculumViewPageItem curriculumViewPageItem = new CurriculumViewPageItem();
                // Page 0 is the "all" tab and gets no type filter
                if (position>0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("typeData", dataList.get(position-1));
                    curriculumViewPageItem.setArguments(bundle);
                }
                fragmentList.add(curriculumViewPageItem);
                return curriculumViewPageItem;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        };
        viewPage.setAdapter(adapter);
        // Keeps up to 10 neighbouring pages alive on each side: 4 tabs give a limit of 4, and 15
        // tabs a limit of 10.
        viewPage.setOffscreenPageLimit(Math.min(adapter.getCount(), 10));
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewPage);
    }

    @Override
    public CoursesPresenter createPresenter() {
        return new CoursesPresenter();
    }

    @Override
    public void setCoursestList(boolean successFlag, int page, CoursesContract.CoursesType type, List<CoursesBean> coursesBeanList, String errorMsg) {

    }

    @Override
    public void setCoursesDetails(boolean successFlag, CoursesBean coursesBean, String errorMsg) {

    }

    @Override
    public void setCoursesTypeList(boolean successFlag, List<CoursesTypeBean> coursesTypeBeanList, String errorMsg) {
        // The stored type table is emptied and refilled with the new list before the tabs are
        // rebuilt from it.
        dbHelper.deleteDataAll(daoInstancs.getCoursesTypeBeanDao());
        dbHelper.insertDataList(daoInstancs.getCoursesTypeBeanDao(), coursesTypeBeanList);
        dataList = coursesTypeBeanList;
        setView();
    }

    /**
     * position is a type index, so adding 1 skips the "all" tab: type 0 opens tab 1. typeBean is
     * not read, and a call made before the view exists does nothing.
     */
    public void setItemSwitch(int position, CoursesTypeBean typeBean) {
        if (viewPage!=null) {
            viewPage.setCurrentItem(position+1);
        }
    }

    @Override
    public void actionComment(boolean successFlag, String errorMsg) {

    }

    @Override
    public void setCommentList(boolean successFlag, int page, List<CommentBean> commentBeanList, String errorMsg) {

    }
}
