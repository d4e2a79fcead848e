package com.dratetia.studentmobilesim.index.mine.headportrait;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The square crop frame over ClipViewLayout's image: the view is dimmed except for a centred
 * square whose sides keep mHorizontalPadding from the left and right edges, outlined by a white
 * border of clipBorderWidth.
 */
public final class ClipView extends View {
   private final Paint paint;
   private final Paint borderPaint;
   private float mHorizontalPadding;
   private int clipBorderWidth;

   public ClipView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.paint = new Paint();
      this.borderPaint = new Paint();
      this.clipBorderWidth = 1;
      this.paint.setAntiAlias(true);
      this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
      this.borderPaint.setStyle(Paint.Style.STROKE);
      this.borderPaint.setColor(Color.WHITE);
      this.borderPaint.setAntiAlias(true);
   }

   /**
    * Bit 2 of mask replaces attrs with null, and bit 4 replaces defStyleAttr with 0.
    */
   public ClipView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
      this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
   }

   public ClipView(Context context, AttributeSet attrs) {
      this(context, attrs, 0, 4, null);
   }

   public ClipView(Context context) {
      this(context, null, 0, 6, null);
   }

   public final void setClipBorderWidth(int width) {
      this.clipBorderWidth = width;
      this.borderPaint.setStrokeWidth((float) width);
      this.invalidate();
   }

   public final void setmHorizontalPadding(float padding) {
      this.mHorizontalPadding = padding;
      this.invalidate();
   }

   /**
    * The square in view coordinates: as wide as the view less both paddings, centred vertically.
    */
   public final Rect getClipRect() {
      int side = (int) ((float) this.getWidth() - 2.0F * this.mHorizontalPadding);
      int left = (int) this.mHorizontalPadding;
      int top = (this.getHeight() - side) / 2;
      return new Rect(left, top, left + side, top + side);
   }

   @Override
   public void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      Rect rect = this.getClipRect();
      // The offscreen layer confines DST_OUT to the dim overlay, so only the overlay gets the hole.
      canvas.saveLayer(0.0F, 0.0F, (float) this.getWidth(), (float) this.getHeight(), null);
      canvas.drawColor(Color.parseColor("#a8000000"));
      canvas.drawRect(rect, this.paint);
      canvas.restore();
      canvas.drawRect(rect, this.borderPaint);
   }
}
