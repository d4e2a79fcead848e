package com.dratetia.studentmobilesim.utils.filepicker

import android.content.pm.ActivityInfo
import com.dratetia.studentmobilesim.R
import com.dratetia.studentmobilesim.utils.filepicker.models.FileType
import com.dratetia.studentmobilesim.utils.filepicker.models.sort.SortingTypes

/** The picker's settings (set through FilePickerBuilder) and the file the student picked. */
object PickerManager {
    var title: String? = null
    var isDocSupport = false
    var isEnableCamera = false
    var isShowGif = false
    var isShowFolderView = false
    var isEnableSelectAll = false
    var showImages = true
    var showVideos = false
    var orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    var sortingType = SortingTypes.none
    val fileTypes = ArrayList<FileType>()

    /** The path picked last (one file per pick). */
    var selectedFile = ""

    /** type 1 = a picture or video, 2 = a document. */
    fun add(path: String, type: Int) {
        selectedFile = path
    }

    fun addDocTypes() {
        if (fileTypes.isNotEmpty()) return
        fileTypes.add(FileType("PDF", arrayOf("pdf"), R.drawable.ic_file_pdf))
        fileTypes.add(FileType("DOC", arrayOf("doc", "docx", "dot", "dotx"), R.drawable.ic_file_word))
        fileTypes.add(FileType("PPT", arrayOf("ppt", "pptx"), R.drawable.ic_file_powerpoint))
        fileTypes.add(FileType("XLS", arrayOf("xls", "xlsx"), R.drawable.ic_file_excel))
        fileTypes.add(FileType("TXT", arrayOf("txt"), R.drawable.ic_file_txt))
    }

    fun reset() {
        selectedFile = ""
        fileTypes.clear()
        isDocSupport = false
        showVideos = false
        showImages = true
    }
}
