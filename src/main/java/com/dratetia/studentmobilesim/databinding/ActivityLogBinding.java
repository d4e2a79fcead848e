package com.dratetia.studentmobilesim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dratetia.studentmobilesim.R;

/** View binding of layout activity_log (the log viewer). */
public final class ActivityLogBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LayoutLogToolbarBinding toolbar;
    public final RecyclerView recyclerView;
    public final View emptyView;

    public ActivityLogBinding(LinearLayout rootView, LayoutLogToolbarBinding toolbar, RecyclerView recyclerView,
            View emptyView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityLogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityLogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_log, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityLogBinding bind(View rootView) {
        int id = R.id.toolbar;
        View toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar != null) {
            LayoutLogToolbarBinding toolbarBinding = LayoutLogToolbarBinding.bind(toolbar);
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView != null) {
                id = R.id.empty_view;
                View emptyView = ViewBindings.findChildViewById(rootView, id);
                if (emptyView != null) {
                    return new ActivityLogBinding((LinearLayout) rootView, toolbarBinding, recyclerView, emptyView);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
