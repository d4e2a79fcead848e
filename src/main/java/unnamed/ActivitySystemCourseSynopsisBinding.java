package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.dratetia.studentmobilesim.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

/** The course synopsis (activity_system_course_synopsis): title bar, header (cover, teacher, rating, counts), video and homework progress, the five tabs and the add button. */
public final class ActivitySystemCourseSynopsisBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View headerView;

    @NonNull
    public final ConstraintLayout llBody;

    @NonNull
    public final View clVideo;

    @NonNull
    public final View clNotes;

    @NonNull
    public final FloatingActionButton fabAdd;

    @NonNull
    public final ImageView ivCover;

    @NonNull
    public final RatingBar ratingBar;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final TextView tvVideoFinish;

    @NonNull
    public final TextView tvWorkFinish;

    @NonNull
    public final TextView tvLessonType;

    @NonNull
    public final TextView tvScore;

    @NonNull
    public final TextView tvStudyNumber;

    @NonNull
    public final TextView tvCredit;

    @NonNull
    public final TextView tvStudyTime;

    @NonNull
    public final TextView tvTeacher;

    @NonNull
    public final TextView tvVideoProgress;

    @NonNull
    public final TextView tvWorkProgress;

    @NonNull
    public final View dividerView;

    @NonNull
    public final ViewPager2 viewPager;

    public ActivitySystemCourseSynopsisBinding(@NonNull LinearLayout rootView, @NonNull View headerView, @NonNull ConstraintLayout llBody, @NonNull View clVideo, @NonNull View clNotes, @NonNull FloatingActionButton fabAdd, @NonNull ImageView ivCover, @NonNull RatingBar ratingBar, @NonNull TabLayout tabLayout, @NonNull TextView tvVideoFinish, @NonNull TextView tvWorkFinish, @NonNull TextView tvLessonType, @NonNull TextView tvScore, @NonNull TextView tvStudyNumber, @NonNull TextView tvCredit, @NonNull TextView tvStudyTime, @NonNull TextView tvTeacher, @NonNull TextView tvVideoProgress, @NonNull TextView tvWorkProgress, @NonNull View dividerView, @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.headerView = headerView;
        this.llBody = llBody;
        this.clVideo = clVideo;
        this.clNotes = clNotes;
        this.fabAdd = fabAdd;
        this.ivCover = ivCover;
        this.ratingBar = ratingBar;
        this.tabLayout = tabLayout;
        this.tvVideoFinish = tvVideoFinish;
        this.tvWorkFinish = tvWorkFinish;
        this.tvLessonType = tvLessonType;
        this.tvScore = tvScore;
        this.tvStudyNumber = tvStudyNumber;
        this.tvCredit = tvCredit;
        this.tvStudyTime = tvStudyTime;
        this.tvTeacher = tvTeacher;
        this.tvVideoProgress = tvVideoProgress;
        this.tvWorkProgress = tvWorkProgress;
        this.dividerView = dividerView;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySystemCourseSynopsisBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySystemCourseSynopsisBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_system_course_synopsis, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySystemCourseSynopsisBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.synopsis_header;
            View headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView == null) {
                break missingId;
            }
            id = R.id.ll_body;
            ConstraintLayout llBody = ViewBindings.findChildViewById(rootView, id);
            if (llBody == null) {
                break missingId;
            }
            id = R.id.cl_video;
            View clVideo = ViewBindings.findChildViewById(rootView, id);
            if (clVideo == null) {
                break missingId;
            }
            id = R.id.cl_notes;
            View clNotes = ViewBindings.findChildViewById(rootView, id);
            if (clNotes == null) {
                break missingId;
            }
            id = R.id.synopsis_fab_add;
            FloatingActionButton fabAdd = ViewBindings.findChildViewById(rootView, id);
            if (fabAdd == null) {
                break missingId;
            }
            id = R.id.synopsis_cover;
            ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }
            id = R.id.synopsis_rating;
            RatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
            if (ratingBar == null) {
                break missingId;
            }
            id = R.id.synopsis_tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }
            id = R.id.synopsis_video_finish;
            TextView tvVideoFinish = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoFinish == null) {
                break missingId;
            }
            id = R.id.synopsis_work_finish;
            TextView tvWorkFinish = ViewBindings.findChildViewById(rootView, id);
            if (tvWorkFinish == null) {
                break missingId;
            }
            id = R.id.tv_teacher_name;
            TextView tvLessonType = ViewBindings.findChildViewById(rootView, id);
            if (tvLessonType == null) {
                break missingId;
            }
            id = R.id.synopsis_score;
            TextView tvScore = ViewBindings.findChildViewById(rootView, id);
            if (tvScore == null) {
                break missingId;
            }
            id = R.id.synopsis_study_number;
            TextView tvStudyNumber = ViewBindings.findChildViewById(rootView, id);
            if (tvStudyNumber == null) {
                break missingId;
            }
            id = R.id.synopsis_credit;
            TextView tvCredit = ViewBindings.findChildViewById(rootView, id);
            if (tvCredit == null) {
                break missingId;
            }
            id = R.id.synopsis_study_time;
            TextView tvStudyTime = ViewBindings.findChildViewById(rootView, id);
            if (tvStudyTime == null) {
                break missingId;
            }
            id = R.id.synopsis_teacher;
            TextView tvTeacher = ViewBindings.findChildViewById(rootView, id);
            if (tvTeacher == null) {
                break missingId;
            }
            id = R.id.synopsis_video_progress;
            TextView tvVideoProgress = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoProgress == null) {
                break missingId;
            }
            id = R.id.synopsis_work_progress;
            TextView tvWorkProgress = ViewBindings.findChildViewById(rootView, id);
            if (tvWorkProgress == null) {
                break missingId;
            }
            id = R.id.synopsis_divider;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }
            id = R.id.view_pager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }
            return new ActivitySystemCourseSynopsisBinding((LinearLayout) rootView, headerView, llBody, clVideo, clNotes, fabAdd, ivCover, ratingBar, tabLayout, tvVideoFinish, tvWorkFinish, tvLessonType, tvScore, tvStudyNumber, tvCredit, tvStudyTime, tvTeacher, tvVideoProgress, tvWorkProgress, dividerView, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
