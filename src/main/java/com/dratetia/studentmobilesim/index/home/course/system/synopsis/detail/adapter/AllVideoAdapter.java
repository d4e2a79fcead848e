/*
 * Binds a list of video entries into RecyclerView rows showing cover, title, a file-type icon with
 * size, watched-of-total time and a transcoding status overlay. One click listener given at
 * construction is attached to every row root. onBindViewHolder stores the bound bean and its
 * position as tags on that root, so the listener can tell which row was tapped. Each entry is
 * drawn from its course if present, else from its res object, else from its own fields and media
 * list. setData and clear replace the contents and redraw all rows.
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

import unnamed.AllVideoItemBinding;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AllVideoAdapter extends RecyclerView.Adapter<AllVideoAdapter.MViewHolder> {
    /**
     * Backing list owned by the adapter; setData copies the given elements into it.
     */
    private final ArrayList<MenuResourcesBean> dataList = new ArrayList<>();
    private final View.OnClickListener onClick;

    public AllVideoAdapter(
            @NonNull View.OnClickListener onClick
    ) {
        this.onClick = onClick;
    }

    @NonNull
    @Override
    public MViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AllVideoItemBinding binding = AllVideoItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        binding.root.setOnClickListener(this.onClick);
        return new MViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull MViewHolder holder, int position) {
        MenuResourcesBean item = dataList.get(position);
        MenuResourcesBean.Res res = item.getRes();

        // An empty cover, name or size on the entry is filled from its res object and written back
        // to the bean. Later binds, and anyone reading the tagged bean, see the filled value. With
        // no res the field becomes null.
        if (TextUtils.isEmpty(item.getResCover())) {
            item.setResCover(res == null ? null : res.getResCover());
        }
        if (TextUtils.isEmpty(item.getResName())) {
            item.setResName(res == null ? null : res.getResName());
        }
        if (TextUtils.isEmpty(item.getResSize())) {
            item.setResSize(res == null ? null : res.getResSize());
        }

        // The shared click listener reads these tags back from the row view. They are reset on
        // every bind because row views are reused for other positions.
        holder.getBinding().root.setTag(R.id.key_video_sysCourse_bean, item);
        holder.getBinding().root.setTag(R.id.key_value, position);

        if (item.getCourse() != null) {
            ImageUtils.INSTANCE.showImgUrl(item.getCourse().getCoverPath(), holder.getBinding().cover);
            holder.getBinding().title.setText(item.getCourse().getCourseName());

            // A course row has no type icon or size, so both are cleared here. The other branches
            // set them, and a recycled row would otherwise keep them.
            holder.getBinding().typeIcon.setImageBitmap(null); //清空
            holder.getBinding().size.setVisibility(View.GONE);
        } else if (item.getRes() != null) {
            ImageUtils.INSTANCE.showImgUrl(item.getResCover(), holder.getBinding().cover);
            holder.getBinding().title.setText(item.getResName());
            holder.getBinding().typeIcon.setImageResource(R.mipmap.s_d_file);
            // Size text comes from the string size. Null, non-numeric or out-of-range text gives
            // 0, while "2048" passes 2048 to the KB formatter.
            long size = 0L;
            String resSize = item.getResSize();
            if (resSize != null) {
                Long parsedSize = StringsKt.toLongOrNull(resSize);
                if (parsedSize != null) {
                    size = parsedSize;
                }
            }
            holder.getBinding().size.setText(AppUtils.INSTANCE.getFileSizeStringByKB(size));
            holder.getBinding().size.setVisibility(View.VISIBLE);
        } else {
            if (TextUtils.isEmpty(item.getResCover())) {
                // Clears the recycled cover first, so a row with no SNAPSHOT media shows no image.
                holder.getBinding().cover.setImageBitmap(null);
                Iterable<ResMediaBean> resMediaList = item.getResMediaList();
                if (resMediaList != null) {
                    for (ResMediaBean resMediaBean : resMediaList) {
                        // Every media entry tagged SNAPSHOT starts a load into the same cover
                        // view, in list order.
                        if (Intrinsics.areEqual(resMediaBean.getResMediaTag(), "SNAPSHOT")) {
                            ImageUtils.INSTANCE.showImgUrl(resMediaBean.getResMediaUrl(), holder.getBinding().cover);
                        }
                    }
                }
            } else {
                ImageUtils.INSTANCE.showImgUrl(item.getResCover(), holder.getBinding().cover);
            }
            holder.getBinding().title.setText(item.getResName());
            holder.getBinding().typeIcon.setImageResource(R.mipmap.s_d_file);
            long size = 0L;
            String resSize = item.getResSize();
            if (resSize != null) {
                Long parsedSize = StringsKt.toLongOrNull(resSize);
                if (parsedSize != null) {
                    size = parsedSize;
                }
            }
            holder.getBinding().size.setText(AppUtils.INSTANCE.getFileSizeStringByKB(size));
            holder.getBinding().size.setVisibility(View.VISIBLE);
        }

        // Both values are multiplied by 1000 as long before formatting, so a position of 90 and a
        // length of 600 are passed as 90000 and 600000.
        holder.getBinding().progressText.setText(AppUtils.INSTANCE.timeLongToString2(item.getVideoWherePlayAt() * 1000L)
                + "/" + AppUtils.INSTANCE.timeLongToString2(item.getVideoLength() * 1000L));

        //显示转码状态
        String transcodeState = item.getTranscodeState();
        // A null state is mapped to the empty string, since switching on a null String throws.
        // Empty and any unknown state take the default branch.
        switch (transcodeState == null ? "" : transcodeState) {
            case "waiting":
                holder.getBinding().playableBadge.setVisibility(View.GONE);
                holder.getBinding().cover.setAlpha(0.3f);
                holder.getBinding().transcodingOverlay.setVisibility(View.VISIBLE);
                holder.getBinding().transcodingIcon.setImageResource(R.drawable.ic_shalou);
                holder.getBinding().transcodingText.setTextColor(holder.getBinding().root.getContext().getColor(R.color.course_white));
                holder.getBinding().transcodingText.setText(AppUtils.INSTANCE.getInternationalizationString(R.string.lab_transcoding_in, "lab_transcoding_in"));
                break;
            case "fail":
                holder.getBinding().playableBadge.setVisibility(View.GONE);
                holder.getBinding().cover.setAlpha(0.3f);
                holder.getBinding().transcodingOverlay.setVisibility(View.VISIBLE);
                holder.getBinding().transcodingIcon.setImageResource(R.drawable.ic_gantan);
                holder.getBinding().transcodingText.setTextColor(holder.getBinding().root.getContext().getColor(R.color.color_E83030));
                holder.getBinding().transcodingText.setText(AppUtils.INSTANCE.getInternationalizationString(R.string.lab_transcoding_fail, "lab_transcoding_fail"));
                break;
            // Restores full opacity, hides the overlay and shows the playable badge, undoing a
            // waiting or fail look left on a recycled row.
            default: {
                holder.getBinding().playableBadge.setVisibility(View.VISIBLE);
                holder.getBinding().cover.setAlpha(1f);
                holder.getBinding().transcodingOverlay.setVisibility(View.GONE);
                holder.getBinding().transcodingIcon.setImageBitmap(null);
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
        private final AllVideoItemBinding binding;

        public MViewHolder(AllVideoItemBinding binding) {
            super(binding.root);
            this.binding = binding;
        }

        public final AllVideoItemBinding getBinding() {
            return binding;
        }
    }
}
