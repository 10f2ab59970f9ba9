/*
 * Shows two pages of MyMessageFragment in a ViewPager under two text tabs, with an indicator bar
 * that slides beneath whichever tab is selected. findId finds the views, records the screen width
 * and installs the adapter through setViewData. setListener needs those views and subscribes to
 * page changes and tab clicks. Clicks only change the pager's page in onClick; the page change
 * then arrives at onPageSelected, which moves the indicator and recolors the tabs, so swipes and
 * clicks follow the same path. The pages differ only by the type value in their arguments.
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
import com.quavenor.michelia.view.fragment.main.my.MyMessageFragment;

public class MyMessage extends SwipeBackActivity implements ViewPager.OnPageChangeListener {

    /**
     * Tabs in page order; getCount returns this length, so the pager has two pages.
     */
    private TextView[] btnTvs = new TextView[2];
    private ViewPager viewPager;
    private RelativeLayout indicatorView;
    private int offTextColor;
    private int onTextColor;
    private FragmentPagerAdapter fragmentPagerAdapter;
    /**
     * Used as the start of the next slide, so the bar moves from the tab it last sat under.
     */
    private int previousPosition = 0;       //记住上个选中项下标索引,初始为0
    private int screenWidth;

    @Override
    public void findId() {
        initTitleBar(" ", "我的消息", "", this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;       //获得手机屏幕宽度

        viewPager=(ViewPager)findViewById(R.id.viewPager);
        onTextColor= ContextCompat.getColor(this,R.color.common_red);
        offTextColor=ContextCompat.getColor(this,R.color.black_text);
        indicatorView=(RelativeLayout)findViewById(R.id.indicatorView);
        btnTvs[0]=(TextView)findViewById(R.id.btnTv1);
        btnTvs[1]=(TextView)findViewById(R.id.btnTv2);

        // Runs after viewPager is found, because it sets the adapter on it.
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
        // Offsets use integer math with half the screen per tab: on a 720 px screen, going from
        // page 1 back to page 0 slides the bar from 360 to 0.
        TranslateAnimation animation=new TranslateAnimation(previousPosition*screenWidth/2,screenWidth*position/2,0f,0f);
        animation.setDuration(200);
        // Leaves the bar drawn at its end offset; otherwise it would snap back to its layout
        // position when the animation finishes.
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        indicatorView.startAnimation(animation);
        // Saved after the animation is created, since the old value is its start.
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
        // btnTv1 selects page 0 and btnTv2 selects page 1, in the btnTvs order; any other id is
        // handled only by super.onClick.
        switch (v.getId()) {
            case R.id.btnTv1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.btnTv2:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    private void setViewData() {

        fragmentPagerAdapter=new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle b = new Bundle();
                // Page 0 gets type 1 and page 1 gets type 2; no other argument is set.
                b.putInt("type", position+1);
                switch (position) {
                    case 0:
                        MyMessageFragment oneFragment = new MyMessageFragment();
                        oneFragment.setArguments(b);
                        return oneFragment;
                    case 1:
                        MyMessageFragment twoFragment = new MyMessageFragment();
                        twoFragment.setArguments(b);
                        return twoFragment;
                    default:
                        // Positions beyond 1 are never asked for, since getCount limits the pager
                        // to two pages.
                        return null;
                }
            }

            @Override
            public int getCount() {
                return btnTvs.length;
            }
        };
        viewPager.setAdapter(fragmentPagerAdapter);
        // An offscreen limit equal to the page count keeps both fragments alive across tab
        // switches.
        viewPager.setOffscreenPageLimit(fragmentPagerAdapter.getCount());

    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_my_message;
    }
}
