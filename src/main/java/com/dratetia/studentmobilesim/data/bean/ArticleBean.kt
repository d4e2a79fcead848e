/*
 * Describes one page of articles: a list of article entries together with success and error text,
 * a numeric error code and the current page number.
 */
package com.dratetia.studentmobilesim.data.bean

import androidx.annotation.Keep

@Keep
data class ArticleBean(
    val content: List<Content>,
    val success: String,
    val currPage:Int,
    val error: String,
    val errorCode: Int
) {
    /**
     * Every field of an entry is a read-only val except month, the only var and the only nullable
     * field, so it can be set after the entry is built.
     */
    @Keep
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
        var month: Int?)
}
