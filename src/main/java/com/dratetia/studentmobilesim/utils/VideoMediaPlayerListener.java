package com.dratetia.studentmobilesim.utils;

/**
 * 播放器回调（TangExoPlayerUtils 发出）。都有空的默认实现，实现类按需覆盖（Kotlin 实现里可调用
 * super，课堂里的音视频窗口就是这样写的）。
 */
public interface VideoMediaPlayerListener {
    /** 首次就绪：总时长（毫秒）和时长文字 */
    default void onPrepared(long duration, String name) {
    }

    default void onCompletion() {
    }

    default void onError(int code) {
    }

    /** 播放进度（毫秒），每秒一次 */
    default void showProgress(long position) {
    }

    default void onMPlay() {
    }

    default void onMPause() {
    }

    default void buffering(long speed) {
    }

    default void bufferStart() {
    }

    default void bufferEnd() {
    }

    default void showSubtitle(String subtitle) {
    }

    default void onVideoSizeChanged(int width, int height, int rotation) {
    }
}
