/*
 * Message codes for the player's handler: a debounced seek, a repeating progress update and a
 * subtitle refresh.
 */
package com.dratetia.studentmobilesim.utils;

/* 播放器message消息只定义有三种的类型，1、拖动进度条快进快退 2、每秒更新一次页面的进度条 3、更新字幕 */
public final class TangExoPlayerUtilsKt {
    public static final int EXOPLAYER_MSG_TYPE_SEEK = 100;
    public static final int EXOPLAYER_MSG_TYPE_UPDATE = 200;
    public static final int EXOPLAYER_MSG_TYPE_SUBTITLE = 300;
}
