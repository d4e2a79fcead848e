/*
 * Models subtitle data: a success string plus an optional list of per-language entries, each with
 * course, file path, language names and timestamps.
 */
package com.dratetia.studentmobilesim.index.home.course.rec.studio

import java.io.Serializable

data class SubtitleBean(
    var success: String?,
    var content: List<Content>?
) {
    /**
     * Only Content implements Serializable, so single entries can be serialized but the enclosing
     * SubtitleBean cannot.
     */
    data class Content(
        var courseId: String,
        var createTime: Long,
        var filePath: String?,
        var langCode: String?,
        var langNameCn: String?,
        var langNameForeign: String,
        var subtitleId: String?,
        var updateTime: Long
    ):Serializable
}
