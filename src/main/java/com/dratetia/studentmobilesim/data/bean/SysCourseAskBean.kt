/*
 * Holds one Q&A entry, which kotlinx.serialization can decode and Android can pass between
 * components as a Parcelable. Entries form a tree because childAskList holds more entries of the
 * same type, alongside level, parent-id and root fields and paging counters. Every property has a
 * default, so keys missing from the input decode to zero, null or empty values. Only
 * syscourseAskContent is mutable after construction.
 */
package com.dratetia.studentmobilesim.data.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * 答疑信息实体类
 */
@Serializable
@Parcelize
data class SysCourseAskBean(
    val ansCount: Int = 0,
    val askFlag: String? = null,
    val childAskList: List<SysCourseAskBean>? = emptyList(),
    val childCount: Int = 0,
    val currPage: Int = 0,
    val currentResult: Int = 0,
    val lessonTypeName: String? = null,
    val pageSize: Int = 0,
    val pageStr: String? = null,
    val pageView: Int = 0,
    val student: Student? = null,
    var syscourseAskContent: String = "",       //答疑内容
    val syscourseAskDate: String = "",
    val syscourseAskDateTime: String? = null,   //答疑时间
    val syscourseAskId: String = "",            //答疑Id
    val syscourseAskIsopen: String? = null,
    val syscourseAskLeft: Int = 0,
    val syscourseAskLevel: Int = 0,             //答疑的层级
    val syscourseAskPid: String? =null,         //答疑的父Id
    val syscourseAskRight: Int = 0,
    val syscourseAskRoot: String = "",
    val syscourseAskType: String? = null,
    val syscourseUser: String? = null,
    val teachSchemeDetailId: String? = null,
    val totalPage: Int = 0,
    val totalResult: Int = 0,
    val userType: String? = null,
    val userName: String = "",                  //用户姓名
    val photoUrl: String? = null                   //用户图像地址
) : Parcelable {
    /**
     * The student who posted the entry. It needs both annotations because the outer bean
     * serializes and parcels this field along with itself.
     */
    @Serializable
    @Parcelize
    data class Student(
        val stuCnname: String = "",
        val stuId: String = "",
        val stuLoginname: String = ""
    ) : Parcelable
}
