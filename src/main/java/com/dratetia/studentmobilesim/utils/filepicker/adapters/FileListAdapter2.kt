/*
 * Lists a directory's non-hidden entries in a RecyclerView, directories first, and lets the user
 * open folders or pick files. setData lists a directory and pushes it onto the shared
 * directoryPath stack, while upperDate pops that stack and relists the new top, so going up works
 * only after setData has run. Each row carries its File as a view tag, which onClick reads to
 * choose between opening a folder and passing a picked file to PickerManager and the listener.
 */
package com.dratetia.studentmobilesim.utils.filepicker.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.filepicker.PickerManager

import java.io.File

class FileListAdapter2(
        private val context: Context,
        private val mListener: FileAdapterListener?
) : RecyclerView.Adapter<FileListAdapter2.ViewHolder>(), View.OnClickListener {
    private var mFilteredList: ArrayList<File>? = null

    init {
        mFilteredList = ArrayList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        val view = layoutInflater.inflate(R.layout.item_doc_layout, parent, false)
        // Every row uses the adapter as its click handler, so onClick must find out which file was
        // tapped from the view itself.
        view.setOnClickListener(this)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val fileModel = mFilteredList?.get(position)!!
        // onClick reads this tag to get the file, so a row can only resolve its file once it has
        // been bound here.
        holder.itemView.setTag(R.id.itemId, fileModel)
        holder.fileNameTextView.text = fileModel.name
        if (fileModel.isDirectory) {
            holder.imageView.setImageResource(R.drawable.ic_file_yellowfolder)
            // Size and date are blanked because a recycled holder may still show text from a file
            // it displayed earlier.
            holder.fileSizeTextView.text = ""
            holder.fileDateTv.text = ""
        } else {
            holder.fileSizeTextView.text = AppUtils.getFileSizeString(fileModel.length())
            holder.fileDateTv.text = AppUtils.formatDateNative(fileModel.lastModified())
            var extension: CharSequence = ""
            // Requiring the dot to be past index 0 gives ".profile" no extension, while
            // "report.final.pdf" yields ".pdf". The checks below are case-sensitive, so "A.PDF"
            // gets the unknown icon.
            val i: Int = fileModel.getName().lastIndexOf(".")
            if (i > 0) {
                extension =
                    fileModel.getName().subSequence(i, fileModel.getName().length)
            }
            if (extension == ".txt") {
                holder.imageView.setImageResource(R.drawable.ic_file_txt)
            } else if (extension == ".dot" || extension == ".dotx" || extension == ".doc" || extension == ".docx") {
                holder.imageView.setImageResource(R.drawable.ic_file_word)
            } else if (extension == ".ppt" || extension == ".pptx") {
                holder.imageView.setImageResource(R.drawable.ic_file_powerpoint)
            } else if (extension == ".xls" || extension == ".xlsx") {
                holder.imageView.setImageResource(R.drawable.ic_file_excel)
            } else if (extension == ".pdf") {
                holder.imageView.setImageResource(R.drawable.ic_file_pdf)
            } else if (extension == ".apk") {
                holder.imageView.setImageResource(R.drawable.ic_file_android)
            } else if (extension == ".zip" || extension == ".rar") {
                holder.imageView.setImageResource(R.drawable.ic_file_zip)
            } else if (extension == ".mp3" || extension == ".wav" || extension == ".aac") {
                holder.imageView.setImageResource(R.drawable.ic_file_audio)
            } else if (extension == ".swf" || extension == ".exe") {
                holder.imageView.setImageResource(R.drawable.ic_file_exe)
            } else {
                holder.imageView.setImageResource(R.drawable.ic_file_unknow)
            }
        }
    }

    private fun onItemClicked(path: String) {
        // The path goes to PickerManager before the listener is told a selection happened.
        PickerManager.add(path, 2)
        mListener?.onItemSelected()
    }

    override fun getItemCount(): Int {
        return mFilteredList!!.size
    }

    fun setData(file: File) {
        // Each call pushes one entry, even for a directory already on top, and each upperDate call
        // pops exactly one.
        directoryPath.add(file)
        mFilteredList!!.clear()
        // directories first, then by name
        val sortedByDesc = Comparator<File> { f1, f2 ->
            (f2.isDirectory.compareTo(f1.isDirectory)
                .takeUnless { it == 0 }
                ?: return@Comparator f1.name.compareTo(f2.name))
        }
        // listFiles gives null when the file can't be listed, so the view shows an empty list
        // while the path stays pushed. In the comparator, true compares above false, so
        // directories sort first. Ties fall back to case-sensitive name order, for example "Zeta"
        // before "alpha".
        var filesAndDirs: List<File>? = file.listFiles()?.filter { f -> !f.isHidden }?.sortedWith(sortedByDesc)
        if(filesAndDirs != null)
            mFilteredList!!.addAll(filesAndDirs)
        notifyDataSetChanged()
    }
    fun upperDate(){
        // With one entry or none there is no parent to return to, so the call does nothing.
        if (directoryPath.size <= 1) {
            return
        }
        directoryPath.removeAt(directoryPath.size - 1)
        mFilteredList!!.clear()
        // directories first, then by name
        val sortedByDesc = Comparator<File> { f1, f2 ->
            (f2.isDirectory.compareTo(f1.isDirectory)
                .takeUnless { it == 0 }
                ?: return@Comparator f1.name.compareTo(f2.name))
        }
        // The new top directory is read again from disk and sorted the same way as in setData.
        mFilteredList!!.addAll((directoryPath.get(directoryPath.size-1).listFiles()!!.filter { f -> !f.isHidden }.sortedWith(sortedByDesc)))
        notifyDataSetChanged()
    }
    override fun onClick(v: View?) {
        if (v != null) {
            // The cast relies on the tag set in onBindViewHolder.
            val fileModel = v.getTag(R.id.itemId) as File
            if (fileModel.isDirectory) {
                setData(fileModel)
            }
            else {
                onItemClicked(fileModel.absolutePath)
            }
        }
    }

    class ViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        internal var fileNameTextView: TextView
        internal var fileSizeTextView: TextView
        internal var imageView: ImageView
        internal var fileDateTv: TextView

        init {
            this.fileNameTextView = itemView.findViewById(R.id.file_name_tv)
            this.imageView = itemView.findViewById(R.id.file_iv)
            this.fileSizeTextView = itemView.findViewById(R.id.file_size_tv)
            this.fileDateTv = itemView.findViewById(R.id.file_date_tv)

        }
    }

    companion object {
        /**
         * Stack of visited directories whose last element is the one shown; it lives in the
         * companion, so every adapter instance shares it.
         */
        var directoryPath: ArrayList<File> = ArrayList()
    }


}
