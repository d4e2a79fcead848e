package com.dratetia.studentmobilesim.utils.filepicker.cursors

import android.content.ContentResolver
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import com.dratetia.studentmobilesim.utils.filepicker.cursors.loadercallbacks.FileMapResultCallback
import com.dratetia.studentmobilesim.utils.filepicker.models.Document
import com.dratetia.studentmobilesim.utils.filepicker.models.FileType
import java.util.Comparator

/** Reads the documents of the media store off the main thread and sorts them into the given file types. */
class DocScannerTask(private val contentResolver: ContentResolver, private val fileTypes: List<FileType>,
                     private val comparator: Comparator<Document>?, private val resultCallback: FileMapResultCallback) {
    fun execute() {
        Thread {
            val docs = ArrayList<Document>()
            contentResolver.query(MediaStore.Files.getContentUri("external"), arrayOf(MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DISPLAY_NAME,
                    MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_MODIFIED),
                    MediaStore.Files.FileColumns.MEDIA_TYPE + "=?", arrayOf(MediaStore.Files.FileColumns.MEDIA_TYPE_NONE.toString()), null)?.use { c ->
                while (c.moveToNext()) {
                    val path = c.getString(1) ?: continue
                    docs.add(Document(c.getInt(0), c.getString(2), path, c.getLong(4)).apply { size = c.getString(3) })
                }
            }
            if (comparator != null) docs.sortWith(comparator)
            val map = LinkedHashMap<FileType, List<Document>>()
            for (type in fileTypes) {
                map[type] = docs.filter { it.isThisType(type.extensions) }.onEach { it.fileType = type }
            }
            Handler(Looper.getMainLooper()).post { resultCallback.onResultCallback(map) }
        }.start()
    }
}
