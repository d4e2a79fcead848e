package com.dratetia.studentmobilesim.utils

/** One playable address of a media resource: its tag, the clarity shown to the user and the URL. */
data class MediaUrl(val tag: String, val name: String, val url: String)
