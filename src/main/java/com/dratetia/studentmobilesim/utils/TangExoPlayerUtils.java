/*
 * Wraps one ExoPlayer for a video screen that can switch between several quality variants of the
 * same source. Each load holds playback at its first READY. It then reports the duration to one
 * listener, restores a saved position and speed, and starts or pauses according to the wanted play
 * state. Player events go to that listener. A main-looper handler runs three message chains: a
 * debounced seek, a progress report every second while playing, and subtitle refreshes timed to
 * the next subtitle change. Callers set a surface or holder, the listener and the variant list,
 * then use startMP, pauseMP, setSeeKBarVal and switchDefinition, and finish with destroy, which
 * clears the handler and releases the player.
 */
package com.dratetia.studentmobilesim.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.extractor.DefaultExtractorsFactory;

import com.dratetia.studentmobilesim.custom.subtitle.PlayerSubTitleLoader;
import com.dratetia.studentmobilesim.custom.subtitle.SubtitleResult;
import com.dratetia.studentmobilesim.data.bean.SubtitleBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

@UnstableApi
public final class TangExoPlayerUtils {
    /**
     * Holds the loaded subtitle track; it is queried with a playback position for the text to show
     * and the time of the next change.
     */
    @NonNull
    private final PlayerSubTitleLoader mPlayerSubTitleProxy;

    @NonNull
    private final DefaultRenderersFactory renderersFactory;
    @NonNull
    private ExoPlayer player;
    /**
     * Starts at -1. switchDefinition stores the current position here, and getVideoProgress
     * returns it while the player reports position 0.
     */
    private long seekTime;
    private float speed;
    /**
     * targetPlay is the play state wanted once the item is ready. isPrepare is set on the first
     * READY of each loaded item and cleared on every reload. isSeeking holds back progress reports
     * from setSeeKBarVal until the delayed seek runs. isLock is only stored and returned here.
     */
    private boolean targetPlay, isLock, isPrepare, isSeeking;
    @NonNull
    private ArrayList<MediaUrl> pathList;
    /**
     * Selects the pathList entry that replay, setDataSource and getPathInfo load. It must be a
     * valid index: getPathInfo throws otherwise, and the loaders catch the exception and only
     * print it.
     */
    private int pathIndex;
    @Nullable
    private SurfaceHolder sholder;
    @Nullable
    private VideoMediaPlayerListener zMPUListener;
    /**
     * URL of the subtitle now loaded, or "" when none is; setSubtitle compares against it to
     * decide between loading and clearing.
     */
    @NonNull
    private String subOldUrl;
    @NonNull
    private final TimerHandler handler;
    @NonNull
    private final Player.Listener playerListener;
    @Nullable
    private List<SubtitleBean> subList;
    @Nullable
    private Surface tSurface;

    /**
     * The listener is built before the player so setListener can attach it last. Decoder fallback
     * lets the renderers try another decoder when the first one fails to initialise. The defaults
     * mean: nothing to restore, normal speed, play as soon as ready.
     */
    public TangExoPlayerUtils(final Context context) {
        this.subOldUrl = "";
        this.handler = new TimerHandler(this);
        this.playerListener = new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                switch (state) {
                    // Reported on each buffering state, including the initial load; the matching
                    // bufferEnd comes only from READY states after the first.
                    case Player.STATE_BUFFERING: {
                        final VideoMediaPlayerListener zMPUListener = getZMPUListener();
                        if (zMPUListener != null) {
                            zMPUListener.bufferStart();
                        }
                        break;
                    }
                    case Player.STATE_ENDED: {
                        final VideoMediaPlayerListener zMPUListener2 = getZMPUListener();
                        if (zMPUListener2 != null) {
                            zMPUListener2.onCompletion();
                        }
                        break;
                    }
                    case Player.STATE_READY: {
                        // On the first READY after a load, playback is paused at once. Nothing
                        // plays until the listener has the duration and the saved position and
                        // speed are applied; targetPlay then picks the final state.
                        if (!isPrepare()) {
                            setPrepare(true);
                            getPlayer().pause();
                            final VideoMediaPlayerListener zMPUListener3 = getZMPUListener();
                            if (zMPUListener3 != null) {
                                zMPUListener3.onPrepared(getPlayer().getDuration(), AppUtils.INSTANCE.timeLongToString2(getPlayer().getDuration()));
                            }
                            final VideoSize videoSize = getPlayer().getVideoSize();
                            if (videoSize.width > 0 && videoSize.height > 0) {
                                VideoMediaPlayerListener zMPUListener2 = getZMPUListener();
                                if (zMPUListener2 != null) {
                                    zMPUListener2.onVideoSizeChanged(videoSize.width, videoSize.height, videoSize.unappliedRotationDegrees);
                                }
                            }
                            // The saved position is restored only when it lies more than 5 s
                            // before the end. For example, seekTime 118000 with duration 120000
                            // leaves a 2000 ms gap and is skipped, while 60000 is restored. The
                            // seek goes through setSeeKBarVal, so it lands 200 ms later.
                            if (getSeekTime() >= 0 && getPlayer().getDuration() - getSeekTime() > 5000) {
                                setSeeKBarVal(getSeekTime());
                            }
                            // A negative value means nothing to restore until switchDefinition
                            // saves a new position. Without a listener yet, the value is kept
                            // until setMPListener has reported the preparation.
                            if (getZMPUListener() != null) {
                                setSeekTime(-2);
                            }
                            // A non-default speed is reapplied to the new item; at this point
                            // isPrepare is set, so the subtitle chain is restarted if targetPlay
                            // is true.
                            if (getSpeed() != 1.0f) {
                                setPlaybackSpeed(getSpeed());
                            }
                            // startMP also starts the one-second progress chain; pauseMP stops it
                            // and reports onMPause.
                            if (getTargetPlay()) {
                                startMP();
                            } else {
                                pauseMP();
                            }
                        } else {
                            final VideoMediaPlayerListener zMPUListener2 = getZMPUListener();
                            if (zMPUListener2 != null) {
                                zMPUListener2.bufferEnd();
                            }
                        }
                        break;
                    }
                }
            }

            @Override
            public void onPlayerError(@NonNull PlaybackException error) {
                // Playback is paused and the Media3 error code is passed on; nothing here retries
                // or reloads.
                getPlayer().pause();
                final VideoMediaPlayerListener zMPUListener = getZMPUListener();
                if (zMPUListener != null) {
                    zMPUListener.onError(error.errorCode);
                }
            }

            @Override
            public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
                Player.Listener.super.onVideoSizeChanged(videoSize);
                // Sizes with a zero side are not forwarded.
                if (videoSize.width > 0 && videoSize.height > 0) {
                    VideoMediaPlayerListener zMPUListener = getZMPUListener();
                    if (zMPUListener != null) {
                        zMPUListener.onVideoSizeChanged(videoSize.width, videoSize.height, videoSize.unappliedRotationDegrees);
                    }
                }
            }
        };
        this.mPlayerSubTitleProxy = new PlayerSubTitleLoader();
        DefaultRenderersFactory defaultRenderersFactory = new DefaultRenderersFactory(context);
        defaultRenderersFactory.setEnableDecoderFallback(true);
        this.renderersFactory = defaultRenderersFactory;
        ExoPlayer player = new ExoPlayer.Builder(context, this.renderersFactory)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(context, new DefaultExtractorsFactory()))
                .build();
        this.player = player;
        this.seekTime = -1;
        this.speed = 1.0f;
        this.targetPlay = true;
        this.pathList = new ArrayList<>();
        this.isLock = true;
        this.setListener();
    }

    /**
     * 一次性计算下一次所需更新时间
     */
    private void scheduleNextSubtitleUpdate(long currentPosition, SubtitleResult subtitleResult) {
        // 计算下一次需要更新的时间
        long nextUpdateTime;

        // A nextChangeTime of 0 or less counts as unknown. The position gap is divided by speed to
        // give a real-time delay: a change at 12000 seen from 11000 at speed 2.0 waits 500 ms.
        // Delays of 50 ms or less become 50, and those over 30000 are capped at 30000.
        if (subtitleResult.getNextChangeTime() > 0) {
            // 有明确的下一次字幕变化时间
            nextUpdateTime = subtitleResult.getNextChangeTime();
        } else if (subtitleResult.getSubtitle().length() > 0) {
            // 当前有字幕显示，相对短间隔检查新变化
            nextUpdateTime = currentPosition + 500;
        } else {
            // 当前无字幕显示，寻找下一个字幕
            nextUpdateTime = currentPosition + 1000;
        }

        // 应用播放速度
        long delayTime = (long) (Math.max(0, nextUpdateTime - currentPosition) / speed);

        // 设置限制
        if (delayTime > 50) { // 最小50ms
            if (delayTime > 30000) { // 最大30秒
                delayTime = 30000;
            }

            handler.sendEmptyMessageDelayed(TangExoPlayerUtilsKt.EXOPLAYER_MSG_TYPE_SUBTITLE, delayTime);
        } else {
            // 按最小间隔执行
            handler.sendEmptyMessageDelayed(TangExoPlayerUtilsKt.EXOPLAYER_MSG_TYPE_SUBTITLE, 50);
        }
    }

    /**
     * Shows the text for the given position at once and starts a new timed chain from it; callers
     * remove the pending subtitle message first, so only one chain runs.
     */
    private void forceUpdateSubtitle(long position) {
        SubtitleResult subtitleResult = mPlayerSubTitleProxy.updateCurrentSubTitleOptimized(position);
        if (zMPUListener != null) {
            zMPUListener.showSubtitle(subtitleResult.getSubtitle());
        }
        scheduleNextSubtitleUpdate(position, subtitleResult);
    }

    private void setListener() {
        player.addListener(this.playerListener);
    }

    /**
     * The listener is dropped and queued messages are cleared before release, so no later callback
     * reaches the screen. Release errors are swallowed. The wrapper cannot play again afterwards.
     */
    public void destroy() {
        zMPUListener = null;
        handler.removeCallbacksAndMessages(null);
        try {
            player.release();
        } catch (Exception ignored) {
        }
    }

    public long getDuration() {
        return player.getDuration();
    }

    public int getPathIndex() {
        return this.pathIndex;
    }

    @NonNull
    public MediaUrl getPathInfo() {
        // Throws when pathList is empty or pathIndex is outside it.
        return this.pathList.get(this.pathIndex);
    }

    @NonNull
    public ArrayList<MediaUrl> getPathList() {
        return this.pathList;
    }

    @NonNull
    public ExoPlayer getPlayer() {
        return this.player;
    }

    @NonNull
    public DefaultRenderersFactory getRenderersFactory() {
        return this.renderersFactory;
    }

    public long getSeekTime() {
        return this.seekTime;
    }

    @Nullable
    public SurfaceHolder getSholder() {
        return this.sholder;
    }

    public float getSpeed() {
        return this.speed;
    }

    /**
     * Returns the same flag as getTargetPlay.
     */
    public boolean getStatic() {
        return this.targetPlay;
    }

    @Nullable
    public List<SubtitleBean> getSubList() {
        return this.subList;
    }

    @NonNull
    public String getSubOldUrl() {
        return subOldUrl;
    }

    @Nullable
    public Surface getTSurface() {
        return this.tSurface;
    }

    public boolean getTargetPlay() {
        return this.targetPlay;
    }

    /**
     * A position of exactly 0 is treated as unknown and replaced by seekTime. Just after a variant
     * switch, with seekTime 45000 and position 0, this returns 45000. With nothing saved it can
     * return -1 or -2.
     */
    public long getVideoProgress() {
        Long currentPosition = player.getCurrentPosition();
        currentPosition = currentPosition == 0 ? null : currentPosition;
        return currentPosition == null ? seekTime : currentPosition;
    }

    @Nullable
    public VideoMediaPlayerListener getZMPUListener() {
        return this.zMPUListener;
    }

    public boolean isLock() {
        return this.isLock;
    }

    public boolean isPrepare() {
        return this.isPrepare;
    }

    public void pauseMP() {
        // Before the first READY this does nothing and leaves targetPlay as it was, so the item
        // still starts by itself; setTargetPlay(false) beforehand makes it open paused.
        final boolean prepared = this.isPrepare;
        if (prepared) {
            this.targetPlay = false;
            try {
                player.pause();
                final VideoMediaPlayerListener listener = this.zMPUListener;
                if (listener != null) {
                    listener.onMPause();
                }
                // Only the progress chain is stopped; the subtitle chain keeps running.
                this.handler.removeMessages(TangExoPlayerUtilsKt.EXOPLAYER_MSG_TYPE_UPDATE);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Reloads the current variant from its start. seekTime is left as it is, so a saved position
     * of 0 or more is still restored on READY.
     */
    public void replay() {
        try {
            this.handler.removeCallbacksAndMessages(null);
            this.isSeeking = false;
            // Clearing every handler message stops the seek, progress and subtitle loops; a
            // dropped seek no longer holds back the progress updates.
            // Resetting isPrepare makes the next READY run the first-ready setup again.
            MediaItem mediaItem = MediaItem.fromUri(pathList.get(pathIndex).getUrl());
            player.setMediaItem(mediaItem);
            this.isPrepare = false;
            player.prepare();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Replaces the contents of the held list and loads the entry at the current pathIndex, which
     * is not reset; setPathIndex beforehand chooses the starting variant. An empty list throws
     * inside the try, and the error is only printed.
     */
    public void setDataSource(@NonNull ArrayList<MediaUrl> urlList) {
        try {
            pathList.clear();
            pathList.addAll(urlList);

            MediaItem mediaItem = MediaItem.fromUri(pathList.get(pathIndex).getUrl());
            player.setMediaItem(mediaItem);
            this.isPrepare = false;
            player.prepare();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Attaches the holder to the player; setSholder only stores it.
     */
    public void setHolder(@Nullable SurfaceHolder holder) {
        try {
            this.sholder = holder;
            player.setVideoSurfaceHolder(holder);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setLock(boolean lock) {
        this.isLock = lock;
    }

    public void setMPListener(@Nullable VideoMediaPlayerListener listener) {
        this.zMPUListener = listener;
        // A source that became ready before the screen set its listener (a fast local file) has
        // not reported onPrepared and still holds its seek time (not -2): the listener gets the
        // report now, as it would have on READY.
        if (listener != null && this.isPrepare && this.seekTime != -2) {
            listener.onPrepared(player.getDuration(), AppUtils.INSTANCE.timeLongToString2(player.getDuration()));
            this.seekTime = -2;
        }
    }

    public void setPathIndex(int index) {
        this.pathIndex = index;
    }

    public void setPathList(@NonNull ArrayList<MediaUrl> pathList) {
        this.pathList = pathList;
    }

    /**
     * The pending subtitle message is dropped because its delay was worked out for the old speed.
     * It is rescheduled from the current position only when the item is prepared and meant to
     * play. While paused, the next startMP does not restart it.
     */
    public void setPlaybackSpeed(float speed) {
        this.speed = speed;
        final PlaybackParameters params = new PlaybackParameters(speed);
        player.setPlaybackParameters(params);
        this.handler.removeMessages(TangExoPlayerUtilsKt.EXOPLAYER_MSG_TYPE_SUBTITLE);
        if (this.isPrepare && this.targetPlay) {
            this.forceUpdateSubtitle(this.player.getCurrentPosition());
        }
    }

    public void setPlayer(@NonNull ExoPlayer player) {
        this.player = player;
    }

    public void setPrepare(boolean prepare) {
        this.isPrepare = prepare;
    }

    /**
     * @param position seek progress
     */
    public void setSeeKBarVal(long position) {
        // Debounces seeks: each call replaces the pending SEEK message, so a drag that calls this
        // every 50 ms seeks only once, to the last position, 200 ms after the last call.
        try {
            this.isSeeking = true;
            this.handler.removeMessages(TangExoPlayerUtilsKt.EXOPLAYER_MSG_TYPE_SEEK);
            final Message message = this.handler.obtainMessage();
            message.what = TangExoPlayerUtilsKt.EXOPLAYER_MSG_TYPE_SEEK;
            // Boxed as a Long, the only payload type the handler accepts.
            message.obj = position;
            this.handler.sendMessageDelayed(message, 200);
        } catch (Exception ignore) {
        }
    }

    public void setSeekTime(long time) {
        this.seekTime = time;
    }

    /**
     * Stores the holder without attaching it to the player.
     */
    public void setSholder(@Nullable SurfaceHolder holder) {
        this.sholder = holder;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setSubList(@Nullable List<SubtitleBean> list) {
        this.subList = list;
    }

    public void setSubOldUrl(@NonNull String url) {
        this.subOldUrl = url;
    }

    /**
     * Works as a toggle and returns the URL now active. A URL different from the loaded one is
     * loaded and shown at once. The same URL again clears the subtitles, shows "" and returns "".
     * For example, setSubtitle("a") returns "a", and a second setSubtitle("a") returns "".
     */
    public String setSubtitle(String urlString) {
        if (!TextUtils.equals(this.subOldUrl, urlString)) {
            // 加载新字幕
            mPlayerSubTitleProxy.loaderSubTitle(urlString);

            // 触发字幕更新机制
            handler.sendEmptyMessageDelayed(TangExoPlayerUtilsKt.EXOPLAYER_MSG_TYPE_SUBTITLE, 0);
        } else {
            // 清空字幕
            mPlayerSubTitleProxy.clearSubTitle();
            handler.removeMessages(TangExoPlayerUtilsKt.EXOPLAYER_MSG_TYPE_SUBTITLE);

            if (zMPUListener != null) {
                zMPUListener.showSubtitle("");
            }
            urlString = "";
        }

        this.subOldUrl = urlString;
        return urlString;
    }

    public void setSurface(@Nullable Surface surface) {
        try {
            this.tSurface = surface;
            player.setVideoSurface(surface);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores the surface without attaching it to the player; setSurface does both.
     */
    public void setTSurface(@Nullable Surface surface) {
        this.tSurface = surface;
    }

    public void setTargetPlay(boolean play) {
        this.targetPlay = play;
    }

    /**
     * Only stores the listener, unlike setMPListener, which also delivers an onPrepared that was
     * missed.
     */
    public void setZMPUListener(@Nullable VideoMediaPlayerListener listener) {
        this.zMPUListener = listener;
    }

    public void startMP() {
        // Ignored before preparation, in which case targetPlay decides at READY. The UPDATE sent
        // below re-arms itself every second until pauseMP, replay or destroy removes it.
        if (!this.isPrepare) {
            return;
        }
        this.targetPlay = true;
        try {
            player.play();
            final VideoMediaPlayerListener zMPUListener = this.zMPUListener;
            if (zMPUListener != null) {
                zMPUListener.onMPlay();
            }
            this.handler.sendEmptyMessage(TangExoPlayerUtilsKt.EXOPLAYER_MSG_TYPE_UPDATE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean supportClarity() {
        // True for two or more variants, or for one variant whose code is not "". An empty list
        // gives false.
        return !pathList.isEmpty() && (pathList.size() != 1 || !Intrinsics.areEqual(pathList.get(0).getCode(), ""));
    }

    public void switchDefinition(@NonNull MediaUrl url) {
        try {
            // url must be an element of pathList, matched by equals. The current position is saved
            // so the new variant's first READY seeks back to it. A pending seek aimed at the old
            // item is dropped. Speed and targetPlay carry over through the READY handling.
            this.pathIndex = this.pathList.indexOf(url);
            this.seekTime = this.player.getCurrentPosition();
            this.handler.removeMessages(TangExoPlayerUtilsKt.EXOPLAYER_MSG_TYPE_SEEK);
            final MediaItem mediaItem = MediaItem.fromUri(this.pathList.get(this.pathIndex).getUrl());
            player.setMediaItem(mediaItem);
            this.isPrepare = false;
            player.prepare();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs on the main looper, so every message is handled on the main thread. The weak reference
     * lets the wrapper be collected while messages are still queued; messages for a collected
     * wrapper are dropped.
     */
    public static final class TimerHandler extends Handler {
        @NonNull
        private final WeakReference<TangExoPlayerUtils> weakReference;

        public TimerHandler(@NonNull TangExoPlayerUtils mPlayerUtils) {
            super(Looper.getMainLooper());
            this.weakReference = new WeakReference<>(mPlayerUtils);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            TangExoPlayerUtils mPlayerUtils = this.weakReference.get();
            if (mPlayerUtils == null) return;

            switch (msg.what) {
                case TangExoPlayerUtilsKt.EXOPLAYER_MSG_TYPE_SEEK: {
                    Object msgObj = msg.obj;
                    // Only setSeeKBarVal posts SEEK, always with a Long position.
                    Long newPosition = (msgObj instanceof Long) ? (Long) msgObj : null;

                    // 获取新位置
                    if (newPosition != null) {
                        long currentTime = newPosition;
                        // The seek is skipped before preparation, but progress and subtitles are
                        // still refreshed from the player's own position.
                        if (mPlayerUtils.isPrepare()) {
                            try {
                                mPlayerUtils.getPlayer().seekTo(currentTime);
                            } catch (IllegalStateException ignore) {
                            }
                        }

                        // 立即更新字幕
                        long position = mPlayerUtils.getPlayer().getCurrentPosition();

                        // 更新进度条
                        final VideoMediaPlayerListener mPlUtilsListener = mPlayerUtils.getZMPUListener();
                        if (mPlUtilsListener != null) {
                            mPlUtilsListener.showProgress(position);
                        }

                        // 清除字幕消息并立即更新
                        mPlayerUtils.handler.removeMessages(TangExoPlayerUtilsKt.EXOPLAYER_MSG_TYPE_SUBTITLE);
                        mPlayerUtils.forceUpdateSubtitle(position);

                        // 重置seeking状态
                        mPlayerUtils.isSeeking = false;
                    }
                    break;
                }
                case TangExoPlayerUtilsKt.EXOPLAYER_MSG_TYPE_UPDATE: {
                    // Progress is not reported while a dragged seek is pending. The one-second
                    // timer is re-armed either way, so the chain survives the seek.
                    if (!mPlayerUtils.isSeeking) {
                        // 更新播放进度
                        long position = mPlayerUtils.getPlayer().getCurrentPosition();
                        final VideoMediaPlayerListener listener = mPlayerUtils.getZMPUListener();
                        if (listener != null) {
                            listener.showProgress(position);
                        }
                    }

                    // 重置定时器
                    sendEmptyMessageDelayed(TangExoPlayerUtilsKt.EXOPLAYER_MSG_TYPE_UPDATE, 1000);
                    break;
                }
                // Each SUBTITLE message shows the text for the current position and schedules
                // exactly one successor. The chain runs until setSubtitle clears it or until
                // setPlaybackSpeed, a seek, replay or destroy removes it.
                case TangExoPlayerUtilsKt.EXOPLAYER_MSG_TYPE_SUBTITLE: {
                    // 获取当前播放位置
                    long currentPosition = mPlayerUtils.getPlayer().getCurrentPosition();
                    
                    // 获取当前应显示的字幕
                    SubtitleResult subtitleResult = mPlayerUtils.mPlayerSubTitleProxy.updateCurrentSubTitleOptimized(currentPosition);

                    // 更新字幕显示
                    VideoMediaPlayerListener listener = mPlayerUtils.getZMPUListener();
                    if (listener != null) {
                        listener.showSubtitle(subtitleResult.getSubtitle());
                    }

                    // 一次性计算下一次所需更新时间
                    mPlayerUtils.scheduleNextSubtitleUpdate(currentPosition, subtitleResult);
                    break;
                }
            }
        }
    }
}
