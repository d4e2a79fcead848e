package com.dratetia.studentmobilesim.utils.filepicker.cursors.loadercallbacks

import com.dratetia.studentmobilesim.utils.filepicker.models.Document
import com.dratetia.studentmobilesim.utils.filepicker.models.FileType

interface FileMapResultCallback {
    fun onResultCallback(files: Map<FileType, List<Document>>)
}
