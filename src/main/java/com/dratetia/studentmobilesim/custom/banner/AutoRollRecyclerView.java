/*
 * Shows a list of student entries and steps through them on a timer, jumping from row to row
 * instead of letting the user scroll. setData copies the entries into the list that the inner
 * adapter reads. startRoll then runs a CountDownTimer in the caller's coroutine scope, and its
 * callbacks post scrolls onto the view. stop cancels the running timer.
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
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.data.bean.ClassStudentInfoBean;
import com.dratetia.studentmobilesim.utils.CountDownTimer;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.CoroutineScope;

import unnamed.ItemRollBinding;

public final class AutoRollRecyclerView extends RecyclerView {
    /**
     * Holds the entries NewsAdapter reads for its count and for binding; setData replaces its
     * contents in place rather than swapping the reference.
     */
    final ArrayList<ClassStudentInfoBean> list = new ArrayList<>();
    private NewsAdapter adapter;
    private CountDownTimer countDownTimer;
    /**
     * Counts ticks since startRoll reset it to 0; the target position is this value modulo the
     * list size, so with 3 entries successive ticks give 1, 2, 0, 1 and so on.
     */
    int currentIndex;

    public final class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsHolder> {
        @Override
        @NonNull
        public NewsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflating with a null parent drops the root's XML layout params, which is why
            // NewsHolder sets MATCH_PARENT params on the root itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_roll, null, false);
            // 逐个查找必需的子视图，缺失时报告对应的 ID
            int missingId = R.id.tv_first_value;
            TextView firstTextView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_first_value);
            if (firstTextView != null) {
                missingId = R.id.tv_roll_name;
                TextView secondTextView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_roll_name);
                if (secondTextView != null) {
                    ItemRollBinding binding = new ItemRollBinding((LinearLayout) view, firstTextView, secondTextView);
                    return new NewsHolder(binding);
                }
            }
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        }

        @Override
        public void onBindViewHolder(@NonNull NewsHolder holder, int position) {
            // getItemCount returns list.size(), so for positions below that size the modulo
            // returns the position itself; with 4 entries, position 3 stays 3.
            int mPosition = position % list.size();
            holder.getBinding().tvName.setText(list.get(mPosition).getStuCnName());
            holder.getBinding().tvLoginName.setText(list.get(mPosition).getStuLoginName());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public final class NewsHolder extends RecyclerView.ViewHolder {

            private final ItemRollBinding binding;

            public NewsHolder(ItemRollBinding binding) {
                super(binding.root);
                this.binding = binding;
                binding.root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            public final ItemRollBinding getBinding() {
                return binding;
            }
        }
    }

    public final void setData(@NonNull List<ClassStudentInfoBean> list) {
        this.list.clear();
        this.list.addAll(list);
        // A fresh adapter is attached on each call, so every row is bound again against the new
        // list contents.
        adapter = new NewsAdapter();
        setAdapter(adapter);
    }


    /**
     * 启动自动轮询
     */
    public final void startRoll(@NonNull CoroutineScope scope) {
        // This protects the modulo in onTick from dividing by zero. onTick also skips its
        // scroll while the list is empty.
        if (list.isEmpty()) {
            return;
        }
        // Cancelling any earlier timer first leaves a single timer driving currentIndex, which
        // restarts at 0 to match the scroll to position 0 that onStart posts.
        stop();
        currentIndex = 0;
        this.countDownTimer = new CountDownTimer(Integer.MAX_VALUE, 100);
        this.countDownTimer.start(scope, new CountDownTimer.OnTimerCallBack() {
            @Override
            public void onStart() {
                post(() -> scrollToPosition(0));
            }

            @Override
            public void onTick(int i) {
                // post defers the scroll to the view's message queue, and the empty check is
                // repeated there because setData can empty the list between the tick and the
                // posted run.
                post(() -> {
                    if (AutoRollRecyclerView.this.list.isEmpty()) {
                        return;
                    }
                    AutoRollRecyclerView.this.currentIndex += 1;
                    scrollToPosition(AutoRollRecyclerView.this.currentIndex % AutoRollRecyclerView.this.list.size());
                });
            }

            @Override
            public void onFinish() {

            }
        });
    }

    // 停止轮询
    public final void stop() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
    }

    // 不处理触摸事件，禁止用户手动滑动
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent e) {
        return false;
    }

    public AutoRollRecyclerView(Context context) {
        super(context, null);
    }

    public AutoRollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRollRecyclerView(Context context, AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
