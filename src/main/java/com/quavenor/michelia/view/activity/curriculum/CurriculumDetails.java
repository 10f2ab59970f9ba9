/*
 * Shows one course's details: it reads the course id from the launching intent, asks the courses
 * presenter for the course info, and on success fills the price, lesson count, learner count,
 * duration and term, sets the player cover and builds a five-page pager whose fragments share one
 * course bundle. Videos are chosen through the RxBus: an event with code 1 sets a new URL on the
 * player, and once the player is prepared a handler message seeks to the stored learned position.
 * Watched progress is kept in whole seconds and posted as a learning record when another video is
 * chosen and when the activity is destroyed. The favourite toggle and the teacher lookup run
 * through their own presenters, which are attached here and detached in onDestroy.
 */
package com.quavenor.michelia.view.activity.curriculum;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavenor.michelia.R;
import com.quavenor.michelia.application.AppCurrentUser;
import com.quavenor.michelia.contract.CollectionContract;
import com.quavenor.michelia.contract.CoursesContract;
import com.quavenor.michelia.contract.TeacherContract;
import com.quavenor.michelia.entity.CollectionBean;
import com.quavenor.michelia.entity.CollectionRecordBean;
import com.quavenor.michelia.entity.RxEventBean;
import com.quavenor.michelia.entity.TeacherBean;
import com.quavenor.michelia.entity.UserBean;
import com.quavenor.michelia.entity.VideoRxBean;
import com.quavenor.michelia.entity.courses.CourseInfoBean;
import com.quavenor.michelia.entity.courses.TeacherListBean;
import com.quavenor.michelia.entity.courses.VideoMsgBean;
import com.quavenor.michelia.presenter.CollectionPresenter;
import com.quavenor.michelia.presenter.CoursesPresenter;
import com.quavenor.michelia.presenter.TeacherPresenter;
import com.quavenor.michelia.tool.LandLayoutVideo;
import com.quavenor.michelia.tool.retrofithttp.RetroFactory;
import com.quavenor.michelia.utils.ImageLoadUtils;
import com.quavenor.michelia.utils.PublicUtil;
import com.quavenor.michelia.utils.RxBus;
import com.quavenor.michelia.utils.TextViewUtil;
import com.quavenor.michelia.view.activity.base.SwipeBackActivity;
import com.quavenor.michelia.view.activity.buy.BuyInfo;
import com.quavenor.michelia.view.activity.currency.MainActivity;
import com.quavenor.michelia.view.custom.ratingstar.RatingStarView;
import com.quavenor.michelia.view.fragment.main.curriculum.CurriculumDetailsChapter;
import com.quavenor.michelia.view.fragment.main.curriculum.CurriculumDetailsData;
import com.quavenor.michelia.view.fragment.main.curriculum.CurriculumDetailsEvaluate;
import com.quavenor.michelia.view.fragment.main.curriculum.CurriculumDetailsIntroduce;
import com.quavenor.michelia.view.fragment.main.curriculum.CurriculumDetailsLecturer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 课程详情
 */

public class CurriculumDetails extends SwipeBackActivity<CoursesContract.ICoursesInfo, CoursesPresenter<CoursesContract.ICoursesInfo>> implements View.OnClickListener, ViewPager.OnPageChangeListener, CoursesContract.ICoursesInfo, CollectionContract.ICollectionView, TeacherContract.ITeacherView {
    private TextView tvMoneyNumber;                   //商品价格
    private ImageView head_img_right;
    private ImageView head_img_right2;

    private ViewPager viewPager;

    private TextView btnComment;   //评论按钮
    private LinearLayout evaluateTextLayout;

    private TextView tvNumber;     //评论分值
    private RatingStarView starView;    //评论星级控件

    private TextView btnBuy;       //购买按钮

    private RelativeLayout titleBar;
    private RelativeLayout indicatorView;       //小标签标色渲染的view
    private RelativeLayout purchaseLayout;      //评论和购买布局

    private TextView tvVideoTime;
    private TextView tvCourseTime;
    private TextView tvTerm;
    private TextView tvViewCount;       //查看人数
    private TextView tvTeacherName;

    private CurriculumDetailsIntroduce item1;
    private CurriculumDetailsLecturer item2;
    private CurriculumDetailsChapter item3;
    private CurriculumDetailsEvaluate item4;
    private CurriculumDetailsData item5;

    private FragmentPagerAdapter fragmentPagerAdapter;

    private LandLayoutVideo video_player;  //视频

    private OrientationUtils orientationUtils;
    private GSYVideoOptionBuilder gsyVideoOption;

    private int screenWidth;
    private int onTextColor;
    private int offTextColor;

    /**
     * Tab labels, indexed the same as the pager pages. Their count of five also sets the adapter
     * page count and the one-fifth-width steps of the indicator, so the labels, pages and
     * indicator must stay in step.
     */
    private TextView[] btnTvs = new TextView[5];
    /**
     * Index of the last selected page, used as the start x of the indicator slide.
     */
    private int previousPosition = 0;
    private String courseId;                            //课程详情id
    private String teacherId;
    /**
     * Id of this course's favourite record. A non-empty value means the course is favourited, and
     * actionCollection then cancels by this id instead of adding a new favourite.
     */
    private String stCollectionRecordId;                //收藏记录id

    /**
     * Sum of every entry in the course price list. It is shown with a ¥ sign and sent to the
     * purchase screen.
     */
    double price = 0;

    /**
     * Configured player options, kept so that setViewData and each video switch can build onto the
     * same player.
     */
    private GSYVideoOptionBuilder builder;

    private CollectionPresenter collectionPresenter;       //收藏presenter
    TeacherPresenter teacherPresenter;

    private UserBean userBean;
    private Disposable disposable;      //RXbus返回值

    /**
     * Index of the chapter video from the last bus event. On auto-complete, this index is marked
     * learned and index + 1 is started.
     */
    private int videoPosition;
    /**
     * Last video payload from the bus. Its chapter id and record id go into the saved learning
     * record; while it is null, saveWatching sends nothing.
     */
    VideoRxBean videoRxBean;
    /**
     * Learned position of the current video in seconds, read from the bus payload and used by the
     * handler to seek after prepare.
     */
    double learnHour = 0;
    /**
     * Watched position of the current video in whole seconds, updated by the progress listener and
     * sent as learnHour.
     */
    long cruLearnHour = 0;

    /**
     * Stays true until the first video switch, so that switch does not save a record for a video
     * that never played.
     */
    boolean isFirst = true;

    /**
     * 跳转至指定视频时间点*/
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // What 8 is sent from onPrepared. The seek therefore waits until the player can seek,
            // and runs from the main-thread queue.
            if (msg.what == 8) {
                // Truncates toward zero, and seekTo takes milliseconds: learnHour 95.7 becomes 95
                // and then 95000 ms. A value of 0 skips the seek, so the video starts at the
                // beginning.
                long time = Double.valueOf(learnHour).longValue();
                if (time > 0) {
                    GSYVideoManager.instance().getPlayer().seekTo(time * 1000);
                }
            }
        }
    };

    @Override
    public void findId() {
        btnComment = (TextView) findViewById(R.id.btnComment);
        btnBuy = (TextView) findViewById(R.id.btnBuy);
        purchaseLayout = (RelativeLayout) findViewById(R.id.purchaseLayout);

        tvNumber = (TextView) findViewById(R.id.tvNumber);
        tvMoneyNumber = (TextView) findViewById(R.id.tvMoneyNumber);
        starView = (RatingStarView) findViewById(R.id.starView);

        titleBar = (RelativeLayout) findViewById(R.id.titleBar);

        tvVideoTime = (TextView) findViewById(R.id.tvVideoTime);
        tvCourseTime = (TextView) findViewById(R.id.tvCourseTime);
        tvTerm = (TextView) findViewById(R.id.tvTerm);
        tvViewCount = (TextView) findViewById(R.id.tvViewCount);
        tvTeacherName = (TextView) findViewById(R.id.tvTeacherName);

        head_img_right = (ImageView) findViewById(R.id.head_img_right);
        head_img_right2 = (ImageView) findViewById(R.id.head_img_right2);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        video_player = (LandLayoutVideo) findViewById(R.id.video_player);
        // Must run after video_player is found, because the orientation helper and the options
        // wrap that view.
        initVideoPlayer();      //初始化视频插件

        onTextColor = ContextCompat.getColor(this, R.color.common_red);
        offTextColor = ContextCompat.getColor(this, R.color.black_text);

        indicatorView = (RelativeLayout) findViewById(R.id.indicatorView);          //小标签下标view
        btnTvs[0] = (TextView) findViewById(R.id.btnTv1);
        btnTvs[1] = (TextView) findViewById(R.id.btnTv2);
        btnTvs[2] = (TextView) findViewById(R.id.btnTv3);
        btnTvs[3] = (TextView) findViewById(R.id.btnTv4);
        btnTvs[4] = (TextView) findViewById(R.id.btnTv5);

        evaluateTextLayout = (LinearLayout) findViewById(R.id.evaluateTextLayout);

        // Current user is read once here; its id is sent when a favourite is added.
        userBean = AppCurrentUser.getInstance().getUserInfo();
        // Starts listening for video-switch events. The subscription is kept in disposable and
        // released in onDestroy.
        operateBus();                   //监听RXBus动作
    }

    /**
     * 初始化视频插件*/
    private void initVideoPlayer() {
        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, video_player);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);

        gsyVideoOption = new GSYVideoOptionBuilder();
        // Fullscreen rotates first and then opens the window fullscreen, hiding both the action
        // bar and the status bar.
        video_player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                orientationUtils.resolveByClick();

                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                video_player.startWindowFullscreen(CurriculumDetails.this, true, true);
            }
        });

        // No URL is set here. setViewData builds these options onto the player with only the
        // cover, and each bus event adds a URL and builds again.
        builder = gsyVideoOption.setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1)
                .setCacheWithPlay(false)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        //开始播放了才能旋转和全屏
                        orientationUtils.setEnable(true);

                        // The seek goes through the handler instead of running here, so it is
                        // queued after this callback returns.
                        Message message = new Message();
                        message.what = 8;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        orientationUtils.backToProtVideo();
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);

                        // Finds the first attached chapter fragment, marks the finished video and
                        // asks it to start the next one. If no chapter fragment is attached,
                        // nothing follows.
                        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();

                        for (int i = 0; i < fragmentList.size(); i++) {
                            if (fragmentList.get(i) instanceof CurriculumDetailsChapter) {
                                CurriculumDetailsChapter item = (CurriculumDetailsChapter) fragmentList.get(i);
                                item.setLearned(videoPosition);                         //将完成的视频改变状态
                                item.initVideo(videoPosition + 1);      //自动播放下一视频
                                break;
                            }
                        }
                    }
                }).setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                // Progress is a percentage. At 99 or above, the full duration is recorded so a
                // finished video counts as whole: a duration of 600000 ms gives 600. Otherwise the
                // position is used: 125400 ms gives 125, since integer division truncates.
                if (progress >= 99) {
                    cruLearnHour = duration / 1000;
                } else {
                    cruLearnHour = currentPosition / 1000;
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        //先返回正常状态
        orientationUtils.backToProtVideo();

        // Returns true when it has left window fullscreen. In that case the back press only ends
        // fullscreen and the activity stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void setListener() {

        head_img_right2.setOnClickListener(this);
        head_img_right.setOnClickListener(this);

        btnBuy.setOnClickListener(this);
        btnComment.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);

        // All five tab labels share onClick, which maps each label id to its page index.
        for (TextView tv : btnTvs) {
            tv.setOnClickListener(this);
        }

        /**评论星级打分*/
        starView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the rating truncated to an int, so 3.5 stars reads "3分".
                tvNumber.setText((int) starView.getRating() + "分");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (collectionPresenter != null) {
            collectionPresenter.detach();
        }

        if (disposable != null) {
            disposable.dispose();
        }

        if (teacherPresenter != null) {
            teacherPresenter.detach();
        }

        // Posts the last watched position before the player is released, because cruLearnHour
        // still holds the last reported value.
        saveWatching();

        GSYVideoManager.releaseAllVideos();
        orientationUtils.releaseListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    public void logic() {

        // Without an "id" extra no course request is made, and the screen keeps its layout
        // defaults.
        if (getIntent().getExtras() != null) {
            courseId = getIntent().getStringExtra("id");
            teacherId = getIntent().getStringExtra("teacherId");
        }
        initTitleBar(" ", "课程名称", "", this);

        collectionPresenter = new CollectionPresenter();
        collectionPresenter.attach(this);

        // Read from MainActivity's static field; the indicator offsets below are computed from it.
        screenWidth = MainActivity.screenWidth;

        head_img_right.setVisibility(View.VISIBLE);
        head_img_right2.setImageResource(R.mipmap.rw_zan_icon);
        head_img_right2.setVisibility(View.VISIBLE);

        if (courseId != null) {
            Map<String, String> map = new HashMap<>();
            map.put("id", courseId);
            // The result comes back through setCourseInfo, which fills the screen.
            mPresenter.getCourseInfo(map, pd);      //根据传递进来的id请求课程详情
        }
    }

    @Override
    public CoursesPresenter createPresenter() {
        return new CoursesPresenter();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The indicator moves in fifths of the screen width. With width 1080, going from page 1 to
        // page 3 slides from x 216 to x 648. setFillAfter keeps the view at the end x, because the
        // animation does not move the layout.
        TranslateAnimation animation = new TranslateAnimation(previousPosition * screenWidth / 5, position * screenWidth / 5, 0, 0);
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        indicatorView.startAnimation(animation);

        previousPosition = position;
        // The selected label turns red and all others turn black.
        for (int i = 0; i < btnTvs.length; i++) {
            if (i == position) {
                btnTvs[i].setTextColor(onTextColor);
            } else {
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

        switch (v.getId()) {

            case R.id.btnBuy:                   //购买
                // Purchase opens only after the course data has loaded. It passes the course id,
                // the summed price, the name and type "3".
                if (data != null && data.getId() != null) {
                    Intent intent = new Intent(this, BuyInfo.class);
                    intent.putExtra("id", data.getId());
                    intent.putExtra("price", price);
                    intent.putExtra("title", data.getName());
                    intent.putExtra("type", "3");
                    startActivity(intent);
                }

                break;

            case R.id.btnComment:               //提交评论
                // Submitting is handed to the evaluation fragment with the truncated star rating.
                // The tap is ignored until that fragment has been created.
                if (item4 == null) return;

                item4.submitComment((int) starView.getRating());
                break;

            case R.id.btnTv1:
                viewPager.setCurrentItem(0);
                break;

            case R.id.btnTv2:
                viewPager.setCurrentItem(1);
                break;

            case R.id.btnTv3:
                viewPager.setCurrentItem(2);
                break;

            case R.id.btnTv4:
                viewPager.setCurrentItem(3);
                break;

            case R.id.btnTv5:
                viewPager.setCurrentItem(4);
                break;

            case R.id.head_img_right2:      //点赞，取消点赞
                actionCollection();
                break;
        }
    }

    private void actionCollection() {
        // A non-empty record id means the course is already favourited, so the favourite is
        // cancelled by that id. Otherwise one is added with the course id and the user id. Results
        // return through the two presenter callbacks below.
        if (stCollectionRecordId != null && !stCollectionRecordId.equals("")) {
            collectionPresenter.actionCencelCollection(stCollectionRecordId, pd);
        } else {
            if (collectionPresenter != null && courseId != null) {
                collectionPresenter.actionCollection(courseId, userBean.getId(), pd);
            }
        }
    }

    private void changeCollectionState(String id) {
        stCollectionRecordId = id;
        // A null or empty id shows the unfavourited icon; any other id shows the favourited one.
        if (stCollectionRecordId != null && !stCollectionRecordId.equals("")) {  //点赞
            head_img_right2.setImageResource(R.mipmap.kc_fav_icon_on);
        } else {    //未点赞
            head_img_right2.setImageResource(R.mipmap.rw_zan_icon);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_curriculum_details;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the base-class flag is set and the helper judges that this touch should close the
        // keyboard, the keyboard is hidden first. The event is then always dispatched as usual.
        if (isHideInput) {
            View v = getCurrentFocus();
            if (isHideInput(v, ev)) {
                HideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);

    }

    CourseInfoBean data;

    private void setViewData(CourseInfoBean data) {

        // Null data leaves the screen unchanged.
        if (data == null) return;

        this.data = data;

        List<TeacherListBean> teacherListBeans = data.getTeacherListBeans();   //设置讲师

        Log.i("课程详情==", "" + JSONObject.toJSON(data).toString());

        // Only the first teacher's details are requested; the answer arrives in setTeacherDetails.
        if (teacherListBeans != null && teacherListBeans.size() > 0) {
            teacherPresenter = new TeacherPresenter();
            teacherPresenter.attach(this);
            teacherPresenter.getTeacherDetails(teacherListBeans.get(0).getTeacherId());
        }

        //视频封面
        ImageView videoImg = new ImageView(this);
        // The cover goes into a new ImageView used as the thumbnail. The build below applies the
        // stored options to the player, still without a URL.
        ImageLoadUtils.ImageLoad(this, data.getFaceUrl(), videoImg, -1);
        video_player.setThumbImageView(videoImg);

        builder.build(video_player);

        //点赞状态
        changeCollectionState(data.getCollectId());

        List<CourseInfoBean.CoursePriceListBean> coursePriceList = data.getCoursePriceList();

        // Adds each price to the field: prices 99.0 and 20.5 show as "¥119.5".
        if (coursePriceList != null && coursePriceList.size() > 0) {
            for (int i = 0; i < coursePriceList.size(); i++) {
                price += coursePriceList.get(i).getPrice();
            }
        }

        tvMoneyNumber.setText("¥" + price); //课程价格

        //课时
        String courseTimeStr = data.getChapterInfos() == null ? "0节课时" : data.getChapterInfos().size() + "节课时";
        tvCourseTime.setText(courseTimeStr);

        tvViewCount.setText(data.getLearnCount() + "人");     //查看人数

        tvVideoTime.setText(PublicUtil.tranForm2(data.getPeriod()) + "小时");
        TextViewUtil.setTextEmpty(tvTerm, data.getDeadline(), "不限期");

        // One bundle holding the course parcel is handed to all five fragments.
        final Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);

        fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each created fragment is also stored in item1 to item5. This lets the activity
                // call into them later: item2 receives teacher details and item4 submits comments.
                switch (position) {
                    case 0:
                        item1 = new CurriculumDetailsIntroduce();
                        item1.setArguments(bundle);
                        return item1;

                    case 1:
                        item2 = new CurriculumDetailsLecturer();
                        item2.setArguments(bundle);
                        return item2;

                    case 2:
                        item3 = new CurriculumDetailsChapter();
                        item3.setArguments(bundle);
                        return item3;

                    case 3:
                        item4 = new CurriculumDetailsEvaluate();
                        item4.setArguments(bundle);
                        return item4;

                    case 4:
                        item5 = new CurriculumDetailsData();
                        item5.setArguments(bundle);
                        return item5;
                }
                return null;
            }

            @Override
            public int getCount() {
                return btnTvs.length;
            }
        };

        viewPager.setAdapter(fragmentPagerAdapter);
        // The offscreen limit equals the page count, so all five fragments stay alive once they
        // are created.
        viewPager.setOffscreenPageLimit(fragmentPagerAdapter.getCount());
    }

    /**
     * 组装Sharesdk*/
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(getString(R.string.app_name));
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://sharesdk.cn");
        // text是分享文本
        oks.setText("我是分享文本");
        // url是分享链接
        oks.setUrl("http://sharesdk.cn");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // comment是我对这条分享的评论
        oks.setComment("我是测试评论文本");
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://sharesdk.cn");

        // Silent mode shares straight away without the edit page.
        oks.setSilent(true);
        // 启动分享GUI
        oks.show(this);
    }

    @Override
    public void actionCollection(boolean status, CollectionRecordBean data, String msg) {
        // On success the new record id is stored, so the next tap cancels.
        if (status && data != null) {
            changeCollectionState(data.getId());
            showText("收藏成功");
        }
    }

    @Override
    public void actionCencelCollection(boolean status, String msg) {
        // On success the record id is cleared, so the next tap adds.
        if (status) {
            changeCollectionState(null);
            showText(msg);
        }
    }

    /**
     * Required by the collection view contract; this screen ignores list results.
     */
    @Override
    public void setCollectionList(boolean success, int currentPage, List<CollectionBean> data, String msg) {

    }

    @Override
    public void setCourseInfo(boolean status, CourseInfoBean data) {
        // Only a successful result fills the screen; on failure it stays as it is.
        if (status) {
            setViewData(data);
        }
    }

    /**
     * Required by the courses contract; videos arrive through the bus instead.
     */
    @Override
    public void setVideo(VideoMsgBean data) {

    }

    @SuppressLint("CheckResult")
    public void operateBus() {
        disposable = RxBus.getInstance()
                .toObservable()
                .map(new Function<Object, RxEventBean>() {
                    @Override
                    public RxEventBean apply(Object o) throws Exception {
                        // Every bus object is cast to RxEventBean. Code 1 below means switch
                        // video.
                        return (RxEventBean) o;
                    }
                }).subscribe(new Consumer<RxEventBean>() {
                    @Override
                    public void accept(RxEventBean rxEventBean) throws Exception {
                        if (rxEventBean != null && rxEventBean.getCode() == 1) {    //切换视频

                            // Saves the previous video's progress before the counters are reset,
                            // so it is not lost or mixed with the new video.
                            if (!isFirst) {
                                saveWatching();
                            }
                            isFirst = false;
                            learnHour = 0;
                            cruLearnHour = 0;

                            videoPosition = rxEventBean.getPosition();
                            videoRxBean = (VideoRxBean) rxEventBean.getMsg();
                            // The URL is built onto the same player, then learnHour is set, then
                            // playback starts. The handler reads learnHour after prepare, so it
                            // must be set before startPlayLogic.
                            builder.setUrl(videoRxBean.getUrl()).build(video_player);
                            learnHour = videoRxBean.getLearnHour();
                            video_player.getCurrentPlayer().startPlayLogic();
                        }
                    }
                });
    }

    @Override
    public void setTeacherList(boolean success, int currentPage, List<TeacherBean> data, String msg) {

    }

    /**
     * 获取讲师详情后回调*/
    @Override
    public void setTeacherDetails(boolean success, TeacherBean data, String msg) {
        // On success this fills the teacher name and hands the teacher to the lecturer fragment.
        // On failure it shows "暂无" and passes null.
        if (success && data != null) {
            tvTeacherName.setText(data.getName());
            item2.setView(data);
        } else {
            tvTeacherName.setText("暂无");
            item2.setView(null);
        }
    }

    /**
     * 保存学习记录*/
    private void saveWatching() {
        // Nothing is saved until a video has been switched in through the bus.
        if (videoRxBean != null) {
            MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

            // Posts a JSON body with chapterId, courseId, the record id and learnHour in seconds,
            // for example learnHour 125.
            Map<String, Object> map = new HashMap<>();
            map.put("chapterId", videoRxBean.getChapterId());
            map.put("courseId", data.getId());
            map.put("id", videoRxBean.getId());     //Id为保存学习记录的id
            map.put("learnHour", cruLearnHour);

            String json = JSON.toJSONString(map);
            RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, json);
            // Sent with the user token. The request runs on the IO scheduler and its callbacks on
            // the main thread. The observer ignores the response and any error, so a failed save
            // is dropped with no notice.
            RetroFactory.getInstance().saveLearn(AppCurrentUser.getInstance().getToken(), body)
                    .subscribeOn(Schedulers.io())           //请求运行在Io线程
                    .unsubscribeOn(Schedulers.io())         //取消订阅运行在Io线程
                    .observeOn(AndroidSchedulers.mainThread()) //回调运行在主线程
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String s) {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }
}
