/*
 * Shows two pages of MyExamFragment in a ViewPager beneath two text tabs, with an indicator bar
 * that slides under the selected tab. findId looks up the views, reads the screen width and builds
 * the pager adapter. setListener relies on those lookups and registers the page-change listener
 * and the tab clicks. A tab click only moves the pager in onClick, and the page change then
 * reaches onPageSelected, which animates the indicator and recolors the tabs, so swipes and clicks
 * share one update path. The two pages differ only in the arguments getItem puts in their Bundle.
 */
package com.quavenor.michelia.view.activity.my;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.presenter.base.BasePresenter;
import com.quavenor.michelia.view.activity.base.SwipeBackActivity;
import com.quavenor.michelia.view.fragment.main.my.MyExamFragment;

public class MyExam extends SwipeBackActivity implements ViewPager.OnPageChangeListener {

    public static final int code = 136;

    /**
     * Tabs in page order; the array length also sets the adapter's page count.
     */
    private TextView[] btnTvs = new TextView[2];
    private ViewPager viewPager;
    private RelativeLayout indicatorView;
    private int offTextColor;
    private int onTextColor;
    private FragmentPagerAdapter fragmentPagerAdapter;
    /**
     * Serves as the start point of the next indicator animation, so the bar slides from the old
     * tab rather than from the left edge.
     */
    private int previousPosition = 0;       //记住上个选中项下标索引,初始为0
    private int screenWidth;

    @Override
    public void findId() {
        initTitleBar(" ", "我的考试", "", this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;       //获得手机屏幕宽度

        viewPager=(ViewPager)findViewById(R.id.viewPager);
        onTextColor= ContextCompat.getColor(this,R.color.common_red);
        offTextColor=ContextCompat.getColor(this,R.color.black_text);
        indicatorView=(RelativeLayout)findViewById(R.id.indicatorView);
        btnTvs[0]=(TextView)findViewById(R.id.btnTv2);
        btnTvs[1]=(TextView)findViewById(R.id.btnTv3);

        // Must follow the viewPager lookup, since the adapter is set on it.
        setViewData();

    }

    @Override
    public void setListener() {
        viewPager.addOnPageChangeListener(this);
        for (TextView v:btnTvs) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void logic() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Each tab spans half the screen, so offsets are position*screenWidth/2 in integer pixels:
        // on a 1080 px screen, going from page 0 to page 1 slides the bar from 0 to 540.
        TranslateAnimation animation=new TranslateAnimation(previousPosition*screenWidth/2,screenWidth*position/2,0f,0f);
        animation.setDuration(200);
        // Keeps the bar drawn at the end offset; without it the bar would jump back to its layout
        // position once the 200 ms animation ends.
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        indicatorView.startAnimation(animation);
        // Updated only after the animation is built, because the old value is its start offset.
        previousPosition=position;
        for (int i=0;i<btnTvs.length;i++) {
            if (i==position){
                btnTvs[i].setTextColor(onTextColor);
            }else{
                btnTvs[i].setTextColor(offTextColor);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Maps btnTv2 to page 0 and btnTv3 to page 1, matching the btnTvs order; any other id is
        // left to super.onClick.
        switch (v.getId()) {
            case R.id.btnTv2:
                viewPager.setCurrentItem(0);
                break;
            case R.id.btnTv3:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    private void setViewData() {
        fragmentPagerAdapter=new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle b = new Bundle();
                // The first page gets type 1 and status 1, the second gets type 2 and status 0.
                b.putInt("type", position+1);
                switch (position) {
                    case 0:
                        MyExamFragment oneFragment = new MyExamFragment();
                        b.putInt("status", 1);
                        oneFragment.setArguments(b);
                        return oneFragment;
                    case 1:
                        MyExamFragment twoFragment = new MyExamFragment();
                        b.putInt("status", 0);
                        twoFragment.setArguments(b);
                        return twoFragment;
                    default:
                        return null;
                }
            }

            @Override
            public int getCount() {
                // Positions past 1 are never requested, because the pager asks only for positions
                // below this count.
                return btnTvs.length;
            }
        };
        viewPager.setAdapter(fragmentPagerAdapter);
        // An offscreen limit equal to the page count keeps both pages alive, so switching tabs
        // does not rebuild either fragment.
        viewPager.setOffscreenPageLimit(fragmentPagerAdapter.getCount());

    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_my_exam;
    }
}
