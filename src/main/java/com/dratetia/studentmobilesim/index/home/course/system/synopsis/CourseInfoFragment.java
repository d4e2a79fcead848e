/*
 * Shows a course synopsis screen: a toolbar with a visible back button and a localized title above
 * a text view holding the course introduction, which comes from the hosting route activity's
 * parameters. fastUI fills the binding that getLayoutView assembles by hand from the inflated
 * layout.
 */
package com.dratetia.studentmobilesim.index.home.course.system.synopsis;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.index.RouteActivity;
import com.dratetia.studentmobilesim.utils.AppUtils;

import unnamed.BaseFragment;
import unnamed.CourseInfoBinding;
import unnamed.TopBarBinding;

/**
 * @Description: 课程详情
 */
public final class CourseInfoFragment extends BaseFragment<CourseInfoBinding> {

    @Override
    public void fastUI() {
        ((ImageButton) getBinding().toolbar.backButton).setImageResource(R.mipmap.ic_back);
        ((ImageButton) getBinding().toolbar.backButton).setOnClickListener(this);
        ((ImageButton) getBinding().toolbar.backButton).setVisibility(View.VISIBLE);
        ((TextView) getBinding().toolbar.title).setText(AppUtils.INSTANCE.getInternationalizationString(R.string.tit_synopsis, "tit_synopsis"));
        // Assumes the host is a RouteActivity whose parameter array holds the intro text at index
        // 0.
        String[] param = ((RouteActivity) getActivity()).getParam();

        // A null or empty intro falls back to the localized no-introduction label.
        if (!TextUtils.isEmpty(param[0])) {
            getBinding().introText.setText(param[0]);
        } else {
            getBinding().introText.setText(AppUtils.INSTANCE.getInternationalizationString(R.string.lab_no_introduction, "lab_no_introduction"));
        }
    }

    @Override
    public CourseInfoBinding getLayoutView() {
        View view = getLayoutInflater().inflate(R.layout.course_info, null, false);
        // Tracks which required view to name in the error. It moves to the intro id only after the
        // toolbar is found, so a layout missing both reports the toolbar.
        int missingId = R.id.toolbar;
        View toolbarView = ViewBindings.findChildViewById(view, R.id.toolbar);
        if (toolbarView != null) {
            TopBarBinding toolbar = TopBarBinding.bind(toolbarView);
            TextView introText = (TextView) ViewBindings.findChildViewById(view, R.id.course_info_intro);
            if (introText != null) {
                return new CourseInfoBinding((LinearLayout) view, toolbar, introText);
            }
            missingId = R.id.course_info_intro;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
