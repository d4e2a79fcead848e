package com.dratetia.studentmobilesim.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Draws scrolling messages. One background thread moves items every 33 ms and requests redraws,
 * while onDraw reads the same list on the UI thread.
 */
public final class BarrageView extends View implements Runnable {
    public static final String TYPE_SYSTEM = "x";
    public static final String TYPE_SELF = "s";
    public static final String TYPE_TEACHER = "t";
    public static final String TYPE_OTHER = "o";
    public static final Companion Companion = new Companion(null);
    private boolean enable;
    private int maxBarrageCount;
    private float textSize;
    private float moveSpeed;
    private int textColor;
    private int nameColor;
    private int bgColor;
    private float cornerRadius;
    private Paint paint;
    private Future<?> animationFuture;
    private Rect rectCache;
    /**
     * Copy-on-write lets run() remove items while onDraw iterates. Iterators walk a snapshot and
     * never throw ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<TextItem> barrageItems = new CopyOnWriteArrayList<>();
    private final Random random = new Random();
    /** Taken from on the UI thread and refilled by the animation thread, so only synchronized methods use it. */
    private final LinkedList<TextItem> itemPool = new LinkedList<>();
    private final int MAX_POOL_SIZE;

    /**
     * A single thread, so one view runs at most one animation loop at a time.
     */
    private final ExecutorService executor;

    public BarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MAX_POOL_SIZE = 50;
        textSize = 30.0F;
        moveSpeed = 4.0F;
        maxBarrageCount = 100;
        cornerRadius = 150.0F;
        // Alpha 0x99 is 153/255, about 60% opaque black behind each message.
        bgColor = Color.parseColor("#99000000");
        // -1 is 0xFFFFFFFF, opaque white.
        textColor = -1;
        nameColor = -1;
        executor = Executors.newSingleThreadExecutor();
        rectCache = new Rect();
        initPaint();
    }

    private final synchronized TextItem getTextItemFromPool() {
        if (itemPool.isEmpty()) {
            // Mask 896 is 0x80|0x100|0x200, so the last three arguments become false, "" and -256.
            // addTextItem overwrites them all anyway.
            return new TextItem("", 0.0F, 0.0F, moveSpeed, textColor, new RectF(), false, false, null, 0, 896, null);
        }
        return itemPool.poll();
    }

    private final void initPaint() {
        (paint = new TextPaint(1)).setTextSize(textSize);
    }

    private final synchronized void recycleTextItem(TextItem item) {
        // Beyond 50 pooled items, extras are dropped rather than growing the pool.
        if (itemPool.size() < MAX_POOL_SIZE) {
            itemPool.offer(item);
        }
    }

    /**
     * Does nothing while stopped, for an empty message, or once maxBarrageCount items are showing.
     * Only types t, s and x get a name colour; any other type keeps -1.
     */
    public final void addTextItem(String type, String name, String message) {
        if (enable) {
            if (message.length() == 0) {
                return;
            }
            if (barrageItems.size() < maxBarrageCount) {
                // A one-character string's hashCode is its char code ('o' 111, 'x' 120, 's' 115,
                // 't' 116). equals confirms the match, because longer strings can share these
                // hashes.
                int hashCode = type.hashCode();
                int color = -1;
                if (hashCode != 111) {
                    if (hashCode != 120) {
                        if (hashCode != 115) {
                            if (hashCode == 116 && type.equals("t")) {
                                color = Color.parseColor("#4FA8FF");
                            }
                        } else if (type.equals("s")) {
                            color = Color.parseColor("#FFD700");
                        }
                    } else if (type.equals("x")) {
                        color = Color.parseColor("#FF6B6B");
                    }
                } else {
                    type.equals("o");
                }
                String text = name + ": " + message;
                String nameLabel = name.concat(": ");
                paint.getTextBounds(text, 0, text.length(), rectCache);
                // Starts up to 200 px left of the right edge to stagger messages. For example,
                // width 1080 gives x in (880, 1080].
                float x = getWidth() - random.nextFloat() * 200.0F;
                // The baseline lies between one text height from the top and one from the bottom.
                // For example, height 600 and text height 30 give y in [30, 570).
                float y = Math.abs(random.nextFloat() * (getHeight() - rectCache.height() * 2)) + rectCache.height();
                TextItem item = getTextItemFromPool();
                item.setContent(text);
                item.setFx(x);
                item.setFy(y);
                item.setPerstep(moveSpeed);
                item.setTextcolor(textColor);
                // Background pill with 25 px side padding, 13 px extra above the text and 5 px
                // trimmed below. For example, x 900, y 300, width 200, height 30 gives (875, 257,
                // 1125, 325).
                item.getRect()
                        .set(x - 25.0F, y - rectCache.height() - 13.0F, x + rectCache.width() + 25.0F,
                        y + rectCache.height() - 5.0F);
                // Recycled items come back with isDelete true; without this reset they would be
                // dropped on the next tick.
                item.setDelete(false);
                item.setHasColoredName(true);
                item.setNameText(nameLabel);
                item.setNameColor(color);
                barrageItems.add(item);
                return;
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!barrageItems.isEmpty()) {
            Iterator<TextItem> iterator = barrageItems.iterator();
            while (iterator.hasNext()) {
                TextItem item = iterator.next();
                paint.setColor(bgColor);
                canvas.drawRoundRect(item.getRect(), cornerRadius, cornerRadius, paint);
                boolean hasColoredName = item.getHasColoredName();
                String text = "";
                // Draws the name in its own colour, then content after nameText.length()
                // characters. This only lines up if content starts with nameText.
                if (hasColoredName && item.getNameText().length() > 0) {
                    String content = item.getContent();
                    if (content != null) {
                        text = content;
                    }
                    String nameText = item.getNameText();
                    int previousColor = paint.getColor();
                    paint.setColor(item.getNameColor());
                    canvas.drawText(nameText, item.getFx(), item.getFy(), paint);
                    float nameWidth = paint.measureText(nameText);
                    // If content is no longer than the name, only the name is drawn.
                    if (text.length() > nameText.length()) {
                        // the message part follows the name in the normal text color
                        paint.setColor(item.getTextcolor());
                        canvas.drawText(text.substring(nameText.length()), item.getFx() + nameWidth, item.getFy(), paint);
                    }
                    paint.setColor(previousColor);
                    continue;
                }
                paint.setColor(item.getTextcolor());
                String content = item.getContent();
                if (content != null) {
                    text = content;
                }
                canvas.drawText(text, item.getFx(), item.getFy(), paint);
            }
        }
    }

    public final void release() {
        // After executor.shutdown, start() throws RejectedExecutionException because submit is
        // refused.
        stop();
        executor.shutdown();
    }

    @Override
    public void run() {
        try {
            while (enable) {
                // A 33 ms sleep is about 30 frames per second. At the default 4 px per step, 1080
                // px takes 270 steps, about 9 s.
                Thread.sleep(33L);
                Iterator<TextItem> iterator = barrageItems.iterator();
                while (iterator.hasNext()) {
                    TextItem item = iterator.next();
                    item.setPerstep();
                    if (item.isDelete()) {
                        // Safe while iterating a CopyOnWriteArrayList; the iterator keeps its old
                        // snapshot.
                        barrageItems.remove(item);
                        recycleTextItem(item);
                    }
                }
                // postInvalidate is used because this runs off the UI thread.
                postInvalidate();
            }
        } catch (Throwable thrown) {
            // passes checked exceptions such as InterruptedException on unchanged
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Checked only when adding, so lowering it never removes messages already showing.
     */
    public final void setMaxBarrageCount(int maxBarrageCount) {
        this.maxBarrageCount = maxBarrageCount;
    }

    /**
     * Only messages added later use the new speed; existing items keep their step.
     */
    public final void setMoveSpeed(float moveSpeed) {
        this.moveSpeed = moveSpeed;
    }

    public final void setNameColor(int nameColor) {
        this.nameColor = nameColor;
    }

    public final void setTextSize(float textSize) {
        this.textSize = textSize;
        paint.setTextSize(textSize);
    }

    public final void start() {
        if (enable) {
            return;
        }
        enable = true;
        animationFuture = executor.submit(this);
    }

    public final void stop() {
        enable = false;
        Future<?> animationFuture = this.animationFuture;
        if (animationFuture != null) {
            // cancel(true) interrupts the sleep so the loop ends; the InterruptedException is
            // rethrown into the Future, not onto the UI thread.
            animationFuture.cancel(true);
        }
        // Cleared items are not returned to the pool.
        barrageItems.clear();
    }

    public BarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public BarrageView(Context context) {
        this(context, null, 0, 6, null);
    }

    public BarrageView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Bit 2 forces attrs to null and bit 4 forces defStyleAttr to 0. The two-argument
        // constructor passes 4, the one-argument one passes 6.
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to the erased T lets any Throwable escape undeclared. The return type
        // lets callers write throw.
        throw (T) thrown;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }

    public final class TextItem {
        private String content;
        private float fx;
        private float fy;
        private float perstep;
        private int textcolor;
        private RectF rect;
        private boolean isDelete;
        private boolean hasColoredName;
        private String nameText;
        private int nameColor;

        public TextItem(java.lang.String content, float fx, float fy, float perstep, int textcolor, RectF rect, boolean isDelete, boolean hasColoredName, java.lang.String nameText, int nameColor, int mask, DefaultConstructorMarker marker) {
            // Bits 0x80, 0x100 and 0x200 swap in false, "" and -256 for the last three values;
            // other bits are ignored.
            this(content, fx, fy, perstep, textcolor, rect, isDelete, (mask & 0x80) != 0 ? false : hasColoredName, (mask & 0x100) != 0 ? "" : nameText, (mask & 0x200) != 0 ? -256 : nameColor);
        }

        public final java.lang.String getContent() {
            return this.content;
        }

        public final void setContent(java.lang.String content) {
            this.content = content;
        }

        public final float getFx() {
            return this.fx;
        }

        public final void setFx(float fx) {
            this.fx = fx;
        }

        public final float getFy() {
            return this.fy;
        }

        public final void setFy(float fy) {
            this.fy = fy;
        }

        public final float getPerstep() {
            return this.perstep;
        }

        public final void setPerstep(float perstep) {
            this.perstep = perstep;
        }

        public final int getTextcolor() {
            return this.textcolor;
        }

        public final void setTextcolor(int textcolor) {
            this.textcolor = textcolor;
        }

        public final RectF getRect() {
            return this.rect;
        }

        public final void setRect(RectF rect) {
            this.rect = rect;
        }

        public final boolean isDelete() {
            return this.isDelete;
        }

        public final void setDelete(boolean isDelete) {
            this.isDelete = isDelete;
        }

        public final boolean getHasColoredName() {
            return this.hasColoredName;
        }

        public final void setHasColoredName(boolean hasColoredName) {
            this.hasColoredName = hasColoredName;
        }

        public final java.lang.String getNameText() {
            return this.nameText;
        }

        public final void setNameText(java.lang.String nameText) {
            this.nameText = nameText;
        }

        public final int getNameColor() {
            return this.nameColor;
        }

        public final void setNameColor(int nameColor) {
            this.nameColor = nameColor;
        }

        // moves the item one step to the left and marks it for removal once off screen
        public final void setPerstep() {
            this.fx -= this.perstep;
            this.rect.offset(-this.perstep, 0.0f);
            // Only when the right edge passes 0 has the whole pill left the screen. The text moves
            // with it by the same step.
            if (this.rect.right < 0.0f) {
                this.isDelete = true;
            }
        }

        public TextItem(java.lang.String content, float fx, float fy, float perstep, int textcolor, RectF rect, boolean isDelete, boolean hasColoredName, java.lang.String nameText, int nameColor) {
            this.content = content;
            this.fx = fx;
            this.fy = fy;
            this.perstep = perstep;
            this.textcolor = textcolor;
            this.rect = rect;
            this.isDelete = isDelete;
            this.hasColoredName = hasColoredName;
            this.nameText = nameText;
            this.nameColor = nameColor;
        }
    }
}
