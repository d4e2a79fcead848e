package com.dratetia.studentmobilesim.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.AutoHideTask;
import androidx.appcompat.widget.AppCompatTextView;

public final class AutoHideTextView extends AppCompatTextView {
    // hides the view again once the display delay has passed
    private final Runnable run = new AutoHideTask(this, 5);

    public AutoHideTextView(Context context) {
        super(context, null);
    }

    public AutoHideTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public AutoHideTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    private static final void setHidden(AutoHideTextView autoHideTextView) {
        autoHideTextView.setVisibility(View.GONE);
    }

    public static void hideView(AutoHideTextView autoHideTextView) {
        setHidden(autoHideTextView);
    }

    /**
     * getHandler() is null until the view is attached, so this and showText throw on a detached
     * view.
     */
    public final void cancel() {
        getHandler().removeCallbacks(this.run);
        setVisibility(View.GONE);
        setText("");
    }

    public final void showText(String text) {
        // Removing the pending hide restarts the countdown, so the text stays up 2000 ms after the
        // last call.
        getHandler().removeCallbacks(this.run);
        setVisibility(View.VISIBLE);
        setText(text);
        getHandler().postDelayed(this.run, 2000L);
    }
}
