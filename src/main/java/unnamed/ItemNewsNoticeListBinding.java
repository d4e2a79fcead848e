package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;

public final class ItemNewsNoticeListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View contentLayout;

    @NonNull
    public final TextView tvMonth;

    @NonNull
    public final TextView tvMonthName;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final View sourceTag;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvViewNum;

    @NonNull
    public final View divider;

    public ItemNewsNoticeListBinding(@NonNull LinearLayout rootView, @NonNull View contentLayout, @NonNull TextView tvMonth, @NonNull TextView tvMonthName, @NonNull TextView tvTitle, @NonNull View sourceTag, @NonNull TextView tvTime, @NonNull TextView tvViewNum, @NonNull View divider) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.tvMonth = tvMonth;
        this.tvMonthName = tvMonthName;
        this.tvTitle = tvTitle;
        this.sourceTag = sourceTag;
        this.tvTime = tvTime;
        this.tvViewNum = tvViewNum;
        this.divider = divider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemNewsNoticeListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemNewsNoticeListBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_news_notice_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemNewsNoticeListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.content_layout;
            View contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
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
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.source_tag;
            View sourceTag = ViewBindings.findChildViewById(rootView, id);
            if (sourceTag == null) {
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
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }
            return new ItemNewsNoticeListBinding((LinearLayout) rootView, contentLayout, tvMonth, tvMonthName, tvTitle, sourceTag, tvTime, tvViewNum, divider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
