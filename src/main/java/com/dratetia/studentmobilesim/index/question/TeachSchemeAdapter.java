/*
 * Shows SchemeBean rows as check boxes where at most one can be chosen. The adapter is itself the
 * click listener of every box: each bind stores the row position as an Integer under R.id.data,
 * and onClick reads it back to toggle the choice. The chosen position is kept in lastChecked and
 * that row's detail id in teachSchemeDetailId. After any change every row is rebound, so only the
 * box at lastChecked stays checked.
 */
package com.dratetia.studentmobilesim.index.question;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.data.bean.SchemeBean;
import com.dratetia.studentmobilesim.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.CheckBoxItemBinding;

public final class TeachSchemeAdapter extends RecyclerView.Adapter<TeachSchemeAdapter.BookViewHolder>
        implements View.OnClickListener {

    /**
     * -1 means nothing is chosen; otherwise this is a position in teachSchemeList.
     */
    private int lastChecked = -1;

    /**
     * Empty while nothing is chosen; otherwise the detail id of the row at lastChecked when it was
     * clicked.
     */
    private String teachSchemeDetailId = "";

    private ArrayList<SchemeBean> teachSchemeList = new ArrayList<>();

    public final void clearTeachSchemeId() {
        lastChecked = -1;
        teachSchemeDetailId = "";
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return teachSchemeList.size();
    }

    public final String getTeachSchemeDetailId() {
        return teachSchemeDetailId;
    }

    public final boolean isNull() {
        return teachSchemeList.isEmpty();
    }

    @Override
    public void onBindViewHolder(BookViewHolder bookViewHolder, int nums) {
        SchemeBean schemeBean = teachSchemeList.get(nums);
        // The label is the lesson type in 【】 brackets, then the start time as year-month-day, then
        // the teacher name.
        bookViewHolder.getBinding().checkBox.setText("【" + schemeBean.getLessonTypeName() + "】 " +
                AppUtils.INSTANCE.formatDateServer(schemeBean.getSchemeStartTime(),
                        "yyyy-MM-dd") + " " + schemeBean.getTeacherName());
        // Set on every bind, since a reused box would otherwise keep the checked state of the row
        // it showed before.
        bookViewHolder.getBinding().checkBox.setChecked(lastChecked == nums);
        bookViewHolder.getBinding().checkBox.setTag(R.id.data, Integer.valueOf(nums));
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag(R.id.data);

        int intValue = (Integer) tag;

        // A second click on the chosen row clears the choice, and a click elsewhere moves it. With
        // lastChecked 2, clicking row 2 gives -1 and "", while clicking row 4 gives 4 and row 4's
        // detail id.
        if (lastChecked == intValue) {
            lastChecked = -1;
            teachSchemeDetailId = "";
        } else {
            lastChecked = intValue;
            teachSchemeDetailId = teachSchemeList.get(intValue).getTeachSchemeDetail();
        }
        notifyDataSetChanged();
    }

    @Override
    public BookViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        CheckBoxItemBinding checkBoxItemBinding = CheckBoxItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()));

        checkBoxItemBinding.checkBox.setOnClickListener(this);
        return new BookViewHolder(checkBoxItemBinding);
    }

    /**
     * Replaces the current items and leaves the current choice as it is.
     */
    public final void setData(List<SchemeBean> list) {
        // lastChecked stays a position, so after this it points at whichever new item sits there,
        // while teachSchemeDetailId keeps the id picked before.
        teachSchemeList.clear();
        teachSchemeList.addAll(list);
        notifyDataSetChanged();
    }


    public static final class BookViewHolder extends RecyclerView.ViewHolder {
        private final CheckBoxItemBinding binding;

        public BookViewHolder(CheckBoxItemBinding checkBoxItemBinding) {
            super(checkBoxItemBinding.rootLayout);
            this.binding = checkBoxItemBinding;
        }

        public final CheckBoxItemBinding getBinding() {
            return this.binding;
        }
    }
}
