package com.dratetia.studentmobilesim.utils;

/**
 * 播放器回调（TangExoPlayerUtils 发出）。前四个每个实现都要写；其余有空的默认实现，
 * 实现类按需覆盖（Kotlin 实现里可调用 super）。
 */
public interface VideoMediaPlayerListener {
    /** 首次就绪：总时长（毫秒）和时长文字 */
    void onPrepared(long duration, String name);

    void onCompletion();

    void onError(int code);

    /** 播放进度（毫秒），每秒一次 */
    void showProgress(long position);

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
