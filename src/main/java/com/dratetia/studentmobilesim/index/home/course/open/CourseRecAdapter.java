/*
 * Shows a list of courses in a RecyclerView, one row per CourseBean, with the cover image, course
 * name, teacher name and creation date. All rows share the single click listener passed to the
 * constructor. onBindViewHolder stores each row's bean on its root view under R.id.tag_bean, so
 * that listener can tell which course was clicked. setData either replaces or appends to the list,
 * which suits loading results page by page.
 */
package com.dratetia.studentmobilesim.index.home.course.open;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.data.bean.CourseBean;
import com.dratetia.studentmobilesim.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

import unnamed.CourseRecItemBinding;

public final class CourseRecAdapter extends RecyclerView.Adapter<CourseRecAdapter.MViewHolder> {
    private final View.OnClickListener onClick;
    private final ArrayList<CourseBean> dataList;

    public CourseRecAdapter(View.OnClickListener onClick) {
        this.onClick = onClick;
        this.dataList = new ArrayList<>();
    }

    public final ArrayList<CourseBean> getDataList() {
        return dataList;
    }

    /**
     * With isRefresh true the list is replaced; with false the models are appended after the
     * existing entries, so a second page of 10 after a first page of 10 gives 20 rows. Either way
     * the whole list is redrawn.
     */
    public final void setData(List<CourseBean> models, boolean isRefresh) {
        if (isRefresh)
            dataList.clear();
        dataList.addAll(models);
        notifyDataSetChanged();
    }

    public final void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public final View.OnClickListener getOnClick() {
        return onClick;
    }

    @NonNull
    @Override
    public MViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CourseRecItemBinding binding = CourseRecItemBinding.inflate(LayoutInflater.from(parent.getContext()));
        // The listener is attached once per holder rather than on every bind. The bean tag set in
        // onBindViewHolder is what tells clicks on different rows apart.
        binding.rootLayout.setOnClickListener(onClick);
        return new MViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull MViewHolder holder, int position) {
        CourseBean bean = dataList.get(position);
        holder.getBinding().rootLayout.setTag(R.id.tag_bean, bean);
        ImageUtils.INSTANCE.showImgUrl(bean.getCourseCover(), holder.getBinding().cover);
        holder.getBinding().courseName.setText(bean.getCourseName());
        holder.getBinding().teacherName.setText(bean.getTeacherName());
        String createTime = bean.getCreateTime();
        // Show only the date part of the timestamp
        if (createTime != null)
            createTime = StringsKt.split(createTime, new String[]{" "}, false, 0).get(0);
        // A null createTime reaches setText as null. A value with no space is shown whole, because
        // split then returns a single element.
        holder.getBinding().createTime.setText(createTime);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static final class MViewHolder extends RecyclerView.ViewHolder {
        private final CourseRecItemBinding binding;

        public MViewHolder(CourseRecItemBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }

        public final CourseRecItemBinding getBinding() {
            return binding;
        }
    }
}
