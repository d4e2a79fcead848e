/*
 * Shows a mixed list of search results, drawing each item as a news card or a notice card
 * according to its type string. getItemViewType maps that string to a view-type code,
 * onCreateViewHolder inflates the matching binding and attaches the shared click listener, and
 * onBindViewHolder fills it from the same dataList entry. Each bound row stores the item's id as
 * its view tag, so a listener shared by every row can read back which result was tapped. Callers
 * replace or extend the list through setData, clear or setDataList.
 */
package com.dratetia.studentmobilesim.index.news;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.studentmobilesim.data.bean.NewsNoticeBean;
import com.dratetia.studentmobilesim.utils.AppUtils;
import com.dratetia.studentmobilesim.utils.Constant;
import com.dratetia.studentmobilesim.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ItemNewsBinding;
import unnamed.ItemNoticeBinding;

public final class NewsSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final View.OnClickListener onClick;

    /**
     * View-type codes; any type string other than "new" or "notice" maps to 0, which
     * onCreateViewHolder also renders as a notice card.
     */
    private final int TYPE_NEWS = 111;
    private final int TYPE_NOTICE = 222;

    /**
     * Read by position in every bind and type lookup; setDataList swaps this reference without
     * notifying the adapter.
     */
    private ArrayList<NewsNoticeBean> dataList = new ArrayList<>();

    public NewsSearchAdapter(View.OnClickListener onClick) {
        this.onClick = onClick;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // At creation the inflated root has no parent, so getRootView returns the root itself and
        // both card types carry the listener on the row root.
        if (viewType == TYPE_NEWS) {
            ItemNewsBinding viewBinding = ItemNewsBinding.inflate(LayoutInflater.from(parent.getContext()));
            viewBinding.root.getRootView().setOnClickListener(onClick);
            return new NewsViewHolder(viewBinding);
        } else if (viewType == TYPE_NOTICE) {
            ItemNoticeBinding viewBinding = ItemNoticeBinding.inflate(LayoutInflater.from(parent.getContext()));
            viewBinding.root.setOnClickListener(onClick);
            return new NoticeViewHolder(viewBinding);
        } else {
            ItemNoticeBinding viewBinding = ItemNoticeBinding.inflate(LayoutInflater.from(parent.getContext()));
            viewBinding.root.setOnClickListener(onClick);
            return new NoticeViewHolder(viewBinding);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NewsNoticeBean data = dataList.get(position);
        if (holder instanceof NewsViewHolder) {
            // publishTime is parsed as a long and formatted as yyyy-MM-dd; Long.valueOf throws
            // NumberFormatException if the value is not numeric.
            ImageUtils.INSTANCE.showImgUrl(data.getPhoneImg(), ((NewsViewHolder) holder).getBinding().ivImg);
            ((NewsViewHolder) holder).getBinding().tvTitle.setText(data.getTitle());
            ((NewsViewHolder) holder).getBinding().tvTime.setText(AppUtils.INSTANCE.formatDateServer(Long.valueOf(data.getPublishTime()), "yyyy-MM-dd"));
            ((NewsViewHolder) holder).getBinding().tvViewNum.setText(String.valueOf(data.getViewNum()));
            // TextUtils.equals accepts null, so the badge shows only for exactly "1"; any other
            // value, null included, hides it, which also resets recycled rows.
            if (TextUtils.equals(data.getTop(), "1")) {
                ((NewsViewHolder) holder).getBinding().tvTop.setVisibility(View.VISIBLE);
            } else {
                ((NewsViewHolder) holder).getBinding().tvTop.setVisibility(View.GONE);
            }
        } else if (holder instanceof NoticeViewHolder) {
            ((NoticeViewHolder) holder).getBinding().tvSubtitle.setText(data.getSubtitle());
            ((NoticeViewHolder) holder).getBinding().tvTime.setText(AppUtils.INSTANCE.formatDateServer(Long.valueOf(data.getPublishTime()), "yyyy-MM-dd"));
            ((NoticeViewHolder) holder).getBinding().tvViewNum.setText(String.valueOf(data.getViewNum()));
            // Reads the month back out of the formatted date: text whose month part is "07" gives
            // chars 0–7 "yyyy-07", then chars 5–7 "07", parsed to 7; that is shown as the number
            // and used as monthSim index 6.
            int currMonth = Integer.parseInt(((NoticeViewHolder) holder).getBinding().tvTime.getText().subSequence(0, 7).toString().substring(5, 7));
            ((NoticeViewHolder) holder).getBinding().tvMonth.setText(String.valueOf(currMonth));
            ((NoticeViewHolder) holder).getBinding().tvMonthName.setText(Constant.INSTANCE.getMonthSim().get(currMonth - 1));
            // The source label shows only when source is exactly "1".
            if (TextUtils.equals(data.getSource(), "1")) {
                ((NoticeViewHolder) holder).getBinding().tvSource.setVisibility(View.VISIBLE);
            } else {
                ((NoticeViewHolder) holder).getBinding().tvSource.setVisibility(View.GONE);
            }
            ((NoticeViewHolder) holder).getBinding().ivMark.setVisibility(View.GONE);
        }
        // The tag carries the item id because every row shares one listener, which can only tell
        // rows apart through their views.
        holder.itemView.setTag(data.getId());
    }

    @Override
    public int getItemViewType(int position) {
        // Exact, case-sensitive match; a null type falls through to 0.
        String type = dataList.get(position).getType();
        if (TextUtils.equals(type, "new")) {
            return TYPE_NEWS;
        } else if (TextUtils.equals(type, "notice")) {
            return TYPE_NOTICE;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static final class NoticeViewHolder extends RecyclerView.ViewHolder {
        private final ItemNoticeBinding binding;

        public NoticeViewHolder(ItemNoticeBinding binding) {
            super(binding.root);
            this.binding = binding;
        }

        public final ItemNoticeBinding getBinding() {
            return binding;
        }
    }

    public static final class NewsViewHolder extends RecyclerView.ViewHolder {
        private final ItemNewsBinding binding;

        public NewsViewHolder(ItemNewsBinding binding) {
            super(binding.root);
            this.binding = binding;
        }

        public final ItemNewsBinding getBinding() {
            return binding;
        }
    }

    public final View.OnClickListener getOnClick() {
        return onClick;
    }

    public final int getTYPE_NEWS() {
        return TYPE_NEWS;
    }

    public final int getTYPE_NOTICE() {
        return TYPE_NOTICE;
    }

    public final ArrayList<NewsNoticeBean> getDataList() {
        return dataList;
    }

    public final void setDataList(ArrayList<NewsNoticeBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * clear=true replaces the contents and false appends; items are added into the existing list,
     * then the whole list is redrawn.
     */
    public final void setData(boolean clear, List<NewsNoticeBean> items) {
        if (clear) {
            dataList.clear();
        }
        dataList.addAll(items);
        notifyDataSetChanged();
    }

    public final void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * True when no results are held.
     */
    public final boolean isNull() {
        return dataList.isEmpty();
    }
}
