/*
 * Shows a raised-hand image on demand. Each show() makes the view visible and schedules an
 * UpHandTask two seconds later, cancelling the one still pending.
 */
package com.dratetia.studentmobilesim.index.tangclass.headview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import unnamed.UpHandTask;

public final class UpHandView extends AppCompatImageView {
    /**
     * One instance per view, so removeCallbacks can find the task posted earlier.
     */
    private final Runnable run = new UpHandTask(this, 6);

    public UpHandView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /**
     * Static entry point that sets the view to GONE from outside the class.
     */
    public static final void hideUpHand(UpHandView view) {
        hideView(view);
    }

    private static final void hideView(UpHandView view) {
        view.setVisibility(View.GONE);
    }

    public UpHandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public UpHandView(Context context) {
        super(context);
    }

    public final void show() {
        // Relies on the view's handler, so the view must be attached to a window.
        getHandler().removeCallbacks(run);
        setVisibility(View.VISIBLE);
        getHandler().postDelayed(run, 2000);
    }
}
