/*
 * Tells whether a path ends with any given suffix; only the path is lowercased, so "A.PDF" matches
 * "pdf" but never "PDF".
 */
package com.dratetia.studentmobilesim.utils.filepicker.utils

object FilePickerUtils {

    /**
     * 判断文件是否属于给定的类型
     */
    fun contains(types: Array<String>, path: String): Boolean {
        for (type in types) {
            if (path.lowercase().endsWith(type)) {
                return true
            }
        }
        return false
    }
}
