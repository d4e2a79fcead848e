package com.dratetia.studentmobilesim.utils.filepicker.cursors

import android.content.ContentResolver
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import com.dratetia.studentmobilesim.utils.filepicker.cursors.loadercallbacks.FileResultCallback
import com.dratetia.studentmobilesim.utils.filepicker.models.BaseFile
import com.dratetia.studentmobilesim.utils.filepicker.models.PhotoDirectory

/** Reads the pictures (and videos, when args has "SHOW_VIDEOS") of the media store by folder, off the main thread. */
class PhotoScannerTask(private val contentResolver: ContentResolver, private val args: Bundle,
                       private val resultCallback: FileResultCallback<PhotoDirectory>) {
    fun execute() {
        Thread {
            val dirs = LinkedHashMap<String, PhotoDirectory>()
            val uris = arrayListOf(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            if (args.getBoolean("SHOW_VIDEOS")) uris.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
            for (uri in uris) {
                contentResolver.query(uri, arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                        MediaStore.MediaColumns.DISPLAY_NAME, "bucket_id", "bucket_display_name"),
                        null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")?.use { c ->
                    while (c.moveToNext()) {
                        val bucket = c.getString(3) ?: ""
                        dirs.getOrPut(bucket) { PhotoDirectory(bucket, c.getString(4)) }
                                .medias.add(BaseFile(c.getInt(0), c.getString(2), c.getString(1)))
                    }
                }
            }
            Handler(Looper.getMainLooper()).post { resultCallback.onResultCallback(dirs.values.toList()) }
        }.start()
    }
}
