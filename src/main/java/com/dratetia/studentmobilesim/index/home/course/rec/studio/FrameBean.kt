/*
 * Models a frame-list response with a success flag, an error text, frame entries and a mutable
 * pptTimes list. Each Content frame holds picture paths, a state, a start time and writing data,
 * and is Serializable.
 */
package com.dratetia.studentmobilesim.index.home.course.rec.studio

import java.io.Serializable

data class FrameBean(
    val success: String,
    val error: String,
    val content: List<Content>,
    var pptTimes: List<Long>
) {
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
