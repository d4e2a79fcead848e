package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.custom.banner.NewsBanner;

/** The home tab (HomeFragment): the student, the course / homework / exam shortcuts, the notice banner and the list of lives and papers. */
public final class HomeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvWork;

    @NonNull
    public final TextView tvExam;

    @NonNull
    public final TextView tvCourse;

    @NonNull
    public final FrameLayout flNews;

    @NonNull
    public final NewsBanner newsBanner;

    @NonNull
    public final LinearLayout llCourse;

    @NonNull
    public final LinearLayout llWork;

    @NonNull
    public final LinearLayout llExam;

    @NonNull
    public final RecyclerView rvHome;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final ImageView ivHead;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final LinearLayout llNoData;

    @NonNull
    public final ImageView ivNoData;

    @NonNull
    public final TextView tvNoData;

    public HomeBinding(@NonNull LinearLayout rootView, @NonNull TextView tvWork, @NonNull TextView tvExam, @NonNull TextView tvCourse, @NonNull FrameLayout flNews, @NonNull NewsBanner newsBanner, @NonNull LinearLayout llCourse, @NonNull LinearLayout llWork, @NonNull LinearLayout llExam, @NonNull RecyclerView rvHome, @NonNull SwipeRefreshLayout refreshLayout, @NonNull ImageView ivHead, @NonNull TextView tvName, @NonNull LinearLayout llNoData, @NonNull ImageView ivNoData, @NonNull TextView tvNoData) {
        this.rootView = rootView;
        this.tvWork = tvWork;
        this.tvExam = tvExam;
        this.tvCourse = tvCourse;
        this.flNews = flNews;
        this.newsBanner = newsBanner;
        this.llCourse = llCourse;
        this.llWork = llWork;
        this.llExam = llExam;
        this.rvHome = rvHome;
        this.refreshLayout = refreshLayout;
        this.ivHead = ivHead;
        this.tvName = tvName;
        this.llNoData = llNoData;
        this.ivNoData = ivNoData;
        this.tvNoData = tvNoData;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_work;
            TextView tvWork = ViewBindings.findChildViewById(rootView, id);
            if (tvWork == null) {
                break missingId;
            }
            id = R.id.tv_exam;
            TextView tvExam = ViewBindings.findChildViewById(rootView, id);
            if (tvExam == null) {
                break missingId;
            }
            id = R.id.tv_course;
            TextView tvCourse = ViewBindings.findChildViewById(rootView, id);
            if (tvCourse == null) {
                break missingId;
            }
            id = R.id.fl_news;
            FrameLayout flNews = ViewBindings.findChildViewById(rootView, id);
            if (flNews == null) {
                break missingId;
            }
            id = R.id.news_banner;
            NewsBanner newsBanner = ViewBindings.findChildViewById(rootView, id);
            if (newsBanner == null) {
                break missingId;
            }
            id = R.id.ll_course;
            LinearLayout llCourse = ViewBindings.findChildViewById(rootView, id);
            if (llCourse == null) {
                break missingId;
            }
            id = R.id.ll_work;
            LinearLayout llWork = ViewBindings.findChildViewById(rootView, id);
            if (llWork == null) {
                break missingId;
            }
            id = R.id.ll_exam;
            LinearLayout llExam = ViewBindings.findChildViewById(rootView, id);
            if (llExam == null) {
                break missingId;
            }
            id = R.id.rv_home;
            RecyclerView rvHome = ViewBindings.findChildViewById(rootView, id);
            if (rvHome == null) {
                break missingId;
            }
            id = R.id.refresh_layout;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }
            id = R.id.iv_head;
            ImageView ivHead = ViewBindings.findChildViewById(rootView, id);
            if (ivHead == null) {
                break missingId;
            }
            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }
            id = R.id.ll_no_data;
            LinearLayout llNoData = ViewBindings.findChildViewById(rootView, id);
            if (llNoData == null) {
                break missingId;
            }
            id = R.id.iv_no_data;
            ImageView ivNoData = ViewBindings.findChildViewById(rootView, id);
            if (ivNoData == null) {
                break missingId;
            }
            id = R.id.tv_no_data;
            TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
            if (tvNoData == null) {
                break missingId;
            }
            return new HomeBinding((LinearLayout) rootView, tvWork, tvExam, tvCourse, flNews, newsBanner, llCourse, llWork, llExam, rvHome, refreshLayout, ivHead, tvName, llNoData, ivNoData, tvNoData);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
