// Stand-in for GSYVideoPlayer's GSYVideoManager (com.shuyu.gsyvideoplayer): one media player at a time for the views.
// Nothing is decoded: the player is a clock that runs while playing; the media length (ms) is the system property
// gsyvideoplayer.duration, 0 or unset meaning unknown (a live stream, never completes).
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.os.SystemClock;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.List;

public class GSYVideoManager {
    private static GSYVideoManager instance;
    private IPlayerManager player;
    private GSYVideoPlayer listener, fullPlayer;
    private List<VideoOptionModel> optionModelList;

    public static synchronized GSYVideoManager instance() {
        if (instance == null) instance = new GSYVideoManager();
        return instance;
    }

    public IPlayerManager getPlayer() {
        return player;
    }

    /**
     * The list is kept but never read, so no option reaches a player, unlike the library, which
     * applies these options when it prepares its player.
     */
    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        this.optionModelList = optionModelList;
    }

    public GSYVideoPlayer listener() {
        return listener;
    }

    public void prepare(GSYVideoPlayer view) {
        if (listener != null && listener != view) listener.onCompletion();
        listener = view;
        player = new ClockPlayer(Long.getLong("gsyvideoplayer.duration", 0L));
    }

    public void setFullPlayer(GSYVideoPlayer view) {
        fullPlayer = view;
    }

    public static boolean backFromWindowFull(Context context) {
        GSYVideoPlayer full = instance().fullPlayer;
        if (full == null || GSYVideoPlayer.activity(full.getContext()) != GSYVideoPlayer.activity(context)) return false;
        full.quitFullscreen();
        return true;
    }

    public static void releaseAllVideos() {
        GSYVideoManager m = instance();
        if (m.listener != null) m.listener.onCompletion();
        m.listener = null;
        m.player = null;
    }

    public static void onPause() {
        if (instance().listener != null) instance().listener.onVideoPause();
    }

    private static class ClockPlayer implements IPlayerManager {
        private final long duration;
        private long base, since = -1;

        ClockPlayer(long duration) {
            this.duration = duration;
        }

        @Override
        public void start() {
            if (since < 0) since = SystemClock.uptimeMillis();
        }

        @Override
        public void pause() {
            base = getCurrentPosition();
            since = -1;
        }

        @Override
        public void seekTo(long time) {
            base = duration > 0 ? Math.min(Math.max(time, 0), duration) : Math.max(time, 0);
            if (since >= 0) since = SystemClock.uptimeMillis();
        }

        @Override
        public long getCurrentPosition() {
            long p = base + (since < 0 ? 0 : SystemClock.uptimeMillis() - since);
            return duration > 0 ? Math.min(p, duration) : p;
        }

        @Override
        public long getDuration() {
            return duration;
        }
    }
}
