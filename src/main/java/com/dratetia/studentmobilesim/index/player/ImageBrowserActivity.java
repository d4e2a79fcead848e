/*
 * Full-screen image viewer: the launching intent supplies a list of image URLs and a start
 * position, and a ViewPager2 shows one zoomable PhotoView per URL. A page-change callback keeps a
 * "current / total" counter in sync, and tapping any image finishes the activity. getLayoutView
 * builds the binding by hand, looking up each required child and failing with the name of the
 * first one missing. If the intent carries no image list, the pager is left without an adapter.
 */
package com.dratetia.studentmobilesim.index.player;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.github.chrisbanes.photoview.PhotoView;

import com.dratetia.studentmobilesim.R;
import com.dratetia.studentmobilesim.utils.Constant;
import com.dratetia.studentmobilesim.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityImageBrowserBinding;
import unnamed.BaseActivity;
import kotlin.text.StringsKt;

public final class ImageBrowserActivity extends BaseActivity<ActivityImageBrowserBinding> {

    @Override
    public void fastUI() {
        // The start page defaults to 0 when the intent has no position extra.
        int currPos = getIntent().getIntExtra(Constant.INSTANCE.getIMAGE_POS(), 0);
        ArrayList<String> images = getIntent().getStringArrayListExtra(Constant.INSTANCE.getIMAGE_DATA());

        if (images != null) {
            getBinding().vpAlbumPic.setAdapter(new SamplePagerAdapter(images));

            getBinding().vpAlbumPic.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // The counter is 1-based: selecting position 2 of 5 images shows "3 / 5".
                    getBinding().tvNum.setText((position + 1) + " / " + images.size());
                }
            });

            getBinding().vpAlbumPic.setCurrentItem(currPos);

            // The initial counter is written here only when there is more than one image, e.g.
            // currPos 0 of 3 gives "1 / 3".
            if (images.size() > 1) {
                getBinding().tvNum.setText((currPos + 1) + " / " + images.size());
            }
        }
    }

    @NonNull
    @Override
    public ActivityImageBrowserBinding getLayoutView() {
        View root = getLayoutInflater().inflate(R.layout.activity_image_browser, null, false);
        // missingId tracks the id being checked, so the failure message names the first required view that
        // is missing.
        int missingId = R.id.tv_num;
        TextView tvNum = (TextView) ViewBindings.findChildViewById(root, R.id.tv_num);
        if (tvNum != null) {
            missingId = R.id.vp_album_pic;
            ViewPager2 vpAlbumPic = (ViewPager2) ViewBindings.findChildViewById(root, R.id.vp_album_pic);
            if (vpAlbumPic != null) {
                // The cast requires the layout's root to be a ConstraintLayout.
                return new ActivityImageBrowserBinding((ConstraintLayout) root, tvNum, vpAlbumPic);
            }
        }
        // Reached when either lookup fails; missingId then holds that view's resource id.
        String message = "Missing required view with ID: ";
        message = message.concat(root.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    /**
     * Holds a page's ImageView and forces it to match_parent, since ViewPager2 requires every page
     * to fill the whole pager.
     */
    public static final class PhotoViewHolder extends RecyclerView.ViewHolder {
        private final ImageView pv;

        public PhotoViewHolder(ImageView pv) {
            super(pv);
            this.pv = pv;
            pv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        public final ImageView getPv() {
            return pv;
        }
    }

    public final class SamplePagerAdapter extends RecyclerView.Adapter<PhotoViewHolder> {
        private final List<String> frameList;

        public SamplePagerAdapter(List<String> frameList) {
            this.frameList = frameList;
        }

        @NonNull
        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each page gets a new PhotoView whose click closes the viewer.
            PhotoView view = new PhotoView(parent.getContext());
            view.setOnClickListener(v -> closeActivity(ImageBrowserActivity.this, v));
            return new PhotoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
            // URLs ending in "gif", compared ignoring case, go through the GIF loader; all others
            // load as still images.
            if (StringsKt.endsWith(frameList.get(position), "gif", true)) {
                ImageUtils.INSTANCE.showGifUrl(frameList.get(position), holder.getPv());
            } else {
                ImageUtils.INSTANCE.showImgUrl(frameList.get(position), holder.getPv());
            }
        }

        @Override
        public int getItemCount() {
            return frameList.size();
        }

        private static final void closeActivity(ImageBrowserActivity activity, View it) {
            activity.finish();
        }
    }
}
