package com.dratetia.studentmobilesim.utils.filepicker.fragments

import androidx.viewpager.widget.ViewPager
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseFragment
import com.dratetia.studentmobilesim.utils.filepicker.PickerManager
import com.dratetia.studentmobilesim.utils.filepicker.adapters.SectionsPagerAdapter
import com.dratetia.studentmobilesim.utils.filepicker.cursors.loadercallbacks.FileMapResultCallback
import com.dratetia.studentmobilesim.utils.filepicker.models.Document
import com.dratetia.studentmobilesim.utils.filepicker.models.FileType
import com.dratetia.studentmobilesim.utils.filepicker.models.sort.SortingTypes
import com.dratetia.studentmobilesim.utils.filepicker.utils.MediaStoreHelper
import com.google.android.material.tabs.TabLayout

/** Two pages: the documents found (DocFragment), and the folders (DirectoryFragment, page 1). */
class DocPickerFragment : BaseFragment() {
    interface DocPickerFragmentListener {
        fun onItemSelected()
    }

    companion object {
        fun newInstance() = DocPickerFragment()
    }

    var viewPager: ViewPager? = null

    override fun getLayoutId(): Int = R.layout.fragment_doc_picker

    override fun fastUI() {
        val docs = DocFragment()
        val adapter = SectionsPagerAdapter(childFragmentManager)
        adapter.addFragment(docs, getString(R.string.lab_file_picker_docs))
        adapter.addFragment(DirectoryFragment(), getString(R.string.lab_file_picker_folders))
        viewPager = rootView.findViewById(R.id.vp_doc_picker)
        viewPager?.adapter = adapter
        rootView.findViewById<TabLayout>(R.id.tl_doc_picker).setupWithViewPager(viewPager)
        val comparator = if (PickerManager.sortingType == SortingTypes.name) compareBy<Document> { it.title } else null
        MediaStoreHelper.getDocs(requireActivity().contentResolver, PickerManager.fileTypes, comparator, object : FileMapResultCallback {
            override fun onResultCallback(files: Map<FileType, List<Document>>) {
                if (isAdded) docs.updateList(files)
            }
        })
    }
}
