package com.dratetia.studentmobilesim.utils.filepicker.models

/** A folder of pictures and videos found by the media store, with the files in it. */
class PhotoDirectory(var bucketId: String?, var name: String?) {
    val medias = ArrayList<BaseFile>()
}
