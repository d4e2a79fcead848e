/*
 * Shows a full-screen error with a localized app-initialization-failure message and a close icon
 * that finishes the host activity. getLayoutView builds the binding by looking up each required
 * child view, and fastUI then fills in the message text and registers this fragment as the icon's
 * click listener.
 */
package com.dratetia.studentmobilesim.index.home.course.system.synopsis.detail.resplay;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.utils.AppUtils;


import unnamed.BaseFragment;
import unnamed.ErrorFragmentBinding;

public final class ErrorFragment extends BaseFragment<ErrorFragmentBinding> implements View.OnClickListener {
    @Override
    public void fastUI() {
        getBinding().messageText.setText(AppUtils.INSTANCE.getInternationalizationString(R.string.sp_app_init_fail, "sp_app_init_fail"));
        getBinding().closeButton.setOnClickListener(this);
    }

    @Override
    public ErrorFragmentBinding getLayoutView() {
        // missingId is updated before each lookup, so the thrown message names the first required
        // view that was not found; with back_button present but title_text absent, it names
        // title_text.
        View view = getLayoutInflater().inflate(R.layout.error_fragment, null, false);
        int missingId = R.id.back_button;
        ImageView closeButton = (ImageView) ViewBindings.findChildViewById(view, R.id.back_button);
        if (closeButton != null) {
            missingId = R.id.title_text;
            TextView messageText = (TextView) ViewBindings.findChildViewById(view, R.id.title_text);
            if (messageText != null) {
                return new ErrorFragmentBinding((RelativeLayout) view, closeButton, messageText);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public void onClick(View view) {
        // The close icon is the view with id back_button, so it is the only handled case;
        // getActivity returns null when the fragment is not attached, and then the click does
        // nothing.
        switch (view.getId()) {
            case R.id.back_button:
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
                break;
        }
    }
}
