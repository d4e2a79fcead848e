package com.dratetia.studentmobilesim.utils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import java.util.Locale
import unnamed.MmkvStore

/** The app's file helpers: directories, unique names in the download folder, the record of finished downloads. */
object TCEFileUtils {

    /** Creates the directory when it does not exist. */
    fun ensureDirectory(path: String) {
        val dir = File(path)
        if (!dir.exists()) dir.mkdirs()
    }

    /** Remembers that the file at url was saved under name with length bytes. */
    fun saveDownloadCache(url: String, name: String, length: Long) {
        MmkvStore.put("download_cache:$url", "$length|$name")
    }

    /** The file the download of url was saved to, when it is still there whole; null otherwise. */
    fun checkFileAlreadyExists(url: String): File? {
        val record = MmkvStore.get("download_cache:$url") ?: return null
        val length = record.substringBefore('|').toLongOrNull() ?: return null
        val name = record.substringAfter('|')
        val file = File(Constant.INSTANCE.filePath, name)
        return if (file.isFile && file.length() == length) file else null
    }

    /** A name not yet taken in the download folder (nor by a download in progress): "a.pdf", then "a(1).pdf", ... */
    fun getUniqueFilename(name: String): String {
        val dot = name.lastIndexOf('.')
        val base = if (dot > 0) name.substring(0, dot) else name
        val ext = if (dot > 0) name.substring(dot) else ""
        var candidate = name
        var n = 1
        while (File(Constant.INSTANCE.filePath, candidate).exists() || File(Constant.INSTANCE.filePath, "$candidate.tem").exists()) {
            candidate = "$base($n)$ext"
            n++
        }
        return candidate
    }

    /** The total size of the files under path, as text: "0B", "512B", "12.5KB", "3.2MB", "1.1GB". */
    fun calculateDirectory(path: String): String {
        val size = File(path).walkTopDown().filter { it.isFile }.sumOf { it.length() }
        return when {
            size < 1024 -> "${size}B"
            size < 1024L * 1024 -> String.format(Locale.US, "%.1fKB", size / 1024.0)
            size < 1024L * 1024 * 1024 -> String.format(Locale.US, "%.1fMB", size / (1024.0 * 1024))
            else -> String.format(Locale.US, "%.1fGB", size / (1024.0 * 1024 * 1024))
        }
    }

    /** Deletes everything inside dir (files and folders); dir itself stays. */
    fun deleteDirectoryContents(dir: File) {
        dir.listFiles()?.forEach { it.deleteRecursively() }
    }

    /**
     * A file path for a picked Uri: a file Uri's own path; content is copied into the cache folder
     * under its display name. Null when it can't be read.
     */
    fun getFilePathFromUri(context: Context, uri: Uri): String? {
        if (uri.scheme == null || uri.scheme == "file") return uri.path
        return try {
            var name = "picked_${System.currentTimeMillis()}"
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst() && !it.isNull(0)) name = it.getString(0)
            }
            ensureDirectory(Constant.INSTANCE.cachePath)
            val file = File(Constant.INSTANCE.cachePath, File(name).name)
            val input = context.contentResolver.openInputStream(uri) ?: return null
            input.use { i -> file.outputStream().use { o -> i.copyTo(o) } }
            file.absolutePath
        } catch (e: Exception) {
            null
        }
    }

    /** The text with the characters that would break a quoted javascript: argument removed. */
    fun sanitizeForJsParam(text: String): String = text.replace(Regex("['\"\\\\\r\n<>]"), "")
}
