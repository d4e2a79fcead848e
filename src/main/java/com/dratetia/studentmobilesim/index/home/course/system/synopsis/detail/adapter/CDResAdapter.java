/*
 * Binds attached resource files into a RecyclerView list, choosing each row's cover, placeholder
 * icon and transcoding overlay from the file's type code. setData either replaces or appends to
 * the backing list and then refreshes every row. For each row, onBindViewHolder fills any missing
 * cover, name and size from the nested res object and writes the text fields. It then resets the
 * recycled views to a default look and branches on the lowercased type code. The constructor's
 * click listener is attached to both the row root and its action icon, and each of those views
 * carries the bean as a tag.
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
import com.dratetia.studentmobilesim.utils.AppUtils;
import com.dratetia.studentmobilesim.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import unnamed.ItemResBinding;
import kotlin.text.StringsKt;

/**
 * description: 资源 ad
 */

public final class CDResAdapter extends RecyclerView.Adapter<CDResAdapter.MViewHolder> {
    /**
     * Backing list for the rows. setData and clear notify the RecyclerView, but direct edits made
     * through getDataList do not.
     */
    private final ArrayList<MenuResourcesBean> dataList = new ArrayList<>();
    private final View.OnClickListener onClick;

    public CDResAdapter(View.OnClickListener onClick) {
        this.onClick = onClick;
    }

    /**
     * Returns the live list itself, not a copy.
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
        // The same listener goes on the root and on the action icon, and both views get the bean
        // tag during bind. The view handed to the listener is therefore the only thing that
        // distinguishes a row tap from an icon tap.
        ItemResBinding binding = ItemResBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        binding.getRoot().setOnClickListener(onClick);
        binding.actionIcon.setOnClickListener(onClick);
        // Throws if the binding has no nameText view, so such a layout fails when the holder is
        // created.
        Intrinsics.checkNotNull(binding.nameText);
        return new MViewHolder(binding);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MViewHolder holder, int position) {
        // These fix-ups write into the bean stored in dataList and persist after this bind. A
        // field is copied from res only when it is null or empty, and when res is null an empty
        // string becomes null.
        MenuResourcesBean mres = dataList.get(position);
        MenuResourcesBean.Res res = mres.getRes();
        //兼容一个接口返回
        if (TextUtils.isEmpty(mres.getResCover())) {
            mres.setResCover(res != null ? res.getResCover() : null);
        }
        if (TextUtils.isEmpty(mres.getResName())) {
            mres.setResName(res != null ? res.getResName() : null);
        }
        if (TextUtils.isEmpty(mres.getResSize())) {
            mres.setResSize(res != null ? res.getResSize() : null);
        }
        holder.getBinding().typeText.setText(mres.getAttachFileTypeCode());
        holder.getBinding().getRoot().setTag(R.id.tag_bean, mres);
        // Only the bean is tagged here; no position is stored, so the listener identifies the row
        // by the bean alone.
        holder.getBinding().actionIcon.setTag(R.id.tag_bean, mres);
        // Made visible on every bind because the waiting and fail branches hide the icon, and a
        // recycled holder would otherwise keep it hidden.
        holder.getBinding().actionIcon.setVisibility(View.VISIBLE);
        //文件名称
        holder.getBinding().nameText.setText(mres.getResName());
        //上次访问
        holder.getBinding().dateText.setText(mres.getMenuResourcesDate());
        //文件大小
        String resSize = mres.getResSize();
        // A null or non-numeric size shows as 0; for example, "12a" gives null from toLongOrNull
        // and then 0.
        Long size = resSize != null ? StringsKt.toLongOrNull(resSize) : null;
        holder.getBinding().sizeText.setText(AppUtils.INSTANCE.getFileSizeStringByKB(size != null ? size : 0L));
        //文件后缀
        holder.getBinding().typeText.setBackgroundResource(R.drawable.bg_placeholder);
        holder.getBinding().typeText.setText(mres.getAttachFileTypeCode());
        //重置状态
        holder.getBinding().iconImage.setImageBitmap(null);
        holder.getBinding().coverImage.setImageBitmap(null);
        holder.getBinding().coverImage.setAlpha(1.0f);
        holder.getBinding().infoLayout.setVisibility(View.VISIBLE);
        holder.getBinding().transcodeLayout.setVisibility(View.GONE);

        //显示图片
        String attachFileTypeCode = mres.getAttachFileTypeCode();
        if (attachFileTypeCode != null) {
            // Locale.ROOT lowercasing lets JPG and jpg reach the same case and keeps
            // locale-specific casing rules from changing the letters.
            attachFileTypeCode = attachFileTypeCode.toLowerCase(Locale.ROOT);
        }
        // With no type code, only the cover is loaded and the switch is skipped, so the row keeps
        // the reset defaults.
        if (attachFileTypeCode == null) {
            ImageUtils.INSTANCE.showImgUrl(mres.getResCover(), holder.getBinding().coverImage);
            return;
        }
        switch (attachFileTypeCode) {
            // Image types load resPath, not resCover, into the cover view.
            case "jpg":
            case "png":
            case "jpeg":
            case "gif":
                //图片
                ImageUtils.INSTANCE.showImgUrl(mres.getResPath(), holder.getBinding().coverImage);
                break;
            case "mp4": //视频
            case "webm":
            case "mov":
            case "avi":
            case "flv":
            case "wmv":
            case "mkv": {
                // Video types also load resPath as the cover. A null transcode state, or any value
                // other than waiting, fail or success, leaves the reset defaults in place.
                ImageUtils.INSTANCE.showImgUrl(mres.getResPath(), holder.getBinding().coverImage);
                String transcodeState = (mres.getTranscodeState());
                if (transcodeState != null) {
                    switch (transcodeState) {
                        // Waiting and fail both hide the info block and the action icon and show
                        // the overlay over a cover dimmed to 0.3. They differ only in icon, text
                        // color and label.
                        case "waiting": {
                            //转码中
                            holder.getBinding().infoLayout.setVisibility(View.GONE);
                            holder.getBinding().coverImage.setAlpha(0.3f);
                            holder.getBinding().transcodeLayout.setVisibility(View.VISIBLE);
                            holder.getBinding().iconImage.setImageResource(R.drawable.loading_white);
                            holder.getBinding().transcodeText.setTextColor(holder.getBinding().getRoot().getContext().getColor(R.color.white));
                            holder.getBinding().transcodeText.setText(AppUtils.INSTANCE.getInternationalizationString(R.string.lab_transcoding_in, "lab_transcoding_in"));
                            holder.getBinding().actionIcon.setVisibility(View.GONE);
                            break;
                        }
                        case "fail": {
                            //转码失败
                            holder.getBinding().infoLayout.setVisibility(View.GONE);
                            holder.getBinding().coverImage.setAlpha(0.3f);
                            holder.getBinding().transcodeLayout.setVisibility(View.VISIBLE);
                            holder.getBinding().iconImage.setImageResource(R.drawable.warning_small_white);
                            holder.getBinding().transcodeText.setTextColor(holder.getBinding().getRoot().getContext().getColor(R.color.color_E83030));
                            holder.getBinding().transcodeText.setText(AppUtils.INSTANCE.getInternationalizationString(R.string.lab_transcoding_fail, "lab_transcoding_fail"));
                            holder.getBinding().actionIcon.setVisibility(View.GONE);

                            break;
                        }
                        // On success the type label becomes ts whatever the real extension, so an
                        // mkv row shows ts.
                        case "success":
                            holder.getBinding().typeText.setText("ts");
                            break;
                    }
                }
                break;
            }
            case "mp3": //音频
            case "m4a":
            case "wav":
                // Audio with no cover gets the bg_yp placeholder in iconImage. The waiting and
                // fail cases below then overwrite that icon with the loading or warning icon.
                if (TextUtils.isEmpty(mres.getResCover())) {
                    holder.getBinding().iconImage.setImageResource(R.drawable.bg_yp);
                } else {
                    ImageUtils.INSTANCE.showImgUrl(mres.getResCover(), holder.getBinding().coverImage);
                }
                String transcodeState = (mres.getTranscodeState());
                if (transcodeState != null) {
                    switch (transcodeState) {
                        case "waiting": {
                            //转码中
                            holder.getBinding().infoLayout.setVisibility(View.GONE);
                            holder.getBinding().coverImage.setAlpha(0.3f);
                            holder.getBinding().transcodeLayout.setVisibility(View.VISIBLE);
                            holder.getBinding().iconImage.setImageResource(R.drawable.loading_white);
                            holder.getBinding().transcodeText.setTextColor(holder.getBinding().getRoot().getContext().getColor(R.color.white));
                            holder.getBinding().transcodeText.setText(AppUtils.INSTANCE.getInternationalizationString(R.string.lab_transcoding_in, "lab_transcoding_in"));
                            holder.getBinding().actionIcon.setVisibility(View.GONE);
                            break;
                        }
                        case "fail": {
                            //转码失败
                            holder.getBinding().infoLayout.setVisibility(View.GONE);
                            holder.getBinding().coverImage.setAlpha(0.3f);
                            holder.getBinding().transcodeLayout.setVisibility(View.VISIBLE);
                            holder.getBinding().iconImage.setImageResource(R.drawable.warning_small_white);
                            holder.getBinding().transcodeText.setTextColor(holder.getBinding().getRoot().getContext().getColor(R.color.color_E83030));
                            holder.getBinding().transcodeText.setText(AppUtils.INSTANCE.getInternationalizationString(R.string.lab_transcoding_fail, "lab_transcoding_fail"));
                            holder.getBinding().actionIcon.setVisibility(View.GONE);
                            break;
                        }
                        case "success":
                            // Success relabels every audio type as mp3, so an m4a or wav row also
                            // shows mp3.
                            holder.getBinding().typeText.setText("mp3");
                            break;

                    }

                }
                break;
            // Document, archive, txt and swf types follow one pattern: a cover URL is used if
            // present, otherwise a fixed placeholder icon for that type. No transcoding state is
            // checked for these types.
            case "ppt":
            case "pptx":
                if (TextUtils.isEmpty(mres.getResCover())) {
                    holder.getBinding().iconImage.setImageResource(R.drawable.orange_ppt);
                } else {
                    ImageUtils.INSTANCE.showImgUrl(mres.getResCover(), holder.getBinding().coverImage);
                }
                break;
            case "xls":
            case "xlsx":
                if (TextUtils.isEmpty(mres.getResCover())) {
                    holder.getBinding().iconImage.setImageResource(R.drawable.yellow_xls);
                } else {
                    ImageUtils.INSTANCE.showImgUrl(mres.getResCover(), holder.getBinding().coverImage);
                }
                break;
            case "doc":
            case "docx":
                if (TextUtils.isEmpty(mres.getResCover())) {
                    holder.getBinding().iconImage.setImageResource(R.drawable.blue_word);
                } else {
                    ImageUtils.INSTANCE.showImgUrl(mres.getResCover(), holder.getBinding().coverImage);
                }
                break;
            case "zip":
            case "rar":
                if (TextUtils.isEmpty(mres.getResCover())) {
                    holder.getBinding().iconImage.setImageResource(R.drawable.yellow_rar);
                } else {
                    ImageUtils.INSTANCE.showImgUrl(mres.getResCover(), holder.getBinding().coverImage);
                }
                break;
            case "txt":
                //加载封面图
                if (TextUtils.isEmpty(mres.getResCover())) {
                    holder.getBinding().iconImage.setImageResource(R.drawable.gray_txt);
                } else {
                    ImageUtils.INSTANCE.showImgUrl(mres.getResCover(), holder.getBinding().coverImage);
                }
                break;
            case "swf":
                //加载封面图
                if (TextUtils.isEmpty(mres.getResCover())) {
                    holder.getBinding().iconImage.setImageResource(R.drawable.swf);
                } else {
                    ImageUtils.INSTANCE.showImgUrl(mres.getResCover(), holder.getBinding().coverImage);
                }
                break;
            default:
                // An unlisted type such as pdf just loads resCover, which may be null after the
                // fix-up.
                ImageUtils.INSTANCE.showImgUrl(mres.getResCover(), holder.getBinding().coverImage);
                break;
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void setData(@NonNull List<MenuResourcesBean> list, boolean clearFirst) {
        // With clearFirst false the new items are appended, so 10 existing rows plus a list of 10
        // gives 20. In either case every row is rebound.
        if (clearFirst) {
            dataList.clear();
        }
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
        private final ItemResBinding binding;

        public MViewHolder(ItemResBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final ItemResBinding getBinding() {
            return binding;
        }
    }

}
