/*
 * Holds a picked document's size, MIME type, modify time and type on top of BaseFile's id, name
 * and path, and treats two documents as the same when their ids match.
 */
package com.dratetia.studentmobilesim.utils.filepicker.models

import com.dratetia.studentmobilesim.utils.filepicker.utils.FilePickerUtils
import java.io.File

class Document : BaseFile {
    var size: String?=null
        get() = field
        set(size) {
            field = size
        }
    var mimeType:String? = null
        get() = field
        set(mimeType) {
            field = mimeType
        }
    /**
     * 获取修改时间
     */
    var modifyDate:Long = 0
    var fileType: FileType? = null

    /**
     * 获取文件标题
     */
    var title: String
        get() = File(path).name
        set(title) {
            this.name = title
        }

    constructor(id: Int, title: String?, path: String?, modifyDate: Long) : super(id, title, path) {
        this.modifyDate = modifyDate
    }

    /**
     * This is an empty instance with id 0 and no title or path; modifyDate stays 0 until it is
     * set.
     */
    constructor() : super(0,null,null) {

    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is Document) return false
        // Equality and hashCode use only id, so documents with equal ids but different paths
        // collapse into one entry in sets and maps.
        return id == o.id
    }

    override fun hashCode(): Int {
        return id
    }

    fun isThisType(types:Array<String>): Boolean {
        // A null path is checked as an empty string, and the match is by suffix through
        // FilePickerUtils.contains.
        return FilePickerUtils.contains(types, path ?: "")
    }
}
