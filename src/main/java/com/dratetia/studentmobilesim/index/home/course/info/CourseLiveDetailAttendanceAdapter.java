package com.dratetia.studentmobilesim.index.home.course.info;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.studentmobilesim.data.bean.AttendanceBean;
import com.dratetia.studentmobilesim.utils.AppUtils;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;

import unnamed.BindingUtils;
import unnamed.ItemAttendanceDataBinding;
import unnamed.ItemAttendanceTipBinding;

/**
 * RecyclerView adapter that mixes attendance records with summary rows in one list, each with its
 * own layout.
 */
public final class CourseLiveDetailAttendanceAdapter extends RecyclerView.Adapter {

    // holds AttendanceBean rows and Integer[] summary rows
    private final ArrayList<Object> data;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    public static final class DataViewHolder extends RecyclerView.ViewHolder {
        private final ItemAttendanceDataBinding binding;

        public DataViewHolder(ItemAttendanceDataBinding binding) {
            super(binding.root);
            View root = binding.root;
            this.binding = binding;
            // Inflation below passes a null parent, which drops the layout params from the XML, so
            // full width and wrapped height are set here.
            root.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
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
            // Same params as the data row: full width, wrapped height.
            root.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        }

        public final ItemAttendanceTipBinding getBinding() {
            return binding;
        }
    }

    public static final CourseLiveDetailAttendanceAdapter.Companion Companion = new CourseLiveDetailAttendanceAdapter.Companion(null);
    /**
     * getItemViewType returns these values as literals; keep them equal to these constants and to
     * the check in onCreateViewHolder.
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
        // Any item that is not an AttendanceBean is treated as a summary row, and binding then
        // casts it to Integer[], so any other object type fails there.
        if (!(item instanceof AttendanceBean)) {
            return 400;
        }
        return 300;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.getClass();
        Object item = this.data.get(position);
        item.getClass();

        if (holder instanceof DataViewHolder) {
            AttendanceBean bean = (AttendanceBean) item;
            DataViewHolder dataHolder = (DataViewHolder) holder;
            TextView joinTimeText = dataHolder.getBinding().joinTimeText;
            AppUtils appUtils = AppUtils.INSTANCE;
            // Join and exit times are printed on a 24-hour clock, for example 14:05:09.
            Long joinTime = Long.valueOf(bean.getJoinTime());
            joinTimeText.setText(appUtils.formatDateServer(joinTime, "HH:mm:ss"));
            dataHolder.getBinding().exitTimeText.setText(
                    appUtils.formatDateServer(Long.valueOf(bean.getExitTime()), "HH:mm:ss"));
            // The duration text is produced by timeLongToString3 from getTimeLength().
            dataHolder.getBinding().durationText.setText(appUtils.timeLongToString3(
                    bean.getTimeLength()));
        } else if (holder instanceof TipViewHolder) {
            // A summary item needs at least two entries: index 0 is the into-classroom count and
            // index 1 the total; for {12, 30} the row shows 12 and 30.
            Integer[] counts = (Integer[]) item;
            TipViewHolder tipHolder = (TipViewHolder) holder;
            tipHolder.getBinding().intoCountText.setText(String.valueOf(counts[0].intValue()));
            tipHolder.getBinding().allCountText.setText(String.valueOf(counts[1].intValue()));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        parent.getClass();

        // Any view type other than 300 builds the summary row.
        if (viewType == 300) {
            View view = LayoutInflater.from(parent.getContext()).inflate(2131427491, null, false);

            int missingId = 2131231798;
            TextView intoTimeLabel = (TextView) BindingUtils.findChildViewById(view, 2131231798);
            if (intoTimeLabel != null) {
                missingId = 2131231799;
                TextView exitTimeLabel = (TextView) BindingUtils.findChildViewById(view, 2131231799);
                if (exitTimeLabel != null) {
                    missingId = 2131231800;
                    TextView durationLabel = (TextView) BindingUtils.findChildViewById(view, 2131231800);
                    if (durationLabel != null) {
                        missingId = 2131232009;
                        TextView joinTimeText = (TextView) BindingUtils.findChildViewById(view, 2131232009);
                        if (joinTimeText != null) {
                            missingId = 2131232010;
                            TextView exitTimeText = (TextView) BindingUtils.findChildViewById(view, 2131232010);
                            if (exitTimeText != null) {
                                missingId = 2131232011;
                                TextView durationText = (TextView) BindingUtils.findChildViewById(view, 2131232011);
                                if (durationText != null) {
                                    ItemAttendanceDataBinding binding = new ItemAttendanceDataBinding(
                                            (ConstraintLayout) view, intoTimeLabel, exitTimeLabel, durationLabel, joinTimeText, exitTimeText, durationText
                                    );
                                    // Labels are set once when the holder is created, since they
                                    // do not change per row; onBindViewHolder fills only the
                                    // values.
                                    AppUtils appUtils = AppUtils.INSTANCE;
                                    intoTimeLabel.setText(appUtils.getInternationalizationString(2131755534,
                                            "tit_into_classroom_time"));
                                    exitTimeLabel.setText(appUtils.getInternationalizationString(2131755510,
                                            "tit_exit_classroom_time"));
                                    durationLabel.setText(appUtils.getInternationalizationString(2131755656,
                                            "tit_unit_classroom_time"));
                                    return new DataViewHolder(binding);
                                }
                            }
                        }
                    }
                }
            }

            // Names the first missing view, tracked by missingId, then returns null.
            BindingUtils.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
            return null;
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(2131427492, null, false);

        int missingId = 2131231867;
        TextView countText = (TextView) BindingUtils.findChildViewById(view, 2131231867);
        if (countText != null) {
            missingId = 2131231873;
            TextView intoCountLabel = (TextView) BindingUtils.findChildViewById(view, 2131231873);
            if (intoCountLabel != null) {
                missingId = 2131231874;
                TextView allCountLabel = (TextView) BindingUtils.findChildViewById(view, 2131231874);
                if (allCountLabel != null) {
                    missingId = 2131232008;
                    TextView totalText = (TextView) BindingUtils.findChildViewById(view, 2131232008);
                    if (totalText != null) {
                        missingId = 2131232044;
                        View lineView = BindingUtils.findChildViewById(view, 2131232044);
                        if (lineView != null) {
                            ItemAttendanceTipBinding binding = new ItemAttendanceTipBinding(
                                    (ConstraintLayout) view, countText, intoCountLabel, allCountLabel, totalText, lineView
                            );
                            AppUtils appUtils = AppUtils.INSTANCE;
                            intoCountLabel.setText(appUtils.getInternationalizationString(2131755535,
                                    "tit_into_count"));
                            allCountLabel.setText(appUtils.getInternationalizationString(2131755442,
                                    "tit_all_count"));
                            return new TipViewHolder(binding);
                        }
                    }
                }
            }
        }

        BindingUtils.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
        return null;
    }

    public final void setData(final ArrayList<Object> list) {
        list.getClass();
        // Items are copied into this adapter's own list, so later changes to the caller's list do
        // not show until setData is called again; every row is then redrawn.
        this.data.clear();
        this.data.addAll(list);
        this.notifyDataSetChanged();
    }
}
