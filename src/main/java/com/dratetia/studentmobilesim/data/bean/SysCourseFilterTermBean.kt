/*
 * Maps the JSON response for the term filter: status fields plus a Content object that holds the
 * term list.
 */
package com.dratetia.studentmobilesim.data.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SysCourseFilterTermBean(
    val content: Content,
    val success: String,
    val error: String,
    val errorCode: Int
) {
    @Keep
    data class Content(
        val termList: List<Term>
    ) {
        /**
         * termName is read from the JSON key term_scheme_name.
         */
        @Keep
        data class Term(
            @SerializedName("term_id") val termId: String,
            @SerializedName("term_scheme_name") val termName: String
        )
    }
}
