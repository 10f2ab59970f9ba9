/*
 * Plays a live session, or its recording, on a detail page. logic reads the id, learner count and
 * title from the intent and requests the session details. setLiveDetails stores the bean and
 * decides between live and replay by its state name. It then requests the matching URLs, and those
 * arrive in setLiveUrl or setRePlayLiveUrl. dealVideo configures the GSY player from those URLs:
 * ijk options for live streams, a cover thumbnail, rotation handling and callbacks. Playback start
 * and page destruction are reported to the server through saveWatching. The lifecycle overrides
 * pause, resume and release whichever player is showing.
 */
package com.quavenor.michelia.view.activity.live;

import android.content.res.Configuration;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quavenor.michelia.R;
import com.quavenor.michelia.application.AppCurrentUser;
import com.quavenor.michelia.contract.LiveContract;
import com.quavenor.michelia.entity.LiveBean;
import com.quavenor.michelia.entity.UserBean;
import com.quavenor.michelia.presenter.LivePersenter;
import com.quavenor.michelia.tool.LandLayoutVideo;
import com.quavenor.michelia.tool.retrofithttp.RetroFactory;
import com.quavenor.michelia.utils.DateUtil;
import com.quavenor.michelia.utils.L;
import com.quavenor.michelia.utils.ToastUtil;
import com.quavenor.michelia.view.activity.base.SwipeBackActivity;
import com.quavenor.michelia.view.activity.currency.MainActivity;
import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * @Description :直播详情
 */

public class LiveDetails extends SwipeBackActivity<LiveContract.ILiveView, LivePersenter<LiveContract.ILiveView>> implements ViewPager.OnPageChangeListener,LiveContract.ILiveView {


    private TextView tvTitle, tvPeopleNumber;//直播主题   在学人数
    private RelativeLayout titleBar, indicatorView;
    private ImageView ivBg, head_img_right, head_img_right2;
    private TextView tv_des;//直播的简要介绍
    LandLayoutVideo detailPlayer;//播放器
    GSYVideoOptionBuilder builder;

    /**
     * Set only once the player reports onPrepared. It gates the release and the "2" report in
     * onDestroy, and fullscreen-on-rotate.
     */
    private boolean isPlay;
    /**
     * Tracks onPause and onResume so that rotation only goes fullscreen while the page is visible.
     */
    private boolean isPause;
    private OrientationUtils orientationUtils;
    private String liveId;
    private String count;
    private UserBean userBean;


    /**
     * Index into the replay URL list of the part now playing. onAutoComplete advances it.
     */
    private int cruPlayPosition = 0;
    /**
     * Used to place the tab indicator; each of the three tabs spans one third of this width.
     */
    private int screenWidth;
    private LiveBean data;

    /**
     * Start position of the next indicator animation, updated after each page change.
     */
    private int previousPosition = 0;
    private int offTextColor, onTextColor;
    /**
     * One label per ViewPager page, in page order.
     */
    private TextView[] btnTvs = new TextView[3];
    private ViewPager viewPager;
    String timeStateName;//直播状态名称
    String startTime;//直播开始时间

    @Override
    public void findId() {
        tvTitle = findViewById(R.id.tvTitle);
        tv_des = findViewById(R.id.tv_des);
        detailPlayer = findViewById(R.id.detail_player);
        tvPeopleNumber = findViewById(R.id.tvPeopleNumber);
        titleBar = findViewById(R.id.titleBar);
        head_img_right2 = findViewById(R.id.head_img_right2);
        userBean = AppCurrentUser.getInstance().getUserInfo();
    }

    @Override
    public void logic() {
        // Without extras, liveId stays null and the detail request below is skipped.
        if(getIntent().getExtras()!=null){
            liveId = getIntent().getStringExtra("id");
            count = getIntent().getStringExtra("count");
            initTitleBar(" ", getIntent().getStringExtra("name"), "", this);
            tvPeopleNumber.setText(count+"人在学");
        }
        // RichText needs its cache directory before setViewData renders the description.
        RichText.initCacheDir(this);
        head_img_right2.setImageResource(R.mipmap.icon_collect1);
        screenWidth = MainActivity.screenWidth;
        titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        if (liveId != null) {
            L.d(liveId);
            // The reply comes back in setLiveDetails.
            mPresenter.getLiveDetails(liveId,null);
        }

    }

    @Override
    public void setListener() {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_live_details;
    }

    @Override
    public void setLiveList(boolean success, int totalpage, List<LiveBean> data, String msg) {

    }

    private void setViewData(boolean isLive){
        if(data==null){
            return;
        }
        // A replay gets the "(回放)" suffix appended to its title.
        tvTitle.setText(data.getName()+(isLive?"":"(回放)"));
        // Missing content shows as an empty description.
        RichText.from(data.getContent() == null ? "" : data.getContent())
                .autoPlay(true)
                .scaleType(ImageHolder.ScaleType.center)
                .size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                .into(tv_des);
    }

    @Override
    public void onClick(View v) {
        // Buttons 1 to 3 select pages 0 to 2. super.onClick still runs so the base class can
        // handle its own views.
        switch (v.getId()) {
            case R.id.btnTv1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.btnTv2:
                viewPager.setCurrentItem(1);
                break;
            case R.id.btnTv3:
                viewPager.setCurrentItem(2);
                break;
        }
        super.onClick(v);
    }

    @Override
    public LivePersenter createPresenter() {
        return new LivePersenter();
    }

    @Override
    public void onPageScrolled(int position, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        //指示横线移动的动画
        TranslateAnimation animation = new TranslateAnimation(previousPosition * (screenWidth) / 3, position * (screenWidth) / 3, 0, 0);
        animation.setDuration(200);
        // Keeps the indicator at the end offset after the animation finishes.
        animation.setFillAfter(true);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        indicatorView.startAnimation(animation);
        previousPosition = position;
        //改变后按钮字体颜色的变化
        for (int j = 0; j < btnTvs.length; j++) {
            if (j == position) {
                btnTvs[j].setTextColor(onTextColor);
            } else {
                btnTvs[j].setTextColor(offTextColor);
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void setLiveDetails(boolean success, LiveBean data, String msg) {
        // A failed request is ignored. The field is set first because setViewData, dealVideo and
        // saveWatching all read it.
        if(success){
            this.data = data;
            Log.e("tag","11111111111");
            timeStateName = data.getTimeStateName();
            startTime = data.getStartTime();
            // A state name containing "结束" selects replay. A null or any other name is treated as
            // a live session.
            if(timeStateName!=null&&timeStateName.contains("结束")){//回放
                setViewData(false);
                mPresenter.getReplayLiveUrl(AppCurrentUser.getInstance().getToken(),data.getId());
            }else{//直播
                setViewData(true);
                // The live request also needs the app name; the replay request needs only the
                // token and the session id.
                mPresenter.getLiveUrl(AppCurrentUser.getInstance().getToken(),data.getAppName(),data.getId());
            }
        }
    }

    @Override
    public void setLiveUrl(boolean success, List<String> data) {
        if(success&&data!=null){
            // Passing true applies the live ijk options and picks the live URL.
            dealVideo(data,true);
        }
        // This runs even when no URL arrived. When DateUtil.compareTime returns false for the
        // start time, the start button is rebound so it only shows a toast instead of starting
        // playback.
        if (startTime!=null){
            if (!DateUtil.compareTime(startTime)) {
                //直播尚未开始
                detailPlayer.getStartButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToastUtil.showShortToast(LiveDetails.this,"对不起,直播尚未开始");
                    }
                });
            }
        }
    }

    private void dealVideo(List<String> urls,boolean isLive){
        // These two values are passed below as analyzemaxduration and probesize. They bound how
        // much of the stream ijkplayer inspects before it starts.
        int recordSize = 100; //要100
        int probesize = 10240; //要10240

        // The options are stored on the shared GSYVideoManager instance. The replay path does not
        // change them.
        if (isLive) {
            List<VideoOptionModel> list = new ArrayList<>();
            // These make RTSP use TCP transport.
            list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp"));
            list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_flags", "prefer_tcp"));
            list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "allowed_media_types", "video")); //根据媒体类型来配置
            list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", 20000)); //设置超时时间
            list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "buffer_size", 1316));
            list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "infbuf", 1));
            //这里开始调整缓存时长   需要
            list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", recordSize));
            list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", probesize));
            list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1));
            list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0));
            list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1)); //清除DNS缓存
            GSYVideoManager.instance().setOptionModelList(list);
        }

        // A single cover image view, loaded by Glide, serves as the thumbnail for both the player
        // and the builder.
        ImageView imageView = new ImageView(getApplicationContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(this).load(data.getCover()).into(imageView);
        detailPlayer.setThumbImageView(imageView);
        resolveNormalVideoUI();
        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(LiveDetails.this, detailPlayer);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);
        builder = new GSYVideoOptionBuilder();
        String url = null;
        // A live session with three or more URLs plays the third. Anything else plays the first
        // and resets the replay index. For example, three live URLs play urls.get(2), and two play
        // urls.get(0).
        if(isLive&&urls.size()>2){
            url = urls.get(2);
        }else{
            url = urls.get(0);
            cruPlayPosition = 0;
        }
        builder.setThumbImageView(imageView)
                    .setIsTouchWiget(true)
                    .setRotateViewAuto(false)
                    .setLockLand(false)
                    .setAutoFullWithSize(true)
                    .setShowFullAnimation(false)
                    .setNeedLockFull(true)
                    .setUrl(url)
                    .setCacheWithPlay(false)
                    .setVideoTitle("测试视频")
                    .setVideoAllCallBack(new GSYSampleCallBack() {
                        @Override
                        public void onPrepared(String url, Object... objects) {
                            // Once playback is ready, rotation is enabled, isPlay is set and state
                            // "1" is reported.
                            super.onPrepared(url, objects);
                            //开始播放了才能旋转和全屏
                            orientationUtils.setEnable(true);
                            isPlay = true;
                            saveWatching("1");
                        }


                        @Override
                        public void onEnterFullscreen(String url, Object... objects) {
                            super.onEnterFullscreen(url, objects);
                        }

                        @Override
                        public void onAutoComplete(String s, Object... objects) {
                            super.onAutoComplete(s, objects);
                            // Only replays chain parts. With three URLs, parts 0, 1 and 2 play in
                            // turn, and the chain stops after index 2 because 2 < 2 is false.
                            if(!isLive&&builder!=null){//点播才自动播放下一个
                                if(cruPlayPosition<urls.size()-1){
                                    cruPlayPosition++;
                                    builder.setUrl(urls.get(cruPlayPosition)).build(detailPlayer);
                                    detailPlayer.getCurrentPlayer().startPlayLogic();
                                }
                            }
                        }

                        @Override
                        public void onClickStartError(String s, Object... objects) {
                            super.onClickStartError(s, objects);
                        }

                        @Override
                        public void onQuitFullscreen(String url, Object... objects) {
                            // Leaving fullscreen returns the activity to portrait.
                            super.onQuitFullscreen(url, objects);
                            if (orientationUtils != null) {
                                //退出全屏游览
                                orientationUtils.backToProtVideo();
                            }

                        }
                    }).setLockClickListener(new LockClickListener() {
                                @Override
                                public void onClick(View view, boolean lock) {
                                    // While the screen is locked, automatic rotation is turned
                                    // off; unlocking turns it back on.
                                    if (orientationUtils != null) {
                                        //配合下方的onConfigurationChanged
                                        orientationUtils.setEnable(!lock);
                                    }
                                }
                            })
                            .setGSYVideoProgressListener(new GSYVideoProgressListener() {
                                @Override
                                public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                                    Debuger.printfLog(" progress " + progress + " secProgress " + secProgress + " currentPosition " + currentPosition + " duration " + duration);
                                }
                            }).build(detailPlayer);

            //设置全屏按键功能
            detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //直接横屏
                    orientationUtils.resolveByClick();
                    //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                    detailPlayer.startWindowFullscreen(LiveDetails.this, true, true);
                }
            });

    }

    @Override
    public void setRePlayLiveUrl(boolean success, List<String> data) {
        // Passing false skips the live options and allows onAutoComplete to move through the
        // parts.
        if(success&&data!=null){
            dealVideo(data,false);
        }
    }

    private void resolveNormalVideoUI() {
        //隐藏标题和返回键
        detailPlayer.getTitleTextView().setVisibility(View.GONE);
        detailPlayer.getBackButton().setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Portrait is restored first. If a fullscreen window was open, closing it consumes the
        // back press.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // getCurPlay targets the fullscreen window player when one exists, otherwise the inline
        // player.
        getCurPlay().onVideoPause();
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onResume() {
        getCurPlay().onVideoResume(false);
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // State "2" is reported only if playback ever became ready.
        if (isPlay) {
            getCurPlay().release();
            saveWatching("2");
        }
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isPlay && !isPause) {
            detailPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    private GSYVideoPlayer getCurPlay() {
        // The fullscreen window player takes precedence over the inline one whenever it exists.
        if (detailPlayer.getFullWindowPlayer() != null) {
            return  detailPlayer.getFullWindowPlayer();
        }
        return detailPlayer;
    }

    private void saveWatching(String state){
        // Builds a JSON body of livePlayId and state ("1" when playback starts, "2" on destroy).
        // It is posted with the user token on the io scheduler, and both the response and any
        // error are ignored. The call relies on data having been set by setLiveDetails.
        Map<String,Object> map = new HashMap();
        map.put("livePlayId",data.getId());
        map.put("state",state);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),JSON.toJSONString(map));
        RetroFactory.getInstance().saveLiveState(AppCurrentUser.getInstance().getToken(),body)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String response) {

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
