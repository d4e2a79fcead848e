package com.dratetia.studentmobilesim.utils.filepicker.adapters

interface FileAdapterListener {
    fun onItemSelected()
}
