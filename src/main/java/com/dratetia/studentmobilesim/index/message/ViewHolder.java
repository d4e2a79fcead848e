/*
 * Holder that keeps a MessageItemBinding and uses its root as the item view, so binders reach
 * child views through getBinding.
 */
package com.dratetia.studentmobilesim.index.message;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.MessageItemBinding;

public final class ViewHolder extends RecyclerView.ViewHolder {

    private final MessageItemBinding binding;

    public ViewHolder(MessageItemBinding binding) {
        super(binding.root);
        this.binding = binding;
    }

    public final MessageItemBinding getBinding() {
        return this.binding;
    }
}
