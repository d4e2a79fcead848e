/*
 * Binds course detail rows into a RecyclerView list, where each row is a course video, an uploaded
 * video file or a course resource. setData and clear replace the backing list and refresh every
 * row. For each row, onBindViewHolder fills any missing cover, name and size from the nested res
 * object and blanks the recycled views. It then fills them according to the sort id and adds the
 * duration and transcoding overlays. The click listener passed to the constructor is attached to
 * every row root, and each row root also stores its bean and position as view tags.
 */
package com.dratetia.studentmobilesim.index.home.course.system.synopsis.detail.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.data.bean.MenuResourcesBean;
import com.dratetia.studentmobilesim.data.bean.ResMediaBean;
import com.dratetia.studentmobilesim.utils.AppUtils;
import com.dratetia.studentmobilesim.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import unnamed.ItemCourseBinding;
import kotlin.text.StringsKt;

/**
 * description: 课程 ad
 */

public final class CDCourseAdapter extends RecyclerView.Adapter<CDCourseAdapter.MViewHolder> {
    /**
     * Backing list for the rows. Only setData and clear notify the RecyclerView, so a change made
     * through getDataList needs its own notify call.
     */
    private final ArrayList<MenuResourcesBean> dataList = new ArrayList<>();
    private final View.OnClickListener onClick;

    public CDCourseAdapter(View.OnClickListener onClick) {
        this.onClick = onClick;
    }

    /**
     * Returns the live list itself, not a copy, so editing it changes what later binds read.
     */
    public final ArrayList<MenuResourcesBean> getDataList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public final View.OnClickListener getOnClick() {
        return onClick;
    }

    @NonNull
    @Override
    public MViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, since RecyclerView adds the row itself. The
        // listener is set once per holder rather than per bind, because the row's identity comes
        // from the tags set during bind.
        ItemCourseBinding binding = ItemCourseBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        binding.getRoot().setOnClickListener(onClick);
        // Throws if the binding has no nameText view, so such a layout fails when the holder is
        // created rather than during bind.
        Intrinsics.checkNotNull(binding.nameText);
        return new MViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull MViewHolder holder, int position) {
        // The fix-ups below write into the bean held in dataList, so they persist after this bind.
        // A field is copied from res only when it is null or empty, and when res is null an empty
        // string becomes null.
        MenuResourcesBean mr = dataList.get(position);
        MenuResourcesBean.Res res = mr.getRes();
        //兼容一个接口返回
        if (TextUtils.isEmpty(mr.getResCover())) {
            mr.setResCover(res != null ? res.getResCover() : null);
        }
        if (TextUtils.isEmpty(mr.getResName())) {
            mr.setResName(res != null ? res.getResName() : null);
        }
        if (TextUtils.isEmpty(mr.getResSize())) {
            mr.setResSize(res != null ? res.getResSize() : null);
        }
        // The shared listener receives only the clicked view, so the bean and the position at bind
        // time are attached here for it to read back.
        holder.getBinding().getRoot().setTag(R.id.tag_bean, mr);
        holder.getBinding().getRoot().setTag(R.id.tag_id, position);

        // Holders are recycled, so the previous row's cover, name, icon and detail text are
        // cleared first. A sort id other than course-video or course-res matches no branch below
        // and leaves the row blank.
        holder.getBinding().coverImage.setImageDrawable(null);
        holder.getBinding().nameText.setText("");
        holder.getBinding().actionIcon.setImageDrawable(null);
        holder.getBinding().detailText.setText("");
        //显示图片
        if (Intrinsics.areEqual(mr.getSyscourseSortId(), "course-video")) {
            //视频-online Video
            if (!TextUtils.isEmpty(mr.getCourseId())) {
                //封面与课程名称
                ImageUtils.INSTANCE.showImgUrl(mr.getCoverPath(), holder.getBinding().coverImage);
                // A row with a courseId shows course fields. Without one, only attach type video
                // is filled, so other rows keep the blank cover, name and detail text set above.
                holder.getBinding().nameText.setText(mr.getCourseName());
                // Course rows get the cancel icon, while file and resource rows get delete_file.
                holder.getBinding().actionIcon.setImageResource(R.drawable.cancel_stroke_small);
                //教师姓名
                holder.getBinding().detailText.setText(mr.getTeacherRealname());
            } else {
                if (Intrinsics.areEqual(mr.getAttachTypeCode(), "video")){
                    if (!TextUtils.isEmpty(mr.getResCover())) {
                        ImageUtils.INSTANCE.showImgUrl(mr.getResCover(), holder.getBinding().coverImage);
                    } else {
                        // There is still no resCover after the fix-up, so the cover comes from the
                        // media list. Each SNAPSHOT entry starts a load into the same view,
                        // because the loop does not stop at the first match.
                        Iterable<ResMediaBean> resMediaList = mr.getResMediaList();
                        if (resMediaList != null) {
                            for (ResMediaBean rm : resMediaList) {

                                if (Intrinsics.areEqual(rm.getResMediaTag(), "SNAPSHOT")) {
                                    ImageUtils.INSTANCE.showImgUrl(
                                            rm.getResMediaUrl(), holder.getBinding().coverImage
                                    );
                                }
                            }
                        }
                    }
                    //文件名称
                    holder.getBinding().nameText.setText(mr.getResName());
                    holder.getBinding().actionIcon.setImageResource(R.drawable.delete_file);
                    //文件大小
                    if (mr.getResSize() != null) {
                        // A size that is not a valid long, such as an empty string, falls back to
                        // 0, so the detail text always gets a value on this path.
                        Long aLong = StringsKt.toLongOrNull(mr.getResSize());
                        holder.getBinding().detailText.setText(AppUtils.INSTANCE.getFileSizeStringByKB(aLong != null ? aLong : 0L));
                    } else {
                        holder.getBinding().detailText.setText(AppUtils.INSTANCE.getFileSizeStringByKB(0L));
                    }
                }
            }
        } else if (Intrinsics.areEqual(mr.getSyscourseSortId(), "course-res")) {
            //资源 成果 online Image
            ImageUtils.INSTANCE.showImgUrl(mr.getResPath(), holder.getBinding().coverImage);
            //文件名称
            holder.getBinding().nameText.setText(mr.getResName());
            holder.getBinding().actionIcon.setImageResource(R.drawable.delete_file);
            //文件大小
            if (mr.getResSize() != null) {
                Long aLong = StringsKt.toLongOrNull(mr.getResSize());
                holder.getBinding().detailText.setText(AppUtils.INSTANCE.getFileSizeStringByKB(aLong != null ? aLong : 0L));
            } else {
                holder.getBinding().detailText.setText(AppUtils.INSTANCE.getFileSizeStringByKB(0L));
            }
        }


        //时长
        if (mr.getVideoLength() != 0) {
            holder.getBinding().durationLayout.setVisibility(View.VISIBLE);
            holder.getBinding().durationText.setText(AppUtils.INSTANCE.timeLongToString2((long) mr.getVideoWherePlayAt() * 1000)
                    + "/" + AppUtils.INSTANCE.timeLongToString2((long) mr.getVideoLength() * 1000));
        } else {
            holder.getBinding().durationLayout.setVisibility(View.GONE);
        }

        //转码状态
        String transcodeState = (mr.getTranscodeState());
        // Only waiting and fail dim the cover and show the overlay. Any other value, including
        // null, falls to the last branch, which must restore alpha, visibility and the icon
        // because a recycled holder may still show a dimmed state.
        if (Intrinsics.areEqual(transcodeState, "waiting")) {
            //转码中
            holder.getBinding().playView.setVisibility(View.GONE);
            holder.getBinding().coverImage.setAlpha(0.3f);
            holder.getBinding().transcodeLayout.setVisibility(View.VISIBLE);
            holder.getBinding().transcodeIcon.setImageResource(R.drawable.loading_white);
            holder.getBinding().transcodeText.setTextColor(holder.getBinding().getRoot().getContext().getColor(R.color.white));
            holder.getBinding().transcodeText.setText(AppUtils.INSTANCE.getInternationalizationString(R.string.lab_transcoding_in, "lab_transcoding_in"));

        } else if (Intrinsics.areEqual(transcodeState, "fail")) {
            //转码失败
            holder.getBinding().playView.setVisibility(View.GONE);
            holder.getBinding().coverImage.setAlpha(0.3f);
            holder.getBinding().transcodeLayout.setVisibility(View.VISIBLE);
            holder.getBinding().transcodeIcon.setImageResource(R.drawable.warning_small_white);
            holder.getBinding().transcodeText.setTextColor(holder.getBinding().getRoot().getContext().getColor(R.color.color_E83030));
            holder.getBinding().transcodeText.setText(AppUtils.INSTANCE.getInternationalizationString(R.string.lab_transcoding_fail, "lab_transcoding_fail"));

        } else {
            //正常状态
            holder.getBinding().playView.setVisibility(View.VISIBLE);
            holder.getBinding().coverImage.setAlpha(1.0f);
            holder.getBinding().transcodeLayout.setVisibility(View.GONE);
            holder.getBinding().transcodeIcon.setImageBitmap(null);
        }
    }

    /**
     * Replaces the whole list and rebinds every row. The beans are the caller's own objects, so
     * the fix-ups made during bind are visible to the caller.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void setData(@NonNull List<MenuResourcesBean> list) {
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void clear() {
        // Empties the list and refreshes, so the RecyclerView shows no rows.
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Keeps the inflated binding so that each bind reaches the row's views directly.
     */
    public static final class MViewHolder extends RecyclerView.ViewHolder {
        private final ItemCourseBinding binding;

        public MViewHolder(ItemCourseBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final ItemCourseBinding getBinding() {
            return binding;
        }
    }

}
