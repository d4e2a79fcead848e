/*
 * Binds video entries into RecyclerView rows that show cover, title, menu name, a playback
 * progress bar with a percentage and a transcoding status overlay. Unlike the plain video list, it
 * builds each row's binding by hand, looking up every required child view and failing with the id
 * of the first one missing. One click listener from the constructor is set on each row root. Each
 * bind stores the bean and its position as tags on that root for the listener to read. Each entry
 * is drawn from its course, else its res object, else its own fields and media list.
 */
package com.dratetia.studentmobilesim.index.home.course.system.synopsis.detail.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.data.bean.MenuResourcesBean;
import com.dratetia.studentmobilesim.data.bean.ResMediaBean;
import com.dratetia.studentmobilesim.utils.AppUtils;
import com.dratetia.studentmobilesim.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.AllVideoProgressItemBinding;
import kotlin.jvm.internal.Intrinsics;

public final class AllVideoProgressAdapter extends RecyclerView.Adapter<AllVideoProgressAdapter.MViewHolder> {
    /**
     * Rows in display order. setData copies the given elements into it and clear empties it, each
     * followed by a full redraw.
     */
    private final ArrayList<MenuResourcesBean> dataList = new ArrayList<>();

    private final View.OnClickListener onClick;

    public AllVideoProgressAdapter(
            @NonNull View.OnClickListener onClick

    ) {
        this.onClick = onClick;
    }


    @Override
    public MViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent; the binding is assembled from the children found below.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_video_progress_item, null, false);
        // Names the view to report if a lookup fails. Each step sets it to the next id before
        // looking that id up, so a layout missing all_video_title reports all_video_title even if
        // later views are also absent.
        int missingId = R.id.cover_image;
        ImageView cover = (ImageView) ViewBindings.findChildViewById(view, R.id.cover_image);
        if (cover != null) {
            missingId = R.id.all_video_icon;
            ImageView icon = (ImageView) ViewBindings.findChildViewById(view, R.id.all_video_icon);
            if (icon != null) {
                missingId = R.id.all_video_play;
                // all_video_play and all_video_info are only checked for presence and are not kept
                // in the binding.
                if ((ImageView) ViewBindings.findChildViewById(view, R.id.all_video_play) != null) {
                    missingId = R.id.all_video_info;
                    if ((LinearLayout) ViewBindings.findChildViewById(view, R.id.all_video_info) != null) {
                        missingId = R.id.all_video_overlay;
                        LinearLayout overlay = (LinearLayout) ViewBindings.findChildViewById(view, R.id.all_video_overlay);
                        if (overlay != null) {
                            missingId = R.id.all_video_progress;
                            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.all_video_progress);
                            if (progressBar != null) {
                                missingId = R.id.all_video_menu_name;
                                TextView menuName = (TextView) ViewBindings.findChildViewById(view, R.id.all_video_menu_name);
                                if (menuName != null) {
                                    missingId = R.id.all_video_title;
                                    TextView title = (TextView) ViewBindings.findChildViewById(view, R.id.all_video_title);
                                    if (title != null) {
                                        missingId = R.id.all_video_percent;
                                        TextView percentText = (TextView) ViewBindings.findChildViewById(view, R.id.all_video_percent);
                                        if (percentText != null) {
                                            missingId = R.id.all_video_status;
                                            TextView statusText = (TextView) ViewBindings.findChildViewById(view, R.id.all_video_status);
                                            if (statusText != null) {
                                                RelativeLayout root = (RelativeLayout) view;
                                                AllVideoProgressItemBinding binding = new AllVideoProgressItemBinding(root, cover, icon,
                                                        overlay, progressBar, menuName, title, percentText, statusText);
                                                // The same listener goes on every row; which row was
                                                // tapped comes from the tags set in
                                                // onBindViewHolder.
                                                root.setOnClickListener(this.onClick);
                                                return new MViewHolder(binding);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }


    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull MViewHolder holder, int position) {
        MenuResourcesBean item = dataList.get(position);
        MenuResourcesBean.Res res = item.getRes();
        // An empty cover or name is filled from res and written back into the bean itself, so the
        // value persists in dataList. With no res the field becomes null. Size is not filled here.
        if (TextUtils.isEmpty(item.getResCover())) {
            item.setResCover(res == null ? null : res.getResCover());
        }
        if (TextUtils.isEmpty(item.getResName())) {
            item.setResName(res == null ? null : res.getResName());
        }

        // Tags are rewritten on every bind because a recycled row view may have held another
        // position.
        holder.getBinding().root.setTag(R.id.key_video_sysCourse_bean, item);
        holder.getBinding().root.setTag(R.id.key_value, position);

        // A course takes priority for cover and title, then res, then the entry's own fields.
        if (item.getCourse() != null) {
            ImageUtils.INSTANCE.showImgUrl(item.getCourse().getCoverPath(), holder.getBinding().cover);
            holder.getBinding().title.setText(item.getCourse().getCourseName());
        } else if (item.getRes() != null) {
            ImageUtils.INSTANCE.showImgUrl(item.getResCover(), holder.getBinding().cover);
            holder.getBinding().title.setText(item.getResName());
        } else {
            if (TextUtils.isEmpty(item.getResCover())) {
                Iterable<ResMediaBean> resMediaList = item.getResMediaList();
                if (resMediaList != null) {
                    // Each media entry tagged SNAPSHOT starts a load into the cover view, in list
                    // order. With no cover and no SNAPSHOT entry, no load is started for the cover
                    // here.
                    for (ResMediaBean resMediaBean : resMediaList) {
                        if (Intrinsics.areEqual(resMediaBean.getResMediaTag(), "SNAPSHOT")) {
                            ImageUtils.INSTANCE.showImgUrl(resMediaBean.getResMediaUrl(), holder.getBinding().cover);
                        }
                    }
                }
            } else {
                ImageUtils.INSTANCE.showImgUrl(item.getResCover(), holder.getBinding().cover);
            }
            holder.getBinding().title.setText(item.getResName());
        }

        // A length of 0 uses a max of 100, so the bar and the percentage below never divide by
        // zero. Otherwise the bar's max is the video length.
        holder.getBinding().progressBar.setMax(item.getVideoLength()==0?100:item.getVideoLength());
        holder.getBinding().progressBar.setProgress(item.getVideoPlaybackLength());

        // The percentage is computed in double from the raw playback value and the bar's max. For
        // example, 50 of 200 gives 25.0%, and with length 0 a playback of 30 gives 30.0%. The text
        // is not clamped, so 250 of 200 shows 125.0%. The default locale sets the decimal
        // separator.
        holder.getBinding().percentText.setText(String.format("%.1f%%", (100.0 * item.getVideoPlaybackLength() / holder.getBinding().progressBar.getMax())));

        holder.getBinding().menuName.setText(item.getSyscoursMenuName());

        //显示转码状态
        String transcodeState = item.getTranscodeState();
        // Null becomes the empty string because switching on a null String throws. Empty and
        // unknown states fall to the default branch.
        switch (transcodeState == null ? "" : transcodeState) {
            case "waiting":
                holder.getBinding().cover.setAlpha(0.3f);
                holder.getBinding().overlay.setVisibility(View.VISIBLE);
                holder.getBinding().icon.setImageResource(R.drawable.ic_shalou);
                holder.getBinding().statusText.setTextColor(holder.getBinding().root.getContext().getColor(R.color.course_white));
                holder.getBinding().statusText.setText(AppUtils.INSTANCE.getInternationalizationString(R.string.lab_transcoding_in, "lab_transcoding_in"));
                break;
            case "fail":
                holder.getBinding().cover.setAlpha(0.3f);
                holder.getBinding().overlay.setVisibility(View.VISIBLE);
                holder.getBinding().icon.setImageResource(R.drawable.ic_gantan);
                holder.getBinding().statusText.setTextColor(holder.getBinding().root.getContext().getColor(R.color.color_E83030));
                holder.getBinding().statusText.setText(AppUtils.INSTANCE.getInternationalizationString(R.string.lab_transcoding_fail, "lab_transcoding_fail"));
                break;
            // Restores full opacity, hides the overlay and clears the icon, undoing a waiting or
            // fail state left on a recycled row.
            default: {
                holder.getBinding().cover.setAlpha(1f);
                holder.getBinding().overlay.setVisibility(View.GONE);
                holder.getBinding().icon.setImageBitmap(null);
                break;
            }
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void setData(@NonNull List<MenuResourcesBean> list) {
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list; changes made through it are not notified to the
     * RecyclerView.
     */
    public final ArrayList<MenuResourcesBean> getDataList() {
        return dataList;
    }

    public final View.OnClickListener getOnClick() {
        return onClick;
    }

    public static final class MViewHolder extends RecyclerView.ViewHolder {
        private final AllVideoProgressItemBinding binding;

        public MViewHolder(AllVideoProgressItemBinding binding) {
            super(binding.root);
            this.binding = binding;
        }

        public final AllVideoProgressItemBinding getBinding() {
            return binding;
        }
    }
}
