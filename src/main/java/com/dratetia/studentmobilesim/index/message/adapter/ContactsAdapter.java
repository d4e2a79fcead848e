/*
 * Shows a mixed list of teacher and student records as rows with name, email and a check icon, and
 * lets the user pick one. A click stores the record in the static selected and a key in the static
 * sId: the record's Kotlin class simple name followed by its id. Rebinding all rows then checks
 * the row whose key matches. Both fields are static, so the choice is shared by every adapter
 * instance until a click or the Companion changes it.
 */
package com.dratetia.studentmobilesim.index.message.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.data.bean.StudentInfoBean;
import com.dratetia.studentmobilesim.data.bean.TeacherInfoBean;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import unnamed.ContactItemBinding;

public final class ContactsAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    public static final Companion Companion = new Companion(null);

    /**
     * Set on every click, even when the tag is neither record type.
     */
    public static Object selected;

    /**
     * For example, a TeacherInfoBean with id 7 gives "TeacherInfoBean7".
     */
    private static String sId = "";

    private final ArrayList<Object> dataList = new ArrayList<>();

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getSId() {
            return ContactsAdapter.sId;
        }

        public final Object getSelected() {
            return ContactsAdapter.selected;
        }

        public final void setSId(String id) {
            ContactsAdapter.sId = id;
        }

        public final void setSelected(Object item) {
            ContactsAdapter.selected = item;
        }

        private Companion() {
        }
    }

    public final ArrayList<Object> getDataList() {
        return this.dataList;
    }

    @Override
    public int getItemCount() {
        return this.dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = this.dataList.get(position);
        // Teachers map to 300, students to 200, anything else to the default type.
        return item instanceof TeacherInfoBean ? ContactsAdapterKt.TYPE_TEACTHER : item instanceof StudentInfoBean ? ContactsAdapterKt.TYPE_STUDENT : super.getItemViewType(position);
    }

    /**
     * Fills the row for either record type, shows the filled check icon when the record's key
     * equals sId and the outlined one otherwise, and tags the root with the record for onClick.
     * Items of other types leave the row unchanged.
     */
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Object item = this.dataList.get(position);
        if (item instanceof TeacherInfoBean) {
            TextView textView = viewHolder.getBinding().nameText;
            TeacherInfoBean teacherInfoBean = (TeacherInfoBean) item;
            textView.setText(teacherInfoBean.getTeacherRealName());
            viewHolder.getBinding().emailText.setText(teacherInfoBean.getTeacherEmail());
            viewHolder.getBinding().root.setOnClickListener(this);
            // Key built exactly as in onClick, so only the last clicked record matches.
            if (Intrinsics.areEqual(sId, Reflection.getOrCreateKotlinClass(item.getClass()).getSimpleName() + teacherInfoBean.getTeacherId())) {
                viewHolder.getBinding().checkIcon.setImageResource(R.drawable.bk_blue39_round);
            } else {
                viewHolder.getBinding().checkIcon.setImageResource(R.drawable.border_graye6_roundrect);
            }
            viewHolder.getBinding().root.setTag(R.id.data, item);
            return;
        }
        if (item instanceof StudentInfoBean) {
            TextView textView2 = viewHolder.getBinding().nameText;
            StudentInfoBean studentInfoBean = (StudentInfoBean) item;
            textView2.setText(studentInfoBean.getStuCnname());
            viewHolder.getBinding().emailText.setText(studentInfoBean.getStuEmail());
            viewHolder.getBinding().root.setOnClickListener(this);
            if (Intrinsics.areEqual(sId, Reflection.getOrCreateKotlinClass(item.getClass()).getSimpleName() + studentInfoBean.getStuId())) {
                viewHolder.getBinding().checkIcon.setImageResource(R.drawable.bk_blue39_round);
            } else {
                viewHolder.getBinding().checkIcon.setImageResource(R.drawable.border_graye6_roundrect);
            }
            viewHolder.getBinding().root.setTag(R.id.data, item);
        }
    }

    @Override
    public void onClick(View view) {
        // Reads the record tagged in binding; notifyDataSetChanged then rebinds every row so the
        // old check clears and the new one shows.
        Object tag = view.getTag(R.id.data);
        if (tag instanceof TeacherInfoBean) {
            sId = Intrinsics.stringPlus(Reflection.getOrCreateKotlinClass(tag.getClass()).getSimpleName(), ((TeacherInfoBean) tag).getTeacherId());
        } else if (tag instanceof StudentInfoBean) {
            sId = Intrinsics.stringPlus(Reflection.getOrCreateKotlinClass(tag.getClass()).getSimpleName(), ((StudentInfoBean) tag).getStuId());
        }
        selected = tag;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ContactItemBinding binding;
        // Both view types inflate the same contact layout without a parent.
        if (viewType != ContactsAdapterKt.TYPE_STUDENT) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            binding = ContactItemBinding.inflate(inflater);
        } else {
            LayoutInflater inflater2 = LayoutInflater.from(viewGroup.getContext());
            binding = ContactItemBinding.inflate(inflater2);
        }
        return new ViewHolder(binding);
    }

    /**
     * The static selection survives a new list, so a record whose key equals sId still shows
     * checked.
     */
    public final void setData(List<? extends Object> list) {
        this.dataList.clear();
        this.dataList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders come only from onCreateViewHolder, so the cast to the typed holder holds.
        onBindViewHolder((ViewHolder) holder, position);
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {

        private final ContactItemBinding binding;

        public ViewHolder(ContactItemBinding binding) {
            super(binding.root);
            this.binding = binding;
        }

        public final ContactItemBinding getBinding() {
            return this.binding;
        }
    }
}
