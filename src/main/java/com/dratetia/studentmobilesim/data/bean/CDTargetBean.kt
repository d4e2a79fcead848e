/*
 * Holds success and error text and a list of syscourseMenuTxt entries.
 */
package com.dratetia.studentmobilesim.data.bean

import androidx.annotation.Keep

@Keep
data class CDTargetBean(
    val content: List<Content>,
    val success: String,
    val error: String
) {
    @Keep
    data class Content(
        val syscourseMenuTxt: String
    )
}
