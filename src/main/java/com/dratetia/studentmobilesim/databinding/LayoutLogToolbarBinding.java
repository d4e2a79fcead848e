package com.dratetia.studentmobilesim.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dratetia.studentmobilesim.R;

/** View binding of layout layout_log_toolbar (the log viewer's title bar, included by activity_log). */
public final class LayoutLogToolbarBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final TextView tvTitle;
    public final View btnBack;
    public final ImageView btnClear;

    public LayoutLogToolbarBinding(RelativeLayout rootView, TextView tvTitle, View btnBack, ImageView btnClear) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.btnBack = btnBack;
        this.btnClear = btnClear;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static LayoutLogToolbarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutLogToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_log_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutLogToolbarBinding bind(View rootView) {
        int id = R.id.tv_title;
        TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvTitle != null) {
            id = R.id.btn_back;
            View btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack != null) {
                id = R.id.btn_clear;
                ImageView btnClear = ViewBindings.findChildViewById(rootView, id);
                if (btnClear != null) {
                    return new LayoutLogToolbarBinding((RelativeLayout) rootView, tvTitle, btnBack, btnClear);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
