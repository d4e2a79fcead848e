package com.dratetia.studentmobilesim.utils;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.dratetia.studentmobilesim.custom.subtitle.PlayerSubTitleLoader;

/**
 * The older players' one shared media player (MP4Activity, VideoVodActivity and their fragments):
 * a platform MediaPlayer and a main-looper handler. Message 200 reports time and progress every
 * second while playing, 100 runs a seek, 300 polls the subtitle every 500 ms.
 */
public final class VideoMediaPlayerUtils {

    public static final VideoMediaPlayerUtils MPU = new VideoMediaPlayerUtils();

    public static VideoMediaPlayerUtils getMPU() {
        return MPU;
    }

    /** The player's callbacks, on the main thread. */
    public interface ZMPUListener {
        /** Prepared: length in ms and as text. */
        void onPrepared(int duration, String time);

        void onCompletion();

        void onPlaying();

        void onPauseOrStop();

        /** Position in ms, every second while playing. */
        void showTime(long time);

        /** Position in ms and as per-mille of the length (0..1000). */
        void showProgress(long progress, int percent);

        void bufferStart();

        void bufferEnd();

        void buffering(long progress);

        void onError(int code);

        void showSubtitle(String subStr);
    }

    private MediaPlayer player;
    private SurfaceHolder holder;
    private ZMPUListener zMPUListener;
    private boolean prepare;
    private boolean buffing;
    /** The requested state: the prepare callback starts or pauses by it. */
    private boolean targetPlay;
    /** A seek was asked for before the player was prepared; the prepare callback runs it. */
    private boolean seekPending;
    /** Seeking is locked until most of the video has been watched (set from the server's answer). */
    private boolean lockProcess;
    private boolean allowMobleNet;
    private float speed = 1f;
    private long seeKBarVal;
    private float width;
    private float height;
    private String subOldUrl = "";
    private final PlayerSubTitleLoader subTitleLoader = new PlayerSubTitleLoader();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    report();
                    sendEmptyMessageDelayed(200, 1000);
                    break;
                case 100:
                    if (prepare) {
                        player.seekTo((int) Math.max(0, Math.min((Long) msg.obj, getTimeSum())));
                        report();
                    } else {
                        seekPending = true;
                    }
                    break;
                case 300:
                    if (zMPUListener != null && prepare) {
                        zMPUListener.showSubtitle(subTitleLoader.updateCurrentSubTitleOptimized(getVideoProgress()).getSubtitle());
                    }
                    sendEmptyMessageDelayed(300, 500);
                    break;
                default:
                    break;
            }
        }
    };

    private VideoMediaPlayerUtils() {
    }

    private MediaPlayer newPlayer() {
        MediaPlayer mp = new MediaPlayer();
        mp.setOnPreparedListener(p -> {
            prepare = true;
            width = p.getVideoWidth();
            height = p.getVideoHeight();
            if (speed != 1f) applySpeed();
            if (seekPending) {
                seekPending = false;
                p.seekTo((int) Math.max(0, Math.min(seeKBarVal, p.getDuration())));
            }
            if (zMPUListener != null) zMPUListener.onPrepared(p.getDuration(), AppUtils.INSTANCE.timeLongToString2(p.getDuration()));
            if (targetPlay) startMP();
        });
        mp.setOnCompletionListener(p -> {
            targetPlay = false;
            handler.removeMessages(200);
            report();
            if (zMPUListener != null) {
                zMPUListener.onPauseOrStop();
                zMPUListener.onCompletion();
            }
        });
        mp.setOnErrorListener((p, what, extra) -> {
            handler.removeMessages(200);
            if (zMPUListener != null) zMPUListener.onError(what);
            return true;
        });
        mp.setOnInfoListener((p, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                buffing = true;
                if (zMPUListener != null) zMPUListener.bufferStart();
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END || what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                buffing = false;
                if (zMPUListener != null) zMPUListener.bufferEnd();
            }
            return true;
        });
        return mp;
    }

    private void report() {
        if (zMPUListener == null || !prepare) return;
        long time = getVideoProgress();
        long sum = getTimeSum();
        zMPUListener.showTime(time);
        zMPUListener.showProgress(time, sum <= 0 ? 0 : (int) (time * 1000 / sum));
    }

    /** Opens the video at path (a URL or a file) and prepares it; it plays once prepared if play was asked for. */
    public void setDataSource(String path) {
        try {
            if (player == null) {
                player = newPlayer();
            } else {
                handler.removeMessages(200);
                handler.removeMessages(100);
                player.reset();
            }
            prepare = false;
            seekPending = false;
            buffing = false;
            if (holder != null) player.setDisplay(holder);
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            if (zMPUListener != null) zMPUListener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN);
        }
    }

    public SurfaceHolder getHolder() {
        return holder;
    }

    public void setHolder(SurfaceHolder holder) {
        this.holder = holder;
        try {
            if (player != null) player.setDisplay(holder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ZMPUListener getZMPUListener() {
        return zMPUListener;
    }

    public void setZMPUListener(ZMPUListener zMPUListener) {
        this.zMPUListener = zMPUListener;
    }

    public void startMP() {
        targetPlay = true;
        if (player == null || !prepare || player.isPlaying()) return;
        player.start();
        if (zMPUListener != null) zMPUListener.onPlaying();
        handler.removeMessages(200);
        handler.sendEmptyMessage(200);
    }

    public void pauseMP() {
        targetPlay = false;
        handler.removeMessages(200);
        if (player != null && prepare && player.isPlaying()) player.pause();
        if (zMPUListener != null) zMPUListener.onPauseOrStop();
    }

    /** Play/pause toggle. */
    public void changeState() {
        if (targetPlay) pauseMP();
        else startMP();
    }

    /** The requested state: true while playing is wanted. */
    public boolean getStatic() {
        return targetPlay;
    }

    /** Seeks to l ms (clamped to the video) once prepared. */
    public void setSeeKBarVal(long l) {
        seeKBarVal = l;
        handler.removeMessages(100);
        handler.sendMessage(handler.obtainMessage(100, l));
    }

    /** The position last asked for by setSeeKBarVal. */
    public long getSeeKBarVal() {
        return seeKBarVal;
    }

    public long getTimeSum() {
        return player != null && prepare ? player.getDuration() : 0;
    }

    public long getVideoProgress() {
        return player != null && prepare ? player.getCurrentPosition() : 0;
    }

    public boolean isPrepare() {
        return prepare;
    }

    public boolean isBuffing() {
        return buffing;
    }

    public boolean getLockProcess() {
        return lockProcess;
    }

    public void setLockProcess(boolean lockProcess) {
        this.lockProcess = lockProcess;
    }

    public boolean getAllowMobleNet() {
        return allowMobleNet;
    }

    public void setAllowMobleNet(boolean allowMobleNet) {
        this.allowMobleNet = allowMobleNet;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    /** Width over height of the video (0 before it is prepared). */
    public float getDisplayAspectRatio() {
        return height == 0 ? 0 : width / height;
    }

    public float getSpeed() {
        return speed;
    }

    public void setPlaybackSpeed(float speed) {
        this.speed = speed;
        if (prepare) applySpeed();
    }

    private void applySpeed() {
        boolean playing = player.isPlaying();
        PlaybackParams params = player.getPlaybackParams();
        params.setSpeed(speed);
        player.setPlaybackParams(params);
        // Setting a speed starts a paused player; it stays as it was.
        if (!playing) player.pause();
    }

    public String getSubOldUrl() {
        return subOldUrl;
    }

    /** Shows the subtitle file at subUrl; the one already shown turns subtitles off. Returns the one now shown ("" for none). */
    public String setSubtitle(String subUrl) {
        handler.removeMessages(300);
        if (!TextUtils.equals(subOldUrl, subUrl)) {
            subTitleLoader.loaderSubTitle(subUrl);
            subOldUrl = subUrl;
            handler.sendEmptyMessage(300);
        } else {
            subTitleLoader.clearSubTitle();
            subOldUrl = "";
            if (zMPUListener != null) zMPUListener.showSubtitle("");
        }
        return subOldUrl;
    }

    /** Releases the player and resets the state, ready for the next screen. */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        zMPUListener = null;
        if (player != null) {
            try {
                player.release();
            } catch (Exception ignored) {
            }
        }
        player = null;
        holder = null;
        prepare = false;
        buffing = false;
        targetPlay = false;
        lockProcess = false;
        speed = 1f;
        seeKBarVal = 0;
        width = 0;
        height = 0;
        subTitleLoader.clearSubTitle();
        subOldUrl = "";
    }
}
