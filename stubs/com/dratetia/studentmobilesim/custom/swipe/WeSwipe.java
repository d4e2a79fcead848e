// Stand-in for the WeSwipe library (WangcWj/WeSwipe, published on JitPack only, not served by a
// registry), which the app carried under its own package: dragging a row to the left slides it by
// up to its swipe width and uncovers the buttons behind it; one row is open at a time. Called
// members only.
package com.dratetia.studentmobilesim.custom.swipe;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

public final class WeSwipe implements RecyclerView.OnItemTouchListener {
    private boolean enable = true;
    private WeSwipeHelper.SwipeLayoutTypeCallBack touched;
    private WeSwipeHelper.SwipeLayoutTypeCallBack open;
    private float downX;
    private float downY;
    private float startTranslation;
    private boolean dragging;
    private final int touchSlop;

    private WeSwipe(RecyclerView recyclerView) {
        touchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
    }

    public static WeSwipe attach(RecyclerView recyclerView) {
        WeSwipe weSwipe = new WeSwipe(recyclerView);
        recyclerView.addOnItemTouchListener(weSwipe);
        return weSwipe;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        if (!enable) cancel();
    }

    /** Closes the open row, if any. */
    public void cancel() {
        if (open != null) open.needSwipeLayout().setTranslationX(0f);
        open = null;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (!enable) return false;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                dragging = false;
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                RecyclerView.ViewHolder holder = child == null ? null : rv.getChildViewHolder(child);
                touched = holder instanceof WeSwipeHelper.SwipeLayoutTypeCallBack ? (WeSwipeHelper.SwipeLayoutTypeCallBack) holder : null;
                if (open != null && open != touched) {
                    cancel();
                    return true;
                }
                startTranslation = touched == null ? 0f : touched.needSwipeLayout().getTranslationX();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = e.getX() - downX;
                if (touched != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(e.getY() - downY)) {
                    dragging = true;
                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (!dragging || touched == null) return;
        float width = touched.getSwipeWidth();
        View view = touched.needSwipeLayout();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                view.setTranslationX(Math.max(-width, Math.min(0f, startTranslation + e.getX() - downX)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean opened = view.getTranslationX() < -width / 2;
                view.setTranslationX(opened ? -width : 0f);
                open = opened ? touched : null;
                dragging = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
