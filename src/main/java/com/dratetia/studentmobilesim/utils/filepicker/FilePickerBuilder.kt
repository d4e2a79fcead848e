package com.dratetia.studentmobilesim.utils.filepicker

import android.app.Activity
import android.content.Intent
import com.dratetia.studentmobilesim.utils.filepicker.models.sort.SortingTypes

/**
 * Sets up the picker and opens FilePickerActivity: pickPhoto for pictures and videos (the result
 * carries "SELECTED_PHOTOS"), pickFile for documents ("SELECTED_DOCS"; request code 200).
 */
object FilePickerBuilder {
    fun setActivityTitle(title: String): FilePickerBuilder { PickerManager.title = title; return this }
    fun enableVideoPicker(status: Boolean): FilePickerBuilder { PickerManager.showVideos = status; return this }
    fun enableImagePicker(status: Boolean): FilePickerBuilder { PickerManager.showImages = status; return this }
    fun enableCameraSupport(status: Boolean): FilePickerBuilder { PickerManager.isEnableCamera = status; return this }
    fun showGifs(status: Boolean): FilePickerBuilder { PickerManager.isShowGif = status; return this }
    fun showFolderView(status: Boolean): FilePickerBuilder { PickerManager.isShowFolderView = status; return this }
    fun enableSelectAll(status: Boolean): FilePickerBuilder { PickerManager.isEnableSelectAll = status; return this }
    fun enableDocSupport(status: Boolean): FilePickerBuilder { PickerManager.isDocSupport = status; return this }
    fun sortDocumentsBy(type: SortingTypes): FilePickerBuilder { PickerManager.sortingType = type; return this }
    fun withOrientation(orientation: Int): FilePickerBuilder { PickerManager.orientation = orientation; return this }

    fun pickPhoto(context: Activity, requestCode: Int) = start(context, 17, requestCode)

    fun pickFile(context: Activity) = start(context, 18, 200)

    private fun start(context: Activity, type: Int, requestCode: Int) {
        val intent = Intent(context, FilePickerActivity::class.java)
        intent.putExtra("EXTRA_PICKER_TYPE", type)
        context.startActivityForResult(intent, requestCode)
    }
}
