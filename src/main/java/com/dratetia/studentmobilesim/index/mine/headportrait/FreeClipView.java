/*
 * Draws a dimmed mask over the whole view with a clear, resizable crop rectangle cut out of it,
 * plus a white border, a thirds grid and L-shaped corner marks. The rectangle is reset to an inset
 * of defaultPadding whenever the view's size changes or the padding is set. A touch-down near one
 * of its corners grabs that corner. Each move shifts the corner by the finger's delta, limited by
 * the minimum size and by the effective bounds, then redraws and calls the change listener. Up or
 * cancel releases the corner and calls the completion listener, and getClipRect hands the result
 * out in integer pixels.
 */
package com.dratetia.studentmobilesim.index.mine.headportrait;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FreeClipView extends View {
   private final Paint paint;
   private final Paint borderPaint;
   private final Paint cornerPaint;
   private final Paint gridPaint;
   /**
    * The crop rectangle in view pixels, shared by drawing, touch handling, setClipRect and
    * getClipRect.
    */
   private final RectF clipRectF;
   private float defaultPadding;
   /**
    * Inset applied to every view edge when computing the effective bounds; 0 until set.
    */
   private float reservedMargin;
   private float borderWidth;
   private float cornerLength;
   private float cornerWidth;
   private float touchPadding;
   /**
    * Corner grabbed at touch-down; while NONE, move events are ignored and up events are not
    * consumed.
    */
   private FreeClipView.TouchArea currentTouchArea;
   /**
    * Position of the previous event, so each move applies only the incremental delta.
    */
   private float lastX;
   private float lastY;
   private float minClipSize;
   private FreeClipView.OnClipRectChangeListener clipRectChangeListener;
   private FreeClipView.OnClipRectAdjustCompleteListener clipRectAdjustCompleteListener;
   /**
    * Null until setImageBounds; when set, the crop area is also limited to this rectangle.
    */
   private RectF imageBounds;
   /**
    * DST_OUT clears destination pixels wherever the source is drawn, which is how the clear window
    * is punched into the dim fill.
    */
   private final Xfermode xfermode;

   public FreeClipView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.paint = new Paint();
      this.borderPaint = new Paint();
      this.cornerPaint = new Paint();
      this.gridPaint = new Paint();
      this.clipRectF = new RectF();
      this.defaultPadding = 100.0F;
      this.borderWidth = 3.0F;
      this.cornerLength = 60.0F;
      this.cornerWidth = 8.0F;
      this.touchPadding = 80.0F;
      this.currentTouchArea = FreeClipView.TouchArea.NONE;
      this.minClipSize = 200.0F;
      this.paint.setAntiAlias(true);
      this.borderPaint.setStyle(Paint.Style.STROKE);
      // -1 is 0xFFFFFFFF, opaque white; the corner and grid paints use the same colour.
      this.borderPaint.setColor(-1);
      this.borderPaint.setStrokeWidth(this.borderWidth);
      this.borderPaint.setAntiAlias(true);
      this.cornerPaint.setStyle(Paint.Style.STROKE);
      this.cornerPaint.setColor(-1);
      this.cornerPaint.setStrokeWidth(this.cornerWidth);
      this.cornerPaint.setAntiAlias(true);
      this.cornerPaint.setStrokeCap(Paint.Cap.ROUND);
      this.gridPaint.setStyle(Paint.Style.STROKE);
      this.gridPaint.setColor(-1);
      this.gridPaint.setStrokeWidth(1.0F);
      // 150 of 255 makes the grid lines partly transparent.
      this.gridPaint.setAlpha(150);
      this.gridPaint.setAntiAlias(true);
      this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
   }

   public FreeClipView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
      // Default-argument bridge: mask bit 2 replaces attrs with null and bit 4 replaces
      // defStyleAttr with 0.
      this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
   }

   public FreeClipView(Context context, AttributeSet attrs) {
      // Mask 4 keeps attrs and defaults only defStyleAttr to 0.
      this(context, attrs, 0, 4, null);
   }

   public FreeClipView(Context context) {
      // Mask 6 (2|4) defaults both attrs and defStyleAttr.
      this(context, null, 0, 6, null);
   }

   // The clip rect is never resized below minClipSize on either side.
   private final void resizeLeftBottom(float dx, float dy) {
      RectF effectiveBounds = this.getEffectiveBounds();
      // The bounds clamp runs last, so near an edge it wins over the minClipSize minimum.
      float newLeft = Math.max(effectiveBounds.left, Math.min(this.clipRectF.left + dx, this.clipRectF.right - this.minClipSize));
      // Example: top 100, bottom 500, minClipSize 200, dy -350 gives 150, raised to 300 by the
      // minimum, and then capped at the effective bottom.
      float newBottom = Math.min(effectiveBounds.bottom, Math.max(this.clipRectF.bottom + dy, this.clipRectF.top + this.minClipSize));
      this.clipRectF.left = newLeft;
      this.clipRectF.bottom = newBottom;
   }

   /**
    * Mirror of resizeLeftBottom: right and bottom grow with positive deltas and stay at least
    * minClipSize past left and top.
    */
   private final void resizeRightBottom(float dx, float dy) {
      RectF effectiveBounds = this.getEffectiveBounds();
      float newRight = Math.min(effectiveBounds.right, Math.max(this.clipRectF.right + dx, this.clipRectF.left + this.minClipSize));
      float newBottom = Math.min(effectiveBounds.bottom, Math.max(this.clipRectF.bottom + dy, this.clipRectF.top + this.minClipSize));
      this.clipRectF.right = newRight;
      this.clipRectF.bottom = newBottom;
   }

   /**
    * Returns a new rect on each call. Example: a 1080x1920 view with margin 20 gives
    * 20,20,1060,1900, and image bounds 0,300,1080,1500 then narrow it to 20,300,1060,1500.
    */
   private final RectF getEffectiveBounds() {
      RectF contentRect = new RectF(this.reservedMargin, this.reservedMargin, (float)this.getWidth() - this.reservedMargin, (float)this.getHeight() - this.reservedMargin);
      if (this.imageBounds != null) {
         RectF bounds = this.imageBounds;
         float left = Math.max(contentRect.left, bounds.left);
         float top = Math.max(contentRect.top, bounds.top);
         float right = Math.min(contentRect.right, bounds.right);
         float bottom = Math.min(contentRect.bottom, bounds.bottom);
         return new RectF(left, top, right, bottom);
      } else {
         return contentRect;
      }
   }

   /**
    * Left and top move by the delta but are held at least minClipSize before right and bottom,
    * then floored at the effective bounds.
    */
   private final void resizeLeftTop(float dx, float dy) {
      RectF effectiveBounds = this.getEffectiveBounds();
      float newLeft = Math.max(effectiveBounds.left, Math.min(this.clipRectF.left + dx, this.clipRectF.right - this.minClipSize));
      float newTop = Math.max(effectiveBounds.top, Math.min(this.clipRectF.top + dy, this.clipRectF.bottom - this.minClipSize));
      this.clipRectF.left = newLeft;
      this.clipRectF.top = newTop;
   }

   /**
    * Right is handled as in resizeRightBottom and top as in resizeLeftTop.
    */
   private final void resizeRightTop(float dx, float dy) {
      RectF effectiveBounds = this.getEffectiveBounds();
      float newRight = Math.min(effectiveBounds.right, Math.max(this.clipRectF.right + dx, this.clipRectF.left + this.minClipSize));
      float newTop = Math.max(effectiveBounds.top, Math.min(this.clipRectF.top + dy, this.clipRectF.bottom - this.minClipSize));
      this.clipRectF.right = newRight;
      this.clipRectF.top = newTop;
   }

   // A touch within 100 px of a corner on both axes grabs that corner.
   private final boolean isInCorner(float x, float y, float cornerX, float cornerY) {
      return Math.abs(x - cornerX) <= 100.0F && Math.abs(y - cornerY) <= 100.0F;
   }

   /**
    * Casts truncate toward zero, so 100.9 becomes 100. A new Rect is built on each call, so
    * callers may modify it.
    */
   public final Rect getClipRect() {
      Rect rect = new Rect();
      rect.left = (int)this.clipRectF.left;
      rect.top = (int)this.clipRectF.top;
      rect.right = (int)this.clipRectF.right;
      rect.bottom = (int)this.clipRectF.bottom;
      return rect;
   }

   @Override
   public void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      // Drawing into a separate layer lets DST_OUT erase only the dim fill. restore then
      // composites that layer, leaving the crop area undimmed over whatever lies beneath.
      canvas.saveLayer(0.0F, 0.0F, (float)this.getWidth(), (float)this.getHeight(), null);
      // Black at alpha 0xa8 (168 of 255).
      canvas.drawColor(Color.parseColor("#a8000000"));
      this.paint.setXfermode(this.xfermode);
      canvas.drawRect(this.clipRectF, this.paint);
      canvas.restore();
      // The border, grid and corners are drawn after restore, so they land on top and are not
      // erased by DST_OUT.
      canvas.drawRect(this.clipRectF, this.borderPaint);
      this.drawGridLines(canvas);
      this.drawCorners(canvas);
   }

   /**
    * Draws two strokes per corner, each cornerLength long along the adjoining edges. Together they
    * form eight lines and four L shapes with rounded caps.
    */
   private final void drawCorners(Canvas canvas) {
      float startX = this.clipRectF.left;
      float startY = this.clipRectF.top;
      float stopX = startX + this.cornerLength;
      float stopY = this.clipRectF.top;
      canvas.drawLine(startX, startY, stopX, stopY, this.cornerPaint);
      startX = this.clipRectF.left;
      startY = this.clipRectF.top;
      stopX = this.clipRectF.left;
      stopY = startY + this.cornerLength;
      canvas.drawLine(startX, startY, stopX, stopY, this.cornerPaint);
      startX = this.clipRectF.right - this.cornerLength;
      startY = this.clipRectF.top;
      stopX = this.clipRectF.right;
      stopY = this.clipRectF.top;
      canvas.drawLine(startX, startY, stopX, stopY, this.cornerPaint);
      startX = this.clipRectF.right;
      startY = this.clipRectF.top;
      stopX = this.clipRectF.right;
      stopY = startY + this.cornerLength;
      canvas.drawLine(startX, startY, stopX, stopY, this.cornerPaint);
      startX = this.clipRectF.left;
      startY = this.clipRectF.bottom - this.cornerLength;
      stopX = this.clipRectF.left;
      stopY = this.clipRectF.bottom;
      canvas.drawLine(startX, startY, stopX, stopY, this.cornerPaint);
      startX = this.clipRectF.left;
      startY = this.clipRectF.bottom;
      stopX = this.clipRectF.left + this.cornerLength;
      stopY = this.clipRectF.bottom;
      canvas.drawLine(startX, startY, stopX, stopY, this.cornerPaint);
      startX = this.clipRectF.right - this.cornerLength;
      startY = this.clipRectF.bottom;
      stopX = this.clipRectF.right;
      stopY = this.clipRectF.bottom;
      canvas.drawLine(startX, startY, stopX, stopY, this.cornerPaint);
      startX = this.clipRectF.right;
      startY = this.clipRectF.bottom - this.cornerLength;
      stopX = this.clipRectF.right;
      stopY = this.clipRectF.bottom;
      canvas.drawLine(startX, startY, stopX, stopY, this.cornerPaint);
   }

   /**
    * Two vertical and two horizontal lines at one and two thirds. Example: left 100 and width 300
    * put the vertical lines at x 200 and 300.
    */
   private final void drawGridLines(Canvas canvas) {
      float width = this.clipRectF.width();
      float height = this.clipRectF.height();
      float left = this.clipRectF.left;
      float top = this.clipRectF.top;
      float stopX = left + width / 3.0F;
      float bottom = this.clipRectF.bottom;
      canvas.drawLine(left + width / 3.0F, top, stopX, bottom, this.gridPaint);
      left = this.clipRectF.left;
      top = this.clipRectF.top;
      stopX = left + width * 2.0F / 3.0F;
      bottom = this.clipRectF.bottom;
      canvas.drawLine(left + width * 2.0F / 3.0F, top, stopX, bottom, this.gridPaint);
      left = this.clipRectF.left;
      top = this.clipRectF.top;
      float lineY = top + height / 3.0F;
      float right = this.clipRectF.right;
      canvas.drawLine(left, lineY, right, lineY, this.gridPaint);
      left = this.clipRectF.left;
      top = this.clipRectF.top;
      lineY = top + height * 2.0F / 3.0F;
      right = this.clipRectF.right;
      canvas.drawLine(left, lineY, right, lineY, this.gridPaint);
   }

   @Override
   public void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      // Every size change throws away any adjustments the user made and restores the default
      // inset.
      this.initClipRect();
   }

   private final void initClipRect() {
      float width = (float)this.getWidth();
      float height = (float)this.getHeight();
      if (width > 0.0F && height > 0.0F) {
         // Right works out to width - defaultPadding, so the rect is inset equally on all sides,
         // e.g. width 1080 with padding 100 gives 100..980. Neither reservedMargin nor the image
         // bounds are applied here.
         this.clipRectF.set(this.defaultPadding, this.defaultPadding, width - 2.0F * this.defaultPadding + this.defaultPadding, height - 2.0F * this.defaultPadding + this.defaultPadding);
      }

   }

   /**
    * Corners are tested in the order left-top, right-top, left-bottom, right-bottom. When the 100
    * px zones overlap on a rect narrower or shorter than 200, the earlier corner wins.
    */
   private final FreeClipView.TouchArea getTouchArea(float x, float y) {
      if (this.isInCorner(x, y, this.clipRectF.left, this.clipRectF.top)) {
         return FreeClipView.TouchArea.LEFT_TOP;
      } else if (this.isInCorner(x, y, this.clipRectF.right, this.clipRectF.top)) {
         return FreeClipView.TouchArea.RIGHT_TOP;
      } else if (this.isInCorner(x, y, this.clipRectF.left, this.clipRectF.bottom)) {
         return FreeClipView.TouchArea.LEFT_BOTTOM;
      } else {
         return this.isInCorner(x, y, this.clipRectF.right, this.clipRectF.bottom) ? FreeClipView.TouchArea.RIGHT_BOTTOM : FreeClipView.TouchArea.NONE;
      }
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      // Action codes: 0 down, 1 up, 2 move, 3 cancel. Other codes fall through to the default and
      // are not consumed.
      switch (event.getAction()) {
         case 0:
            this.lastX = event.getX();
            this.lastY = event.getY();
            this.currentTouchArea = this.getTouchArea(event.getX(), event.getY());
            if (this.currentTouchArea != FreeClipView.TouchArea.NONE) {
               ViewParent parent = this.getParent();
               if (parent != null) {
                  // Stops a scrolling parent from taking over the gesture while a corner is being
                  // dragged.
                  parent.requestDisallowInterceptTouchEvent(true);
               }

               return true;
            }

            // Declining the down event means this gesture's later events are not delivered here,
            // so touches away from the corners pass through.
            return false;
         case 1:
         case 3:
            if (this.currentTouchArea != FreeClipView.TouchArea.NONE) {
               ViewParent parent = this.getParent();
               if (parent != null) {
                  parent.requestDisallowInterceptTouchEvent(false);
               }

               this.currentTouchArea = FreeClipView.TouchArea.NONE;
               // Fires once per gesture end, and only if a corner was held.
               if (this.clipRectAdjustCompleteListener != null) {
                  FreeClipView.OnClipRectAdjustCompleteListener listener = this.clipRectAdjustCompleteListener;
                  listener.onClipRectAdjustComplete();
               }

               return true;
            }

            return false;
         case 2:
            if (this.currentTouchArea == FreeClipView.TouchArea.NONE) {
               return false;
            } else {
               // Deltas are measured from the last event, not from touch-down.
               float dx = event.getX() - this.lastX;
               float dy = event.getY() - this.lastY;
               switch (this.currentTouchArea) {
                  case LEFT_TOP:
                     this.resizeLeftTop(dx, dy);
                     break;
                  case RIGHT_TOP:
                     this.resizeRightTop(dx, dy);
                     break;
                  case LEFT_BOTTOM:
                     this.resizeLeftBottom(dx, dy);
                     break;
                  case RIGHT_BOTTOM:
                     this.resizeRightBottom(dx, dy);
                     break;
                  default:
                     break;
               }

               // The raw finger position is stored even when clamping absorbed part of the delta.
               // After hitting a limit, the corner follows later motion from where it stopped
               // rather than tracking the finger.
               this.lastX = event.getX();
               this.lastY = event.getY();
               this.invalidate();
               if (this.clipRectChangeListener != null) {
                  FreeClipView.OnClipRectChangeListener listener = this.clipRectChangeListener;
                  // Called on every move event while a corner is held, even if clamping left the
                  // rect unchanged.
                  listener.onClipRectChanged();
               }

               return true;
            }
         default:
            return false;
      }
   }

   public final void setMinClipSize(float size) {
      // Only later resizes use the new value; the current rect is not adjusted.
      this.minClipSize = size;
   }

   public final void setOnClipRectChangeListener(FreeClipView.OnClipRectChangeListener listener) {
      this.clipRectChangeListener = listener;
   }

   public final void setOnClipRectAdjustCompleteListener(FreeClipView.OnClipRectAdjustCompleteListener listener) {
      this.clipRectAdjustCompleteListener = listener;
   }

   public final void setImageBounds(RectF bounds) {
      // The bounds are copied, so later changes to the caller's rect have no effect. The current
      // rect is neither re-clamped nor redrawn; the bounds apply from the next resize or
      // setClipRect.
      this.imageBounds = new RectF(bounds);
   }

   public final void setReservedMargin(float margin) {
      // Like setImageBounds, this only takes effect on the next resize or setClipRect.
      this.reservedMargin = margin;
   }

   /**
    * Ignored before layout. Each edge is clamped into the effective bounds on its own, and no
    * minimum size applies. A rect outside the bounds collapses onto the nearest edge: with bounds
    * 0..1000, left 1200 and right 1300 both become 1000. No listener is called.
    */
   public final void setClipRect(RectF rect) {
      if (this.getWidth() > 0 && this.getHeight() > 0) {
         RectF effectiveBounds = this.getEffectiveBounds();
         float newLeft = Math.max(effectiveBounds.left, Math.min(rect.left, effectiveBounds.right));
         float newTop = Math.max(effectiveBounds.top, Math.min(rect.top, effectiveBounds.bottom));
         float newRight = Math.min(effectiveBounds.right, Math.max(effectiveBounds.left, rect.right));
         float newBottom = Math.min(effectiveBounds.bottom, Math.max(effectiveBounds.top, rect.bottom));
         this.clipRectF.set(newLeft, newTop, newRight, newBottom);
         this.invalidate();
      }

   }

   public final void setDefaultPadding(float padding) {
      this.defaultPadding = padding;
      // Immediately resets the rect to the new inset once the view is laid out, discarding user
      // adjustments.
      this.initClipRect();
      this.invalidate();
   }

   /**
    * Notified on each move that drags a corner.
    */
   public interface OnClipRectChangeListener {
      void onClipRectChanged();
   }

   /**
    * Notified when the finger is lifted or the gesture is cancelled after dragging a corner.
    */
   public interface OnClipRectAdjustCompleteListener {
      void onClipRectAdjustComplete();
   }

   /**
    * NONE means no corner is held. The four others name the corner being dragged.
    */
   public static enum TouchArea {
       NONE,
       LEFT_TOP,
       RIGHT_TOP,
       LEFT_BOTTOM,
       RIGHT_BOTTOM;

       /**
        * Built once from values() and served by getEntries.
        */
       private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

       public static EnumEntries getEntries() {
          return $ENTRIES;
       }
   }
}
