package com.dratetia.studentmobilesim.utils.filepicker.models

/** A kind of document (a tab of the document picker) and the name endings that belong to it. */
class FileType(val title: String, val extensions: Array<String>, val drawable: Int)
