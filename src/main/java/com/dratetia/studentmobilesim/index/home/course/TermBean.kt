/*
 * Models a JSON response that Gson turns into Kotlin objects. An outer envelope carries status
 * fields and wraps a Content object, which holds a list of terms and a list of per-course entries.
 * Gson matches JSON keys to property names, and the @SerializedName annotations on the entry class
 * let snake_case keys fill camelCase properties. The classes only hold data, and nothing here
 * reads or checks the fields after parsing.
 */
package com.dratetia.studentmobilesim.index.home.course

import com.google.gson.annotations.SerializedName

/**
 * None of these properties is annotated, so the JSON keys must match the names success, error,
 * errorCode and content exactly. Content is nullable, so a response with no content key parses
 * with content left null.
 */
data class TermBean(
    var success: String?,
    var error: String,
    val errorCode: Int,
    var content: Content?
) {
    /**
     * Either list is null when its key is absent from the JSON, and is empty when the key holds an
     * empty array, so a caller has to handle both cases.
     */
    data class Content(
        var termList: List<Term>?,
        var teacherList: List<Teacher>?
    ) {
        /**
         * These keys arrive in camelCase (termId, termName), while the Teacher entries carry the
         * same kind of term data under the snake_case keys term_id and term_name.
         */
        data class Term(
            var termId: String,
            var termName: String
        )

        /**
         * Each entry mixes course, class, major, teaching scheme, teacher, term and paging fields
         * in one flat object. Every property is nullable, so any missing key simply leaves null.
         * Because detailCreatTime is typed Any?, Gson picks its runtime type from the JSON value:
         * a string stays a String, a number becomes a Double, and an object becomes a map. The
         * unannotated properties, such as credit, pageSize and isRecord, match their keys exactly
         * as written.
         */
        data class Teacher(
            @SerializedName("book_cover")
            var bookCover: String?,
            @SerializedName("book_id")
            var bookId: String?,
            @SerializedName("book_name")
            var bookName: String?,
            @SerializedName("class_hours")
            var classHours: String?,
            @SerializedName("class_id")
            var classId: String?,
            @SerializedName("class_level_id")
            var classLevelId: String?,
            @SerializedName("class_level_name")
            var classLevelName: String?,
            @SerializedName("class_name")
            var className: String?,
            var credit: String?,
            var currPage: Int?,
            var currentResult: Int?,
            @SerializedName("degree_name")
            var degreeName: String?,
            @SerializedName("detail_creat_time")
            var detailCreatTime: Any?,
            var entityOrField: Boolean?,
            @SerializedName("gobal_state")
            var gobalState: String?,
            var isRecord: String?,
            var keyWord: String?,
            @SerializedName("lesson_type_code")
            var lessonTypeCode: String?,
            @SerializedName("lesson_type_direct_code")
            var lessonTypeDirectCode: String?,
            @SerializedName("lesson_type_direct_name")
            var lessonTypeDirectName: String?,
            @SerializedName("lesson_type_name")
            var lessonTypeName: String?,
            @SerializedName("lesson_type_property_code")
            var lessonTypePropertyCode: String?,
            @SerializedName("lesson_type_property_name")
            var lessonTypePropertyName: String?,
            @SerializedName("major_code")
            var majorCode: String?,
            @SerializedName("major_id")
            var majorId: String?,
            @SerializedName("major_name")
            var majorName: String?,
            @SerializedName("major_pid")
            var majorPid: String?,
            @SerializedName("majorstudy_years_max")
            var majorstudyYearsMax: String?,
            @SerializedName("majorstudy_years_min")
            var majorstudyYearsMin: String?,
            @SerializedName("majorstudy_years_standard")
            var majorstudyYearsStandard: String?,
            @SerializedName("p_major_name")
            var pMajorName: String?,
            var pageSize: Int?,
            var pageStr: String?,
            @SerializedName("school_id")
            var schoolId: String?,
            var source: String?,
            var state: String?,
            @SerializedName("stu_id")
            var stuId: String?,
            @SerializedName("sys_course_visible")
            var sysCourseVisible: String?,
            @SerializedName("syscourse_id")
            var syscourseId: String?,
            @SerializedName("syscourse_name")
            var syscourseName: String?,
            @SerializedName("syscourse_teacher")
            var syscourseTeacher: String?,
            @SerializedName("teach_scheme_detail_id")
            var teachSchemeDetailId: String?,
            @SerializedName("teach_scheme_id")
            var teachSchemeId: String?,
            @SerializedName("teach_scheme_name")
            var teachSchemeName: String?,
            @SerializedName("teacher_id")
            var teacherId: String?,
            @SerializedName("teacher_realname")
            var teacherRealname: String?,
            @SerializedName("term_id")
            var termId: String?,
            @SerializedName("term_name")
            var termName: String?,
            var totalPage: Int?,
            var totalResult: Int?
        )
    }
}
