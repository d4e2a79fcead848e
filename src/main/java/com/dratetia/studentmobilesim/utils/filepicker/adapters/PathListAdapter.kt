package com.dratetia.studentmobilesim.utils.filepicker.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.filepicker.models.BaseFile
import java.io.File

/** Rows of found files (documents, pictures, videos) in item_doc_layout; a tap picks the file. */
class PathListAdapter(private val icon: (BaseFile) -> Int, private val onPick: (String) -> Unit) :
    RecyclerView.Adapter<FileListAdapter2.ViewHolder>() {
    val items = ArrayList<BaseFile>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FileListAdapter2.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_doc_layout, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: FileListAdapter2.ViewHolder, position: Int) {
        val item = items[position]
        val file = File(item.path ?: "")
        holder.fileNameTextView.text = item.name ?: file.name
        holder.imageView.setImageResource(icon(item))
        holder.fileSizeTextView.text = AppUtils.getFileSizeString(file.length())
        holder.fileDateTv.text = AppUtils.formatDateNative(file.lastModified())
        holder.itemView.setOnClickListener(View.OnClickListener { item.path?.let(onPick) })
    }
}
