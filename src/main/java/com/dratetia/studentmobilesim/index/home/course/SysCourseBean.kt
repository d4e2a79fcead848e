/*
 * Describes the JSON response that lists system courses. Gson parses it into an envelope with
 * success, error and errorCode fields plus a list of Content records, one per course. Each Content
 * also repeats paging values such as currPage, pageSize and totalResult next to the course data.
 */
package com.dratetia.studentmobilesim.index.home.course

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson fills these fields reflectively, so the non-null Kotlin types are not enforced when a key
 * is absent from the JSON.
 */
data class SysCourseBean(
    val content: List<Content>,
    val success: String?,
    val error: String,
    val errorCode: Int
) {

    /**
     * Only this nested record is Serializable, so one course can go through Java serialization
     * without its envelope.
     */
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
    ): Serializable
}
