/*
 * Lists ResMediaBean options by their resMediaTag. The option whose tag equals the adapter's tag
 * gets one text color, and every other option gets another. The caller picks the highlighted
 * option with setTag and fills the rows with setData or setSubList. Each bind stores the option's
 * bean on its container under a fixed key, which the shared click listener can read back.
 */
package com.dratetia.studentmobilesim.index.tangclass.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.studentmobilesim.data.bean.ResMediaBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.EqualityUtils;
import unnamed.MulItemBinding;

public final class VDefinitionAdapter extends RecyclerView.Adapter<VDefinitionAdapter.MulViewHolder> {
    private final View.OnClickListener onClick;

    private ArrayList<ResMediaBean> subList;

    /**
     * Compared with each option's resMediaTag on bind. setTag does not notify, so the colors
     * change only at the next bind or setData.
     */
    private String tag;

    public VDefinitionAdapter(View.OnClickListener onClickListener) {
        this.onClick = onClickListener;
        this.subList = new ArrayList<>();
        this.tag = "";
    }

    @Override
    public int getItemCount() {
        return this.subList.size();
    }

    public final View.OnClickListener getOnClick() {
        return this.onClick;
    }

    /**
     * Returns the live list, so changes made through it bypass notification.
     */
    public final ArrayList<ResMediaBean> getSubList() {
        return this.subList;
    }

    public final String getTag() {
        return this.tag;
    }

    @Override
    public void onBindViewHolder(MulViewHolder mulViewHolder, int i) {
        ResMediaBean resMediaBean = subList.get(i);

        mulViewHolder.getBinding().nameText.setText(resMediaBean.getResMediaTag());
        if (EqualityUtils.areEqual(this.tag, resMediaBean.getResMediaTag())) {
            mulViewHolder.getBinding().nameText.setTextColor(AppContext.getContext().getColor(2131034845));
        } else {
            mulViewHolder.getBinding().nameText.setTextColor(AppContext.getContext().getColor(2131034869));
        }
        // Stored under the same key on every bind so the click listener can read the bean of the
        // clicked container.
        mulViewHolder.getBinding().container.setTag(2131231172, resMediaBean);
    }

    @Override
    public MulViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        MulItemBinding mulItemBinding = MulItemBinding.inflate(LayoutInflater.from(viewGroup.getContext()));

        TextView textView = mulItemBinding.nameText;
        // A float with no unit is taken in scaled pixels, so this is 4 sp.
        textView.setTextSize(4.0f);
        mulItemBinding.container.setOnClickListener(onClick);
        return new MulViewHolder(mulItemBinding);
    }

    public final void setData(List<ResMediaBean> list) {
        // Copies into the current list object, which after setSubList is the caller's list, so
        // this clears that list too.
        this.subList.clear();
        this.subList.addAll(list);
        notifyDataSetChanged();
    }

    public final void setSubList(ArrayList<ResMediaBean> arrayList) {
        // Swaps in the caller's list without copying or notifying, so the rows change only at the
        // next rebind.
        this.subList = arrayList;
    }

    public final void setTag(String str) {
        this.tag = str;
    }

    public static final class MulViewHolder extends RecyclerView.ViewHolder {
        private final MulItemBinding binding;

        public MulViewHolder(MulItemBinding mulItemBinding) {
            super(mulItemBinding.rootLayout);
            this.binding = mulItemBinding;
        }

        public final MulItemBinding getBinding() {
            return this.binding;
        }
    }
}
