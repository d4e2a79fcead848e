/*
 * Names the touch modes none, drag and zoom as integer constants.
 */
package com.dratetia.studentmobilesim.index.mine.headportrait;

public final class ClipViewLayoutKt {
   public static final int NONE = 0;
   public static final int DRAG = 1;
   public static final int ZOOM = 2;
}
