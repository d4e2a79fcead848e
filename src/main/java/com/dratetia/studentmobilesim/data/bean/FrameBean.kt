/*
 * Holds success and error strings with a list of frame entries; pptTimes alone is a var, so it can
 * be replaced after construction.
 */
package com.dratetia.studentmobilesim.data.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class FrameBean(
    val success: String,
    val error: String,
    val content: List<Content>,
    var pptTimes: List<Long>
) {
    @Keep
    data class Content(
        val courseId: String,
        val frameId: String,
        val frameNo: Int,
        val framePicPath: String,
        val framePicPathS: String,
        val framePid: String,
        val frameState: String,
        val frameStime: Long,
        val ftime: String,
        val writingData: String,
        val writingSnapshot: String
    ) : Serializable
}
