// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player): only the option categories are used.
package tv.danmaku.ijk.media.player;

public final class IjkMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_PLAYER = 4;
}
