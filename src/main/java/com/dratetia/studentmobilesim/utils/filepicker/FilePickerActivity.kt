/*
 * Hosts a file picker: the launching intent's picker type chooses a media fragment (type 17) or a
 * document fragment, and the result key sent back depends on that same type. The picked value is
 * PickerManager.selectedFile, returned as one string either through the onItemSelected listener
 * callback or when request 235 comes back OK. Folder depth is shared through the static
 * FileListAdapter2.directoryPath list. Back presses read that list to choose between going up a
 * level and cancelling, and onDestroy empties it.
 */
package com.dratetia.studentmobilesim.utils.filepicker

import android.app.Activity
import android.content.Intent

import androidx.fragment.app.Fragment

import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.basex.BaseActivity
import com.dratetia.studentmobilesim.basex.BaseFragment
import com.dratetia.studentmobilesim.utils.AppUtils
import com.dratetia.studentmobilesim.utils.filepicker.adapters.FileListAdapter2
import com.dratetia.studentmobilesim.utils.filepicker.adapters.PhotoPickerFragmentListener
import com.dratetia.studentmobilesim.utils.filepicker.adapters.SectionsPagerAdapter
import com.dratetia.studentmobilesim.utils.filepicker.fragments.DirectoryFragment
import com.dratetia.studentmobilesim.utils.filepicker.fragments.DocFragment
import com.dratetia.studentmobilesim.utils.filepicker.fragments.DocPickerFragment
import com.dratetia.studentmobilesim.utils.filepicker.fragments.MediaPickerFragment
import com.dratetia.studentmobilesim.utils.filepicker.utils.FragmentUtil

class FilePickerActivity : BaseActivity(), PhotoPickerFragmentListener, DocFragment.DocFragmentListener,
    DirectoryFragment.DocFragmentListener, DocPickerFragment.DocPickerFragmentListener,
    MediaPickerFragment.MediaPickerFragmentListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_file_picker
    }

    override fun fastUI() {
        if (intent != null) {
            // A missing extra defaults to 17, so an intent without it opens the media picker. The
            // value is kept in the field because returnData later picks its result key from it.
            type = intent.getIntExtra("EXTRA_PICKER_TYPE", 17)
            initActionBar(
                    AppUtils.getInternationalizationString(R.string.lab_select_upload_file, "lab_select_upload_file"))
            openSpecificFragment(type)
        }
    }

    private var baseFragment: BaseFragment? = null

    /**
     * Asks the DirectoryFragment on pager page 1 of the document picker to go up one folder. It
     * does nothing while the media picker is shown or when the adapter or page has another type.
     */
    private fun upperDate() {
        if (baseFragment is DocPickerFragment) {
            val adapter: Any? = (baseFragment as DocPickerFragment).viewPager?.adapter
            if (adapter is SectionsPagerAdapter) {
                val fragment: Fragment = adapter.getItem(1)
                if (fragment is DirectoryFragment) {
                    val fileAdapter: FileListAdapter2? = fragment.fileListAdapter
                    fileAdapter?.upperDate()
                }
            }
        }
    }

    private fun openSpecificFragment(type: Int) {
        if (type == 17) {
            baseFragment = MediaPickerFragment.newInstance()
            FragmentUtil.replaceFragment(this, R.id.container, baseFragment ?: throw NullPointerException())
        } else {
            // Doc types are added to PickerManager before DocPickerFragment is created, and only
            // when isDocSupport is set.
            if (PickerManager.isDocSupport) {
                PickerManager.addDocTypes()
            }
            baseFragment = DocPickerFragment.newInstance()
            FragmentUtil.replaceFragment(this, R.id.container, baseFragment ?: throw NullPointerException())
        }
    }

    override fun onBackPressed() {
        val paths = FileListAdapter2.directoryPath
        // Inside a sub-directory: go up one level instead of leaving the picker
        if (paths.size > 1) upperDate() else {
            super.onBackPressed()
            PickerManager.reset()
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // directoryPath is static and outlives this activity, so clearing it here keeps a later
        // picker from starting with a depth above one, where back would navigate instead of
        // closing.
        FileListAdapter2.directoryPath.clear()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 235 with RESULT_OK returns data. Any other result is ignored and the
        // picker stays open.
        if (requestCode == 235 && resultCode == Activity.RESULT_OK) returnData(PickerManager.selectedFile)
    }

    private var type = 0

    private fun returnData(paths: String) {
        val intent = Intent()
        // Type 17 answers under SELECTED_PHOTOS and any other type under SELECTED_DOCS. For
        // example, when launched with type 18, the path string goes out as SELECTED_DOCS.
        if (type == 17) intent.putExtra("SELECTED_PHOTOS", paths) else intent.putExtra("SELECTED_DOCS", paths)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Listener callback that ends the picker at once with the current PickerManager.selectedFile.
     */
    override fun onItemSelected() {
        returnData(PickerManager.selectedFile)
    }
}
