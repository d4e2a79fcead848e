/*
 * Classmate-list response: error fields plus a nullable success string and a nullable classmate
 * list.
 */
package com.dratetia.studentmobilesim.data.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 *
 * 班级同学数据
 *
 *
 */
@Keep
data class ClassMateBean(
    val error: String,
    val errorCode: Int,
    var content: List<Classmates>?,
    var success: String?
) {

    /**
     * One classmate; only stuId is non-null, and the type is Serializable.
     */
    @Keep
    data class Classmates(
        var nationNameCn: String?,
        var stuCnname: String?,
        var stuEmail: String?,
        var stuHeadimg: String?,
        var stuId: String
    ) : Serializable

}
