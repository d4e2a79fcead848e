/*
 * Turns drags and taps on this view into media-control callbacks: brightness, volume, seek steps,
 * a one-shot fast forward or rewind, and a click. onTouchEvent records where and when the touch
 * went down, feeds every event to a VelocityTracker and sends moves to handleMove. handleMove runs
 * at most once per 16 ms, picks a gesture type once the drag passes the touch slop, then routes
 * each later move to that type's handler. onLayout splits the width into thirds, so the down point
 * decides which control applies. Lifting or cancelling reports a click for a short, small touch
 * and resets the per-touch state.
 */
package com.dratetia.studentmobilesim.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.math.MathUtils;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 视频控制面板手势监听器
 */
@SuppressLint("ClickableViewAccessibility")
public final class ControlPanelView extends View {
    /**
     * Receives the recognised gestures; every method has an empty default, so a listener overrides
     * only the ones it needs. onFromUser gets true on each down and false on each up or cancel,
     * bracketing the other calls of one touch.
     */
    public interface ControlPanelListener {
        /**
         * dis is the vertical travel since the last report times the speed sensitivity; screen y
         * grows downward, so a downward drag gives a positive value.
         */
        default void onChangeLight(float dis) {
        }

        default void onChangeVolume(float dis) {
        }

        default void onFromUser(boolean isUser) {
        }

        /**
         * forward is true when the finger moved right since the last reported step; each call is
         * one step with no distance.
         */
        default void onChangeProgress(boolean forward) {
        }

        default void onClick() {
        }

        /**
         * At most one of onfastForward and onfastRewind fires per touch, because move handling
         * stops after either one.
         */
        default void onfastForward() {
        }

        default void onfastRewind() {
        }

        final class DefaultImpls {
        }
    }

    public static final Companion Companion = new Companion(null);
    /**
     * A drag counts as vertical when its y travel exceeds 0.6 of its x travel, and as horizontal
     * in the reverse case.
     */
    private static final float GESTURE_THRESHOLD_RATIO = 0.6f;
    private ControlPanelListener controlPanelListener;

    /**
     * Down point of the current touch, fixed until the next down; total travel, the click test and
     * the screen region are all measured from it.
     */
    private float posDX;
    private float posDY;

    private VelocityTracker velocityTracker;

    public ControlPanelView(Context context) {
        this(context, null, 0, 6, null);
    }

    private static final int UPDATE_INTERVAL_MS = 16;
    private long lastUpdateTime = 0;

    private GestureType currentGestureType = GestureType.NONE;
    private boolean gestureStarted = false;

    public void setControlPanelListener(ControlPanelListener controlPanelListener) {
        this.controlPanelListener = controlPanelListener;
    }

    /**
     * Fast seek needs more than 120 px of horizontal travel from the down point, reached within
     * 100 ms of the down; both are raw pixels and milliseconds, not scaled by density.
     */
    private static final int FAST_SEEK_DISTANCE = 120;
    private static final int FAST_SEEK_THRESHOLD = 100;
    /**
     * True once a fast seek has fired; onTouchEvent then ignores the remaining moves of that
     * touch.
     */
    private boolean touchEnd;
    private long timer;
    private static final int CLICK_TIME_THRESHOLD = 200;

    /**
     * Fling velocity limits in pixels per second and the touch slop in pixels, all read from
     * ViewConfiguration in the constructor.
     */
    private int minimumVelocity;
    private int maximumVelocity;
    private int slop;

    public enum GestureType {
        NONE,
        BRIGHTNESS,
        VOLUME,
        PROGRESS,
        FAST_SEEK;

        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

        public static EnumEntries getEntries() {
            return $ENTRIES;
        }
    }

    /**
     * Point where the last brightness, volume or progress step was reported; small moves build up
     * against it until they pass half the slop.
     */
    private float posOldX;
    private float posOldY;
    private int boundaryL;
    private int boundaryV;

    /**
     * 初始化，需要在child.onMeasure后执行
     */
    @Override
    public void onLayout(boolean m, int left, int top, int right, int bottom) {
        super.onLayout(m, left, top, right, bottom);
        // Width 1080 gives 360 and 720; with integer arithmetic, width 1000 gives 333 and 666.
        boundaryL = getMeasuredWidth() / 3;
        boundaryV = getMeasuredWidth() * 2 / 3;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();

        // A tracker is obtained on the first event of a touch and recycled on up or cancel, so
        // each touch measures velocity from fresh data.
        VelocityTracker velocityTracker = this.velocityTracker;
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
            this.velocityTracker = velocityTracker;
        }
        if (velocityTracker != null) {
            velocityTracker.addMovement(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (controlPanelListener != null) {
                    controlPanelListener.onFromUser(true);
                }
                touchEnd = false;
                gestureStarted = false;
                currentGestureType = GestureType.NONE;

                // Because lastUpdateTime starts at the down time, a move within 16 ms of the down
                // is skipped by the throttle.
                lastUpdateTime = timer = System.currentTimeMillis();

                posDX = eventX;
                posDY = eventY;
                posOldX = eventX;
                posOldY = eventY;
            }
                break;

            case MotionEvent.ACTION_MOVE: {
                if (!touchEnd) {
                    handleMove(eventX, eventY);
                }
            }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Only the displacement between down and up is checked. A 150 ms touch that ends 5
                // px from where it began is a click when the slop is larger, whatever path it
                // took.
                long touchDuration = System.currentTimeMillis() - timer;
                float totalDX = Math.abs(eventX - posDX);
                float totalDY = Math.abs(eventY - posDY);

                if (touchDuration < CLICK_TIME_THRESHOLD && totalDX < slop && totalDY < slop) {
                    if (controlPanelListener != null) {
                        controlPanelListener.onClick();
                    }
                }

                touchEnd = false;
                gestureStarted = false;
                currentGestureType = GestureType.NONE;

                if (controlPanelListener != null) {
                    controlPanelListener.onFromUser(false);
                }

                // Recycled and cleared, so the next touch obtains a new tracker instead of reusing
                // a released one.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                }
                this.velocityTracker = null;
            }
                break;
        }
        // Consuming every event, the down included, keeps the rest of the touch stream coming to
        // this view.
        return true;
    }

    private void handleMove(float eventX, float eventY) {
        long currentTime = System.currentTimeMillis();
        // 限制处理频率
        if (currentTime - lastUpdateTime < UPDATE_INTERVAL_MS) return;
        lastUpdateTime = currentTime;

        float dx = eventX - posDX;
        float dy = eventY - posDY;
        float absDX = Math.abs(dx);
        float absDY = Math.abs(dy);

        VelocityTracker velocityTracker = this.velocityTracker;
        if (velocityTracker != null) {
            // Units of 1000 give pixels per second, matching the fling limits used by
            // calculateSensitivity.
            velocityTracker.computeCurrentVelocity(1000);
        }
        float velocityX = velocityTracker != null ? velocityTracker.getXVelocity() : 0f;
        float velocityY = velocityTracker != null ? velocityTracker.getYVelocity() : 0f;
        float velocity = (float) Math.hypot(velocityX, velocityY);

        // Classification runs once, on the first throttled move where either axis passes the slop,
        // using the travel and speed at that moment.
        if (!gestureStarted && (absDX > slop || absDY > slop)) {
            gestureStarted = true;
            currentGestureType = determineGestureType(
                    eventX, eventY,
                    dx, dy,
                    velocity);
        }

        switch (currentGestureType) {
            case BRIGHTNESS -> handleBrightnessGesture(eventY, velocity);
            case VOLUME -> handleVolumeGesture(eventY, velocity);
            case PROGRESS -> handleProgressGesture(eventX, velocity);
            // Fast seek gets the total travel from the down point, while the other handlers
            // measure from the last reported point.
            case FAST_SEEK -> handleFastSeekGesture(dx, currentTime);
        }
    }

    /**
     * Picks the gesture from the travel since the down point and from the region where the finger
     * landed; fast seek is tested first and wins in any region.
     */
    private GestureType determineGestureType(float eventX, float eventY,
                                             float dx, float dy,
                                             float velocity) {
        float absDX = Math.abs(dx);
        float absDY = Math.abs(dy);

        // Example: a classified move 80 ms after the down with dx of -150 gives FAST_SEEK, and
        // handleFastSeekGesture then fires a rewind on that same move.
        long touchDuration = System.currentTimeMillis() - timer;
        if (touchDuration < FAST_SEEK_THRESHOLD && absDX > FAST_SEEK_DISTANCE) {
            return GestureType.FAST_SEEK;
        }

        // Vertical is tested first. With dx 100 and dy 70, 70 exceeds 60, so the drag is vertical,
        // and a down point in the middle third then gives NONE rather than PROGRESS.
        if (absDY > absDX * GESTURE_THRESHOLD_RATIO) {
            if (posDX < boundaryL) {
                return GestureType.BRIGHTNESS;
            } else if (posDX > boundaryV) {
                return GestureType.VOLUME;
            }
        } else if (absDX > absDY * GESTURE_THRESHOLD_RATIO) {
            // Both bounds are inclusive here but exclusive in the vertical branch, so a down
            // exactly on a boundary can start a progress drag but never brightness or volume.
            if (posDX >= boundaryL && posDX <= boundaryV) {
                return GestureType.PROGRESS;
            }
        }

        return GestureType.NONE;
    }

    /**
     * Reports vertical travel only once it passes half the slop, then moves posOldY to the current
     * y, so smaller moves accumulate. Example: slop 16 gives a threshold of 8, and a 10 px move at
     * sensitivity 1.25 reports 12.5.
     */
    private void handleBrightnessGesture(float eventY, float velocity) {
        float deltaY = eventY - posOldY;
        if (Math.abs(deltaY) > slop / 2) {
            float sensitivity = calculateSensitivity(velocity);
            if (controlPanelListener != null) {
                controlPanelListener.onChangeLight(deltaY * sensitivity);
            }
            posOldY = eventY;
        }
    }

    private void handleVolumeGesture(float eventY, float velocity) {
        float deltaY = eventY - posOldY;
        if (Math.abs(deltaY) > slop / 2) {
            float sensitivity = calculateSensitivity(velocity);
            if (controlPanelListener != null) {
                controlPanelListener.onChangeVolume(deltaY * sensitivity);
            }
            posOldY = eventY;
        }
    }

    /**
     * Sends one direction step for each handled move whose x travel since the last step passes
     * half the slop, so a long drag yields a series of steps, at most one per 16 ms.
     */
    private void handleProgressGesture(float eventX, float velocity) {
        float deltaX = eventX - posOldX;
        if (Math.abs(deltaX) > slop / 2) {
            if (controlPanelListener != null) {
                controlPanelListener.onChangeProgress(deltaX > 0);
            }
            posOldX = eventX;
        }
    }

    /**
     * Classification already required more than 120 px of travel, so one branch fires on that same
     * move, and touchEnd then stops the rest of the touch.
     */
    private void handleFastSeekGesture(float dx, long currentTime) {
        if (dx > FAST_SEEK_DISTANCE) {
            if (controlPanelListener != null) {
                controlPanelListener.onfastForward();
            }
            touchEnd = true;
        } else if (dx < -FAST_SEEK_DISTANCE) {
            if (controlPanelListener != null) {
                controlPanelListener.onfastRewind();
            }
            touchEnd = true;
        }
    }

    /**
     * Maps speed linearly to a multiplier. The clamped speed divided by the maximum fling velocity
     * gives a factor up to 1, and 0.5 plus 1.5 times that factor gives up to 2.0. Example: half
     * the maximum gives 1.25, and any speed at or above the maximum gives 2.0.
     */
    private float calculateSensitivity(float velocity) {
        float clampedVelocity = MathUtils.clamp(velocity, minimumVelocity, maximumVelocity);
        float sensitivityFactor = clampedVelocity / maximumVelocity;
        float sensitivity = 0.5f + (1.5f * sensitivityFactor);
        return MathUtils.clamp(sensitivity, 0.3f, 2.0f);
    }

    public ControlPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public ControlPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        slop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * Bit value 2 of the mask replaces the attribute set with null and bit value 4 replaces the
     * style with 0; the one- and two-argument constructors fill their defaults this way.
     */
    public ControlPanelView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }

    }

}
