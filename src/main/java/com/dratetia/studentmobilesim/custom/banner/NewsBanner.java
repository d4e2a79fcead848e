/*
 * Presents news notices as a vertical, page-snapping strip that advances one notice per timer tick
 * and pauses while the user touches or drags it. The adapter reports Integer.MAX_VALUE items once
 * there are two or more notices and maps each position onto the list with a modulo, so forward
 * scrolling never reaches an end. setData fills the list, jumps to START_POSITION and starts the
 * timer; each tick advances mCurrentBannerPosition by one and smooth-scrolls there. Touch
 * handling, the scroll listener, attach and visibility callbacks and the onResume/onPause hooks
 * share isUserScrolling and isAutoScrollEnabled to decide when the timer is cancelled or rebuilt.
 */
package com.dratetia.studentmobilesim.custom.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.data.bean.NewsNoticeBean;
import com.dratetia.studentmobilesim.utils.CountDownTimer;

import java.util.ArrayList;
import java.util.List;

import unnamed.ItemNoticeBinding;

public final class NewsBanner extends RecyclerView {
    /**
     * Adapter position the timer scrolls from; written by setData, by each tick, by fling targets
     * from the snap helper and by onResume from the first visible item.
     */
    private int mCurrentBannerPosition;
    private View.OnClickListener onClickListener;

    public final class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsHolder> {
        @Override
        @NonNull
        public NewsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_banner, parent, false);
            LinearLayout layout = (LinearLayout) view;
            TextView titleView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_title);
            if (titleView != null) {
                ItemNoticeBinding binding = new ItemNoticeBinding(layout, titleView);
                // The listener is read when a holder is created, so holders built before
                // setOnClick keep whatever value the field held then.
                layout.setOnClickListener(onClickListener);
                return new NewsHolder(binding);
            }
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tv_title)));
        }

        @Override
        public void onBindViewHolder(@NonNull NewsHolder holder, int position) {
            if (!list.isEmpty()) {
                // With 3 notices, position 1000 gives 1000 % 3 = 1, so the first notice shown
                // after setData is list index 1, and the next tick (1001) shows index 2.
                int mPosition = position % list.size();
                try {
                    holder.getBinding().tvTitle.setText(list.get(mPosition).getTitle());
                    // The notice id is stored as the item view's tag, so the click listener can
                    // read it from the clicked view.
                    holder.itemView.setTag(list.get(mPosition).getId());
                } catch (Exception ignored) {

                }
            }
        }

        @Override
        public int getItemCount() {
            // A single notice gets a count of 1 and never wraps, matching setData and
            // startAutoScroll, which only roll when there is more than one.
            if (list.size() > 1) {
                return Integer.MAX_VALUE;
            } else {
                return list.size();
            }
        }

        public final class NewsHolder extends RecyclerView.ViewHolder {

            private final ItemNoticeBinding binding;

            public NewsHolder(ItemNoticeBinding binding) {
                super(binding.root);
                this.binding = binding;
                binding.root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            public final ItemNoticeBinding getBinding() {
                return binding;
            }
        }
    }

    /**
     * Starting far from 0 leaves room to drag back toward earlier positions from the first notice
     * shown.
     */
    private final int START_POSITION = 1000;
    private final int MAX_TIMES = Integer.MAX_VALUE;
    final ArrayList<NewsNoticeBean> list = new ArrayList<>();
    private final NewsAdapter adapter = new NewsAdapter();

    /**
     * Set while a finger is down or a user drag is under way; ticks and startAutoScroll check it
     * so the timer does not move the strip under the user.
     */
    boolean isUserScrolling = false;
    /**
     * Cleared only by stopAutoScroll and set again by startAutoScroll when there are at least two
     * notices; the delayed restarts check it so a pending restart cannot undo a pause or detach.
     */
    boolean isAutoScrollEnabled = true;
    CountDownTimer countDownTimer;

    private long scrollIntervalMs = 3000;

    private void initBanner() {
        setAdapter(adapter);
        setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // 类型 0 的缓存池最多保留 5 个
        getRecycledViewPool().setMaxRecycledViews(0, 5);
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING -> {
                        isUserScrolling = true;
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                    }
                    // A fling keeps the flag set by the drag, so ticks stay blocked until the
                    // view is idle. Automatic scrolls leave it clear.
                    case RecyclerView.SCROLL_STATE_SETTLING -> { }
                    case RecyclerView.SCROLL_STATE_IDLE -> {
                        // Only an idle state that follows a user drag schedules a restart; idle
                        // after an automatic smooth scroll leaves the running timer alone.
                        if (!isUserScrolling) {
                            return;
                        }
                        postDelayed(() -> {
                        // 滚动停止后，延迟重新发车
                        isUserScrolling = false;
                        if (isAutoScrollEnabled && list.size() > 1) {
                            startAutoScroll();
                        }
                    }, 500);
                    }
                }
            }
        });

        // 让 SnapHelper 绑定，并记录吸附后的位置
        new PagerSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                int position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                if (position != NO_POSITION) {
                    // Records the fling's target page so the next tick continues from where the
                    // fling landed rather than from an older position.
                    mCurrentBannerPosition = position;
                }
                return position;
            }
        }.attachToRecyclerView(this);
    }

    public final void setData(@NonNull List<NewsNoticeBean> list) {
        this.list.clear();
        this.list.addAll(list);
        if (!this.list.isEmpty()) {
            // The item count changes here (Integer.MAX_VALUE for two or more notices), so it is
            // announced before the jump to position 1000 is requested.
            mCurrentBannerPosition = START_POSITION;
            adapter.notifyDataSetChanged();
            if (this.list.size() > 1) {
                scrollToPosition(mCurrentBannerPosition);
                // Clearing the flag lets startAutoScroll go ahead even if a touch was still marked
                // as in progress.
                isUserScrolling = false;
                startAutoScroll(); // 加载完数据后正式发车
            }
        } else {
            adapter.notifyDataSetChanged();
            stopAutoScroll();
        }
    }

    public final void startAutoScroll() {
        if (list.size() <= 1) {
            return;
        }
        // The flag is set before the user-scroll and owner checks, so a delayed restart after the
        // finger lifts still proceeds even when this call returns early.
        isAutoScrollEnabled = true;

        if (isUserScrolling) {
            return;
        }
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        // The timer runs in the lifecycle scope of the owner found in the view tree; if none is
        // set yet this returns without a timer, and onAttachedToWindow calls it again.
        LifecycleOwner owner = ViewTreeLifecycleOwner.get(this);
        if (owner == null) {
            return;
        }
        countDownTimer = new CountDownTimer(MAX_TIMES, scrollIntervalMs);
        countDownTimer.start(LifecycleOwnerKt.getLifecycleScope(owner), new CountDownTimer.OnTimerCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onTick(int count) {
                // The conditions are rechecked on every tick because touch, detach and
                // stopAutoScroll can change them while this timer keeps running.
                if (isAutoScrollEnabled && list.size() > 1 && !isUserScrolling) {
                    int currPos = getMCurrentBannerPosition();
                    // The stored position moves before the scroll starts, so the next tick builds
                    // on the new target even while the smooth scroll is still animating.
                    setMCurrentBannerPosition(currPos + 1);
                    smoothScrollToPosition(currPos + 1);
                }
            }

            @Override
            public void onFinish() {
                // CountDownTimer 跑完 Integer.MAX_VALUE 后结束，重启即可（基本不可能发生）
                if (isAutoScrollEnabled && list.size() > 1 && !isUserScrolling) {
                    startAutoScroll();
                }
            }
        });
    }

    public final void stopAutoScroll() {
        isAutoScrollEnabled = false; // 👈 明确标记关闭
        try {
            if (this.countDownTimer != null) {
                this.countDownTimer.cancel();
            }
            countDownTimer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onResume() {
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            RecyclerView.LayoutManager layoutManager = getLayoutManager();

            LinearLayoutManager linearLayoutManager = null;
            if (layoutManager instanceof LinearLayoutManager) {
                linearLayoutManager = (LinearLayoutManager) layoutManager;
            }
            if (linearLayoutManager == null) {
                return;
            }
            if (list.size() > 1) {
                // The position is re-read from the first visible item so rolling resumes from what
                // is on screen rather than from a value stored before the pause.
                int currentPosition = linearLayoutManager.findFirstVisibleItemPosition();
                if (currentPosition != RecyclerView.NO_POSITION) {
                    mCurrentBannerPosition = currentPosition;
                }
                // Restarts rolling, including after onPause turned it off.
                startAutoScroll();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void onPause() {
        // Turning auto scroll off here makes any pending delayed restart do nothing until onResume
        // calls startAutoScroll.
        stopAutoScroll();
    }

    public final void setOnClick(@NonNull View.OnClickListener listener) {
        this.onClickListener = listener;
    }

    public NewsBanner(Context context) {
        super(context, null);
        initBanner();
    }

    public NewsBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBanner();
    }

    public NewsBanner(Context context, AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBanner();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resetting the flag on attach keeps a value left set before detaching from blocking the
        // restart.
        isUserScrolling = false;
        startAutoScroll();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            isUserScrolling = false;
            startAutoScroll();
        } else {
            stopAutoScroll();
        }
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Cancelling on ACTION_DOWN stops ticks as soon as a finger lands, before the
                // scroll listener reports any drag.
                isUserScrolling = true;
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The restart waits 1000 ms after release and only runs if auto scroll is still
                // enabled; the event still goes to super below, so clicks and dragging keep
                // working.
                postDelayed(()-> {
                    isUserScrolling = false;
                    if (isAutoScrollEnabled && list.size() > 1) {
                        startAutoScroll();
                    }
                },1000);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public final int getMCurrentBannerPosition() {
        return mCurrentBannerPosition;
    }

    public final void setMCurrentBannerPosition(int i) {
        this.mCurrentBannerPosition = i;
    }
}
