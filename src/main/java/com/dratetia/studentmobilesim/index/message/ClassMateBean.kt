/*
 * Models a response with error fields, a success flag and a nullable list of Serializable
 * classmate records.
 */
package com.dratetia.studentmobilesim.index.message

import java.io.Serializable

data class ClassMateBean(val error: String, val errorCode: Int, var content: List<Classmates>?, var success: String?) {
    data class Classmates(var nationNameCn: String?, var stuCnname: String?, var stuEmail: String?,
                          var stuHeadimg: String?, var stuId: String) : Serializable
}
