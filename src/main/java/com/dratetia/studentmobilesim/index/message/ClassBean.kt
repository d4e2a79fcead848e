/*
 * Holds one page of class records with paging counters and status fields. The outer object carries
 * a list of Content entries, and each entry repeats its own paging fields.
 */
package com.dratetia.studentmobilesim.index.message

/**
 * Only errorCode is read-only; the other properties can be reassigned after construction. Success
 * and error are non-null strings.
 */
data class ClassBean(
    var content: List<Content>,
    var currPage: Int,
    var pageSize: Int,
    var success: String,
    var error : String,
    val errorCode : Int,
    var totalPage: Int
) {

    /**
     * Only classId, stuId, classCreateTime and the four paging integers are non-null; every other
     * field accepts null.
     */
    data class Content(
        var classCreateTime: Long,
        var classDesc: String?,
        var classId: String,
        var classLeader: String?,
        var classLevelId: String?,
        var classLevelName: String?,
        var className: String?,
        var classPropertyId: String?,
        var classPropertyName: String?,
        var classRegSn: String?,
        var classState: String?,
        var classStuCount: Int?,
        var classTypeId: String?,
        var creatTime: String?,
        var currPage: Int,
        var currentResult: Int?,
        var entityOrField: Boolean?,
        var majorId: String?,
        var majorName: String?,
        var majorPid: String?,
        var pMajorId: String?,
        var pMajorName: String?,
        var pageSize: Int,
        var pageStr: String?,
        var schoolId: String?,
        var stuId: String,
        var teacherId: String?,
        var totalPage: Int,
        var totalResult: Int
    )
}
