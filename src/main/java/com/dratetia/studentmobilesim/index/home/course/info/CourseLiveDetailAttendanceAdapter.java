/*
 * Feeds a RecyclerView with attendance records mixed with summary rows, drawn with two layouts.
 * setData replaces the whole list, and getItemViewType picks the layout from the runtime type of
 * each entry. onCreateViewHolder inflates and labels the matching layout. onBindViewHolder fills
 * it: attendance rows get join and exit times formatted as HH:mm:ss plus the stay length, and
 * summary rows get two counts. The two holder classes keep their binding for use at bind time.
 */
package com.dratetia.studentmobilesim.index.home.course.info;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.data.bean.AttendanceBean;
import com.dratetia.studentmobilesim.utils.AppUtils;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;

import unnamed.ItemAttendanceDataBinding;
import unnamed.ItemAttendanceTipBinding;

public final class CourseLiveDetailAttendanceAdapter extends RecyclerView.Adapter {

    // holds AttendanceBean rows and Integer[] summary rows
    private final ArrayList<Object> data;

    /**
     * Holds no state and only serves as the type of the static Companion field below.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    /**
     * Holder for one attendance record row; its binding gives onBindViewHolder the join, exit and
     * duration text views.
     */
    public static final class DataViewHolder extends RecyclerView.ViewHolder {
        private final ItemAttendanceDataBinding binding;

        public DataViewHolder(ItemAttendanceDataBinding binding) {
            super(binding.root);
            View root = binding.root;
            this.binding = binding;
            // Rows are inflated with no parent, so the layout's own size parameters are dropped.
            // Width is set here to fill the list and height to wrap content.
            root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public final ItemAttendanceDataBinding getBinding() {
            return binding;
        }
    }

    public static final class TipViewHolder extends RecyclerView.ViewHolder {
        private final ItemAttendanceTipBinding binding;

        public TipViewHolder(ItemAttendanceTipBinding binding) {
            super(binding.root);
            View root = binding.root;
            this.binding = binding;
            // Gets the same full-width, wrap-height sizing as the record row, for the same reason.
            root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public final ItemAttendanceTipBinding getBinding() {
            return binding;
        }
    }

    public static final CourseLiveDetailAttendanceAdapter.Companion Companion = new CourseLiveDetailAttendanceAdapter.Companion(null);
    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder; their values
     * only need to differ from each other.
     */
    public static final int ITEM_TYPE_ITEM = 300;
    public static final int ITEM_TYPE_TIP = 400;

    public CourseLiveDetailAttendanceAdapter() {
        this.data = new ArrayList();
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    @Override
    public int getItemViewType(int i) {
        Object item = this.data.get(i);
        item.getClass();
        // The type comes from the entry, not its position: an AttendanceBean gives ITEM_TYPE_ITEM
        // and anything else gives ITEM_TYPE_TIP.
        if (!(item instanceof AttendanceBean)) {
            return ITEM_TYPE_TIP;
        }
        return ITEM_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.getClass();
        Object item = this.data.get(position);
        item.getClass();

        // The holder class chooses the branch, and the view type the holder was created for
        // matches the entry's runtime type, so the cast holds.
        if (holder instanceof DataViewHolder) {
            AttendanceBean bean = (AttendanceBean) item;
            DataViewHolder dataHolder = (DataViewHolder) holder;
            TextView joinTimeText = dataHolder.getBinding().joinTimeText;
            AppUtils appUtils = AppUtils.INSTANCE;
            // Join and exit times are passed as Long to the shared formatter with an HH:mm:ss
            // pattern, while the duration uses a separate formatter.
            Long joinTime = Long.valueOf(bean.getJoinTime());
            joinTimeText.setText(appUtils.formatDateServer(joinTime, "HH:mm:ss"));
            dataHolder.getBinding().exitTimeText.setText(
                    appUtils.formatDateServer(Long.valueOf(bean.getExitTime()), "HH:mm:ss"));
            dataHolder.getBinding().durationText.setText(appUtils.timeLongToString3(
                    bean.getTimeLength()));
        } else if (holder instanceof TipViewHolder) {
            // A summary entry needs at least two elements: element 0 is shown as the entered count
            // and element 1 as the total count. For example, {12, 30} shows 12 and 30.
            Integer[] counts = (Integer[]) item;
            TipViewHolder tipHolder = (TipViewHolder) holder;
            tipHolder.getBinding().intoCountText.setText(String.valueOf(counts[0].intValue()));
            tipHolder.getBinding().allCountText.setText(String.valueOf(counts[1].intValue()));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        parent.getClass();

        // Any view type other than ITEM_TYPE_ITEM builds the summary row.
        if (viewType == ITEM_TYPE_ITEM) {
            // Inflated with a null parent, so DataViewHolder applies the row sizing.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attendance_data, null, false);

            // missingId moves ahead of each lookup, so the exception names the first view missing
            // from the layout.
            int missingId = R.id.into_time_label;
            TextView intoTimeLabel = (TextView) ViewBindings.findChildViewById(view, R.id.into_time_label);
            if (intoTimeLabel != null) {
                missingId = R.id.exit_time_label;
                TextView exitTimeLabel = (TextView) ViewBindings.findChildViewById(view, R.id.exit_time_label);
                if (exitTimeLabel != null) {
                    missingId = R.id.duration_label;
                    TextView durationLabel = (TextView) ViewBindings.findChildViewById(view, R.id.duration_label);
                    if (durationLabel != null) {
                        missingId = R.id.join_time_text;
                        TextView joinTimeText = (TextView) ViewBindings.findChildViewById(view, R.id.join_time_text);
                        if (joinTimeText != null) {
                            missingId = R.id.exit_time_text;
                            TextView exitTimeText = (TextView) ViewBindings.findChildViewById(view, R.id.exit_time_text);
                            if (exitTimeText != null) {
                                missingId = R.id.duration_text;
                                TextView durationText = (TextView) ViewBindings.findChildViewById(view, R.id.duration_text);
                                if (durationText != null) {
                                    ItemAttendanceDataBinding binding = new ItemAttendanceDataBinding(
                                            (ConstraintLayout) view, intoTimeLabel, exitTimeLabel, durationLabel, joinTimeText, exitTimeText, durationText
                                    );
                                    // Labels are set once per created holder rather than on each
                                    // bind, since they do not vary from row to row.
                                    AppUtils appUtils = AppUtils.INSTANCE;
                                    intoTimeLabel.setText(appUtils.getInternationalizationString(R.string.tit_into_classroom_time,
                                            "tit_into_classroom_time"));
                                    exitTimeLabel.setText(appUtils.getInternationalizationString(R.string.tit_exit_classroom_time,
                                            "tit_exit_classroom_time"));
                                    durationLabel.setText(appUtils.getInternationalizationString(R.string.tit_unit_classroom_time,
                                            "tit_unit_classroom_time"));
                                    return new DataViewHolder(binding);
                                }
                            }
                        }
                    }
                }
            }

            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attendance_tip, null, false);

        int missingId = R.id.count_text;
        TextView countText = (TextView) ViewBindings.findChildViewById(view, R.id.count_text);
        if (countText != null) {
            missingId = R.id.into_count_label;
            TextView intoCountLabel = (TextView) ViewBindings.findChildViewById(view, R.id.into_count_label);
            if (intoCountLabel != null) {
                missingId = R.id.all_count_label;
                TextView allCountLabel = (TextView) ViewBindings.findChildViewById(view, R.id.all_count_label);
                if (allCountLabel != null) {
                    missingId = R.id.time_text;
                    TextView totalText = (TextView) ViewBindings.findChildViewById(view, R.id.time_text);
                    if (totalText != null) {
                        missingId = R.id.line_view;
                        View lineView = ViewBindings.findChildViewById(view, R.id.line_view);
                        if (lineView != null) {
                            // count_text and time_text are bound but get no text in this adapter,
                            // so they show whatever the layout gives them.
                            ItemAttendanceTipBinding binding = new ItemAttendanceTipBinding(
                                    (ConstraintLayout) view, countText, intoCountLabel, allCountLabel, totalText, lineView
                            );
                            AppUtils appUtils = AppUtils.INSTANCE;
                            intoCountLabel.setText(appUtils.getInternationalizationString(R.string.tit_into_count,
                                    "tit_into_count"));
                            allCountLabel.setText(appUtils.getInternationalizationString(R.string.tit_all_count,
                                    "tit_all_count"));
                            return new TipViewHolder(binding);
                        }
                    }
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen. A null list throws NullPointerException before the current data is cleared.
     */
    public final void setData(final ArrayList<Object> list) {
        list.getClass();
        this.data.clear();
        this.data.addAll(list);
        // Every visible row is rebound, since the whole content may have changed.
        this.notifyDataSetChanged();
    }
}
