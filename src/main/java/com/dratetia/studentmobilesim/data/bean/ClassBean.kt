/*
 * Holds one class record as a mutable data class that kotlinx.serialization can encode and decode,
 * combining class, major, school, teacher and student ids with paging fields such as currPage,
 * pageSize, totalPage and totalResult.
 */
package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing on decode keep it: classId and stuId become empty
 * strings, paging numbers zero, entityOrField false, others null.
 */
@Serializable
data class ClassBean(
    //班级创建时间
    var classCreateTime: Long = 0,
    var classDesc: String? = null,
    var classId: String = "",
    var classLeader: String? = null,
    var classLevelId: String? = null,
    var classLevelName: String? = null,
    var className: String? = null,
    var classPropertyId: String? = null,
    var classPropertyName: String? = null,
    /**班级招生编号*/
    var classRegSn: String? = null,
    var classState: String? = null,
    /**班级总人数*/
    var classStuCount: Int? = null,
    var classTypeId: String? = null,
    var creatTime: String? = null,
    var currPage: Int = 0,
    var currentResult: Int? = null,
    var entityOrField: Boolean? = false,
    /**专业Id*/
    var majorId: String? = null,
    var majorName: String? = null,
    var majorPid: String? = null,
    var pMajorId: String? = null,
    var pMajorName: String? = null,
    var pageSize: Int = 0,
    var pageStr: String? = null,
    var schoolId: String? = null,
    var stuId: String = "",
    var teacherId: String? = null,
    var totalPage: Int = 0,
    var totalResult: Int = 0
)
