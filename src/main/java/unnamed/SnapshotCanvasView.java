/*
 * Draws a snapshot of shapes through a viewport, with a selection rectangle and a shape preview in
 * the same world space, then draws users' selection boxes and remote tooltips in screen space, and
 * reports how long the frame took. onDraw reads the fields that the setters write, and every
 * setter but setOnDrawFrameNanos calls invalidate. World drawing uses a translate-and-scale canvas
 * transform, while the overlays compute (x - offset) * scale by hand. The ShapeRenderer keeps
 * per-shape state across frames; onDraw prunes it to the current snapshot's ids and keeps an
 * incrementally extended bitmap for dynamic strokes that fit.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public final class SnapshotCanvasView extends View {
    /**
     * Compared with each selection's userId so the current user's own selection box gets a
     * different stroke colour; starts empty.
     */
    public String currentUserId;
    public TextMeasurer debugConfig;
    public final Path toolTipPath;
    /**
     * Optional callback given the nanoseconds spent in onDraw; when null no report is made.
     */
    public jw0 onDrawFrameNanos;
    /**
     * Tooltips drawn last, in screen space: kind 0 gets a pen icon before its text, kind 1 only
     * text.
     */
    public List remoteToolTips;
    /**
     * These paint holders are read through the private getters below, which cast each stored value
     * to Paint.
     */
    public final cu2 remoteToolTipPenPaint$delegate;
    public final cu2 remoteToolTipPenStrokePaint$delegate;
    public final cu2 remoteToolTipTextPaint$delegate;
    public final ShapeRenderer renderer;
    /**
     * World-space rectangle that is shaded and dash-outlined under the viewport transform while
     * non-null.
     */
    public RectF selectionRect;
    public final cu2 selectionOwnerTextPaint$delegate;
    /**
     * Line, rectangle or oval outline drawn in world space while non-null.
     */
    public ShapePreview shapePreview;
    public SnapshotState snapshot;
    /**
     * Offset is in world units and scale converts world units to pixels; both the canvas transform
     * and the overlay maths read it.
     */
    public TransformInput viewport;

    /**
     * The initial viewport is taken from the initial snapshot state, and setWillNotDraw(false)
     * clears the will-not-draw flag so onDraw runs.
     */
    public SnapshotCanvasView(Context context) {
        super(context, null, 0);
        SnapshotState state;
        tk0 l = tk0.a;
        this.renderer = new ShapeRenderer();
        this.snapshot = state = new SnapshotState(l, null, null, 28);
        this.debugConfig = new TextMeasurer();
        this.viewport = state.viewport;
        this.currentUserId = "";
        this.remoteToolTips = l;
        this.remoteToolTipTextPaint$delegate = new cu2(new PaintFactory(this, 0));
        this.remoteToolTipPenPaint$delegate = new cu2(new ToolTipPenFactory(7));
        this.remoteToolTipPenStrokePaint$delegate = new cu2(new PaintFactory(this, 1));
        this.toolTipPath = new Path();
        this.selectionOwnerTextPaint$delegate = new cu2(new PaintFactory(this, 2));
        setWillNotDraw(false);
    }

    private final Paint getRemoteToolTipPenPaint() {
        return (Paint) this.remoteToolTipPenPaint$delegate.getValue();
    }

    private final Paint getRemoteToolTipPenStrokePaint() {
        return (Paint) this.remoteToolTipPenStrokePaint$delegate.getValue();
    }

    private final Paint getRemoteToolTipTextPaint() {
        return (Paint) this.remoteToolTipTextPaint$delegate.getValue();
    }

    private final Paint getSelectionOwnerTextPaint() {
        return (Paint) this.selectionOwnerTextPaint$delegate.getValue();
    }

    public final String getCurrentUserId() {
        return this.currentUserId;
    }

    public final TextMeasurer getDebugConfig() {
        return this.debugConfig;
    }

    public final jw0 getOnDrawFrameNanos() {
        return this.onDrawFrameNanos;
    }

    public final List<RemoteToolTip> getRemoteToolTips() {
        return this.remoteToolTips;
    }

    public final ShapeRenderer getRenderer() {
        return this.renderer;
    }

    public final RectF getSelectionRect() {
        return this.selectionRect;
    }

    public final ShapePreview getShapePreview() {
        return this.shapePreview;
    }

    public final SnapshotState getSnapshot() {
        return this.snapshot;
    }

    public final TransformInput getViewport() {
        return this.viewport;
    }

    /**
     * Order matters: shapes, selection rect and preview under the world transform, then restore,
     * then selection boxes and tooltips in pixels, then the timing callback.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Taken before any work so the callback covers the whole frame.
        long startNanos = System.nanoTime();
        // The world-space pass uses these locals; the overlay loops further down read
        // this.snapshot and this.viewport again.
        SnapshotState snapshotState = this.snapshot;
        TransformInput transformInput = this.viewport;
        RectF rectF = this.selectionRect;
        ShapePreview preview = this.shapePreview;
        ShapeRenderer shapeRenderer = this.renderer;
        LinkedHashMap bitmapCache = shapeRenderer.bitmapCache;
        float scale = transformInput.scale;
        Iterable shapes = snapshotState.shapes;

        // Drop renderer state of shapes that are no longer in the snapshot
        ArrayList shapeIds = new ArrayList<>(wx.F(shapes, 10));
        for (InkLayerSnapshot shape : (Iterable<InkLayerSnapshot>) shapes) {
            shapeIds.add(shape.id);
        }
        // Renderer entries whose ShapeKey.id and cache keys that are not in this set are removed
        // through their iterators, the removal that keeps iteration valid. Example: snapshot ids
        // {a, b} and cache keys {a, c} leave only a cached.
        Set liveIds = ux.e0(shapeIds);
        Iterator entryKeys = shapeRenderer.shapeEntries.keySet().iterator();
        while (entryKeys.hasNext()) {
            ShapeKey shapeKey = (ShapeKey) entryKeys.next();
            if (!liveIds.contains(shapeKey.id)) {
                entryKeys.remove();
            }
        }
        Iterator cacheKeys = bitmapCache.keySet().iterator();
        while (cacheKeys.hasNext()) {
            String key = (String) cacheKeys.next();
            if (!liveIds.contains(key)) {
                cacheKeys.remove();
            }
        }

        canvas.save();
        // Translate then scale maps a world point p to (p - offset) * scale. Example: offsetX 100,
        // scale 2, world x 150 gives pixel 100, the same result the overlays compute by hand.
        canvas.translate(-transformInput.offsetX * scale, -transformInput.offsetY * scale);
        canvas.scale(scale, scale);
        for (InkLayerSnapshot shapeSnapshot : (Iterable<InkLayerSnapshot>) shapes) {
            // Scale is floored at 0.001 so the division cannot blow up at zero; the visible world
            // size is view size / scale, e.g. 1080 px at scale 2 is 540 world units.
            float minScale = scale < 0.001f ? 0.001f : scale;
            float viewportWidth = transformInput.width / minScale;
            float viewportHeight = transformInput.height / minScale;
            StrokeStyle style = shapeSnapshot.style;
            String str = shapeSnapshot.id;
            StrokeGeometry geometry = shapeSnapshot.geometry;
            Bounds bounds = shapeSnapshot.bounds;
            // Only dynamic shapes with points whose bounds are at most four visible viewports wide
            // and tall take the bitmap path; with 540 units visible, a stroke up to 2160 units
            // wide qualifies. Every other shape falls through to vector drawing and loses any
            // cached bitmap.
            if (shapeSnapshot.phase == ShapePhase.Dynamic) {
                ArrayList points = geometry.points;
                // Dynamic strokes that fit around the viewport are drawn from a cached bitmap
                if (!points.isEmpty() && (bounds.right - bounds.left <= viewportWidth * 4.0f && bounds.bottom - bounds.top <= viewportHeight * 4.0f)) {
                    float offsetY = shapeSnapshot.offsetY;
                    float offsetX = shapeSnapshot.offsetX;
                    int size = points.size();
                    float bitmapScale;
                    // Bitmap resolution follows zoom-in but never goes below 1 pixel per world
                    // unit, so zooming out keeps scale-1 bitmaps rather than smaller ones.
                    if (scale < 1.0f) {
                        bitmapScale = 1.0f;
                    } else {
                        bitmapScale = scale;
                    }
                    CachedBitmap cachedBitmap = (CachedBitmap) bitmapCache.get(str);
                    // The bitmap is extended or rebuilt when none exists, when the point count
                    // differs from pointTotal, or when matches(bitmapScale) is false.
                    if (cachedBitmap == null || cachedBitmap.pointTotal != size || !cachedBitmap.matches(bitmapScale)) {
                        List list;
                        // With an existing bitmap only points from pointTotal onward become
                        // segments, e.g. pointTotal 40 and 55 points give segments for points 40
                        // to 54; with nothing new the list is tk0.a. Without a bitmap all geometry
                        // segments are used.
                        if (cachedBitmap != null) {
                            int from = cachedBitmap.pointTotal;
                            if (from >= points.size()) {
                                list = tk0.a;
                            } else {
                                ArrayList newSegments = new ArrayList<>();
                                int pointCount = points.size();
                                for (; from < pointCount; from++) {
                                    newSegments.add(((Point) points.get(from)).toSegment());
                                }
                                list = newSegments;
                            }
                        } else {
                            list = geometry.segments();
                        }
                        // The area is the stroke bounds padded by 8 world units per side, rounded
                        // up and at least 1, and its pixel size is that times bitmapScale.
                        // Example: bounds 0..100 by 0..50 at scale 2 give left -8, width 116,
                        // height 66, so om3.Z receives 232 and 132.
                        float left = bounds.left - 8.0f;
                        float top = bounds.top - 8.0f;
                        float width = Math.max(1.0f, (float) Math.ceil(bounds.right - bounds.left + 16.0f));
                        float height = Math.max(1.0f, (float) Math.ceil(bounds.bottom - bounds.top + 16.0f));
                        int bitmapWidth = Math.max(1, om3.Z(width * bitmapScale));
                        int bitmapHeight = Math.max(1, om3.Z(height * bitmapScale));
                        // Checked only for a bitmap at the current scale: true when the new padded
                        // area passes the cached area on any side, which forces a larger bitmap.
                        boolean outgrown = false;
                        if (cachedBitmap != null && cachedBitmap.matches(bitmapScale)) {
                            outgrown = left < cachedBitmap.left || top < cachedBitmap.top
                                    || left + width > cachedBitmap.left + cachedBitmap.width
                                    || top + height > cachedBitmap.top + cachedBitmap.height;
                        }
                        if (cachedBitmap != null && cachedBitmap.matches(bitmapScale) && !outgrown) {
                            // Append only the new points to the existing bitmap
                            Canvas cacheCanvas = new Canvas(cachedBitmap.bitmap);
                            // Scale before translate so world point p lands at (p - cached.left) *
                            // bitmapScale, matching how the bitmap was laid out when created.
                            cacheCanvas.scale(bitmapScale, bitmapScale);
                            cacheCanvas.translate(-cachedBitmap.left, -cachedBitmap.top);
                            cacheCanvas.drawPath(PaintUtils.buildPath(list, geometry.path()), PaintUtils.paintFor(shapeSnapshot));
                            // Recording the new total makes the next frame append only points
                            // added after this one.
                            cachedBitmap.pointTotal = size;
                        } else {
                            // A fresh bitmap is allocated; if the old one has the same scale its
                            // pixels are copied in at the offset between the two origins, in world
                            // units because canvas2 is already scaled.
                            Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                            Canvas canvas2 = new Canvas(bitmap);
                            canvas2.scale(bitmapScale, bitmapScale);
                            if (cachedBitmap != null) {
                                Bitmap bitmap2 = cachedBitmap.bitmap;
                                if (cachedBitmap.matches(bitmapScale)) {
                                    // Example: old left -8 and new left -20 give dx 12, so the old
                                    // content sits 12 units right of the new origin.
                                    float dx = cachedBitmap.left - left;
                                    float dy = cachedBitmap.top - top;
                                    canvas2.drawBitmap(bitmap2, new Rect(0, 0, bitmap2.getWidth(), bitmap2.getHeight()),
                                            new RectF(dx, dy, cachedBitmap.width + dx, cachedBitmap.height + dy), null);
                                }
                            }
                            canvas2.translate(-left, -top);
                            // A rebuild from an existing entry redraws all geometry segments, not
                            // only the new ones, so content is kept even when the old bitmap was
                            // at another scale and was not copied; a first build's list already
                            // holds every segment.
                            canvas2.drawPath(PaintUtils.buildPath(cachedBitmap != null ? geometry.segments() : list, geometry.path()), PaintUtils.paintFor(shapeSnapshot));
                            // The new entry stores the padded world area, point count and scale
                            // that later frames compare against.
                            CachedBitmap rebuilt = new CachedBitmap(bitmap, size, left, top, width, height, bitmapScale);
                            bitmapCache.put(str, rebuilt);
                            cachedBitmap = rebuilt;
                        }
                    }
                    // The bitmap is placed at its world rectangle, so the canvas scale turns it
                    // back into pixels; a nonzero shape offset is applied inside save/restore so
                    // the shift does not carry into later shapes.
                    if (offsetX == 0.0f && offsetY == 0.0f) {
                        Bitmap bitmap3 = cachedBitmap.bitmap;
                        float cacheLeft = cachedBitmap.left;
                        float cacheTop = cachedBitmap.top;
                        canvas.drawBitmap(bitmap3, new Rect(0, 0, bitmap3.getWidth(), bitmap3.getHeight()),
                                new RectF(cacheLeft, cacheTop, cachedBitmap.width + cacheLeft, cachedBitmap.height + cacheTop), null);
                    } else {
                        canvas.save();
                        canvas.translate(offsetX, offsetY);
                        Bitmap bitmap4 = cachedBitmap.bitmap;
                        float cacheLeft = cachedBitmap.left;
                        float cacheTop = cachedBitmap.top;
                        canvas.drawBitmap(bitmap4, new Rect(0, 0, bitmap4.getWidth(), bitmap4.getHeight()),
                                new RectF(cacheLeft, cacheTop, cachedBitmap.width + cacheLeft, cachedBitmap.height + cacheTop), null);
                        canvas.restore();
                    }
                    // Outline width is 0.6 times the stroke width, e.g. 5 gives 3; outline and
                    // front layer are drawn over the bitmap every frame and are not cached.
                    shapeRenderer.drawOutline(canvas, shapeSnapshot, style.width * 0.3f * 2.0f);
                    shapeRenderer.drawLayer(canvas, shapeSnapshot, "front");
                    continue;
                }
            }
            // Vector path: any bitmap for this id is dropped, then path, outline and front layers
            // are drawn in that order.
            bitmapCache.remove(str);
            shapeRenderer.drawLayer(canvas, shapeSnapshot, "path");
            shapeRenderer.drawOutline(canvas, shapeSnapshot, style.width * 0.3f * 2.0f);
            shapeRenderer.drawLayer(canvas, shapeSnapshot, "front");
        }
        // Drawn under the world transform, so the dashed border is 2 / scale world units wide,
        // staying about 2 pixels on screen; dashes are 3 and gaps 2 border widths. Example: scale
        // 4 gives 0.5 units, dashes 1.5, gaps 1.
        if (rectF != null) {
            Paint paint = new Paint(1);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.argb(51, 37, 99, 235));
            canvas.drawRect(rectF, paint);
            float f18 = 2.0f / (scale < 0.001f ? 0.001f : scale);
            Paint paint2 = new Paint(1);
            paint2.setStyle(Paint.Style.STROKE);
            paint2.setColor(Color.rgb(37, 99, 235));
            paint2.setStrokeWidth(f18);
            paint2.setPathEffect(new DashPathEffect(new float[]{f18 * 3.0f, f18 * 2.0f}, 0.0f));
            canvas.drawRect(rectF, paint2);
        }
        if (preview != null) {
            Paint paint3 = new Paint(1);
            paint3.setStyle(Paint.Style.STROKE);
            paint3.setColor(PaintUtils.colorOf(preview.color));
            float strokeWidth = preview.strokeWidth;
            // Stroke width is floored at 1 world unit.
            paint3.setStrokeWidth(strokeWidth < 1.0f ? 1.0f : strokeWidth);
            paint3.setStrokeCap(Paint.Cap.ROUND);
            paint3.setStrokeJoin(Paint.Join.ROUND);
            // The min/max corners give a positive-size rectangle for a drag in any direction, used
            // by kinds 1 (rectangle) and 2 (oval); kind 0 draws a line from the raw endpoints,
            // keeping its direction.
            RectF shapeRect = new RectF(Math.min(preview.startX, preview.endX), Math.min(preview.startY, preview.endY), Math.max(preview.startX, preview.endX), Math.max(preview.startY, preview.endY));
            int i10 = preview.kind.ordinal();
            if (i10 == 0) {
                canvas.drawLine(preview.startX, preview.startY, preview.endX, preview.endY, paint3);
            } else if (i10 == 1) {
                canvas.drawRect(shapeRect, paint3);
            } else if (i10 == 2) {
                canvas.drawOval(shapeRect, paint3);
            } else {
                Logger3.fail();
                return;
            }
        }
        // Restores the pre-transform state so the overlays below draw in raw pixel coordinates.
        canvas.restore();
        // Boxes are converted to pixels by hand and skipped when ownerBounds.isEmpty(). Example:
        // left 150, offsetX 100, scale 2 gives x 100.
        for (GroupInfo selectionVm : (List<GroupInfo>) this.snapshot.selections) {
            Bounds ownerBounds = selectionVm.bounds;
            String str2 = selectionVm.userName;
            if (!ownerBounds.isEmpty()) {
                float left = (ownerBounds.left - this.viewport.offsetX) * this.viewport.scale;
                float top3 = (ownerBounds.top - this.viewport.offsetY) * this.viewport.scale;
                float right = (ownerBounds.right - this.viewport.offsetX) * this.viewport.scale;
                float bottom = (ownerBounds.bottom - this.viewport.offsetY) * this.viewport.scale;
                // Own and other users' selections get different stroke colours; the 1.5-pixel
                // dashed stroke stays constant on screen because no world scale applies here.
                boolean isOwn = r81.a(selectionVm.userId, this.currentUserId);
                int strokeColor = isOwn ? -1 : -7829368;
                Paint selectionPaint = new Paint(1);
                selectionPaint.setStyle(Paint.Style.STROKE);
                selectionPaint.setColor(strokeColor);
                selectionPaint.setStrokeWidth(1.5f);
                selectionPaint.setPathEffect(new DashPathEffect(new float[]{5.0f, 5.0f}, 0.0f));
                canvas.drawRect(left, top3, right, bottom, selectionPaint);
                // The name goes 10 pixels above the box, but its baseline is held at least one
                // text size from the top so it stays inside the view. Example: top 4 and text size
                // 30 put the baseline at 30.
                if (!qs2.O(str2)) {
                    float f19 = top3 - 10.0f;
                    float minY = getSelectionOwnerTextPaint().getTextSize();
                    if (f19 < minY) {
                        f19 = minY;
                    }
                    canvas.drawText(str2, left, f19, getSelectionOwnerTextPaint());
                }
            }
        }
        for (RemoteToolTip tip : (List<RemoteToolTip>) this.remoteToolTips) {
            float tipX = tip.x;
            float tipY = tip.y;
            String text = tip.text;
            // Same world-to-pixel conversion as the selection boxes.
            float sx = (tipX - this.viewport.offsetX) * this.viewport.scale;
            float sy = (tipY - this.viewport.offsetY) * this.viewport.scale;
            int i11 = tip.kind.ordinal();
            if (i11 == 0) {
                // Pen icon outline defined on a 72-unit grid
                float iconSize = TypedValue.applyDimension(1, 12.0f, getResources().getDisplayMetrics());
                float drawY = sy - iconSize;
                float s2 = iconSize / 72.0f;
                // The shared path is reset so the previous tooltip's points are not kept.
                this.toolTipPath.reset();
                this.toolTipPath.moveTo(sx + (50.0f * s2), drawY + (0.0f * s2));
                this.toolTipPath.lineTo(sx + (54.0f * s2), drawY + (0.0f * s2));
                this.toolTipPath.lineTo(sx + (58.0f * s2), drawY + (3.0f * s2));
                this.toolTipPath.lineTo(sx + (62.0f * s2), drawY + (7.0f * s2));
                this.toolTipPath.lineTo(sx + (66.0f * s2), drawY + (11.0f * s2));
                this.toolTipPath.lineTo(sx + (70.0f * s2), drawY + (15.0f * s2));
                this.toolTipPath.lineTo(sx + (71.0f * s2), drawY + (21.0f * s2));
                this.toolTipPath.lineTo(sx + (68.0f * s2), drawY + (24.0f * s2));
                this.toolTipPath.lineTo(sx + (64.0f * s2), drawY + (28.0f * s2));
                this.toolTipPath.lineTo(sx + (60.0f * s2), drawY + (32.0f * s2));
                this.toolTipPath.lineTo(sx + (56.0f * s2), drawY + (36.0f * s2));
                this.toolTipPath.lineTo(sx + (52.0f * s2), drawY + (40.0f * s2));
                this.toolTipPath.lineTo(sx + (48.0f * s2), drawY + (44.0f * s2));
                this.toolTipPath.lineTo(sx + (44.0f * s2), drawY + (48.0f * s2));
                this.toolTipPath.lineTo(sx + (40.0f * s2), drawY + (52.0f * s2));
                this.toolTipPath.lineTo(sx + (36.0f * s2), drawY + (56.0f * s2));
                this.toolTipPath.lineTo(sx + (32.0f * s2), drawY + (60.0f * s2));
                this.toolTipPath.lineTo(sx + (28.0f * s2), drawY + (64.0f * s2));
                this.toolTipPath.lineTo(sx + (24.0f * s2), drawY + (68.0f * s2));
                this.toolTipPath.lineTo(sx + (15.0f * s2), drawY + (70.0f * s2));
                this.toolTipPath.lineTo(sx + (10.0f * s2), drawY + (71.0f * s2));
                this.toolTipPath.lineTo(sx + (0.0f * s2), drawY + (71.0f * s2));
                this.toolTipPath.lineTo(sx + (0.0f * s2), drawY + (64.0f * s2));
                this.toolTipPath.lineTo(sx + (1.0f * s2), drawY + (60.0f * s2));
                this.toolTipPath.lineTo(sx + (2.0f * s2), drawY + (56.0f * s2));
                this.toolTipPath.lineTo(sx + (2.0f * s2), drawY + (52.0f * s2));
                this.toolTipPath.lineTo(sx + (3.0f * s2), drawY + (48.0f * s2));
                this.toolTipPath.lineTo(sx + (6.0f * s2), drawY + (44.0f * s2));
                this.toolTipPath.lineTo(sx + (10.0f * s2), drawY + (40.0f * s2));
                this.toolTipPath.lineTo(sx + (14.0f * s2), drawY + (36.0f * s2));
                this.toolTipPath.lineTo(sx + (18.0f * s2), drawY + (32.0f * s2));
                this.toolTipPath.lineTo(sx + (22.0f * s2), drawY + (28.0f * s2));
                this.toolTipPath.lineTo(sx + (26.0f * s2), drawY + (24.0f * s2));
                this.toolTipPath.lineTo(sx + (30.0f * s2), drawY + (20.0f * s2));
                this.toolTipPath.lineTo(sx + (34.0f * s2), drawY + (16.0f * s2));
                this.toolTipPath.lineTo(sx + (38.0f * s2), drawY + (12.0f * s2));
                this.toolTipPath.lineTo(sx + (42.0f * s2), drawY + (8.0f * s2));
                this.toolTipPath.lineTo(sx + (46.0f * s2), drawY + (4.0f * s2));
                this.toolTipPath.close();
                canvas.drawPath(this.toolTipPath, getRemoteToolTipPenPaint());
                // Text starts one icon width right of the anchor and 10 px above it, clear of the
                // icon.
                canvas.drawText(text, sx + iconSize, sy - 10.0f, getRemoteToolTipTextPaint());
            } else if (i11 != 1) {
                Logger3.fail();
                return;
            } else {
                // Kind 1: text only, with its baseline at the anchor.
                canvas.drawText(text, sx, sy, getRemoteToolTipTextPaint());
            }
        }
        // Elapsed time spans the whole frame, overlays included.
        jw0 callback = this.onDrawFrameNanos;
        if (callback != null) {
            callback.invoke(System.nanoTime() - startNanos);
        }
    }

    /**
     * Each setter stores the value and invalidates so the next frame draws with it.
     */
    public final void setCurrentUserId(String value) {
        this.currentUserId = value;
        invalidate();
    }

    public final void setDebugConfig(TextMeasurer value) {
        this.debugConfig = value;
        invalidate();
    }

    /**
     * Unlike the other setters this does not invalidate; the callback takes effect on the next
     * frame drawn for another reason.
     */
    public final void setOnDrawFrameNanos(jw0 function1) {
        this.onDrawFrameNanos = function1;
    }

    public final void setRemoteToolTips(List<RemoteToolTip> value) {
        this.remoteToolTips = value;
        invalidate();
    }

    public final void setSelectionRect(RectF value) {
        this.selectionRect = value;
        invalidate();
    }

    public final void setShapePreview(ShapePreview value) {
        this.shapePreview = value;
        invalidate();
    }

    /**
     * Replacing the snapshot leaves viewport unchanged; it must be set through setViewport.
     */
    public final void setSnapshot(SnapshotState value) {
        this.snapshot = value;
        invalidate();
    }

    public final void setViewport(TransformInput value) {
        this.viewport = value;
        invalidate();
    }
}
