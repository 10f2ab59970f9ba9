// Stand-in for GSYVideoPlayer's player view (com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer and the base classes
// above it): a FrameLayout with cover, title, start, fullscreen and lock controls that renders nothing; it takes the URL,
// runs GSYVideoManager's clock and reports prepare, progress, completion and fullscreen to the app's listeners.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

public class GSYVideoPlayer extends FrameLayout {
    protected static final int NORMAL = 0, PREPARING = 1, PLAYING = 2, PAUSE = 5;
    private static final long TICK = 300;
    protected int mState = NORMAL;
    protected String mUrl, mTitle;
    protected boolean mFull, mNeedLockFull, mLocked, mHidBar, mHidStatus;
    protected VideoAllCallBack mCallBack;
    protected GSYVideoProgressListener mProgressListener;
    protected LockClickListener mLockClickListener;
    protected FrameLayout mThumb;
    protected ImageView mStart, mFullscreen, mBack, mLock;
    protected TextView mTitleView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = this::tick;

    public GSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context c) {
        setBackgroundColor(Color.BLACK);
        mThumb = new FrameLayout(c);
        addView(mThumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout top = new LinearLayout(c);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.addView(mBack = icon(c, android.R.drawable.ic_menu_revert));
        top.addView(mTitleView = new TextView(c));
        mTitleView.setTextColor(Color.WHITE);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        addView(mStart = icon(c, android.R.drawable.ic_media_play), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(mFullscreen = icon(c, android.R.drawable.ic_menu_zoom), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        addView(mLock = icon(c, android.R.drawable.ic_lock_idle_lock), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.START));
        mLock.setVisibility(GONE);
        mStart.setOnClickListener(v -> clickStart());
        mBack.setOnClickListener(v -> quitFullscreen());
        mLock.setOnClickListener(v -> {
            mLocked = !mLocked;
            mStart.setEnabled(!mLocked);
            mFullscreen.setEnabled(!mLocked);
            if (mLockClickListener != null) mLockClickListener.onClick(v, mLocked);
        });
    }

    private static ImageView icon(Context c, int res) {
        ImageView v = new ImageView(c);
        v.setImageResource(res);
        return v;
    }

    public static Activity activity(Context c) {
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    public void setUp(String url, String title) {
        if (mState != NORMAL) onCompletion();
        mUrl = url;
        mTitle = title;
        mTitleView.setText(title);
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mCallBack = callBack;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mProgressListener = listener;
    }

    public void setLockClickListener(LockClickListener listener) {
        mLockClickListener = listener;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setThumbImageView(View view) {
        mThumb.removeAllViews();
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        mThumb.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getFullscreenButton() { return mFullscreen; }
    public View getStartButton() { return mStart; }
    public TextView getTitleTextView() { return mTitleView; }
    public ImageView getBackButton() { return mBack; }
    public GSYVideoPlayer getCurrentPlayer() { return this; }
    public GSYVideoPlayer getFullWindowPlayer() { return mFull ? this : null; }

    private void clickStart() {
        if (TextUtils.isEmpty(mUrl)) {
            if (mCallBack != null) mCallBack.onClickStartError(mUrl, mTitle, this);
        } else if (mState == PLAYING) {
            onVideoPause();
        } else if (mState == PAUSE) {
            onVideoResume(false);
        } else {
            startPlayLogic();
        }
    }

    public void startPlayLogic() {
        if (TextUtils.isEmpty(mUrl)) return;
        GSYVideoManager.instance().prepare(this);
        setState(PREPARING);
        mHandler.post(() -> {
            if (mState != PREPARING || GSYVideoManager.instance().listener() != this) return;
            GSYVideoManager.instance().getPlayer().start();
            setState(PLAYING);
            if (mCallBack != null) mCallBack.onPrepared(mUrl, mTitle, this);
        });
    }

    private void setState(int state) {
        mState = state;
        mHandler.removeCallbacks(mTick);
        if (state == PLAYING) mHandler.postDelayed(mTick, TICK);
        mStart.setImageResource(state == PLAYING ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        mThumb.setVisibility(state == PLAYING || state == PAUSE ? INVISIBLE : VISIBLE);
    }

    private void tick() {
        IPlayerManager p = GSYVideoManager.instance().getPlayer();
        if (mState != PLAYING || GSYVideoManager.instance().listener() != this || p == null) return;
        long pos = p.getCurrentPosition(), dur = p.getDuration();
        if (mProgressListener != null)
            mProgressListener.onProgress(dur > 0 ? (int) (pos * 100 / dur) : 0, 0, (int) pos, (int) dur);
        if (dur > 0 && pos >= dur) {
            GSYVideoManager.releaseAllVideos();
            if (mCallBack != null) mCallBack.onAutoComplete(mUrl, mTitle, this);
        } else {
            mHandler.postDelayed(mTick, TICK);
        }
    }

    public void onCompletion() {
        setState(NORMAL);
    }

    public void onVideoPause() {
        if (mState != PLAYING || GSYVideoManager.instance().listener() != this) return;
        GSYVideoManager.instance().getPlayer().pause();
        setState(PAUSE);
    }

    public void onVideoResume(boolean seek) {
        if (mState != PAUSE || GSYVideoManager.instance().listener() != this) return;
        GSYVideoManager.instance().getPlayer().start();
        setState(PLAYING);
    }

    public void release() {
        if (GSYVideoManager.instance().listener() == this) GSYVideoManager.releaseAllVideos();
        else setState(NORMAL);
    }

    public GSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        if (mFull) return this;
        Activity a = activity(context);
        mHidBar = actionBar;
        mHidStatus = statusBar;
        if (a != null && statusBar) a.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ActionBar bar = a instanceof AppCompatActivity ? ((AppCompatActivity) a).getSupportActionBar() : null;
        if (bar != null && actionBar) bar.hide();
        mFull = true;
        GSYVideoManager.instance().setFullPlayer(this);
        mLock.setVisibility(mNeedLockFull ? VISIBLE : GONE);
        if (mCallBack != null) mCallBack.onEnterFullscreen(mUrl, mTitle, this);
        return this;
    }

    public void quitFullscreen() {
        if (!mFull) return;
        Activity a = activity(getContext());
        if (a != null && mHidStatus) a.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ActionBar bar = a instanceof AppCompatActivity ? ((AppCompatActivity) a).getSupportActionBar() : null;
        if (bar != null && mHidBar) bar.show();
        mFull = false;
        GSYVideoManager.instance().setFullPlayer(null);
        mLocked = false;
        mStart.setEnabled(true);
        mFullscreen.setEnabled(true);
        mLock.setVisibility(GONE);
        if (mCallBack != null) mCallBack.onQuitFullscreen(mUrl, mTitle, this);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean actionBar, boolean statusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            startWindowFullscreen(activity, actionBar, statusBar);
        } else {
            quitFullscreen();
            if (orientationUtils != null) orientationUtils.setEnable(true);
        }
    }
}
