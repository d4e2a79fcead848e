package com.dratetia.studentmobilesim.utils.filepicker.fragments

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseFragment
import com.dratetia.studentmobilesim.utils.filepicker.PickerManager
import com.dratetia.studentmobilesim.utils.filepicker.adapters.PathListAdapter
import com.dratetia.studentmobilesim.utils.filepicker.adapters.PhotoPickerFragmentListener
import com.dratetia.studentmobilesim.utils.filepicker.cursors.loadercallbacks.FileResultCallback
import com.dratetia.studentmobilesim.utils.filepicker.models.PhotoDirectory
import com.dratetia.studentmobilesim.utils.filepicker.utils.FilePickerUtils
import com.dratetia.studentmobilesim.utils.filepicker.utils.MediaStoreHelper

/** The pictures (and videos, when enabled) of the media store, newest first; a tap picks one. */
class MediaPickerFragment : BaseFragment() {
    interface MediaPickerFragmentListener {
        fun onItemSelected()
    }

    companion object {
        fun newInstance() = MediaPickerFragment()
    }

    private val adapter = PathListAdapter({
        if (FilePickerUtils.contains(arrayOf("mp4", "3gp", "mkv", "avi", "mov"), it.path ?: "")) R.drawable.ic_file_video else R.drawable.ic_file_img
    }) {
        PickerManager.add(it, 1)
        (activity as? PhotoPickerFragmentListener)?.onItemSelected()
    }

    override fun getLayoutId(): Int = R.layout.fragment_file_picker_list

    override fun fastUI() {
        val list = rootView.findViewById<RecyclerView>(R.id.rv_files)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        val args = Bundle()
        args.putBoolean("SHOW_VIDEOS", PickerManager.showVideos)
        MediaStoreHelper.getDirs(requireActivity().contentResolver, args, object : FileResultCallback<PhotoDirectory> {
            override fun onResultCallback(files: List<PhotoDirectory>) {
                adapter.items.clear()
                files.forEach { dir -> adapter.items.addAll(dir.medias.filter { PickerManager.isShowGif || !(it.path ?: "").lowercase().endsWith(".gif") }) }
                adapter.notifyDataSetChanged()
            }
        })
    }
}
