/*
 * Immutable data holders for one page of an article list response: the outer class carries the
 * Content items with the page number and success and error fields, and each Content holds its
 * Attach list.
 */
package com.dratetia.studentmobilesim.index.home

data class ArticleBean (

    val content: List<Content>,
    val success: String,
    val currPage: Int,
    val error: String,
    val errorCode: Int
) {
    /**
     * The month field is the only var and is nullable, so it can be left empty and set after the
     * object is built.
     */
    data class Content(
        val attachs: List<Attach>,
        val auth: List<String>,
        val content: String,
        val createTime: Long,
        val id: String,
        val keyword: String,
        val language: String,
        val pcImg: String,
        val phoneImg: String,
        val publishTime: Long,
        val school: Any,
        val schoolAuth: List<String>,
        val source: String,
        val status: String,
        val subtitle: String,
        val summary: String,
        val title: String,
        val top: String,
        val type: String,
        val updateTime: Long,
        val viewNum: Int,
        val writer: String,
        var month: Int?
    )
}
