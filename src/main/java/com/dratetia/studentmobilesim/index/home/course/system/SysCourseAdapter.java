/*
 * Shows a mixed list in a RecyclerView: TagItemBean entries become section headers, and every
 * other entry is treated as a CourseSystemListBean course row. getItemViewType picks the view type
 * from the entry's class, and onCreateViewHolder inflates the matching layout. onBindViewHolder
 * then checks the holder's class and casts the entry at that position. Course rows share the click
 * listener passed to the constructor and carry their bean under R.id.tag_bean; headers get no
 * listener. setData always replaces the whole list.
 */
package com.dratetia.studentmobilesim.index.home.course.system;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.data.bean.CourseSystemListBean;
import com.dratetia.studentmobilesim.data.bean.TagItemBean;
import com.dratetia.studentmobilesim.utils.AppUtils;
import com.dratetia.studentmobilesim.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.SysCourseItemBinding;
import unnamed.TagHeaderBinding;

public final class SysCourseAdapter extends RecyclerView.Adapter {
    private final View.OnClickListener click;
    /**
     * Holds header and course entries in display order, typed as Object because both kinds share
     * one list. Any entry that is not a TagItemBean must be a CourseSystemListBean, or the cast in
     * onBindViewHolder fails.
     */
    private final ArrayList<Object> dataList;

    public SysCourseAdapter(View.OnClickListener click) {
        this.click = click;
        this.dataList = new ArrayList<>();
    }

    public final ArrayList<Object> getDataList() {
        return dataList;
    }

    public final void setData(List<?> models) {
        dataList.clear();
        dataList.addAll(models);
        notifyDataSetChanged();
    }

    public final void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public final View.OnClickListener getClick() {
        return click;
    }

    // Headers and course items have separate view types so onCreateViewHolder knows the item kind
    @Override
    public int getItemViewType(int position) {
        // As a result, a holder is only ever reused for an item of the same kind.
        return dataList.get(position) instanceof TagItemBean ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType 0 means the holder will be bound to a header item.
        if (viewType == 0)
            return new MViewGroupHolder(TagHeaderBinding.inflate(LayoutInflater.from(parent.getContext())));
        else {
            SysCourseItemBinding binding = SysCourseItemBinding.inflate(LayoutInflater.from(parent.getContext()));
            binding.rootLayout.setOnClickListener(click);
            return new MViewHolder(binding);
        }
    }

    public final void update(String id, double num) {
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MViewHolder) {
            CourseSystemListBean bean = (CourseSystemListBean) dataList.get(position);
            MViewHolder itemHolder = (MViewHolder) holder;
            itemHolder.getBinding().typeName.setText(bean.getLesson_type_name());
            itemHolder.getBinding().rating.setRating(bean.getAvgLevel());
            // The localized unit_score string is expected to contain the placeholder *$*, which is
            // replaced by the average level to one decimal place, so 3.84 is shown as 3.8.
            // String.format uses the default locale, so the decimal separator follows the device
            // settings.
            itemHolder.getBinding().score.setText(
                    AppUtils.INSTANCE.getInternationalizationString(R.string.unit_score, "unit_score").replace(
                    "*$*", String.format("%.1f", bean.getAvgLevel())));
            itemHolder.getBinding().teacherName.setText(bean.getTeacher_realname());
            // The image is only loaded when a cover URL is present; otherwise the cover view is
            // left as it was.
            if (!TextUtils.isEmpty(bean.getSyscourse_cover()))
                ImageUtils.INSTANCE.showImgRoundRect(bean.getSyscourse_cover(), itemHolder.getBinding().cover);
            // The tag lets the shared click listener read which course was tapped from the clicked
            // view.
            itemHolder.getBinding().rootLayout.setTag(R.id.tag_bean, bean);
        } else if (holder instanceof MViewGroupHolder) {
            TagItemBean bean = (TagItemBean) dataList.get(position);
            MViewGroupHolder itemHolder = (MViewGroupHolder) holder;
            itemHolder.getBinding().text.setText(bean.getTitle());
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static final class MViewHolder extends RecyclerView.ViewHolder {
        private final SysCourseItemBinding binding;

        public MViewHolder(SysCourseItemBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }

        public final SysCourseItemBinding getBinding() {
            return binding;
        }
    }

    public static final class MViewGroupHolder extends RecyclerView.ViewHolder {
        private final TagHeaderBinding binding;

        public MViewGroupHolder(TagHeaderBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }

        public final TagHeaderBinding getBinding() {
            return binding;
        }
    }
}
