package com.dratetia.studentmobilesim.utils

import unnamed.AppSettings
import java.io.File

/**
 * 下载文件的本地管理：目录、同名文件、已下载记录（地址 -> 文件名和大小，存在 MMKV）。
 */
object TCEFileUtils {

    private const val DOWNLOAD_CACHE = "download_cache_"

    /** 目录不存在时创建 */
    fun ensureDirectory(path: String) {
        val dir = File(path)
        if (!dir.exists()) dir.mkdirs()
    }

    /** 记录一个下载完成的文件 */
    fun saveDownloadCache(path: String, name: String, length: Long) {
        AppSettings.putString(DOWNLOAD_CACHE + path, "$length/$name")
    }

    /** 该地址已下载过且文件仍在、大小未变时返回该文件，否则 null */
    fun checkFileAlreadyExists(path: String): File? {
        val record = AppSettings.getString(DOWNLOAD_CACHE + path, "")
        val sep = record.indexOf('/')
        if (sep <= 0) return null
        val length = record.substring(0, sep).toLongOrNull() ?: return null
        val file = File(Constant.filePath, record.substring(sep + 1))
        return if (file.isFile && file.length() == length) file else null
    }

    /** 下载目录里已有同名文件（或其临时文件）时，在扩展名前加 (1)、(2)… */
    fun getUniqueFilename(name: String): String {
        val dot = name.lastIndexOf('.')
        val base = if (dot > 0) name.substring(0, dot) else name
        val ext = if (dot > 0) name.substring(dot) else ""
        var candidate = name
        var n = 1
        while (File(Constant.filePath, candidate).exists() || File(Constant.filePath, "$candidate.tem").exists()) {
            candidate = "$base($n)$ext"
            n++
        }
        return candidate
    }
}
