package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

public final class ItemNoticeBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView tvTitle;

    @Nullable
    public final TextView tvMonth;

    @Nullable
    public final TextView tvMonthName;

    @Nullable
    public final TextView tvSubtitle;

    @Nullable
    public final View tvSource;

    @Nullable
    public final View ivMark;

    @Nullable
    public final TextView tvTime;

    @Nullable
    public final TextView tvViewNum;

    public ItemNoticeBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvMonth, @NonNull TextView tvMonthName, @NonNull TextView tvSubtitle, @NonNull View tvSource, @NonNull View ivMark, @NonNull TextView tvTime, @NonNull TextView tvViewNum) {
        this.root = rootView;
        this.tvTitle = tvTitle;
        this.tvMonth = tvMonth;
        this.tvMonthName = tvMonthName;
        this.tvSubtitle = tvSubtitle;
        this.tvSource = tvSource;
        this.ivMark = ivMark;
        this.tvTime = tvTime;
        this.tvViewNum = tvViewNum;
    }

    /** The banner's row (item_news_banner): only the title; the notice-row views stay null. */
    public ItemNoticeBinding(@NonNull LinearLayout root, @NonNull TextView tvTitle) {
        this.root = root;
        this.tvTitle = tvTitle;
        this.tvSubtitle = null;
        this.tvTime = null;
        this.tvViewNum = null;
        this.tvMonth = null;
        this.tvMonthName = null;
        this.tvSource = null;
        this.ivMark = null;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemNoticeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNoticeBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_notice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemNoticeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.tv_month;
            TextView tvMonth = ViewBindings.findChildViewById(rootView, id);
            if (tvMonth == null) {
                break missingId;
            }
            id = R.id.tv_month_name;
            TextView tvMonthName = ViewBindings.findChildViewById(rootView, id);
            if (tvMonthName == null) {
                break missingId;
            }
            id = R.id.tv_subtitle;
            TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }
            id = R.id.tv_source;
            View tvSource = ViewBindings.findChildViewById(rootView, id);
            if (tvSource == null) {
                break missingId;
            }
            id = R.id.iv_mark;
            View ivMark = ViewBindings.findChildViewById(rootView, id);
            if (ivMark == null) {
                break missingId;
            }
            id = R.id.tv_time;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }
            id = R.id.tv_view_num;
            TextView tvViewNum = ViewBindings.findChildViewById(rootView, id);
            if (tvViewNum == null) {
                break missingId;
            }
            return new ItemNoticeBinding((LinearLayout) rootView, tvTitle, tvMonth, tvMonthName, tvSubtitle, tvSource, ivMark, tvTime, tvViewNum);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
