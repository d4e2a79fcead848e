/*
 * Describes the course-list JSON response that Gson reads by reflection: status fields on the
 * wrapper and a list of Content items, one per course. Each item also carries its own paging
 * fields (currPage, pageSize, totalPage, totalResult); the wrapper has none.
 */
package com.dratetia.studentmobilesim.data.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class SysCourseBean(
    val content: List<Content>,
    val success: String?,
    val error: String,
    val errorCode: Int
) {
    /**
     * Only Content is Serializable, and since it is nested rather than inner it serializes without
     * the wrapper; avgLevel is its one var field.
     */
    @Keep
    data class Content(
        var avgLevel: Double,
        @SerializedName("class_hours")
        val classHours: String,
        val credit: String,
        val currPage: Int,
        val currentResult: Int,
        @SerializedName("detail_creat_time")
        val detailCreatTime: Long,
        val entityOrField: Boolean,
        @SerializedName("gobal_state")
        val gobalState: String,
        @SerializedName("lesson_type_direct_code")
        val lessonTypeDirectCode: String,
        @SerializedName("lesson_type_direct_name")
        val lessonTypeDirectName: String,
        @SerializedName("lesson_type_name")
        val lessonTypeName: String,
        val pageSize: Int,
        val pageStr: String,
        @SerializedName("scheme_start_time")
        val schemeStartTime: Long,
        @SerializedName("scheme_type")
        val schemeType: String,
        val state: String,
        @SerializedName("sys_course_visible")
        val sysCourseVisible: String,
        @SerializedName("syscourse_cover")
        val syscourseCover: String,
        @SerializedName("syscourse_id")
        val syscourseId: String,
        @SerializedName("syscourse_name")
        val syscourseName: String,
        @SerializedName("syscourse_type")
        val syscourseType: String,
        @SerializedName("teach_scheme_detail_id")
        val teachSchemeDetailId: String,
        @SerializedName("teacher_id")
        val teacherId: String,
        @SerializedName("teacher_realname")
        val teacherRealname: String,
        val totalPage: Int,
        val totalResult: Int
    ) : Serializable
}
