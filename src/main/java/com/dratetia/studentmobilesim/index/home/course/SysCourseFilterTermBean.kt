/*
 * Gson-mapped response that holds a term list, with each term read from term_id and
 * term_scheme_name, next to the success, error and errorCode status fields.
 */
package com.dratetia.studentmobilesim.index.home.course

import com.google.gson.annotations.SerializedName

data class SysCourseFilterTermBean(
    val content: Content,
    val success: String,
    val error: String,
    val errorCode: Int
) {
    data class Content(
        val termList: List<Term>
    ) {
        data class Term(
            @SerializedName("term_id")
            val termId: String,
            @SerializedName("term_scheme_name")
            val termName: String
        )
    }
}
