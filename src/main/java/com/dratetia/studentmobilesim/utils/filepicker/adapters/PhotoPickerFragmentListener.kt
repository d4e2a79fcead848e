package com.dratetia.studentmobilesim.utils.filepicker.adapters

interface PhotoPickerFragmentListener {
    fun onItemSelected()
}
