/*
 * Hosts three course pages (system, live and open) in one container and switches between them from
 * a radio group. fastUI builds the fragment list, wires the group to onCheckedChanged and checks
 * the starting button, whose id comes from the launching intent. onCheckedChanged maps each button
 * id to a fixed index in that list and shows that fragment. cId holds the id last handled, so
 * checking the same button again does nothing. getLayoutView builds the view binding by hand, and
 * upDateLanguage relabels the three buttons.
 */
package com.dratetia.studentmobilesim.index.home.course;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.custom.ComplexRadioGroup;
import com.dratetia.studentmobilesim.index.home.course.live.CourseLivePageFragment;
import com.dratetia.studentmobilesim.index.home.course.open.CourseOpenPageFragment;
import com.dratetia.studentmobilesim.index.home.course.system.SystemCoursePageFragment;
import com.dratetia.studentmobilesim.utils.AppCompatActivityExtKt;
import com.dratetia.studentmobilesim.utils.AppUtils;

import java.util.ArrayList;

import unnamed.ActivityCourseBinding;
import unnamed.BaseActivity;
import unnamed.MmkvStore;

public final class CourseActivity extends BaseActivity<ActivityCourseBinding> implements ComplexRadioGroup.OnCheckedChangeListener {

    /**
     * This is the radio button id last shown. It starts at 0, which no generated resource id
     * equals, so the first check always switches pages.
     */
    private int cId;
    /**
     * The order is fixed: index 0 is system, 1 is live and 2 is open. onCheckedChanged relies on
     * these positions.
     */
    private final ArrayList<Fragment> fList = new ArrayList<>();

    @Override
    public void fastUI() {
        Intent intent = this.getIntent();
        // Despite its key, this extra carries a radio button id, not a list index. When it is
        // absent, the system course button is chosen.
        int position = intent.getIntExtra("position", R.id.course_rb_system);
        this.fList.add(new SystemCoursePageFragment());
        this.fList.add(new CourseLivePageFragment());
        this.fList.add(new CourseOpenPageFragment());
        // The fragments must already be in fList before check runs, because checking fires
        // onCheckedChanged, which reads fList by index.
        this.getBinding().radioGroup.setOnCheckedChangeListener(this);
        this.getBinding().radioGroup.check(position);
        // Top and bottom padding come from the stored system bar insets and fall back to 0 when
        // nothing is stored.
        this.getBinding().root.setPadding(
                0,
                MmkvStore.mmkv.getInt("SYSTEM_BARS_IN_SETS_TOP", 0),
                0,
                MmkvStore.mmkv.getInt("SYSTEM_BARS_IN_SETS_BOTTOM", 0)
        );
    }

    public final int getCId() {
        return cId;
    }

    @Override
    public ActivityCourseBinding getLayoutView() {
        View view = this.getLayoutInflater().inflate(R.layout.activity_course, null, false);

        // missingId is advanced before each lookup, so a failed lookup makes the exception name
        // the first view not found. For example, if the group and container exist but
        // course_rb_live does not, the message names course_rb_live.
        int missingId = R.id.course_radio_group;
        ComplexRadioGroup radioGroup = (ComplexRadioGroup) ViewBindings.findChildViewById(
                view, R.id.course_radio_group
        );
        if (radioGroup != null) {
            missingId = R.id.course_container;
            FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(
                    view, R.id.course_container
            );
            if (container != null) {
                missingId = R.id.course_rb_live;
                RadioButton liveButton = (RadioButton) ViewBindings.findChildViewById(
                        view, R.id.course_rb_live
                );
                if (liveButton != null) {
                    missingId = R.id.course_rb_open;
                    RadioButton openButton = (RadioButton) ViewBindings.findChildViewById(
                            view, R.id.course_rb_open
                    );
                    if (openButton != null) {
                        missingId = R.id.course_rb_system;
                        RadioButton systemButton = (RadioButton) ViewBindings.findChildViewById(
                                view, R.id.course_rb_system
                        );
                        if (systemButton != null) {
                            return new ActivityCourseBinding((ConstraintLayout) view, radioGroup, liveButton, openButton, systemButton);
                        }
                    }
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public void onCheckedChanged(final ComplexRadioGroup group, final int checkedId) {
        // Checking the button already shown returns early, so the same fragment is not shown
        // again.
        if (this.cId == checkedId) return;
        switch (checkedId) {
            case R.id.course_rb_live:
                ArrayList<Fragment> liveFragments = this.fList;
                Fragment liveFragment = liveFragments.get(1);
                AppCompatActivityExtKt.showFragmentInActivity(
                        this, liveFragments, liveFragment, R.id.course_container
                );
                break;
            case R.id.course_rb_open:
                ArrayList<Fragment> openFragments = this.fList;
                Fragment openFragment = openFragments.get(2);
                AppCompatActivityExtKt.showFragmentInActivity(
                        this, openFragments, openFragment, R.id.course_container
                );
                break;
            case R.id.course_rb_system:
                ArrayList<Fragment> systemFragments = this.fList;
                Fragment systemFragment = systemFragments.get(0);
                AppCompatActivityExtKt.showFragmentInActivity(
                        this, systemFragments, systemFragment, R.id.course_container
                );
                break;
        }
        // cId is updated even for an id that matches no case, and then the shown page stays as it
        // was.
        this.cId = checkedId;
    }

    @Override
    public void onClick(View v) {
        v.getClass();
        super.onClick(v);
        v.getId();
    }

    public final void setCId(final int cId) {
        this.cId = cId;
    }

    @Override
    public void upDateLanguage() {
        // Each label is looked up through the app's translation helper, with the resource name
        // passed alongside the resource id.
        this.getBinding().liveCourseButton.setText(AppUtils.INSTANCE
                .getInternationalizationString(R.string.tit_live_course, "tit_live_course"));
        this.getBinding().openCourseButton.setText(AppUtils.INSTANCE
                .getInternationalizationString(R.string.tit_open_course, "tit_open_course"));
        this.getBinding().systemCourseButton.setText(AppUtils.INSTANCE
                .getInternationalizationString(R.string.tit_sys_course, "tit_sys_course"));
    }
}
