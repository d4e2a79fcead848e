package com.dratetia.studentmobilesim.utils.filepicker.models

/** A file the picker lists: its media-store id, name and path. */
open class BaseFile(var id: Int, var name: String?, var path: String?)
