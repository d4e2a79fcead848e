/*
 * Shows sub-category check boxes for an open-class filter and checks the one whose id equals
 * selectId. setData replaces the list and redraws it. Every check box shares the onClick listener
 * passed in and carries its bound item as a tag, so the listener reads the tapped item from the
 * view's tag.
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

public final class ClassTypeChildFilterAdapter extends RecyclerView.Adapter<ClassTypeChildFilterAdapter.MViewHolder> {
   private final android.view.View.OnClickListener onClick;
   private final ArrayList<OpenClassType.ChildSorts> dataList;
   /**
    * Compared with each item's syscourseOpenSortsId when a row is bound; setSelectId does not
    * redraw, so callers notify the adapter afterwards.
    */
   private String selectId;

   public ClassTypeChildFilterAdapter(android.view.View.OnClickListener onClick) {
      super();
      this.onClick = onClick;
      this.dataList = new ArrayList<>();
      this.selectId = "";
   }

   public final android.view.View.OnClickListener getOnClick() {
      return this.onClick;
   }

   public final ArrayList<OpenClassType.ChildSorts> getDataList() {
      return this.dataList;
   }

   public final String getSelectId() {
      return this.selectId;
   }

   public final void setSelectId(String selectId) {
      this.selectId = selectId;
   }

   public final void clear() {
      this.dataList.clear();
      this.notifyDataSetChanged();
   }

   /**
    * Drops the old items, copies in the given ones and redraws every row.
    */
   public final void setData(List<OpenClassType.ChildSorts> data) {
      this.dataList.clear();
      this.dataList.addAll(data);
      this.notifyDataSetChanged();
   }

   @Override
   public ClassTypeChildFilterAdapter.MViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
      CheckBoxItemBinding binding = CheckBoxItemBinding.inflate(LayoutInflater.from(parent.getContext()));
      android.widget.CheckBox checkBox = binding.checkBox;
      android.view.View.OnClickListener listener = this.onClick;
      // The listener is set once per created view and stays in place when RecyclerView reuses the
      // holder.
      checkBox.setOnClickListener(listener);
      return new ClassTypeChildFilterAdapter.MViewHolder(binding);
   }

   @Override
   public int getItemCount() {
      return this.dataList.size();
   }

   @Override
   public void onBindViewHolder(ClassTypeChildFilterAdapter.MViewHolder holder, int position) {
      // A row is checked only when selectId equals its id, and areEqual accepts nulls on either
      // side; the item goes into the tag so the shared listener knows which child sort was tapped.
      OpenClassType.ChildSorts t = this.dataList.get(position);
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
