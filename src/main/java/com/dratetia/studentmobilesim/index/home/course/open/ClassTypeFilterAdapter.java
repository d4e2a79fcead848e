/*
 * Shows open-class categories as check boxes, checking the one whose syscourseOpenSortsId equals
 * selectId. setData replaces the items and redraws them. Every check box gets the onClick listener
 * passed in and carries its bound OpenClassType as a tag, which is how the listener learns what
 * was tapped.
 */
package com.dratetia.studentmobilesim.index.home.course.open;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.studentmobilesim.data.bean.OpenClassType;

import java.util.ArrayList;
import java.util.List;

import unnamed.CheckBoxItemBinding;
import kotlin.jvm.internal.Intrinsics;

public final class ClassTypeFilterAdapter extends RecyclerView.Adapter<ClassTypeFilterAdapter.MViewHolder> {
   private final android.view.View.OnClickListener onClick;
   private final ArrayList<OpenClassType> dataList;
   /**
    * Selected category id; setSelectId stores it without redrawing, so rows show a new selection
    * only after the next notify.
    */
   private String selectId;

   public ClassTypeFilterAdapter(android.view.View.OnClickListener onClick) {
      super();
      this.onClick = onClick;
      this.dataList = new ArrayList<>();
      this.selectId = "";
   }

   public final android.view.View.OnClickListener getOnClick() {
      return this.onClick;
   }

   public final ArrayList<OpenClassType> getDataList() {
      return this.dataList;
   }

   public final String getSelectId() {
      return this.selectId;
   }

   public final void setSelectId(String selectId) {
      this.selectId = selectId;
   }

   /**
    * Empties dataList without notifying the RecyclerView; the rows on screen change only after a
    * later notify call, such as the one in setData.
    */
   public final void clear() {
      this.dataList.clear();
   }

   public final void setData(List<OpenClassType> data) {
      this.dataList.clear();
      this.dataList.addAll(data);
      this.notifyDataSetChanged();
   }

   @Override
   public ClassTypeFilterAdapter.MViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
      // The binding is inflated with no parent, so the item's XML layout params are not applied.
      CheckBoxItemBinding binding = CheckBoxItemBinding.inflate(LayoutInflater.from(parent.getContext()));
      android.widget.CheckBox checkBox = binding.checkBox;
      android.view.View.OnClickListener listener = this.onClick;
      checkBox.setOnClickListener(listener);
      return new ClassTypeFilterAdapter.MViewHolder(binding);
   }

   @Override
   public int getItemCount() {
      return this.dataList.size();
   }

   @Override
   public void onBindViewHolder(ClassTypeFilterAdapter.MViewHolder holder, int position) {
      // Bound by position; areEqual treats a null on both sides as a match, and the tag hands the
      // OpenClassType to the shared listener.
      OpenClassType t = this.dataList.get(position);
      (holder.getBinding().checkBox).setText(t.getSyscourseOpenSortsName());
      (holder.getBinding().checkBox).setChecked(Intrinsics.areEqual(this.selectId, t.getSyscourseOpenSortsId()));
      (holder.getBinding().checkBox).setTag(t);
   }

   public static final class MViewHolder extends RecyclerView.ViewHolder {
      private final CheckBoxItemBinding binding;

      public MViewHolder(CheckBoxItemBinding binding) {
         super(binding.rootLayout);
         this.binding = binding;
      }

      public final CheckBoxItemBinding getBinding() {
         return this.binding;
      }
   }
}
