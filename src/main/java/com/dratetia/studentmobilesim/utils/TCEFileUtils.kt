package com.dratetia.studentmobilesim.utils

import java.io.File
import unnamed.MmkvStore

/** The app's file helpers: the record of finished downloads. */
object TCEFileUtils {

    /** Remembers that the file at url was saved under name with length bytes. */
    fun saveDownloadCache(url: String, name: String, length: Long) {
        MmkvStore.put("download_cache:$url", "$length|$name")
    }

    /** The name the file at url was saved under, when it is still there whole; null otherwise. */
    fun checkFileAlreadyExists(url: String): String? {
        val record = MmkvStore.get("download_cache:$url") ?: return null
        val length = record.substringBefore('|').toLongOrNull() ?: return null
        val name = record.substringAfter('|')
        val file = File(Constant.INSTANCE.filePath, name)
        return if (file.isFile && file.length() == length) name else null
    }
}
