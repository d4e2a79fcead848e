/*
 * Turns a press-and-hold into a repeating action followed by a countdown. A down schedules
 * runnable after 1 s; each run calls repeatAction, reschedules itself every 2 s and marks the hold
 * as active. Releasing before the first run cancels it and calls cancel; releasing later starts
 * runnableEnd. A new down during that countdown stops it and repeats at once. stop ends everything
 * and sets fail, after which releases make no listener calls until setFail(false). Both runnables
 * share one main-looper Handler.
 */
package com.dratetia.studentmobilesim.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LongClickImageView extends AppCompatImageView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int initialInterval = 1000; // 初始延迟
    private boolean isLongPressing = false;
    private boolean fail = false;
    private long normalInterval = 2000;
    private int countEnd = 3;
    private LongClickRepeatListener listener;

    private final Runnable runnableEnd = new Runnable() {
        @Override
        public void run() {
            // Counting down from 3: end receives 3 at once, then 2, 1, 0 and -1 a second apart;
            // the -1 run clears isLongPressing and posts nothing more.
            if (countEnd >= 0)
                handler.postDelayed(this, 1000);
            else
                isLongPressing = false;

            if (listener != null)
                listener.end(countEnd--);
        }
    };

    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null)
                listener.repeatAction();

            handler.postDelayed(this, normalInterval);
            // Set only after the first run, so a release within the first second still finds it
            // false and calls cancel.
            isLongPressing = true;
        }
    };

    public LongClickImageView(Context context) {
        this(context, null, 0, 6, null);
    }
    public LongClickImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }
    public LongClickImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LongClickImageView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public boolean getFail() {
        return fail;
    }

    public void setFail(boolean fail) {
        this.fail = fail;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN -> {
                // During a countdown the hold is still active, so a new press stops the countdown
                // and repeats immediately instead of waiting again.
                if (isLongPressing) {
                    handler.removeCallbacks(runnableEnd);
                    handler.post(runnable);
                } else
                    handler.postDelayed(runnable, initialInterval);

                return true;
            }
            case MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                handler.removeCallbacks(runnable);

                if (fail) {
                    isLongPressing = false;
                    return true;
                }

                if (isLongPressing) {
                    countEnd = 3;
                    handler.post(runnableEnd);
                } else if (listener != null)
                    listener.cancel();
            }
        }
        return super.onTouchEvent(event);
    }

    public void stop() {
        if (isLongPressing) {
            // Clears every pending run of both runnables; end(-1) matches the last value a
            // countdown reports.
            handler.removeCallbacksAndMessages(null);
            isLongPressing = false;
            fail = true;

            if (listener != null)
                listener.end(-1);
        }
    }

    public interface LongClickRepeatListener {
        void repeatAction();
        void cancel();
        void end(int last);
    }

    public void setLongClickRepeatListener(LongClickRepeatListener longClickRepeatListener) {
        this.listener = longClickRepeatListener;
    }
}
