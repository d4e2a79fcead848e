package com.dratetia.studentmobilesim.custom.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.studentmobilesim.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/** A banner of pictures given by their URLs. */
public class RecyclerViewBanner extends RecyclerViewBannerBase {

    public RecyclerViewBanner(Context context) {
        super(context);
    }

    public RecyclerViewBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initBannerImageView(@NonNull List<String> urls, OnBannerItemClickListener listener) {
        onBannerItemClickListener = listener;
        recyclerView.setAdapter(new PictureAdapter(new ArrayList<>(urls)));
    }

    private final class PictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<String> urls;

        PictureAdapter(List<String> urls) {
            this.urls = urls;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageUtils.INSTANCE.showImgUrl(urls.get(position), (ImageView) holder.itemView);
            holder.itemView.setOnClickListener(v -> {
                if (onBannerItemClickListener != null) {
                    onBannerItemClickListener.onItemClick(holder.getBindingAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return urls.size();
        }
    }
}
