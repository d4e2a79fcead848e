package com.dratetia.studentmobilesim.custom.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the picture banners: a horizontal list that snaps one page at a time and reports a tap
 * by the index of the tapped picture.
 */
public abstract class RecyclerViewBannerBase extends FrameLayout {

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    protected final RecyclerView recyclerView;
    protected OnBannerItemClickListener onBannerItemClickListener;

    public RecyclerViewBannerBase(Context context) {
        this(context, null);
    }

    public RecyclerViewBannerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
