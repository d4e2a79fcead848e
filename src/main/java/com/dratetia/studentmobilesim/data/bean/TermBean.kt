package com.dratetia.studentmobilesim.data.bean

import kotlinx.serialization.Serializable

/**
 * term 学期
 */
@Serializable
data class TermBean(
    val term_id:String = "",
    val term_scheme_id: String = "",
    val term_scheme_name: String = "",
)
