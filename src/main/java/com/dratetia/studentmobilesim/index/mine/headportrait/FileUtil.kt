/*
 * Turns an image Uri into a filesystem path string and makes sure a directory exists. A Uri with
 * no scheme or a file scheme gives its path directly. A content Uri is looked up through the
 * content resolver's DATA column.
 */
package com.dratetia.studentmobilesim.index.mine.headportrait

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import java.io.File

object FileUtil {
    /**
     * 获取真实的文件路径
     */
    fun getRealFilePathFromUri(
        context: Context,
        imageUri: Uri?
    ): String? {
        // Stays null for a null Uri, for any other scheme, for an empty cursor and for a missing
        // column, so callers must handle null.
        var filePath: String? = null
        if (null == imageUri) {
            return filePath
        } else if (null == imageUri.scheme) {
            filePath = imageUri.path
        } else if (imageUri.scheme.equals(
                ContentResolver.SCHEME_FILE,
                ignoreCase = true
            )
        ) {
            filePath = imageUri.path
        } else if (imageUri.scheme.equals(
                ContentResolver.SCHEME_CONTENT,
                ignoreCase = true
            )
        ) {
            val cursor = context.contentResolver.query(
                imageUri,
                arrayOf(MediaStore.Images.ImageColumns.DATA),
                null, null, null
            )
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    val index =
                        cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    // getColumnIndex returns -1 when the provider does not expose DATA, so the
                    // value is read only when the column exists.
                    if (index > -1) {
                        filePath = cursor.getString(index)
                    }
                }
                cursor.close()
            }
        }
        return filePath
    }

    /**
     * 目录不存在时创建，返回目录路径；路径为空时返回空串
     */
    fun checkDirPath(dirPath: String): String {
        if (TextUtils.isEmpty(dirPath)) {
            return ""
        }
        val file = File(dirPath)
        // mkdirs also creates missing parent directories. Its result is not checked, and the input
        // string is returned unchanged.
        if (!file.exists()) {
            file.mkdirs()
        }
        return dirPath
    }
}
