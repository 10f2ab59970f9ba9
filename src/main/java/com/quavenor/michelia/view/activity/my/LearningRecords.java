/*
 * Hosts a two-tab screen where a ViewPager shows two LearningRecordsList fragments and two text
 * tabs act as its headers. Tapping a tab moves the pager, and every page change, whether by tap or
 * swipe, lands in onPageSelected, which slides the indicator view and recolours the tabs.
 * previousPosition is the state shared between page changes, so each animation starts where the
 * last one ended.
 */
package com.quavenor.michelia.view.activity.my;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.presenter.base.BasePresenter;
import com.quavenor.michelia.view.activity.base.SwipeBackActivity;
import com.quavenor.michelia.view.activity.currency.MainActivity;
import com.quavenor.michelia.view.fragment.main.my.LearningRecordsList;

/***
 * 学习记录
 */

public class LearningRecords extends SwipeBackActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Its length of two also fixes the adapter's page count, so adding a tab here needs a matching
     * case in getItem and in onClick.
     */
    private TextView[] btnTvs = new TextView[2];
    private RelativeLayout indicatorView;
    private ViewPager viewPager;
    private int screenWidth;
    private int onTextColor;
    private int offTextColor;
    /**
     * Starts at 0 to match the pager's first page, which is where the indicator animates from on
     * the first change.
     */
    private int previousPosition = 0;
    private FragmentPagerAdapter fragmentPagerAdapter;


    @Override
    public int getLayout() {
        return R.layout.activity_learning_records;
    }

    @Override
    public void findId() {
        indicatorView = (RelativeLayout) findViewById(R.id.indicatorView);

        btnTvs[0] = (TextView) findViewById(R.id.btnTv1);
        btnTvs[1] = (TextView) findViewById(R.id.btnTv2);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {

                // Position 0 builds the list with argument 1 and position 1 with argument 2; no
                // other position is requested, because getCount returns btnTvs.length.
                switch (position) {
                    case 0:
                        return new LearningRecordsList().getType(1);
                    case 1:
                        return new LearningRecordsList().getType(2);
                }
                return null;
            }

            @Override
            public int getCount() {
                return btnTvs.length;
            }
        };
        viewPager.setAdapter(fragmentPagerAdapter);
    }

    @Override
    public void setListener() {
        viewPager.setOnPageChangeListener(this);

        for (TextView textView : btnTvs) {
            textView.setOnClickListener(this);
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void logic() {
        initTitleBar(" ", "学习记录", "", this);


        // Copied from a static field of MainActivity rather than measured here, so the indicator
        // offsets depend on that value having been set.
        screenWidth = MainActivity.screenWidth;

        onTextColor = ContextCompat.getColor(this, R.color.common_red);
        offTextColor = ContextCompat.getColor(this, R.color.black_text);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        // Each tab is half the screen wide, so the offset is screenWidth * position / 2 in integer
        // arithmetic; with screenWidth 1080, moving from page 0 to page 1 slides from 0 to 540
        // pixels.
        TranslateAnimation animation = new TranslateAnimation(screenWidth * previousPosition / 2, screenWidth * position / 2, 0, 0);
        animation.setDuration(200);
        // Keeps the indicator at the end offset after the animation, because the view's layout
        // position itself is never moved.
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        indicatorView.startAnimation(animation);

        // Stored only after the animation is built, since the animation needs the old value as its
        // start.
        previousPosition = position;

        for (int i = 0; i < btnTvs.length; i++) {
            if (i == position)
                btnTvs[i].setTextColor(onTextColor);
            else
                btnTvs[i].setTextColor(offTextColor);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only switches the pager; the colour and indicator updates follow through onPageSelected.
        switch (v.getId()) {
            case R.id.btnTv1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.btnTv2:
                viewPager.setCurrentItem(1);
                break;
        }
    }
}
