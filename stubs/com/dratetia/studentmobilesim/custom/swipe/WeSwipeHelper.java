// Stand-in for the WeSwipe library (WangcWj/WeSwipe, published on JitPack only, not served by a
// registry), which the app carried under its own package. Called members only.
package com.dratetia.studentmobilesim.custom.swipe;

import android.view.View;

public final class WeSwipeHelper {
    private WeSwipeHelper() {
    }

    /** A row that opens sideways: how far, which view slides, and which view stays on screen. */
    public interface SwipeLayoutTypeCallBack {
        float getSwipeWidth();

        View needSwipeLayout();

        View onScreenView();
    }
}
