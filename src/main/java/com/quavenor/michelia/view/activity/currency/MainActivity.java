/*
 * Hosts the app's main screen: five tab buttons over a NoScrollViewPager, plus a right-hand
 * DrawerLayout holding SlideRightFragment. The five page fragments are made once in findId and
 * handed out by the adapter built in logic. findId must run before setListener and logic, because
 * both read the button array and fragment fields it fills. Selecting a page recolors the tab icons
 * and labels, and it unlocks the drawer only on page 1. Drawer selections come back through
 * OnMainActivityOperationListener and go to the curriculum fragment. A new intent's flagIndex can
 * jump straight to a tab.
 */
package com.quavenor.michelia.view.activity.currency;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.application.MainApplication;
import com.quavenor.michelia.entity.CoursesTypeBean;
import com.quavenor.michelia.presenter.base.BasePresenter;
import com.quavenor.michelia.tool.NoScrollViewPager;
import com.quavenor.michelia.tool.StatusBarTool;
import com.quavenor.michelia.utils.L;
import com.quavenor.michelia.view.activity.base.BaseActivity;
import com.quavenor.michelia.view.fragment.main.SlideRightFragment;
import com.quavenor.michelia.view.fragment.main.curriculum.MainCurriculum;
import com.quavenor.michelia.view.fragment.main.home.MainHome;
import com.quavenor.michelia.view.fragment.main.live.MainLive;
import com.quavenor.michelia.view.fragment.main.my.MyFragment;
import com.quavenor.michelia.view.fragment.main.task.MainTask;
import com.jaeger.library.StatusBarUtil;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, OnMainActivityOperationListener {

    /**
     * These fields are public static and rewritten each time logic() runs, so they keep the last
     * measured status bar height and screen size in pixels, shared by every instance.
     */
    public static int statusBarHeight, screenWidth, screenHeight;//状态栏高度，屏幕宽高
    /**
     * Index i of btnItems, ivMenus and tvMenus is tab i, which matches viewpager page i; all three
     * arrays are sized by itemNumb.
     */
    private RelativeLayout[] btnItems = new RelativeLayout[itemNumb];
    private ImageView[] ivMenus = new ImageView[itemNumb];
    private TextView[] tvMenus = new TextView[itemNumb];//菜单文本

    /**
     * Selected (select_on) and unselected (select_off) icons are indexed by page, and
     * onPageSelected reads them by position, so each array needs one entry per tab in tab order.
     */
    private int[] select_on = new int[]{R.mipmap.menu_1_b, R.mipmap.menu_2_b, R.mipmap.menu_3_b, R.mipmap.menu_4_b, R.mipmap.menu_5_b};
    private int[] select_off = new int[]{R.mipmap.menu_1_a, R.mipmap.menu_2_a, R.mipmap.menu_3_a, R.mipmap.menu_4_a, R.mipmap.menu_5_a};

    private TextView[] tvs = new TextView[itemNumb];
    /**
     * These are the same ids that tvMenus uses, so tvs holds the same label views; onPageSelected
     * colors the labels through tvs.
     */
    private int[] tvs_id = new int[]{R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5};

    /**
     * Sizes the arrays above and is the adapter's page count; as a compile-time constant it may be
     * used by the field initializers declared before it.
     */
    private static final int itemNumb = 5;//子项数目
    private MainHome itemHome;//主页
    private MainCurriculum itemCurriculum;//我的课程
    private MainTask itemTask;//课外任务
    private MainLive itemLive;

    private MyFragment itemMy;//我的主页

    private NoScrollViewPager viewpager;
    private FragmentPagerAdapter mAdapter;
    private RelativeLayout main_right_drawer_layout;
    private DrawerLayout drawerLayout;
    SlideRightFragment slideRightFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayout() {
        return R.layout.main_layout;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void findId() {
        drawerLayout = findViewById(R.id.main_drawer_layout);
        // Locked closed from the start. Only onPageSelected unlocks it, and ViewPager does not
        // call that for the initial page 0, so the drawer stays locked until page 1 is selected.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        btnItems[0] = findViewById(R.id.btnItem1);
        btnItems[1] = findViewById(R.id.btnItem2);
        btnItems[2] = findViewById(R.id.btnItem3);
        btnItems[3] = findViewById(R.id.btnItem4);
        btnItems[4] = findViewById(R.id.btnItem5);
        ivMenus[0] = findViewById(R.id.iv_menu1);
        ivMenus[1] = findViewById(R.id.iv_menu2);
        ivMenus[2] = findViewById(R.id.iv_menu3);
        ivMenus[3] = findViewById(R.id.iv_menu4);
        ivMenus[4] = findViewById(R.id.iv_menu5);
        tvMenus[0] = findViewById(R.id.text1);
        tvMenus[1] = findViewById(R.id.text2);
        tvMenus[2] = findViewById(R.id.text3);
        tvMenus[3] = findViewById(R.id.text4);
        tvMenus[4] = findViewById(R.id.text5);

        for (int i = 0; i < tvs.length; i++) {
            tvs[i] = findViewById(tvs_id[i]);
        }

        viewpager = findViewById(R.id.viewPage);
        viewpager.setNoScroll(false);

        // The fragments are built once here and handed out by the adapter; after recreation the
        // pages the FragmentManager restored are taken instead, since the adapter shows those. Only
        // home and curriculum get this activity as their listener.
        itemHome = restored(0, new MainHome());
        itemHome.setOnMainActivityOperationListener(this);
        itemCurriculum = restored(1, new MainCurriculum());
        itemCurriculum.setOnMainActivityOperationListener(this);
        itemTask = restored(2, new MainTask());
        itemLive = restored(3, new MainLive());
        itemMy = restored(4, new MyFragment());
        setRightSliding();//设置右侧侧滑菜单

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Each time the drawer opens, setData runs again, not only on the first opening.
                if (slideRightFragment != null)
                {
                    slideRightFragment.setData();
                }
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /**
     * Puts SlideRightFragment into the drawer container, or after recreation keeps the one restored
     * there. commit() is asynchronous, so a new fragment's view does not exist yet when this returns.
     */
    private void setRightSliding() {
        main_right_drawer_layout = findViewById(R.id.main_right_drawer_layout);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        SlideRightFragment restoredSlide = (SlideRightFragment) manager.findFragmentById(R.id.main_right_drawer_layout);
        slideRightFragment = restoredSlide != null ? restoredSlide : new SlideRightFragment();
        // The listener is set on a restored drawer fragment as well as a new one, so either kind
        // reports back to this activity.
        slideRightFragment.setOnMainActivityOperationListener(this);
        if (restoredSlide == null) {
            transaction.add(R.id.main_right_drawer_layout, slideRightFragment);
        }
        transaction.commit();
    }

    /**
     * The page the FragmentManager restored at this position (under FragmentPagerAdapter's tag), else
     * the fresh one.
     */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T restored(int position, T fresh) {
        // FragmentPagerAdapter tags each page "android:switcher:" + container id + ":" + item id,
        // and its default item id is the position, so position 2 looks up
        // "android:switcher:<viewPage id>:2".
        Fragment page = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPage + ":" + position);
        // This is an unchecked cast: the caller must pass the same fragment class the adapter
        // holds at that position, or a ClassCastException is thrown at the caller's assignment.
        return page != null ? (T) page : fresh;
    }

    @Override
    public void setListener() {
        viewpager.addOnPageChangeListener(this);
        for (int i = 0; i < btnItems.length; i++) {
            // Each tab button reports to onClick, which maps the button's id to a page index.
            btnItems[i].setOnClickListener(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A missing flagIndex reads as 0, and 0 is ignored, so an intent can switch to tabs 1 to 4
        // but never back to the home page.
        int index = getIntent().getIntExtra("flagIndex", 0);
        if (index > 0) {
            viewpager.setCurrentItem(index);
        }
    }

    /**
     * 状态栏沉浸
     */
    @Override
    public void logic() {
        //安卓5.0以上透明底
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Content is laid out behind the status bar, which is then made transparent;
            // statusBarHeight below records how tall that bar is.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            //5.0以下设置状态栏颜色
            StatusBarUtil.setColorNoTranslucent(this, ContextCompat.getColor(this, R.color.text_on));
        }
        //状态栏高度
        statusBarHeight = StatusBarTool.getStatusHeight(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Resize the window when the soft keyboard opens, and keep the keyboard hidden when the
        // screen first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        L.d("宽度" + screenWidth);
        L.d("高度" + screenHeight);
        MainApplication.getInstance().setHeight(screenHeight);
        MainApplication.getInstance().setWidth(screenWidth);
        // FragmentPagerAdapter calls getItem only when no page with its tag exists yet, so after
        // recreation the restored pages are shown. The default branch is not reached while
        // getCount returns 5.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return itemHome;
                    case 1:
                        return itemCurriculum;
                    case 2:
                        return itemTask;
                    case 3:
                        return itemLive;
                    case 4:
                        return itemMy;
                    default:
                        return itemMy;
                }
            }

            @Override
            public int getCount() {
                return itemNumb;
            }
        };

        // A limit of 5 with 5 pages keeps every page attached, so switching tabs never destroys a
        // page's view.
        viewpager.setOffscreenPageLimit(5);
        viewpager.setAdapter(mAdapter);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The drawer can be used only on page 1, the curriculum page it feeds through
        // onSlideItemClick. Moving to any other page locks it closed, which also closes it if it
        // is open.
        if (position == 1)
        {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }else
        {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        // For example, at position 2, icon 2 gets select_on[2] and its label gets common_red,
        // while the other four get select_off and text_color.
        for (int i = 0; i < ivMenus.length; i++) {
            if (position == i) {
                ivMenus[position].setImageResource(select_on[position]);
                tvs[i].setTextColor(ContextCompat.getColor(this, R.color.common_red));
            } else {
                ivMenus[i].setImageResource(select_off[i]);
                tvs[i].setTextColor(ContextCompat.getColor(this, R.color.text_color));
            }
        }
    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // setCurrentItem fires onPageSelected, which updates the tab visuals and the drawer lock;
        // tapping the tab that is already current changes nothing.
        switch (v.getId()) {
            case R.id.btnItem1:
                viewpager.setCurrentItem(0);
                break;
            case R.id.btnItem2:
                viewpager.setCurrentItem(1);
                break;
            case R.id.btnItem3:
                viewpager.setCurrentItem(2);
                break;
            case R.id.btnItem4:
                viewpager.setCurrentItem(3);
                break;
            case R.id.btnItem5:
                viewpager.setCurrentItem(4);
                break;
        }
    }

    @Override
    public void onOpenSlide(boolean isOpen) {
        // Toggles from the drawer's actual state; the isOpen argument is not consulted.
        if (drawerLayout.isDrawerOpen(main_right_drawer_layout)) {
            drawerLayout.closeDrawers();
        } else {
            drawerLayout.openDrawer(main_right_drawer_layout);
        }
    }

    @Override
    public void onSlideItemClick(int position,CoursesTypeBean typeBean) {
        if (itemCurriculum != null)
        {
            // A drawer selection is passed to the curriculum page, the one tab where the drawer is
            // unlocked.
            itemCurriculum.setItemSwitch(position,typeBean);
        }
    }
}
