/*
 * Serializable record of classLeaderId, classLeaderName and a teacher list; each defaults to empty
 * when its key is absent.
 */
package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

@Serializable
data class ClassTeacherListBean(
    val classLeaderId:String = "",
    val classLeaderName:String = "",
    val teacher:List<TeacherInfoBean> = listOf(),
)
