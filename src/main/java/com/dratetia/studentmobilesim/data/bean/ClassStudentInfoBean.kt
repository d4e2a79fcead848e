/*
 * Serializable student record where every property has a default, and only csb and onLine can be
 * reassigned after decoding.
 */
package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

@Serializable
data class ClassStudentInfoBean(
    val stuCnName:String = "",
    val stuHeadImgUrl:String = "",
    val stuId:String = "",
    val stuLoginName:String = "",
    var csb:ClassShowBeanClarity? = null,
    var onLine:Boolean = false,
)
