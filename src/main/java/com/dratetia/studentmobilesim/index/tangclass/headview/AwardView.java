/*
 * Shows a star icon followed by a short orange text in a horizontal row, sized from the view's
 * measured height. Both constructors build the same two children and queue one AwardTask on the
 * view's message queue. show() sets the text, makes the view visible and schedules a second
 * AwardTask two seconds later, restarting that delay on each call.
 */
package com.dratetia.studentmobilesim.index.tangclass.headview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratetia.studentmobilesim.R;
import unnamed.AwardTask;

public final class AwardView extends LinearLayout {
    /**
     * Field initializers run after the LinearLayout constructor, so getContext() already returns
     * the constructor's context here.
     */
    private final TextView textView = new TextView(getContext());
    private final ImageView iconView = new ImageView(getContext());
    /**
     * Created once per view so that show() can cancel the same instance it posted before.
     */
    private final Runnable run;

    public AwardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        iconView.setImageResource(R.drawable.ic_red_star);
        addView(iconView);
        textView.setTextColor(getContext().getColor(R.color.theme_orange));
        textView.setPadding(2, 0, 0, 0);
        addView(textView);
        post(new AwardTask(this, 0));
        this.run = new AwardTask(this, 1);
    }

    /**
     * These static wrappers let code outside the class reach the private hide and resize steps.
     */
    public static final void hideAward(AwardView view) {
        hideView(view);
    }

    public static final void relayout(AwardView view) {
        layoutView(view);
    }

    // Scales the icon and the text to the measured height of the view.
    private final void adjustLayout() {
        // The float result is truncated to int. A measured height of 100 gives an icon of 58 by 58
        // (from 58.8) and a text size of about 18.2. Before the first measure, both come out as 0.
        int size = (int) ((float) (getMeasuredHeight() / 1.7f));
        iconView.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        textView.setTextSize(((float) getMeasuredHeight()) / 5.5f);
    }

    private static final void layoutView(AwardView view) {
        view.adjustLayout();
    }

    private static final void hideView(AwardView view) {
        view.setVisibility(View.GONE);
    }

    public AwardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        iconView.setImageResource(R.drawable.ic_red_star);
        addView(iconView);
        textView.setTextColor(getContext().getColor(R.color.theme_orange));
        textView.setPadding(2, 0, 0, 0);
        addView(textView);
        post(new AwardTask(this, 0));
        this.run = new AwardTask(this, 1);
    }

    public final void show(String text) {
        // Throws NullPointerException for a null text before any state changes.
        text.getClass();
        // Uses the view's handler, so the view must be attached to a window. Removing the pending
        // task first means each call waits a full 2000 ms again.
        getHandler().removeCallbacks(run);
        setVisibility(View.VISIBLE);
        textView.setText(text);
        getHandler().postDelayed(run, 2000);
    }
}
