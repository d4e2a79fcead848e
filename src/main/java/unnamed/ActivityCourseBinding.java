package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.custom.ComplexRadioGroup;

/** The course hub (activity_course): a radio group of the system / live / open pages over the page container. */
public final class ActivityCourseBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ComplexRadioGroup radioGroup;

    @NonNull
    public final RadioButton liveCourseButton;

    @NonNull
    public final RadioButton openCourseButton;

    @NonNull
    public final RadioButton systemCourseButton;

    public ActivityCourseBinding(@NonNull ConstraintLayout rootView, @NonNull ComplexRadioGroup radioGroup, @NonNull RadioButton liveCourseButton, @NonNull RadioButton openCourseButton, @NonNull RadioButton systemCourseButton) {
        this.rootView = rootView;
        this.root = rootView;
        this.radioGroup = radioGroup;
        this.liveCourseButton = liveCourseButton;
        this.openCourseButton = openCourseButton;
        this.systemCourseButton = systemCourseButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCourseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCourseBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_course, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCourseBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.course_radio_group;
            ComplexRadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }
            id = R.id.course_rb_live;
            RadioButton liveCourseButton = ViewBindings.findChildViewById(rootView, id);
            if (liveCourseButton == null) {
                break missingId;
            }
            id = R.id.course_rb_open;
            RadioButton openCourseButton = ViewBindings.findChildViewById(rootView, id);
            if (openCourseButton == null) {
                break missingId;
            }
            id = R.id.course_rb_system;
            RadioButton systemCourseButton = ViewBindings.findChildViewById(rootView, id);
            if (systemCourseButton == null) {
                break missingId;
            }
            return new ActivityCourseBinding((ConstraintLayout) rootView, radioGroup, liveCourseButton, openCourseButton, systemCourseButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
