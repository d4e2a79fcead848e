package com.dratetia.studentmobilesim.utils.filepicker.fragments

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseFragment
import com.dratetia.studentmobilesim.utils.filepicker.PickerManager
import com.dratetia.studentmobilesim.utils.filepicker.adapters.PathListAdapter
import com.dratetia.studentmobilesim.utils.filepicker.models.Document
import com.dratetia.studentmobilesim.utils.filepicker.models.FileType

/** The documents the media store knows, of the picker's document types; a tap picks one. */
class DocFragment : BaseFragment() {
    interface DocFragmentListener {
        fun onItemSelected()
    }

    private val adapter = PathListAdapter({ (it as Document).fileType?.drawable ?: R.drawable.ic_file_unknow }) {
        PickerManager.add(it, 2)
        (activity as? DocFragmentListener)?.onItemSelected()
    }

    override fun getLayoutId(): Int = R.layout.fragment_file_picker_list

    override fun fastUI() {
        val list = rootView.findViewById<RecyclerView>(R.id.rv_files)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
    }

    fun updateList(files: Map<FileType, List<Document>>) {
        adapter.items.clear()
        files.values.forEach { adapter.items.addAll(it) }
        adapter.notifyDataSetChanged()
    }
}
