/*
 * Binds local files to rows showing name, size, modified date and an icon chosen by extension.
 * Image and video files are also passed by path to ImageUtils for a preview. Clicks on the row and
 * on its delete and download buttons go to the two listeners passed in. Each view is tagged with
 * its File, and the row also with its position, so the listeners can tell which item fired. Picked
 * files live in selectedFile and show as a checked box only while FileManageActivity.selectMode is
 * on. ViewHolder tells WeSwipeHelper which view slides and how far.
 */
package com.dratetia.studentmobilesim.index.mine

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.custom.swipe.WeSwipeHelper
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.ImageUtils
import java.io.File
import java.util.ArrayList
import java.util.HashSet
import unnamed.ItemFileManageBinding

class FileManageAdapter(val onClick: View.OnClickListener, val onLongClickListener: View.OnLongClickListener) : RecyclerView.Adapter<FileManageAdapter.ViewHolder>() {

    /**
     * Rows by position. Assigning a new list does not notify, so the caller must call a notify
     * method afterward.
     */
    var mFilteredList: List<File> = ArrayList()
    /**
     * Toggled by toggleSelection and read on each bind to set the row's checkbox. Membership uses
     * File equality, which compares paths.
     */
    var selectedFile: HashSet<File> = hashSetOf()
    class ViewHolder(val binding: ItemFileManageBinding) : RecyclerView.ViewHolder(binding.root),
        WeSwipeHelper.SwipeLayoutTypeCallBack {
        override fun getSwipeWidth(): Float {
            // The swipe distance is the sum of both button widths: buttons of 90 px and 90 px let
            // the row slide 180 px. Both widths are 0 until the row has been laid out.
            return binding.deleteButton.width.toFloat() + binding.downloadButton.width
        }

        override fun needSwipeLayout(): View {
            return binding.itemLayout
        }

        override fun onScreenView(): View {
            return binding.itemLayout
        }
    }

    fun toggleSelection(pos: Int, file: File) {
        if (selectedFile.contains(file)) {
            selectedFile.remove(file)
        } else {
            selectedFile.add(file)
        }
        // Rebinds only this row so its checkbox shows the new state. pos must be the position of
        // file in mFilteredList, or a different row is redrawn.
        notifyItemChanged(pos)
    }

    override fun getItemCount(): Int {
        return mFilteredList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = mFilteredList[position]
        holder.binding.itemLayout.setTag(R.id.zipPathTagFile, item)
        // This is the position at the time of this bind. It is refreshed only when the row is
        // bound again.
        holder.binding.itemLayout.setTag(R.id.zipPathTag, position)
        holder.binding.deleteButton.setTag(R.id.zipPathTagFile, item)
        holder.binding.downloadButton.setTag(R.id.zipPathTagFile, item)
        holder.binding.nameText.setText(item.name)
        holder.binding.sizeText.setText(AppUtils.getFileSizeString(item.length()))
        holder.binding.dateText.setText(AppUtils.formatDateServer(item.lastModified()))
        // selectMode is read at bind time, so turning it on or off shows or hides the checkboxes
        // only after the rows are rebound.
        if (FileManageActivity.selectMode) {
            holder.binding.checkBox.visibility = View.VISIBLE
            holder.binding.checkBox.isChecked = selectedFile.contains(item)
        } else {
            holder.binding.checkBox.visibility = View.GONE
        }
        //根据类型显示不同的图标
        val dot = item.name.lastIndexOf(".")
        // The dot > 0 test leaves out names that start with a dot or have no dot. "report.PDF"
        // gives ".PDF", which is lowercased to ".pdf" below. ".nomedia" and "README" give "" and
        // fall to the unknown icon. "a.tar.gz" gives ".gz", which is also unknown.
        val file_type = if (dot > 0) item.name.subSequence(dot, item.name.length)
        .toString() else ""
        holder.needSwipeLayout()
        when (file_type.lowercase()) {
            ".apk" -> holder.binding.iconImage.setImageResource(R.drawable.icon_file_apk)
            ".aac" -> holder.binding.iconImage.setImageResource(R.drawable.icon_file_audio)
            ".mp3" -> holder.binding.iconImage.setImageResource(R.drawable.icon_file_audio)
            ".wma" -> holder.binding.iconImage.setImageResource(R.drawable.icon_file_audio)
            ".wav" -> holder.binding.iconImage.setImageResource(R.drawable.icon_file_audio)
            ".m4a" -> holder.binding.iconImage.setImageResource(R.drawable.icon_file_audio)
            ".swf" -> holder.binding.iconImage.setImageResource(R.drawable.icon_file_exe)
            ".exe" -> holder.binding.iconImage.setImageResource(R.drawable.icon_file_exe)
            ".pdf" -> holder.binding.iconImage.setImageResource(R.drawable.icon_file_pdf)
            ".txt" -> holder.binding.iconImage.setImageResource(R.drawable.icon_file_txt)
            ".dot" -> holder.binding.iconImage.setImageResource(R.drawable.icon_file_word)
            ".docx" -> holder.binding.iconImage.setImageResource(R.drawable.icon_file_word)
            ".dotx" -> holder.binding.iconImage.setImageResource(R.drawable.icon_file_word)
            ".doc" -> holder.binding.iconImage.setImageResource(R.drawable.icon_file_word)
            ".mp4" -> {
                //视频
                holder.binding.iconImage.setImageResource(R.drawable.icon_file_video)
                // The video icon is set first, then showImgUrl gets the file's absolute path to
                // load into the same view. Every video extension below repeats this pair.
                ImageUtils.showImgUrl(item.absolutePath, holder.binding.iconImage)
            }

            ".3gp" -> {
                //视频
                holder.binding.iconImage.setImageResource(R.drawable.icon_file_video)
                ImageUtils.showImgUrl(item.absolutePath, holder.binding.iconImage)
            }

            ".mkv" -> {
                //视频
                holder.binding.iconImage.setImageResource(R.drawable.icon_file_video)
                ImageUtils.showImgUrl(item.absolutePath, holder.binding.iconImage)
            }

            ".flv" -> {
                //视频
                holder.binding.iconImage.setImageResource(R.drawable.icon_file_video)
                ImageUtils.showImgUrl(item.absolutePath, holder.binding.iconImage)
            }

            ".wmv" -> {
                //视频
                holder.binding.iconImage.setImageResource(R.drawable.icon_file_video)
                ImageUtils.showImgUrl(item.absolutePath, holder.binding.iconImage)
            }

            ".avi" -> {
                //视频
                holder.binding.iconImage.setImageResource(R.drawable.icon_file_video)
                ImageUtils.showImgUrl(item.absolutePath, holder.binding.iconImage)
            }

            ".mov" -> {
                //视频
                holder.binding.iconImage.setImageResource(R.drawable.icon_file_video)
                ImageUtils.showImgUrl(item.absolutePath, holder.binding.iconImage)
            }

            ".webm" -> {
                //视频
                holder.binding.iconImage.setImageResource(R.drawable.icon_file_video)
                ImageUtils.showImgUrl(item.absolutePath, holder.binding.iconImage)
            }

            ".ppt" -> holder.binding.iconImage.setImageResource(R.drawable.icon_file_ppt)
            ".pptx" -> holder.binding.iconImage.setImageResource(R.drawable.icon_file_ppt)
            ".xls" -> holder.binding.iconImage.setImageResource(R.drawable.icon_file_xls)
            ".xlsx" -> holder.binding.iconImage.setImageResource(R.drawable.icon_file_xls)
            ".jfif" -> {
                holder.binding.iconImage.setImageResource(R.drawable.icon_file_image)
                // Image types follow the same pattern with the image icon first.
                ImageUtils.showImgUrl(item.absolutePath, holder.binding.iconImage)
            }

            ".bmp" -> {
                holder.binding.iconImage.setImageResource(R.drawable.icon_file_image)
                ImageUtils.showImgUrl(item.absolutePath, holder.binding.iconImage)
            }

            ".png" -> {
                holder.binding.iconImage.setImageResource(R.drawable.icon_file_image)
                ImageUtils.showImgUrl(item.absolutePath, holder.binding.iconImage)
            }

            ".gif" -> {
                holder.binding.iconImage.setImageResource(R.drawable.icon_file_image)
                // Only GIFs go through showGifUrl. Every other image and video type uses
                // showImgUrl.
                ImageUtils.showGifUrl(item.absolutePath, holder.binding.iconImage)
            }

            ".jpeg" -> {
                holder.binding.iconImage.setImageResource(R.drawable.icon_file_image)
                ImageUtils.showImgUrl(item.absolutePath, holder.binding.iconImage)
            }

            ".jpg" -> {
                holder.binding.iconImage.setImageResource(R.drawable.icon_file_image)
                ImageUtils.showImgUrl(item.absolutePath, holder.binding.iconImage)
            }

            ".zip", ".rar" -> holder.binding.iconImage.setImageResource(R.drawable.icon_file_zip)
            else -> holder.binding.iconImage.setImageResource(R.drawable.icon_file_unknown)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            ItemFileManageBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.item_file_manage, null))
        // Listeners are attached once per created holder, not per bind. Only the tags change on
        // rebinding, so the shared listeners must read those tags to find the file.
        binding.itemLayout.setOnClickListener(onClick)
        binding.itemLayout.setOnLongClickListener(onLongClickListener)
        binding.deleteButton.setOnClickListener(onClick)
        binding.downloadButton.setOnClickListener(onClick)
        // Both button labels are resolved once per created holder, from a resource id plus a key
        // string.
        binding.deleteButton.text = AppUtils.getInternationalizationString(R.string.btn_delete, "btn_delete")
        binding.downloadButton.text = AppUtils.getInternationalizationString(R.string.tit_file_down, "tit_file_down")
        return ViewHolder(binding)
    }
}
