package com.dratetia.studentmobilesim.utils

/**
 * One playable address of a media resource: its clarity code (FHD/HD/SD/FD/AUDIO; empty for a
 * local file or a single address), the clarity shown to the user and the URL. A data class:
 * switchDefinition finds the entry by value (indexOf).
 */
data class MediaUrl(val code: String, val name: String, val url: String)
