/*
 * Holds one attachment's ext, name, ossurl and size, all as non-null strings, size included.
 */
package com.dratetia.studentmobilesim.data.bean

import androidx.annotation.Keep

@Keep
data class Attach(
    val ext: String,
    val name: String,
    val ossurl: String,
    val size: String
)
