/*
 * Lists ControlFrameLayout entries by file name, with an icon picked from the file type and a name
 * color that shows whether the entry is minimised. The list object comes from the caller and is
 * kept as given, so the rows follow the caller's changes once the caller notifies the adapter.
 * Holders are built by looking up the cover_image and title_text children by id, failing with an
 * exception that names the first one not found. The one click listener is attached to title_text,
 * and each bind tags fileName with its entry.
 */
package com.dratetia.studentmobilesim.index.tangclass.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import com.dratetia.studentmobilesim.R;
import java.util.ArrayList;

import unnamed.ControlFrameLayout;
import unnamed.MinimizeItemBinding;

public final class ClassMinimizeAdapter extends RecyclerView.Adapter<ClassMinimizeAdapter.ViewHolder> {

    /**
     * The caller's list itself; this class only reads it.
     */
    private final ArrayList<ControlFrameLayout> minimizeFileList;

    private final View.OnClickListener onClick;

    public ClassMinimizeAdapter(View.OnClickListener onClickListener, ArrayList<ControlFrameLayout> minimizeFileList) {
        this.onClick = onClickListener;
        this.minimizeFileList = minimizeFileList;
    }

    @Override
    public int getItemCount() {
        return this.minimizeFileList.size();
    }

    public final View.OnClickListener getOnClick() {
        return this.onClick;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        ControlFrameLayout controlFrameLayout = this.minimizeFileList.get(i);

        viewHolder.getBinding().fileName.setText(controlFrameLayout.getFileName());
        // A false min state uses the shown color and true uses the minimised color. Both branches
        // set a color, so reused rows never keep the old one.
        if (!controlFrameLayout.getMinState()) {
            viewHolder.getBinding().fileName.setTextColor(viewHolder.getBinding().rootLayout.getContext().
                    getColor(R.color.classroom_file_shown));
        } else {
            viewHolder.getBinding().fileName.setTextColor(viewHolder.getBinding().rootLayout.getContext().
                    getColor(R.color.classroom_file_minimised));
        }
        // Switching on a String throws if getFileType returns null. A type outside these eight
        // reaches default and leaves the icon the view already had, which on a reused holder is
        // the previous row's icon.
        switch (controlFrameLayout.getFileType()) {
            case "audio":
                viewHolder.getBinding().fileIcon.setImageResource(R.drawable.ic_file2_audio);
                break;
            case "excel":
                viewHolder.getBinding().fileIcon.setImageResource(R.drawable.ic_file2_excel);
                break;
            case "image":
                viewHolder.getBinding().fileIcon.setImageResource(R.drawable.ic_file2_img);
                break;
            case "pdf":
                viewHolder.getBinding().fileIcon.setImageResource(R.drawable.ic_file2_pdf);
                break;
            case "ppt":
                viewHolder.getBinding().fileIcon.setImageResource(R.drawable.ic_file2_ppt);
                break;
            case "txt":
                viewHolder.getBinding().fileIcon.setImageResource(R.drawable.ic_file2_txt);
                break;
            case "video":
                viewHolder.getBinding().fileIcon.setImageResource(R.drawable.ic_file2_video);
                break;
            case "word":
                viewHolder.getBinding().fileIcon.setImageResource(R.drawable.ic_file2_word);
                break;
            default:
                break;
        }
        // Stored without a key, so the listener must read it with the plain getTag(). It is the
        // entry itself, not its position.
        viewHolder.getBinding().fileName.setTag(this.minimizeFileList.get(i));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // No parent is given, so the ViewHolder sets the row's layout params itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.minimize_item, null, false);
        ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
        // Id of the child view that is looked up next, reported if it is missing
        int missingId = R.id.cover_image;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, R.id.cover_image);
        if (imageView != null) {
            // Moved forward before the second lookup so that a missing title_text, not
            // cover_image, is named in the exception.
            missingId = R.id.title_text;
            TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.title_text);
            if (textView != null) {
                MinimizeItemBinding minimizeItemBinding = new MinimizeItemBinding(constraintLayout, imageView, textView);
                // Attached once per holder; which entry was clicked comes from the tag set in
                // onBindViewHolder.
                textView.setOnClickListener(this.onClick);
                return new ViewHolder(minimizeItemBinding);
            }
        }
        // Reached only when a lookup returned null; getResourceName turns missingId into its full
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final MinimizeItemBinding binding;

        public ViewHolder(MinimizeItemBinding minimizeItemBinding) {
            super(minimizeItemBinding.rootLayout);
            this.binding = minimizeItemBinding;
            this.binding.rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public final MinimizeItemBinding getBinding() {
            return this.binding;
        }
    }
}
