/*
 * Defines three integer message-type codes: seek 100, update 200, subtitle 300.
 */
package com.dratetia.studentmobilesim.utils;

public final class TangMediaPlayerUtilsKt {
    public static final int MSG_TYPE_SEEK = 100;
    public static final int MSG_TYPE_SUBTITLE = 300;
    public static final int MSG_TYPE_UPDATE = 200;
}
