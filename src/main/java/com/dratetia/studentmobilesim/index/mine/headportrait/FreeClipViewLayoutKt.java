/*
 * Holds integer codes 0, 1 and 2 for none, drag and zoom.
 */
package com.dratetia.studentmobilesim.index.mine.headportrait;

public final class FreeClipViewLayoutKt {
   public static final int ACTION_NONE = 0;
   public static final int ACTION_DRAG = 1;
   public static final int ACTION_ZOOM = 2;
}
