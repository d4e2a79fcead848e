package com.dratetia.studentmobilesim.utils.filepicker.fragments

import android.os.Environment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseFragment
import com.dratetia.studentmobilesim.utils.filepicker.adapters.FileAdapterListener
import com.dratetia.studentmobilesim.utils.filepicker.adapters.FileListAdapter2

/** The folders of the shared storage, opened one level at a time (FileListAdapter2); a tap on a file picks it. */
class DirectoryFragment : BaseFragment(), FileAdapterListener {
    interface DocFragmentListener {
        fun onItemSelected()
    }

    var fileListAdapter: FileListAdapter2? = null

    override fun getLayoutId(): Int = R.layout.fragment_file_picker_list

    override fun fastUI() {
        val list = rootView.findViewById<RecyclerView>(R.id.rv_files)
        list.layoutManager = LinearLayoutManager(context)
        fileListAdapter = FileListAdapter2(requireContext(), this)
        list.adapter = fileListAdapter
        FileListAdapter2.directoryPath.clear()
        fileListAdapter?.setData(Environment.getExternalStorageDirectory())
    }

    override fun onItemSelected() {
        (activity as? DocFragmentListener)?.onItemSelected()
    }
}
