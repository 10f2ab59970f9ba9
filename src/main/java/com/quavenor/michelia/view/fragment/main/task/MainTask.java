/*
 * Hosts a four-tab task screen: four TextView buttons sit above a NoScrollViewPager whose adapter
 * builds one child list fragment per tab. onViewCreated must run initView before initListener,
 * because the listener loop walks btnTvs and the array slots are null until initView fills them. A
 * tap on a button moves the pager with setCurrentItem, and the pager's onPageSelected callback
 * then restyles all four buttons, so the highlight follows the page change rather than the click
 * itself. The third and fourth pages receive a Bundle with "type" set to "2"; the first two get no
 * arguments.
 */
package com.quavenor.michelia.view.fragment.main.task;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.presenter.base.BasePresenter;
import com.quavenor.michelia.tool.NoScrollViewPager;
import com.quavenor.michelia.view.activity.currency.MainActivity;
import com.quavenor.michelia.view.fragment.currency.BaseFragment;

/**
 * Description：任务
 */
public class MainTask extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private NoScrollViewPager mViewPage;
    private FragmentPagerAdapter mAdapter;
    /**
     * Tab buttons in page order: index i selects pager page i, and the array length also fixes the
     * adapter's page count.
     */
    private TextView[] btnTvs = new TextView[4];
    private View mView,statusBarLayout;
    private int onTextColor,offTextColor;
    /**
     * The selected tab gets onBgColor; unselected tabs get offBgColor, which is null, so
     * setBackground clears any drawable they had.
     */
    private Drawable onBgColor,offBgColor;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.main_item_task, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initListener();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    private void initListener() {
        mViewPage.addOnPageChangeListener(this);
        for (TextView textView : btnTvs){
            textView.setOnClickListener(this);
        }
    }

    private void initView() {
        // Sets the spacer's height to MainActivity.statusBarHeight, read once when the view is
        // built.
        statusBarLayout = mView.findViewById(R.id.statusBarLayout);
        ViewGroup.LayoutParams params = statusBarLayout.getLayoutParams();
        params.height = MainActivity.statusBarHeight;
        statusBarLayout.setLayoutParams(params);
        onTextColor = ContextCompat.getColor(getActivity(), R.color.common_red);
        offTextColor = ContextCompat.getColor(getActivity(), R.color.white);
        onBgColor = ContextCompat.getDrawable(getActivity(), R.drawable.cutting_white_bg);
        offBgColor = null;

        btnTvs[0] = (TextView) mView.findViewById(R.id.btnTv1);
        btnTvs[1] = (TextView) mView.findViewById(R.id.btnTv2);
        btnTvs[2] = (TextView) mView.findViewById(R.id.btnTv3);
        btnTvs[3] = (TextView) mView.findViewById(R.id.btnTv4);

        mViewPage = (NoScrollViewPager) mView.findViewById(R.id.mViewPage);
        // Pages are created through getChildFragmentManager, so the list fragments belong to this
        // fragment rather than the activity. FragmentPagerAdapter asks getItem only for positions
        // 0 to getCount()-1, here 0 to 3, so the default branch is not reached.
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                switch (position){
                    case 0:
                        return new TaskCurriculumList();
                    case 1:
                        return new TaskTrainPlanList();
                    case 2:
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("type", "2");
                        TaskExaminationList taskExaminationList = new TaskExaminationList();
                        taskExaminationList.setArguments(bundle2);
                        return taskExaminationList;
                    case 3:
                        Bundle bundle3 = new Bundle();
                        bundle3.putString("type", "2");
                        TaskQuestQueryList taskQuestQueryList = new TaskQuestQueryList();
                        taskQuestQueryList.setArguments(bundle3);
                        return taskQuestQueryList;
                    default:
                        return null;
                }
            }

            @Override
            public int getCount() {
                return btnTvs.length;
            }
        };
        mViewPage.setAdapter(mAdapter);
        // Retains pages up to min(4, 10) = 4 away from the current one; with four pages any page
        // is at most 3 away, so switching tabs destroys no page and each list keeps its loaded
        // rows and scroll position.
        mViewPage.setOffscreenPageLimit(Math.min(mAdapter.getCount(), 10));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Exactly one button, the one at the selected position, gets onTextColor and onBgColor;
        // every other button gets offTextColor and no background.
        for (int i = 0; i < btnTvs.length; i++) {
            if (i == position) {
                btnTvs[i].setTextColor(onTextColor);
                btnTvs[i].setBackground(onBgColor);
            } else {
                btnTvs[i].setTextColor(offTextColor);
                btnTvs[i].setBackground(offBgColor);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // Buttons map to pages 0 to 3 by id; setCurrentItem fires onPageSelected only when the
        // page actually changes, so tapping the already selected tab changes nothing.
        switch (v.getId()) {
            case R.id.btnTv1:
                mViewPage.setCurrentItem(0);
                break;
            case R.id.btnTv2:
                mViewPage.setCurrentItem(1);
                break;
            case R.id.btnTv3:
                mViewPage.setCurrentItem(2);
                break;
            case R.id.btnTv4:
                mViewPage.setCurrentItem(3);
                break;
        }
    }
}
