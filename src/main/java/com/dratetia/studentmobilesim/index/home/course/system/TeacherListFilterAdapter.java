/*
 * Shows the teachers of a course filter as a list of check boxes, where at most one teacher is
 * selected at a time. selectId holds the chosen teacher id, and the empty string means none is
 * selected. onBindViewHolder checks the box whose teacher id equals selectId. Every check box
 * sends its clicks to this adapter's own onClick, which updates selectId and redraws the list.
 */
package com.dratetia.studentmobilesim.index.home.course.system;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.studentmobilesim.data.bean.SystemCourseFilterBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.CheckBoxItemBinding;

public final class TeacherListFilterAdapter extends RecyclerView.Adapter<TeacherListFilterAdapter.MViewHolder> implements View.OnClickListener {
    private final ArrayList<SystemCourseFilterBean.Teacher> dataList = new ArrayList<>();
    private String selectId = "";

    public final ArrayList<SystemCourseFilterBean.Teacher> getDataList() {
        return dataList;
    }

    public final void setData(List<SystemCourseFilterBean.Teacher> models) {
        dataList.clear();
        dataList.addAll(models);
    }

    public final void clear() {
        dataList.clear();
    }

    public final String getSelectId() {
        return selectId;
    }

    public final void setSelectId(String selectId) {
        this.selectId = selectId;
    }

    @NonNull
    @Override
    public MViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CheckBoxItemBinding binding = CheckBoxItemBinding.inflate(LayoutInflater.from(parent.getContext()));
        binding.checkBox.setOnClickListener(this);
        return new MViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull MViewHolder holder, int position) {
        SystemCourseFilterBean.Teacher term = dataList.get(position);
        holder.getBinding().checkBox.setText(term.getTeacher_realname());
        holder.getBinding().checkBox.setChecked(selectId.equals(term.getTeacher_id()));
        // onClick compares the teacher id stored as the tag with selectId, and casts the tag to
        // String when selecting it.
        holder.getBinding().checkBox.setTag(term.getTeacher_id());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    // Clicking the selected teacher again clears the selection
    @Override
    public void onClick(View v) {
        // With selectId "7", tapping the box tagged "7" sets it to "", while tapping the box
        // tagged "9" sets it to "9". The full redraw then unchecks the box that was checked
        // before.
        selectId = v.getTag().equals(selectId) ? "" : (String) v.getTag();
        notifyDataSetChanged();
    }

    public static final class MViewHolder extends RecyclerView.ViewHolder {
        private final CheckBoxItemBinding binding;

        public MViewHolder(CheckBoxItemBinding binding) {
            super(binding.rootLayout);
            this.binding = binding;
        }

        public final CheckBoxItemBinding getBinding() {
            return binding;
        }
    }
}
