/*
 * Starts background scans of device media. getDirs hands the query args to a new PhotoScannerTask,
 * which reports photo directories to a FileResultCallback. getDocs hands the file types and a
 * nullable comparator to a new DocScannerTask, which reports through a FileMapResultCallback. Both
 * return right after calling execute(), so results reach the caller only through the callbacks.
 */
package com.dratetia.studentmobilesim.utils.filepicker.utils

import android.content.ContentResolver
import android.os.Bundle

import com.dratetia.studentmobilesim.utils.filepicker.cursors.DocScannerTask
import com.dratetia.studentmobilesim.utils.filepicker.cursors.PhotoScannerTask
import com.dratetia.studentmobilesim.utils.filepicker.cursors.loadercallbacks.FileMapResultCallback
import com.dratetia.studentmobilesim.utils.filepicker.cursors.loadercallbacks.FileResultCallback
import com.dratetia.studentmobilesim.utils.filepicker.models.Document
import com.dratetia.studentmobilesim.utils.filepicker.models.FileType
import com.dratetia.studentmobilesim.utils.filepicker.models.PhotoDirectory

import java.util.Comparator

object MediaStoreHelper {
    /**
     * 获取图片目录
     */
    fun getDirs(contentResolver: ContentResolver, args: Bundle,
                resultCallback: FileResultCallback<PhotoDirectory>) {
        // Each call creates a new task, and args is passed through unchanged.
        PhotoScannerTask(contentResolver, args, resultCallback).execute()
    }

    /**
     * 获取文件
     */
    fun getDocs(contentResolver: ContentResolver, fileTypes: List<FileType>,
                comparator: Comparator<Document>?, fileResultCallback: FileMapResultCallback) {
        DocScannerTask(contentResolver, fileTypes, comparator, fileResultCallback).execute()
    }
}
